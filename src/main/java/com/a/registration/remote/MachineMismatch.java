/*
 * Holds one machine-mismatch record and writes it to the MACHINEMISMATCH table over a connection
 * from ConnectionManager. Some setters record length problems in dataOk and dataErrors but still
 * store the value; others silently cut the text to the column width. The boolean constructor
 * creates the table when findTable reports it missing, and insert then binds a populated
 * instance's fields to a parameterised statement and returns the generated key. Each database
 * method opens and closes its own connection.
 */
package com.a.registration.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 *  MachineMismatch Class, a row of the MACHINEMISMATCH table
 */
public class MachineMismatch implements DatabaseAccess {

    /* A complete list of values that need to be set before
        an object of this class will work properly.

    machine
    operatingSystem
    dateAndTimestamp
    accessCount
    userId
    appId
    appName
    machineHacksn
    */

    boolean dataOk = true;
    /**
     * Starts with a header and gains one line per failed check; dataOk turns false on the first
     * failure and nothing in this class sets it back.
     */
    String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;

    static final String NEWLINE = String.format("%n"); // The platform's line separator

    // This is the definition of the data fields in our Table
    private String machine;
    private String operatingSystem;
    private Timestamp dateAndTimestamp;
    private int accessCount;

    private int id;

    // foreign keys
    private int userId;
    private int appId;
    private String appName;
    private String machineHacksn;

    public MachineMismatch() {
        // do nothing
    }

    // Creates the table if it does not exist yet
    public MachineMismatch(boolean ct) {
        // Failures are only printed, so construction still succeeds when the table could not be
        // made.
        try {
            createTable();
        }
        catch (SQLException se) {
            se.printStackTrace();
        }
    }

    // This is the definition of the public setting and getting methods for the class
    public void setMachine(String machine) {
        // An over-length value is reported through dataErrors but is still stored unchanged.
        isStringTooLong(machine, "Machine", 100);
        this.machine = machine;
    }
    public String getMachine() {
        return machine;
    }
    public void setOperatingSystem(String operatingSystem) {
        isStringTooLong(operatingSystem, "Operatingsystem", 10);
        this.operatingSystem = operatingSystem;
    }
    public String getOperatingSystem() {
        return operatingSystem;
    }
    public void setDateAndTimestamp(Timestamp dateAndTimestamp) {
        this.dateAndTimestamp = dateAndTimestamp;
    }
    public Timestamp getDateAndTimestamp() {
        return dateAndTimestamp;
    }
    public void setAccessCount(int accessCount) {
        this.accessCount = accessCount;
    }
    public int getAccessCount() {
        return accessCount;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getUserId() {
        return userId;
    }
    public void setAppId(int appId) {
        this.appId = appId;
    }
    public int getAppId() {
        return appId;
    }
    public void setAppName(String appName) {
        // Unlike the checked setters, this cuts the name to the VARCHAR(50) width and turns null
        // into an empty string.
        appName = autoTrimString(appName, 50);
        this.appName = appName;
    }
    public String getAppName() {
        return appName;
    }
    public void setMachineHacksn(String machineHacksn) {
        machineHacksn = autoTrimString(machineHacksn, 50);
        this.machineHacksn = machineHacksn;
    }
    public String getMachineHacksn() {
        return machineHacksn;
    }

    // Protected utility methods that are used internally in the class by the public methods.
    protected void isStringTooLong(String string, String fieldName, int maxLen) {
        if (string == null) {
            return;
        }
        // Length is measured after trimming, so padding does not count: "  ab " with maxLen 2
        // passes.
        if (string.trim().length() > maxLen)  {
            dataOk = false;
            dataErrors += "The value for " + fieldName + " is too long." + NEWLINE;
        }
    }
    protected String autoTrimString(String value, int maxLen) {
        if (value == null) {
            return "";
        }
        // The test uses the trimmed length, but the cut is taken from the text as given. A
        // 60-character value with maxLen 50 returns its first 50 characters, while a 52-character
        // value made of two leading spaces and 50 visible characters is returned whole.
        if (value.trim().length() > maxLen)  {
            // If the string is too long trim it down to size
            value = value.substring(0, maxLen);
        }
        return value;
    }
    protected Connection openDatabaseConnection() {

        Connection conn = null;

        // May return null; each caller in this class checks for that before using the connection.
        conn = ConnectionManager.getConnection();

        return conn;
    }

    // The following methods should contain an SQL statement
    // A create table statement is specific for the database version that is being used
    public void createTable() throws SQLException {

        String tableName = "MACHINEMISMATCH";

        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return;
        }
        try {
            // get the database meta data and find out if the table exists
            ResultSet rs = findTable(tableName, conn);

            // If the table does not exist
            if(rs.next() == false) {

                // Reached only when the metadata lookup found no row for the table name.
                Statement st = conn.createStatement();

                // Column widths match the setter limits: 100 for machine, 10 for operatingsystem,
                // and 50 for the two auto-trimmed fields.
                String createTableString = "create table " + tableName + "(ID INTEGER NOT NULL AUTO_INCREMENT," +
                    "\t\tmachine VARCHAR(100)," +
                    "\t\toperatingsystem VARCHAR(10)," +
                    "\t\tdateandtimestamp TIMESTAMP," +
                    "\t\taccesscount INT," +
                    "\t\tuserid INT," +
                    "\t\tappid INT," +
                    "\t\tappname VARCHAR(50)," +
                    "\t\tmachinehacksn VARCHAR(50)," +
                    "\t\tPRIMARY KEY (ID)"
                    + "\t\t) AUTO_INCREMENT=1";

                // A DDL statement reports zero rows affected, so zero is taken as success.
                boolean success = st.executeUpdate(createTableString) == 0;
                st.close();
                if(success == true) {
                    System.out.println("The " + tableName + " TABLE has been created.");
                }
                else {
                    System.out.println("The " + tableName + " TABLE was NOT created.");
                }
            }
            rs.close();
        } finally {
            // Runs even if creation throws, and the SQLException then propagates to the caller.
            closeDatabaseConnection(conn);
        }
    }
    public int insert(MachineMismatch machineMismatch) {
        // Stays 0 when no row was inserted or the statement failed; -1 is reserved for having no
        // connection.
        int idInserted = 0;
        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return -1;
        }
        String tableName = "MACHINEMISMATCH";

