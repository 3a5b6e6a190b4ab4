/*
 * Gathers constants and default helper methods that implementing classes inherit. These are the
 * platform line and file separators, a Derby URL and a preferences folder under the user's home
 * directory, a converter from java.util dates to java.sql dates, and two message-box helpers. The
 * selected database type is fixed at MYSQL5.
 */
package com.a.registration;

import java.awt.Component;
import java.sql.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public interface MessageDialogs {
	public static enum DatabaseType {
		MYSQL8, MYSQL5
	}

	static final String NEWLINE = String.format("%n");
	static final String HOME_PATH = System.getProperty("user.home");
	static final String LINE_SEPARATOR = System.getProperty("line.separator");
	static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * The create=true attribute lets Derby create the database at this path if it does not yet
	 * exist.
	 */
	final static String DB_URL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + "Example Planner_REGISTRATIONS"
			+ FILE_SEPARATOR + "Example Planner_REGISTRATIONS_Database" + "; create=true";
	final static String PREFERENCES_PATH = HOME_PATH + FILE_SEPARATOR + "Example Planner_REGISTRATIONS"
			+ FILE_SEPARATOR + "Preferences";

	/**
	 * Null input returns null. Otherwise the same millisecond instant is kept, so a time of 0 maps
	 * to the epoch.
	 */
	default Date toSqlDate(java.util.Date dt) {
		if (dt == null) {
			return null;
		}
		Date sqlDate = new Date(dt.getTime());
		return sqlDate;
	}


	default void showInfoMessage(String message, String title, Component parent) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	default void showErrorMessage(String message, String title, JFrame parent) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static final DatabaseType DATABASE_TYPE = DatabaseType.MYSQL5;
}
