/*
 * Maps Machine objects onto the MACHINE table. Setters cut string fields to their column widths.
 * createTableIfMissing builds the table when findTable returns no row. insert, update and
 * findByAppId each take their own connection from ConnectionManager and close it in a finally
 * block. insert returns the generated ID and update the affected row count, and both return -1
 * when no connection is available. The boolean constructor only triggers table creation.
 */
package com.a.registration.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class Machine implements DatabaseAccess {

	boolean dataOk=true;
	String dataErrors = "Please fix the following errors:"+NEWLINE+NEWLINE;
	
	static final String NEWLINE = String.format("%n");

	private String machineName;
	private String operatingSystem;
	private Timestamp dateAndTime;
	private int accessCount;
	private int id;
	private int userId;
	private int appId;
	private String appName;
	
	
	/*
	 * Default constructor
	 */
	public Machine() {
	}
   
	/**
	 * ct is never read. An SQLException from table creation is printed rather than thrown, so
	 * construction always completes.
	 */
	public Machine(boolean ct) {
		try {
			createTableIfMissing();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setMachineName(String machine) {
		// Limit matches the VARCHAR(100) machine column; null becomes an empty string.
		machine=autoTrimString(machine,100);
		this.machineName = machine;
	}

	public String getMachineName() {
		return this.machineName;
	}

	public void setOperatingSystem(String operatingsystem) {
		// Matches the VARCHAR(10) operatingsystem column.
		operatingsystem=autoTrimString(operatingsystem,10);
		this.operatingSystem = operatingsystem;
	}

	public String getOperatingSystem() {
		return this.operatingSystem;
	}

	public void setDateAndTime(Timestamp dateandtimestamp) {
		this.dateAndTime = dateandtimestamp;
	}

	public Timestamp getDateAndTime() {
		return this.dateAndTime;
	}

	public void setAccessCount(int accesscount) {
		this.accessCount = accesscount;
	}

	public int getAccessCount() {
		return this.accessCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setUserId(int userid) {
		this.userId = userid;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setAppId(int appid) {
		this.appId = appid;
	}

	public int getAppId() {
		return this.appId;
	}

	public void setAppName(String appname) {
		// Matches the VARCHAR(50) appname column.
		appname=autoTrimString(appname,50);
		this.appName = appname;
	}

	public String getAppName() {
		return this.appName;
	}
	// Cut strings down to the column length
	protected String autoTrimString(String value, int maxLen) {
		// Null becomes an empty string, so these getters return non-null after a setter call. The
		// length test uses the trimmed value but the cut uses the untrimmed one. With maxLen 10, "
		// Windows 11 Pro" trims to 14 characters, fails the test, and is cut to "  Windows ",
		// leading spaces kept.
		if (value == null) return "";
		if (value.trim().length() > maxLen) {
			value = value.substring(0,maxLen);
		}
		return value;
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
	 *  Create the table if it is missing
	 */
	public void createTableIfMissing() throws SQLException {
		String tableName = "MACHINE";

		Connection conn = openDatabaseConnection();
		// Without a connection the method returns quietly and no table is made.
		if (conn==null) return;

		try {
			// check if there
			ResultSet rs = findTable(tableName,conn);
			if( !rs.next() )  {  // not found
				Statement st = conn.createStatement();
				String createTableString = "create table "+tableName
						+"(ID INTEGER NOT NULL AUTO_INCREMENT,"
						+"\t\tmachine VARCHAR(100),"
						+"\t\toperatingsystem VARCHAR(10),"
						+"\t\tdateandtimestamp TIMESTAMP,"
						+"\t\taccesscount INT,"
						+"\t\tuserid INT,"
						+"\t\tappid INT,"
						+"\t\tappname VARCHAR(50),"
						+"\t\tPRIMARY KEY (ID)"
						+"\t\t) AUTO_INCREMENT=1";
				// executeUpdate returns 0 for a DDL statement, so 0 counts as success and any
				// other count prints the failure message.
				boolean success = st.executeUpdate(createTableString) == 0;
				st.close();
				if (success) {
					System.out.println("The "+tableName+" TABLE has been created.");
				} else {
					System.out.println("The "+tableName+" TABLE was NOT created.");
				}
			}
			// If creation throws, the SQLException reaches the caller after the finally block
			// closes the connection.
			rs.close();
		} finally {
			closeDatabaseConnection(conn);
		}
	}
	
	/**
	 *  Insert the object into the database.
	 * @param Machine
	 * @return int
	 */
	public  int insert(Machine machine) {
		// Stays 0 if the insert fails, affects no row or yields no key, so 0 means nothing was
		// inserted, unlike -1 for no connection.
		int idInserted=0;

		Connection conn = openDatabaseConnection();
		if (conn==null) return -1;

		String tableName = "MACHINE";
		PreparedStatement stmt= null;
		String query = "insert into "+tableName+
				"(machine,operatingsystem,dateandtimestamp,accesscount,userid,appid,appname) VALUES (?,?,?,?,?,?,?)";
		try {
		stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
		// Parameters must follow the column order in the query; i rises once per column, filling
		// slots 1 to 7.
		int i=1;
					stmt.setString(i++,machine.getMachineName());
					stmt.setString(i++,machine.getOperatingSystem());
					stmt.setTimestamp(i++,machine.getDateAndTime());
					stmt.setInt(i++,machine.getAccessCount());
					stmt.setInt(i++,machine.getUserId());
					stmt.setInt(i++,machine.getAppId());
					stmt.setString(i++,machine.getAppName());
		int x=stmt.executeUpdate();
		// Keys are read only when exactly one row was inserted; the loop keeps the last key, which
		// for one row is its ID.
		if (x==1) {
			ResultSet rs = stmt.getGeneratedKeys();
			while (rs.next()) {
				idInserted = rs.getInt(1);
			}
			rs.close();
		}
		stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		finally {
			closeDatabaseConnection(conn);
		}
		return idInserted;
	}

	/**
	 *  Update the object in the database
	 * @param Machine
	 * @return int
	 */

	public  int update(Machine machine) {
		int update=0;
		String tableName = "MACHINE";


		// Every column is overwritten, so fields never set on the argument are written as null or
		// 0.
		String sql = "UPDATE " + tableName + " SET "
				+ "Machine=?, "
				+ "Operatingsystem=?, "
				+ "Dateandtimestamp=?, "
				+ "Accesscount=?, "
				+ "Userid=?, "
				+ "Appid=?, "
				+ "Appname=? WHERE Id=?";
		Connection conn = openDatabaseConnection();
		if (conn==null) return -1;
		PreparedStatement stmt=null;
		try {
			stmt = conn.prepareStatement(sql);
			int i=1;
					stmt.setString(i++,machine.getMachineName());
					stmt.setString(i++,machine.getOperatingSystem());
					stmt.setTimestamp(i++,machine.getDateAndTime());
					stmt.setInt(i++,machine.getAccessCount());
					stmt.setInt(i++,machine.getUserId());
					stmt.setInt(i++,machine.getAppId());
					stmt.setString(i++,machine.getAppName());
					// The eighth slot is the WHERE Id, so machine.getId() picks the row; an ID of
					// 0 or one not in the table updates nothing and returns 0.
					stmt.setInt(i++,machine.getId());
	
			update = stmt.executeUpdate();
			if (update==1) {
				System.out.println("The object was updated");
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return update;
	}

	/**
	 *  Find the machine row for the given app id
	 * @param value
	 * @return Machine
	 */
	public Machine findByAppId(int value) {

		Machine machine=null;
		ResultSet res=null;
		String tableName = "MACHINE";


		// value is an int, so only digits and a possible minus sign enter the SQL.
		String sql = "SELECT * FROM " + tableName + " WHERE Appid =" + value;
		Connection conn = openDatabaseConnection();
		if (conn==null) return null;

		PreparedStatement preparedStmt = null;

		try {
			preparedStmt = conn.prepareStatement(sql);
			res=preparedStmt.executeQuery();
			// Should only be one but set up a loop to be safe
			while (res.next()) {
				// Each matching row replaces the last, so only the final row read is returned.
				// null means no match, no connection or an SQL error.
				machine = new Machine();
				machine.setMachineName(res.getString("machine"));
				machine.setOperatingSystem(res.getString("operatingsystem"));
				machine.setDateAndTime(res.getTimestamp("dateandtimestamp"));
				machine.setAccessCount(res.getInt("accesscount"));
				machine.setId(res.getInt("id"));
				machine.setUserId(res.getInt("userid"));
				machine.setAppId(res.getInt("appid"));
				machine.setAppName(res.getString("appname"));
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return machine;
	}

	/**
	 * Override the toString method so that the class can be printed nicely
	 * @return string
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("machine value => "+ machineName +String.format("%n"));
		sb.append("operatingsystem value => "+ operatingSystem +String.format("%n"));
		sb.append("dateandtimestamp value => "+ dateAndTime +String.format("%n"));
		sb.append("accesscount value => "+ accessCount +String.format("%n"));
		sb.append("id value => "+ id +String.format("%n"));
		sb.append("userid value => "+ userId +String.format("%n"));
		sb.append("appid value => "+ appId +String.format("%n"));
		sb.append("appname value => "+ appName +String.format("%n"));

		return sb.toString();
	}

}
