/*
 * Holds the application settings as a lazily created single instance backed by settings.properties
 * in the working directory. On first access the file is loaded, missing keys receive defaults and,
 * if any default was added, the file is rewritten. Typed getters parse the stored text on each
 * call, and the login key is cached in memory apart from the stored property.
 */
package pl.bralelix.ethm_viewer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserProperties {
	private static UserProperties userProperties;
	private Properties properties = new Properties();
	public static final String DEFAULT_PATH = "ethm.default.path"; //NOI18N
	public static final String KEY = "ethm.key"; //NOI18N
	public static final String DEBUG = "ethm.debug"; //NOI18N
	public static final String TCP = "ethm.tcp"; //NOI18N
	public static final String LOOK = "ethm.look"; //NOI18N
	public static final String IP = "ethm.ip"; //NOI18N
	public static final String PORT = "ethm.port"; //NOI18N
	public static final String RS = "ethm.rs"; //NOI18N
	public static final String RS_LOGGER = "ethm.rs.logger"; //NOI18N
	public static final String RS_TIMEOUT = "ethm.rs.timeout"; //NOI18N
	public static final String TCP_LOGGER = "ethm.tcp.logger"; //NOI18N
	public static final String LANG = "ethm.lang"; //NOI18N
	public static final String LOCATION = "ethm.location"; //NOI18N
	public static final String SIZE = "ethm.size"; //NOI18N
	private String key;

	/**
	 * The first call creates and loads the instance; later calls return the same one.
	 */
	public static UserProperties getDefault() {
		if (userProperties == null) {
			userProperties = new UserProperties();
			userProperties.load();
		}
		return userProperties;
	}

	public void load() {
		FileInputStream in = null;
		try {
			in = new FileInputStream("settings.properties"); //NOI18N
			// A missing file leaves the properties empty, so the defaults below fill them; other
			// read errors are also logged.
			properties.load(in);
		} catch (FileNotFoundException ex) {
			// Default values
		} catch (IOException ex) {
			// Default values
			Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}

		// This is a workarround for first run when not exist setttings.properties
		String[][] keys = {
			{UserProperties.KEY, ""},//NOI18N
			{UserProperties.DEFAULT_PATH, "C:\\"},//NOI18N
			{UserProperties.DEBUG, "false"},//NOI18N
			{UserProperties.LOOK, "substance"},//NOI18N
			{UserProperties.TCP, "false"},//NOI18N
			{UserProperties.IP, "192.168.1.100"},//NOI18N
			{UserProperties.PORT, "22222"},//NOI18N
			{UserProperties.RS, "COM1"}//NOI18N
		};
		// Set when at least one default is added, so the file is written only when something
		// changed; a file that already holds all eight keys is not rewritten.
		boolean dirty = false;
		for (int i = 0; i < keys.length; i++) {
			if (properties.getProperty(keys[i][0]) == null) {
				properties.put(keys[i][0], keys[i][1]);
				dirty = true;
			}
		}
		if (dirty) {
			storeProperties();
		}
	}

	public void storeProperties() {
		try (FileOutputStream out = new FileOutputStream("settings.properties")) { //NOI18N
			properties.store(out, "");
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * Changes only memory; storeProperties must be called to keep the value.
	 */
	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public boolean getBooleanProperty(String key) {
		// parseBoolean gives false for a missing key or any text other than true, ignoring case.
		return Boolean.parseBoolean(getProperty(key));
	}

	/**
	 * A missing key gives null, for which parseInt throws NumberFormatException, as it does for
	 * non-numeric text.
	 */
	public int getIntegerProperty(String key) {
		return Integer.parseInt(getProperty(key));
	}

	public boolean isDebug() {
		return getBooleanProperty(DEBUG);
	}

	public boolean isTcpEnabled() {
		return getBooleanProperty(TCP);
	}

	/**
	 * The stored ethm.key is read only while the cached value is null, so setKey(null) makes the
	 * next call reload it; setKey never writes the property.
	 */
	public String getKey() {
		if (key == null) {
			key = getDefault().getProperty(KEY);
		}
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
