/*
 * Hands out JDBC connections from a DBCP pool that is built on demand. Each getConnection first
 * asks RemoteConfigLoader to connect and returns null if that fails. On the first successful call
 * it reads settings from SharedState and builds the pool through DataSourceFactory. The failure
 * counters are static, shared by all callers, and never reset by getConnection itself.
 */
package com.a.registration.remote;

import com.a.registration.SharedState;

import ie.rennotec.calendarmonths.CalendarExportable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.dbcp2.BasicDataSource;

public class ConnectionManager implements CalendarExportable{
	/**
	 * Parent for the warning dialog; while it is null, JOptionPane centres the dialog on the
	 * screen.
	 */
	static JFrame parent = null;
	public static boolean connectionDisabled = false;
	

	static BasicDataSource dataSource;
	static DatabaseSettings loginObject;
	/**
	 * Only checkConnection reads this field; getConnection returns a local variable with the same
	 * name.
	 */
	static Connection conn;

	public static int failedLogins = 0;
	static boolean reconnecting = false;

	/**
	 * Copies the settings from SharedState into loginObject and returns them.
	 */
	public static DatabaseSettings loadLoginObject() {
		DatabaseSettings settings = SharedState.getLoginObject();
		setLoginObject(settings);
		return settings;
	}

	private static void setLoginObject(DatabaseSettings settings) {
		loginObject = settings;
	}

	static DataSourceFactory dataSourceFactory = null;
	static int connectionCount = 0;
	static int attemptCount = 0;
	/**
	 * Once dataSource is set, later calls skip the settings checks and go straight to the pool.
	 * Changed settings in SharedState therefore take effect only after checkConnection resets
	 * dataSource to null. attemptCount counts every call.
	 */
	public static Connection getConnection() {
		attemptCount++;			
        RemoteConfigLoader configLoader = new RemoteConfigLoader(null);
        boolean connected = configLoader.connect();
        	//  If the network cannot be reached this is false, in which case
        	//  no database connection is attempted
        if(connected==false){
        	System.out.println("DB Connection OBject - Failed to connect with London.");
        	return null;
        }
		if (dataSource == null) {
			loginObject = SharedState.getLoginObject();
			System.out.println("DB Connection Object - 122 - Login Object ->" + loginObject);
			if (loginObject == null) {
				//We have no saved log in. 
				configLoader.connect();
				System.out.println("DB CON OBJECT - 134- LO IS NULL " + loginObject);
				loginObject = loadLoginObject();
			} else {
				System.out.println("DB CON OBJECT - 138 - LO IS okay " + loginObject);
			}
			// Settings with errors, or none, count as a failed login. Once failedLogins exceeds 6 or
			// consecutiveFailures exceeds 5, no pool is built and null is returned.
			if (loginObject == null || !loginObject.dataOk) {
				failedLogins++;
				return null;
			}
			if (failedLogins > 6) {
				return null;
			}
			if (consecutiveFailures > 5) {
				return null;
			}
			if (dataSourceFactory == null) {
				dataSourceFactory = new DataSourceFactory();
			}
			dataSource = dataSourceFactory.createDataSource(loginObject);
			System.out.println("DB CON - 149 - dataource returned from example data source");
		}
		// Reached only if createDataSource returned null; checkConnection then decides whether to
		// retry while fewer than 5 consecutive failures have been counted.
		if (dataSource==null){
		boolean ok = checkConnection();
			if (!ok) {
				if (consecutiveFailures < 5) {
					getConnection();
				}
			}
		}
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			System.out.println("DB Connection Object - 163 - Created connection");
		} catch (SQLException e) {
			// Only the first SQLException is printed, because errorLogged is never reset; later
			// failures return null silently.
			if (!errorLogged) {
				e.printStackTrace();
				errorLogged = true;
			}
		}
		// Counts every call that gets this far, including those where conn is still null.
		connectionCount++;
		
		
		return conn;
	}

	static boolean errorLogged = false;

	static ArrayList<Connection> openConnections = null;

	private static void showError(String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	static int consecutiveFailures = 0;

	/**
	 * Tests the static conn field. If it is null or closed, dataSource is cleared, a consecutive
	 * failure is counted and a retry is made, returning false. If it is open, the count resets.
	 * Above 4 consecutive failures a warning dialog appears first, and more than 6 failed logins
	 * ends the process.
	 */
	private static boolean checkConnection() {
		boolean ok = true;
		if (consecutiveFailures > 4) {
			showError("Error while connecting with database. Network or Server may be down.", "DB Connection Error");

		}
		if (failedLogins > 6) {
			System.exit(0);
		}

		try {
			if (conn == null || conn.isClosed()) {
				dataSource = null;
				consecutiveFailures++;
				getConnection();
				ok = false;
			} else {
				consecutiveFailures = 0;
			}
		} catch (SQLException e) {
			{
				dataSource = null;
				e.printStackTrace();
				consecutiveFailures = 0;
			}
		}
		return ok;
	}
}
