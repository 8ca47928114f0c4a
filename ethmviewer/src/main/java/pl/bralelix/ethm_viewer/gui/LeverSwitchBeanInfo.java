package pl.bralelix.ethm_viewer.gui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * Informacje o komponencie LeverSwitch.
 *
 */
public class LeverSwitchBeanInfo extends SimpleBeanInfo implements BeanInfo {

	private Class beanClass = LeverSwitch.class;
	
	public LeverSwitchBeanInfo(){}
	
	@Override
	public Image getIcon(int iconKind) {
		
		Image img = null;
		return img;
	
	}//end of getIcon
	
}//end of LeverSwitchBeanInfo
