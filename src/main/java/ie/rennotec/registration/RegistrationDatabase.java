/*
 * Manages the single registration table APP.REGTABLE through connections from ConnectionManager. A
 * lazily created singleton records the calling frame and database path, then makes sure the table
 * exists. Each read method opens a connection, calls createTableIfMissing (which closes its own
 * connection), opens another, copies the rows into one UserRegistration and closes the last
 * connection. Most errors are only printed, and showErrorMessage shows a dialog unless
 * suppressErrors is set.
 */
package ie.rennotec.registration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RegistrationDatabase {
	static boolean dbUnavailable = false;
	static String newLine = String.format("%n");
	static JFrame callingFrame;
	static RegistrationDatabase instance;
	
	  private static String appName;
	  static String dbPath;
	  
	  static boolean suppressErrors = false;

	  /**
	   * Every call clears suppressErrors. Only the first call builds the instance, so the frame
	   * and path passed by later calls are ignored.
	   */
	  public static RegistrationDatabase getInstance(JFrame callingFrame, String dbPath)
	  {
		suppressErrors = false;
	    if (instance == null) {
	      instance = new RegistrationDatabase(callingFrame, dbPath);
	    }
	    return instance;
	  }
	  
	  private RegistrationDatabase(JFrame callingFrame, String dbPath) {
		    RegistrationDatabase.callingFrame = callingFrame;
		    setDbPath(dbPath);
		    // Copies the AppInfo name at construction time. AppInfo.setAppName has to run before
		    // the first getInstance, or the name is null.
		    setAppName(AppInfo.getAppName());
		    createTableIfMissing();
		  }

	static String dir = System.getProperty("user.home");
	
	public static boolean debugMode = false;
	
	public static boolean createTableIfMissing() {
		boolean tableExists = false;
		 
		Connection conn = null;
		
		conn = ConnectionManager.getConnection();
		if (dbUnavailable) {
			return false;
		}
		
		try {
			DatabaseMetaData dmd = conn.getMetaData();
			// The create statement runs only when no table matches schema APP and name REGTABLE.
			ResultSet rs = dmd.getTables(null, "APP", "REGTABLE", null);
			if (!rs.next()) {
				try {
					Statement st = conn.createStatement();
					String sqlPyxisTable = "create table APP.REGTABLE (ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
							+ "	 	userId INT,"
							+ "	 	appId INT,"
							+ "		Registered 	BOOLEAN,"
							+ "		Country VARCHAR(80),"
							+ "		Username  VARCHAR(100),"
							+ "		Password  VARCHAR(100),"
							+ "		FirstName VARCHAR(50),"
							+ "		LastName  VARCHAR(50),"
							+ "		Org VARCHAR(50),"
							+ "		Add1  VARCHAR(50),"
							+ "		City_Town VARCHAR(50),"
							+ "		County VARCHAR(50),"
							+ "		PostCode  VARCHAR(20),"
							+ "		Mobile VARCHAR(50),"
							+ "		Landline  VARCHAR(100),"
							+ "		EmailAddress VARCHAR(50),"
							+ "		ValCode  VARCHAR(100),"
							+ "		ReceiveEmails BOOLEAN,"
							+ "		ProductCode VARCHAR(50),"
							+ "		ExpiryDate VARCHAR(80),"
							+ "		RegData VARCHAR(500),"
							+ "		PaidUser BOOLEAN,"
							+ "		ExtraInt INT,"
							+ "		ExtraBool BOOLEAN,"
							+ "		ExtraVc VARCHAR(100),"
							+ "		PRIMARY KEY (ID)"
							+ "	)";
					// execute returns true only when the first result is a ResultSet. A CREATE
					// TABLE therefore leaves this false, and the method returns false whether the
					// table existed, was created or failed.
					tableExists = st.execute(sqlPyxisTable);
					
				} catch (Exception e) {
					showErrorMessage("Error creating db table " + e.getMessage(), "Application Error");
					e.printStackTrace();
					
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
		
		return tableExists;
		}
	
	
	/**
	 * An SQLException on close is printed and shown as a dialog, unless suppressErrors is set.
	 */
	public static void closeConnection(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
			showErrorMessage("SQL Error Closing database connection: " + e.getMessage(), "Error PT 535");
		}
	}
	
	protected static void log(String s) {
	}

	private static boolean statusChecked = false;
	
			
	/**
	 * Every row overwrites the same object, so the result reflects the last row. An empty table
	 * returns a new UserRegistration with default values.
	 */
	public static UserRegistration getUserStatus() {
		log("Check user status called");
		UserRegistration user = new UserRegistration();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			createTableIfMissing();
			conn = ConnectionManager.getConnection();
			Statement st = conn.createStatement();
			ResultSet rs2 = st.executeQuery("Select * FROM APP.REGTABLE");
            while (rs2.next())
            {
            	log("result . . . 395");
            	user.setRegistered(rs2.getBoolean("Registered"));
            	user.setPaidUser(rs2.getBoolean("PaidUser"));
            	user.setExpiryDate(rs2.getString("ExpiryDate"));
            	// setFirstName rewrites spaces as hyphens. A null column throws inside it, and the
            	// generic catch below then returns the partly filled object.
            	user.setFirstName(rs2.getString("FirstName"));
            	user.setUserId(rs2.getInt("userId"));
            	user.setAppId(rs2.getInt("appId"));
            	// the expiry date is stored encrypted
            	int daysLeft =  ExpiryCalculator.daysUntilExpiry(com.a.registration.Decryptor.decrypt(user.getExpiryDate()));
            	user.setDaysLeft(daysLeft);
            } 
		}
		catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			closeConnection(conn);
		}	
    	return user;
	}

	/**
	 * Fills every column, unlike the static getUserStatus. The stored values pass through the
	 * validating setters again, so reading a row can clear dataOk and add lines to errorMessage.
	 */
	public UserRegistration getUserDetails() {
		log("Check user status called");
		UserRegistration user = new UserRegistration();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			createTableIfMissing();
			
			conn = ConnectionManager.getConnection();
			Statement st = conn.createStatement();
			ResultSet rs2 = st.executeQuery("Select * FROM APP.REGTABLE");
            while (rs2.next())  {
            		user.setUserId(rs2.getInt("userId"));
                	user.setAppId(rs2.getInt("appId"));
                	user.setRegistered(rs2.getBoolean("Registered"));
                	user.setCountry(rs2.getString("Country"));
                	// setUserName encrypts its argument again. The decrypted value is therefore
                	// stored re-encrypted, or replaced by a fixed default when its length check
                	// fails.
                	user.setUserName(com.a.registration.Decryptor.decrypt(rs2.getString("Username")));
                	user.setPassword(com.a.registration.Decryptor.decrypt(rs2.getString("Password")));
                	user.setFirstName(rs2.getString("FirstName"));
                	user.setLastName(rs2.getString("LastName"));
                	user.setOrganisation(rs2.getString("Org"));
                	user.setAddressLine1(rs2.getString("Add1"));
                	user.setTown(rs2.getString("City_Town"));
                	user.setCounty(rs2.getString("County"));
                	user.setPostCode(rs2.getString("PostCode"));
                	user.setMobile(rs2.getString("Mobile"));
                	user.setLandline(rs2.getString("Landline"));
                	user.setEmailAddress(rs2.getString("EmailAddress"));
                	user.setExpiryDate(rs2.getString("ExpiryDate"));
                	user.setPaidUser(rs2.getBoolean("PaidUser"));
                	user.setAppId(rs2.getInt("appId"));
                	
                	int daysLeft =  ExpiryCalculator.daysUntilExpiry(com.a.registration.Decryptor.decrypt(user.getExpiryDate()));
                	user.setDaysLeft(daysLeft);
                	log("result . . . " + daysLeft);
            }  
		}
		
		catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			closeConnection(conn);
		}	
    	return user;
	}
	
	public static void setAppName(String appName) {
		RegistrationDatabase.appName = appName;
	}

	public static void setDbPath(String dbPath) {
		RegistrationDatabase.dbPath = dbPath;
	}
	
	/**
	 * Dialogs are placed over the frame given to the first getInstance call.
	 */
	public static void showErrorMessage(String message, String title) {
		 if (suppressErrors) {
			 return;
		 }
		 JOptionPane.showMessageDialog(callingFrame, message, title,  JOptionPane.ERROR_MESSAGE);
	 }
}
