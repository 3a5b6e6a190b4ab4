/*
 * Represents per-application switches stored in APPLICATIONENABLER: a contact-support flag, two
 * disabled-message flags and a disable flag. It can create that table and look up a row by
 * application id. It follows the same pattern as Application: each call takes a connection from
 * ConnectionManager and closes it in finally. A null connection makes createTable return and
 * findByAppId return null.
 */
package com.a.registration.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ApplicationEnabler implements DatabaseAccess {

	/**
	 * Declared like the other entities, but no setter here runs a length check, so it stays true.
	 */
	boolean dataOk = true;
	String dataErrors = "Please fix the following errors:" + NEWLINE
			+ NEWLINE;

	// APPLICATIONENABLER DATA STRUCTURE
	final static String NEWLINE = String.format("%n");
	private int id;
	private int appId;
	private boolean showContactSupport; 
	private boolean showDisabledMessage; 
	private boolean showDisabledMessage2; 
	private boolean disable; 



	public ApplicationEnabler() {

	}

	/**
	 * The argument is not read; choosing this overload runs createTable, and SQL errors are
	 * printed rather than thrown.
	 */
	public ApplicationEnabler(boolean createTableOnInit) {
		try {
			createTable();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAppId(int appid) {
		appId = appid;
	}
public void setShowContactSupport(boolean showcontactsupport){
	showContactSupport = showcontactsupport;
}
	public boolean isShowContactSupport() {
		return showContactSupport;
	}

	public void setShowDisabledMessage(boolean showdisabledmessage){
		showDisabledMessage = showdisabledmessage;
	}
	
	public void setShowDisabledMessage2(boolean showdisabledmessage2){
		showDisabledMessage2 = showdisabledmessage2;
	}
	
	public void setDisable(boolean disable){
		this.disable = disable;
	}
	public boolean isDisable(){
		return disable;
	}
	
	protected Connection openDatabaseConnection() {
		Connection conn = null;
		conn = ConnectionManager.getConnection();
		return conn;
	}


	// Executes upon initialisation
	// Sets up the APPLICATIONENABLER table if it does not exist
	public void createTable() throws SQLException {
		// The table is created only when findTable yields no row. Boolean columns without a value
		// hold SQL NULL, which getBoolean reads back as false.
		String tableName = "APPLICATIONENABLER";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return;
		}
		try {
			ResultSet rs = findTable(tableName, conn);

			if (rs.next() == false) {
				Statement st = conn.createStatement();
				String createTableString = "create table " + tableName + 
						"(ID INTEGER NOT NULL AUTO_INCREMENT,"
						 + "\t\tappid INT,"
						 + "\t\tshowContactSupport BOOLEAN,"
						 + "\t\tshowDisabledMessage BOOLEAN," 
						 + "\t\tshowDisabledMessage2 BOOLEAN,"
						 + "\t\tdisable BOOLEAN,"
						 + "\t\tPRIMARY KEY (ID)"
						 + "\t\t) AUTO_INCREMENT=1";
			
				// DDL statements report an update count of 0, so 0 is treated as success.
				boolean success = st.executeUpdate(createTableString) == 0;
				st.close();
				if (success) {
					System.out.println("The " + tableName + " TABLE has been created.");
				} else {
					System.out.println("The " + tableName + " TABLE was NOT created.");
				}
			}
			rs.close();
		} finally {
			closeDatabaseConnection(conn);
		}
	}

	/**
	 * Returns null when there is no connection or no matching row; if several rows share an appid,
	 * the last one read wins. The value is joined into the SQL as an int.
	 */
	@SuppressWarnings("resource")
	public ApplicationEnabler findByAppId(int value) {
		ApplicationEnabler applicationEnabler = null;
		ResultSet res = null;

		String tableName = "APPLICATIONENABLER";
		// MySQL column names are case-insensitive, so Appid here matches the appid column created
		// above.
		String sql = "SELECT * FROM " + tableName + " WHERE Appid ="
				+ value;
		Connection conn = openDatabaseConnection();
		if (conn == null) { return null; }

		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				// Each matched row builds a fresh object; the setters here only assign and add no
				// validation errors.
				applicationEnabler = new ApplicationEnabler();
				applicationEnabler.setId(res.getInt("id"));
				applicationEnabler.setAppId(res.getInt("appid"));
				applicationEnabler.setShowContactSupport(res.getBoolean("showContactSupport"));
				applicationEnabler.setShowDisabledMessage(res.getBoolean("showDisabledMessage"));
				applicationEnabler.setShowDisabledMessage2(res.getBoolean("showDisabledMessage2"));
				applicationEnabler.setDisable(res.getBoolean("disable"));
			}
			res.close();
			preparedStmt.close();
			return applicationEnabler;
		}
		catch (SQLException e) {
			e.printStackTrace();
			return applicationEnabler;
		}
		finally {
			closeDatabaseConnection(conn);
		}
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id value => " + id + String.format("%n"));
		sb.append("appid value => " + appId + String.format("%n"));
		sb.append("showContactSupport value => " + showContactSupport + String.format("%n"));	
		sb.append("showDisabledMessage value => " + showDisabledMessage + String.format("%n"));
		sb.append("showDisabledMessage2 value => " + showDisabledMessage2 + String.format("%n"));
		sb.append("disable value => " + disable + String.format("%n"));

		return sb.toString();
	}
}