        PreparedStatement stmt = null; // stmt is used to store the INSERT query statement

        // This is the INSERT query
        String query = "insert into " + tableName +
        "(machine,operatingsystem,dateandtimestamp,accesscount,userid,appid,appname,machinehacksn) " +
        "VALUES (?,?,?,?,?,?,?,?)";

        try {
            // RETURN_GENERATED_KEYS lets the auto-increment ID be read back after the insert.
            stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            // Bind order must follow the column list in the query; the values come from the
            // argument, not from this instance.
            int i = 1;
            stmt.setString(  i++, machineMismatch.getMachine()); 
            stmt.setString(  i++, machineMismatch.getOperatingSystem()); 
            stmt.setTimestamp(  i++, machineMismatch.getDateAndTimestamp()); 
            stmt.setInt(  i++, machineMismatch.getAccessCount()); 
            stmt.setInt(  i++, machineMismatch.getUserId()); 
            stmt.setInt(  i++, machineMismatch.getAppId()); 
            stmt.setString(  i++, machineMismatch.getAppName()); 
            stmt.setString(  i++, machineMismatch.getMachineHacksn()); 
            int x = stmt.executeUpdate();
            if (x == 1) {
                // If we get a 1 that means one row was inserted
                // And if we were successful we want to get the id value of the inserted row
                ResultSet rs = stmt.getGeneratedKeys();
                // A single-row insert yields one key; if several came back, the last one would
                // win.
                while(rs.next()){
                    idInserted = rs.getInt(1);
                }
                rs.close();
            }
            stmt.close();
        }
        catch (SQLException se) {
            // The error is printed and the method falls through to return 0.
            se.printStackTrace();
        } finally {
            closeDatabaseConnection(conn); // clean up
        }
        return idInserted;
    }

    /**
     * Writes one line per field, each ended by the platform line separator; null fields print as
     * null.
     */
    public String toString() {
        // Create a StringBuilder that we can append to.
        StringBuilder sb = new StringBuilder();

        sb.append("machine value => " + machine + String.format("%n"));
        sb.append("operatingsystem value => " + operatingSystem + String.format("%n"));
        sb.append("dateandtimestamp value => " + dateAndTimestamp + String.format("%n"));
        sb.append("accesscount value => " + accessCount + String.format("%n"));
        sb.append("id value => " + id + String.format("%n"));
        sb.append("userid value => " + userId + String.format("%n"));
        sb.append("appid value => " + appId + String.format("%n"));
        sb.append("appname value => " + appName + String.format("%n"));
        sb.append("machinehacksn value => " + machineHacksn + String.format("%n"));
        return sb.toString();
    }

}
