/*
 * Maps rows of the Applications table to objects and runs their SQL. Each operation opens a
 * connection through ConnectionManager, runs one statement and closes the connection in a finally
 * block. When no connection is available, createTable returns quietly, insert and update return
 * -1, and findAll and findByAppId return null. Setters flag over-long values in dataOk and
 * dataErrors but still store them.
 */
package com.a.registration.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class Application implements DatabaseAccess {

	/**
	 * Cleared by isStringTooLong. None of the database methods below check it, so callers must
	 * test it before calling insert or update.
	 */
	boolean dataOk = true;
	String dataErrors = "Please fix the following errors:" + NEWLINE
			+ NEWLINE;


	// APPLICATIONS DATA STRUCTURE
	final static String NEWLINE = String.format("%n");
	private String appName;
	private int userId;
	private String regDate;
	private int appId;


	/**
	 * Used for rows read back from the table, where no table check is wanted.
	 */
	public Application() {

	}

	/**
	 * The argument is not read; choosing this overload is enough to run createTable. SQL errors
	 * are printed rather than thrown.
	 */
	public Application(boolean createTableOnInit) {
		try {
			createTable();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setAppName(String appName) {
		isStringTooLong(appName, "App_Name", 50);
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setRegDate(String regDate) {
		isStringTooLong(regDate, "Reg_Date", 20);
		this.regDate = regDate;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	/**
	 * Same rule as in User: the value is trimmed and null passes. The limits used here are 50 for
	 * App_Name and 20 for Reg_Date, matching the VARCHAR sizes in createTable.
	 */
	protected void isStringTooLong(String string, String fieldName,
			int maxLen) {
		if (string == null) {
			return;
		}
		if (string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors = dataErrors + "The value for " + fieldName
					+ " is too long." + NEWLINE;
		}
	}

	/**
	 * Delegates to ConnectionManager, which returns null when the network check fails or the pool
	 * cannot be built; every caller below tests for null.
	 */
	protected Connection openDatabaseConnection() {
		Connection conn = null;
		conn = ConnectionManager.getConnection();
		return conn;
	}

	// Executes upon initialisation
		// Sets up the APPLICATIONS table if it does not exist
		public void createTable() throws SQLException {
			// An empty result from findTable is taken to mean the table is absent, so the create
			// statement runs only in that case. The AUTO_INCREMENT syntax is MySQL's.
			String tableName = "Applications";
			Connection conn = openDatabaseConnection();
			if (conn == null) {
				return;
			}
			try {
				ResultSet rs = findTable(tableName, conn);

				if (rs.next() == false) {
					Statement st = conn.createStatement();
					String createTableString = "create table " + tableName +
							        "(APP_ID INTEGER NOT NULL AUTO_INCREMENT,"
							 + "\t\tApp_Name VARCHAR(50),"
							 + "\t\tUser_Id INT,"								
							 + "\t\tReg_Date VARCHAR(20),"
							 + "\t\tPRIMARY KEY (APP_ID)"
							 + "\t\t) AUTO_INCREMENT=1";
					// DDL statements report an update count of 0, so 0 is treated as success.
					boolean success = st.executeUpdate(createTableString) == 0;
					st.close();
					if (success) {
						System.out.println("The " + tableName
								+ " TABLE has been created.");
					} else {
						System.out.println("The " + tableName
								+ " TABLE was NOT created.");
					}
				}
				rs.close();
			} finally {
				closeDatabaseConnection(conn);
			}
		}

		/**
		 * Inserts App_Name, User_Id and Reg_Date and returns the generated APP_ID. It returns -1
		 * without a connection, and 0 when the insert fails or no key comes back. For example, the
		 * first row in a new table receives 1 because of AUTO_INCREMENT=1.
		 */
		@SuppressWarnings("resource")
		public int insert(Application applications) {			System.out.println("APPLICATIONS - INSERTING");
			System.out.println(applications);		int idInserted = 0;
			Connection conn = openDatabaseConnection();
			if (conn == null) {
				System.out.println("APPLICATIONS - Connection is null at applications line 249");
				return -1;
			}
			System.out.println("APPLICATIONS - Conn okay");
			System.out.println("Inserting new application ");
			System.out.println(applications);
			String tableName = "Applications";
			PreparedStatement stmt = null;
			// APP_ID is left out so the database assigns it; RETURN_GENERATED_KEYS below makes the
			// new value readable afterwards.
			String query = "insert into " + tableName + "(App_Name,User_Id,Reg_Date) values (?,?,?)";
			try {
				stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);

				int paramIndex = 1;
				stmt.setString(paramIndex, applications.getAppName());

				paramIndex++;
				stmt.setInt(paramIndex, applications.getUserId());	
				
				paramIndex++;
				stmt.setString(paramIndex, applications.getRegDate());

				paramIndex++;
				// Keys are read only when exactly one row was inserted. If several keys were
				// returned, the loop keeps the last one.
				int rowCount = stmt.executeUpdate();
				if (rowCount == 1) {
					// get the ID back
					ResultSet rs = stmt.getGeneratedKeys();
					while (rs.next()) {
						idInserted = rs.getInt(1);
					}
					rs.close();
				}
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				closeDatabaseConnection(conn);
			}
			return idInserted;
		}

		/**
		 * Returns every row ordered by APP_ID. It returns null when there is no connection, and
		 * the rows read so far if an SQL error occurs part-way through.
		 */
		@SuppressWarnings("resource")
		public ArrayList<Application> findAll() {			ArrayList<Application> allObjectsAL = new ArrayList<Application>();

			Application applications = null;
			ResultSet res = null;

			String tableName = "Applications";
			String sql = "SELECT * FROM  " + tableName + " ORDER BY APP_ID";
			Connection conn = openDatabaseConnection();
			if (conn == null) {				System.out.println("APPLICATIONS - 307 - Con is null");
				return null;			}			System.out.println("APPLICATIONS - 307 - Con is okay");
 
			PreparedStatement preparedStmt = null;
			System.out.println("sql " + sql);
			try {
				preparedStmt = conn.prepareStatement(sql);
				res = preparedStmt.executeQuery();
				while (res.next()) {
					// Each row passes through the checked setters, so an over-long stored value
					// sets that row object's dataOk to false.
					applications = new Application();
					applications.setAppName(res.getString("App_Name"));
					applications.setUserId(res.getInt("User_Id"));
					applications.setRegDate(res.getString("Reg_Date"));
					applications.setAppId(res.getInt("App_Id"));
					allObjectsAL.add(applications);
				}
				res.close();
				preparedStmt.close();
				return allObjectsAL;
			}
			catch (SQLException e) {
				e.printStackTrace();
				return allObjectsAL;
			}
			finally {
				closeDatabaseConnection(conn);
			}
		}

		/**
		 * Looks up one row by id, with the int joined directly into the SQL. It returns null when
		 * there is no connection or no row matches; if several rows share the id, the last one
		 * read is returned.
		 */
		@SuppressWarnings("resource")
		public Application findByAppId(int appid) {			Application applications = null;
			ResultSet res = null;

			String tableName = "Applications";
			String sql = "SELECT * FROM " + tableName + " WHERE App_Id ="
					+ appid;
			Connection conn = openDatabaseConnection();
			if (conn == null) { return null; }

			PreparedStatement preparedStmt = null;
			try {
				preparedStmt = conn.prepareStatement(sql);
				res = preparedStmt.executeQuery();
				while (res.next()) {
					applications = new Application();
					applications.setAppName(res.getString("App_Name"));
					applications.setUserId(res.getInt("User_Id"));
					applications.setRegDate(res.getString("Reg_Date"));
					applications.setAppId(res.getInt("App_Id"));			}
				res.close();
				preparedStmt.close();
				return applications;
			}
			catch (SQLException e) {
				e.printStackTrace();
				return applications;
			}
			finally {
				closeDatabaseConnection(conn);
			}
		}

		/**
		 * Writes all three columns for the row whose App_Id matches and returns the number of rows
		 * changed. This is 1 normally, 0 when no row matches or an SQL error occurs, and -1
		 * without a connection.
		 */
		public int update(Application applications) {
			int update = 0;


			String tableName = "Applications";
			String sql = "UPDATE " + tableName
					+ " SET App_Name=?, User_Id=?, Reg_Date=? WHERE App_Id=?";

			Connection conn = openDatabaseConnection();
			if (conn == null) {
				return -1;
			}

			@SuppressWarnings("resource")
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(sql);

				// Parameter indexes follow the placeholder order: 1 is App_Name, 2 is User_Id, 3
				// is Reg_Date and 4 is App_Id in the WHERE clause.
				int paramIndex = 1;
				stmt.setString(paramIndex, applications.getAppName());

				paramIndex++;
				stmt.setInt(paramIndex, applications.getUserId());	
				
				paramIndex++;
				stmt.setString(paramIndex, applications.getRegDate());

				paramIndex++;
				stmt.setInt(paramIndex, applications.getAppId());

				paramIndex++;
				update = stmt.executeUpdate();
				if (update == 1) {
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

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("App_Name value => " + appName + String.format("%n"));
		sb.append("User_Id value => " + userId + String.format("%n"));
		sb.append("Reg_Date value => " + regDate + String.format("%n"));
		sb.append("App_Id value => " + appId + String.format("%n"));
		return sb.toString();
	}
}
