/*
 * Models one row of the Licences table and loads it by application id. findByAppId takes a
 * connection from ConnectionManager and copies each matching row into a fresh Licence through the
 * setters. It closes the connection in a finally block. setExpiryDate only records an over-long
 * value in the new object's dataOk and dataErrors; it never rejects the value.
 */
package com.a.registration.remote;

import ie.rennotec.calendarmonths.CalendarExportable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Licence implements CalendarExportable {

	boolean dataOk=true;
	String dataErrors = "Please fix the following errors:"+NEWLINE+NEWLINE;
	
	/**
	 * Platform line separator, used to build dataErrors.
	 */
	static final String NEWLINE = String.format("%n");

	private int appId;
	private int userId;
	private boolean state;
	private String expiryDate;
	private int licenceId;
	private int id;
	
	/*
	 * Default constructor
	 */
	public Licence() {
	}
	
	public void setAppId(int app_id) {
		appId=app_id;
	}

	public void setUserId(int user_id) {
		userId=user_id;
	}

	public void setState(boolean state) {
		this.state=state;
	}

	public void setExpiryDate(String expiry_date) {
		// The check only flags the value; it is stored unchanged either way.
		isStringTooLong(expiry_date,"Expiry_Date",100);
		this.expiryDate = expiry_date;
	}

	public String getExpiryDate() {
		return this.expiryDate;
	}

	public void setLicenceId(int licence_id) {
		licenceId=licence_id;
	}

	public void setId(int id) {
		this.id=id;
	}
    // Check for string length problems
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		// Null is never flagged, and length is measured after trimming. With maxLen 100, a
		// 100-character value with one space at each end passes, while 101 non-space characters
		// set dataOk false and add a line to dataErrors.
		if (string == null) return;
		if (string.trim().length() > maxLen) {
			dataOk=false;
			dataErrors+="The value for "+fieldName+" is too long."+NEWLINE;
		}
	}
	
    /**
     * Connect to the database
     * @return Connection
     */

	protected Connection openDatabaseConnection() {
		Connection conn=null;

		conn = ConnectionManager.getConnection();
		return conn;
	}

	/**
	 *  Find the licence row for the given app id
	 * @param value
	 * @return Licence
	 */
	public Licence findByAppId(int value) {

		Licence licences=null;
		ResultSet res=null;
		String tableName = "Licences";


		// value is an int, so only digits and a possible minus sign are joined into the SQL.
		String sql = "SELECT * FROM " + tableName + " WHERE App_Id =" + value;
		Connection conn = openDatabaseConnection();
		// No connection gives null, the same result as no matching row.
		if (conn==null) return null;

		PreparedStatement preparedStmt = null;

		try {
			preparedStmt = conn.prepareStatement(sql);
			res=preparedStmt.executeQuery();
			// Should only be one but set up a loop to be safe
			while (res.next()) {
				// If several rows match, each replaces the last, so the final row read is the one
				// returned.
				licences = new Licence();
				licences.setAppId(res.getInt("App_Id"));
				licences.setUserId(res.getInt("User_Id"));
				licences.setState(res.getBoolean("State"));
				licences.setExpiryDate(res.getString("Expiry_Date"));
				licences.setLicenceId(res.getInt("Licence_Id"));
				licences.setId(res.getInt("id"));
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return licences;
	}

	/**
	 * Override the toString method so that the class can be printed nicely
	 * @return string
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("App_Id value => "+ appId +String.format("%n"));
		sb.append("User_Id value => "+ userId +String.format("%n"));
		sb.append("State value => "+ state +String.format("%n"));
		sb.append("Expiry_Date value => "+ expiryDate +String.format("%n"));
		sb.append("Licence_Id value => "+ licenceId +String.format("%n"));
		sb.append("id value => "+ id +String.format("%n"));

		return sb.toString();
	}

}
