package pl.bralelix.ethm_viewer.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Implementacja dzwigni do panelu alarmowego.
 *
 */
public class LeverSwitch extends JLabel{
	
	/**
	 * Widoczny stan suwaka.
	 */
	public static final int NONE = 0;
	/**
	 * Widoczny stan suwaka.
	 */
	public static final int ON = 1;
	/**
	 * Widoczny stan suwaka.
	 */
	public static final int OFF = 2;
	/**
	 * Widoczny stan suwaka.
	 */
	public static final int BLOCKED = 3;
	
	/**
	 * Ścieżka do ikony,
	 * suwak nie aktywny (wskazuje kursor)
	 */
	private static final String leverRolloverNone =
		"/Icon/lever_none_active.png";
	/**
	 * Ścieżka do ikony,
	 * suwak nie aktywny (nie wskazuje kursor)
	 */
	private static final String leverNone =
		"/Icon/lever_none_noactive.png";
	/**
	 * Ścieżka do ikony,
	 * suwak załączony (wskazuje kursor)
	 */
	private static final String leverRolloverOn =
		"/Icon/lever_on_active.png";
	/**
	 * Ścieżka do ikony,
	 * suwak załączony (nie wskazuje kursor)
	 */
	private static final String leverOn =
		"/Icon/lever_on_noactive.png";
	/**
	 * Ścieżka do ikony,
	 * suwak wyłączony (wskazuje kursor)
	 */
	private static final String leverRolloverOff =
		"/Icon/lever_off_active.png";
	/**
	 * Ścieżka do ikony,
	 * suwak wyłączony (nie wskazuje kursor)
	 */
	private static final String leverOff =
		"/Icon/lever_off_noactive.png";
	/**
	 * Ścieżka do ikony,
	 * suwak zablokowany
	 */
	private static final String leverBlocked =
		"/Icon/lever_disabled.png";

	/**
	 * Czy kursor jest nad ikoną. 
	 */
	private boolean entered;
	/**
	 * Widoczny stan suwaka.
	 */
	private int state; 
	/**
	 * Czy suwak ma wracać do położenia NONE.
	 * Dotyczy ON i OFF
	 */
	private boolean dynamic;
	/**
	 * Czy blokada.
	 */
	private boolean blocked = false;
	
	/**
	 * Przechowuje tymczasową wiadomość, która ma zostać wyświetlona.
	 */
	private String tempToolTip;

	/**
	 * Tworzy suwak.
	 */
	public LeverSwitch() {
		
		super();
		
		setText("");
		// Springs back to NONE after each release by default.
		setDynamic(true);
		
		setHorizontalAlignment(SwingConstants.CENTER);
		setIcon(new ImageIcon(getClass().getResource(leverNone)));
		
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent evt) {
				if( isBlocked() )
					return;
				setEntered(true);
			}//end of mouseEntered

			@Override
			public void mouseExited(MouseEvent evt) {
				if( isBlocked() )
					return;
				setEntered(false);
			}//end of mouseExited

			@Override
			public void mousePressed(MouseEvent evt) {
				if( isBlocked() )
					return;
				// Pressing only shows the icon for the pressed zone; state changes on release.
				updateIcon( position(evt.getX()) );
			}//end of mousePressed

			@Override
			public void mouseReleased(MouseEvent evt) {
				if( isBlocked() )
					return;
				
				// Released over the lever: the zone under the cursor becomes the state. With
				// dynamic set, the state then goes back to NONE, so listeners get two ChangeState
				// events, the chosen zone then NONE. Released outside, the state returns to NONE.
				if (isEntered()){
					setState( position(evt.getX()) );
					
					if (dynamic) setState(NONE);
				} else {
					setState(NONE);	
				}//end if 
			}//end of mouseReleased
				
			});
		
	}//end of LeverSwitch
	
	public boolean isBlocked() {
		return blocked;
	}//end of isBlocked

	public void setBlocked(boolean isBlocked) {
		// Blocking hides the tooltip; unblocking restores the last text kept in tempToolTip.
		if (this.blocked == isBlocked) {
			return;
		}//end if
		
		if( isBlocked ) {
			super.setToolTipText(null);
		}else{
			super.setToolTipText(tempToolTip);
		}//end if

		this.blocked = isBlocked;
		
		// While blocked, updateIcon always shows the blocked icon.
		updateIcon(state);
	}//end of setBlocked

	/**
	 * Określa, na którym miejscu kliknięto dany przycisk.
	 *
	 * @param x położenie myszki
	 * @return położenie ON, OFF, lub NONE
	 */
	public int position(int x) {
		
		// Three zones split around the centre by 30% of half the width. E.g. width 100: half 50,
		// modifier 15; x < 35 is OFF, 35..64 is NONE, x >= 65 is ON. At width 0 the NONE band is
		// empty.
		int width = getWidth();
		int halfWidth = width / 2;
		
		int modifier = (int) (halfWidth * 0.3);
		
		if (x < halfWidth - modifier)
			return OFF;
		else if (x >= halfWidth - modifier && x < halfWidth + modifier)
			return NONE;
		else 
			return ON;
		
	}//end of position
	
	public boolean isEntered() {
		return entered;
	}

	/**
	 * The flag is recorded even while blocked; only the icon update is skipped.
	 */
	public void setEntered(boolean entered) {
		this.entered = entered;
					
		if( isBlocked() )
			return;
		
		updateIcon(state);

	}//end of setEntered

	/**
	 * Ustawia widoczny stan suwaka.
	 */
	public void setState(int state){
		
		// An unchanged state fires no event. While blocked the state still changes and the event
		// still fires; only the icon stays.
		if (this.state == state) 
			return;

		if( !isBlocked() )
			updateIcon(state);

		int oldState = this.state;
		this.state = state;

		// Listeners observe this under the property name "ChangeState".
		firePropertyChange("ChangeState", oldState, state);
		
	}//end of setState
	
	/**
	 * Rozmieszcza ikonę na suwaku.
	 */
	public void updateIcon(int position) {
			

		// Blocking overrides any position.
		if( blocked )
			position = BLOCKED;

		// Values outside NONE..BLOCKED leave the current icon unchanged.
		switch (position) {
			
			case NONE:
				
				if (isEntered())
					setIcon(new ImageIcon(getClass().getResource(leverRolloverNone)));
				else
					setIcon(new ImageIcon(getClass().getResource(leverNone)));
				
			break;
		
			case ON:
				
				if (isEntered())
					setIcon(new ImageIcon(getClass().getResource(leverRolloverOn)));
				else
					setIcon(new ImageIcon(getClass().getResource(leverOn)));
				
			break;
		
			case OFF:
				
				if (isEntered())
					setIcon(new ImageIcon(getClass().getResource(leverRolloverOff)));
				else
					setIcon(new ImageIcon(getClass().getResource(leverOff)));
			
			break;

			case BLOCKED:
					setIcon(new ImageIcon(getClass().getResource(leverBlocked)));
			
			break;
		}//end switch
		
	}//end of updateIcon

	@Override
	public void setToolTipText(String text) {
		// Text is kept even while blocked, so setBlocked(false) can show it later.
		tempToolTip = text;

		if( !isBlocked() )
			super.setToolTipText(text);
	}//end of setToolTipText

	/**
	 * Odczytuje widoczny stan suwaka.
	 */
	public int getState(){
		return this.state;
	}//end of getState

	public boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

}//end of LeverSwitch
