/*
 * Holds a mail text and four sending flags, each of which can be set directly or from one bit of a
 * flag word.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.Serializable;

public class MailDefinition implements Serializable {

	private static final long serialVersionUID = 10L;

	private String text;

	/**
	 * The getter returns this array itself, so changes made through it alter this object. With the
	 * default array, valid indexes are 0 to 3, and other indexes throw.
	 */
	private boolean[] enabledSending;

	public MailDefinition(String text) {
		setText(text);
		setEnabledSending(new boolean[]{false, false, false, false});
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean[] getEnabledSending() {
		return enabledSending;
	}

	public void setEnabledSending(boolean[] enabledSending) {
		this.enabledSending = enabledSending;
	}

	public void setEnabledSending(int index, boolean enabled) {
		enabledSending[index] = enabled;
	}

	public boolean isEnabledSending(int index) {
		return enabledSending[index];
	}
	
	public void setEnabledSending(int index, int flag, int bitIndex) {
		Binary b = new Binary(flag);
		// The mask is 2 to the power of bitIndex; for example, bitIndex 3 gives 8. Binary.is's
		// result for that mask is stored at the given index.
		int mask = (int) Math.pow(2, bitIndex);
		setEnabledSending(index, b.is(mask));
	}

}
