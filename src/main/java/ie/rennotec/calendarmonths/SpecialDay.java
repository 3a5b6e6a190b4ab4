/*
 * Holds one row of the SPECIALDAYS table and also carries the code that stores and loads such rows
 * through JDBC, using the DB_URL constant from CalendarExportable. Building any instance first
 * makes sure the table exists. Each database method opens its own connection and closes it in a
 * finally block. The string setters check lengths and gather any problems in dataOk and
 * dataErrors, but they store the value anyway. Row and column are kept only in memory and are
 * never written to the table.
 */
package ie.rennotec.calendarmonths;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A day on the calendar with information about a special day in the month such as a holiday
 */
public class SpecialDay implements CalendarExportable{
	
	/**
	 * Starts true and turns false on the first value that is too long; nothing shown sets it back.
	 */
	boolean dataOk = true;
	/**
	 * Each failed length check appends one line to this header; NEWLINE is inherited from
	 * CalendarExportable.
	 */
	String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
	
	private int id;
	private String dateString;
	private String description;
	private int day;
	private int month;
	private String jobReference;
	private int row;
	private int column;
	private String dayName;
	
	public SpecialDay() {
		super();
		// Every construction runs this check, including each object built while reading rows, so
		// each one opens a connection.
		try {
			createTableIfAbsent();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	protected void setId(int setIdTo) {
		this.id = setIdTo;
	}
	protected int getId() {
		return this.id;
	}
	
	protected void setDateString(String setStringTo) {
		isStringTooLong(setStringTo, "DateString", 60);
		this.dateString = setStringTo;
	}
	public String getDateString() {
		return this.dateString;
	}
	
	public void setDescription(String setStringTo) {
		isStringTooLong(setStringTo, "Description", 200);
		this.description = setStringTo;
	}
	public String getDescription() {
		return this.description;
	}
	
	public void setDay(int setIntegerTo) {
		this.day = setIntegerTo;
	}
	public int getDay() {
		return this.day;
	}
	
	protected void setMonth(int setIntegerTo) {
		this.month = setIntegerTo;
	}
	protected int getMonth() {
		return this.month;
	}
	
	protected void setJobReference(String setStringTo) {
		isStringTooLong(setStringTo, "JobReference", 30);
		this.jobReference = setStringTo;
	}
	public String getJobReference() {
		return this.jobReference;
	}
	
	public void setRow(int setIntegerTo) {
		this.row = setIntegerTo;
	}
	public int getRow() {
		return this.row;
	}
	public void setColumn(int setIntegerTo) {
		this.column = setIntegerTo;
	}
	public int getColumn() {
		return this.column;
	}
	public void setDayName(String setStringTo) {
		isStringTooLong(setStringTo, "DayName", 40);
		this.dayName = setStringTo;
	}
	public String getDayName() {
		return this.dayName;
	}
	
	/**
	 * Only records the problem and never blocks the assignment; the caller checks dataOk
	 * afterwards.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if (string == null) {
			return;
		}
		// The trimmed length is what counts: with maxLen 5, "  abc  " passes because it trims to
		// 3, while "abcdef" fails at 6.
		if (string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors = dataErrors + "The value for " + fieldName + " is too long." + NEWLINE;
		}
	}
	
	protected Connection openDatabaseConnection() {
		// Open a Connection so that the table containing SpecialDays can be accessed
		Connection conn = null;
		try {
			// Returns null when the connection cannot be made, after printing the stack trace.
			conn = DriverManager.getConnection(DB_URL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	public void createTableIfAbsent() throws SQLException {
		String tableName = "SPECIALDAYS";
		Connection conn = openDatabaseConnection();
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			// Looks for the table under schema "APP" with the name in upper case; a result with no
			// rows means the table must be created.
			ResultSet rs = metaData.getTables(null,"APP", tableName, null);
			if (!rs.next()) {
				Statement statement = conn.createStatement();
				// ID is generated by the database, so insert and update never supply it; the
				// VARCHAR sizes match the limits used by the setters.
				String createTableString = 
						"create table " + tableName
						+ "(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1),"
						+ "\t\tDateString VARCHAR(60),"
						+ "\t\tDescription VARCHAR(200),"
						+ "\t\tDay INT,"
						+ "\t\tMonth INT,"
						+ "\t\tjobReference VARCHAR(30),"
						+ "\t\tdayName VARCHAR(40),"
						+ "\t\tPRIMARY KEY (ID)"
						+ "\t\t)";
				statement.execute(createTableString);
				statement.close();
			}
			rs.close();
		} finally {
			// Closing the connection also releases its statement and result set.
			closeDatabaseConnection(conn);
		}
	}
	
	public int insert(SpecialDay specialDays) {
		// Stays 0 if the insert fails or no key comes back, so 0 means no row was stored.
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		String tableName = "SPECIALDAYS";
		PreparedStatement stmt = null;
		String query = "insert into " + tableName +  
				"(DateString,Description,Day,Month,jobReference,dayName) VALUES (?,?,?,?,?,?)";
		try {
			stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			// The order of these bindings must match the order of the column list in the query,
			// from DateString through dayName.
			int index = 1;
			stmt.setString(index,specialDays.getDateString());
			index++;
			stmt.setString(index,specialDays.getDescription());
			index++;
			stmt.setInt(index,specialDays.getDay());
			index++;
			stmt.setInt(index,specialDays.getMonth());
			index++;
			stmt.setString(index,specialDays.getJobReference());
			index++;
			stmt.setString(index,specialDays.getDayName());
			index++;
			int rowCount = stmt.executeUpdate();
			if (rowCount == 1) {
				ResultSet rs = stmt.getGeneratedKeys();
				while (rs.next()) {
					// Reads the ID the database generated for the new row.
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
	
	public ArrayList<SpecialDay> selectAllSpecialDaysObjectsFromDatabase() {
		// Get all the objects in the table into an ArrayList
		ArrayList<SpecialDay> allObjectsAL = new ArrayList<SpecialDay>();
		SpecialDay specialDays = null;
		ResultSet res = null;
		String tableName = "SPECIALDAYS";
		// Ordering by ID returns rows in the order they were inserted.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			
			res = preparedStmt.executeQuery();
			while(res.next()){
				
				// Each row gets a new object, and its setters repeat the length checks on the
				// stored values.
				specialDays = new SpecialDay();
				specialDays.setId(res.getInt("id"));
				specialDays.setDateString(res.getString("DateString"));
				specialDays.setDescription(res.getString("Description"));
				specialDays.setDay(res.getInt("Day"));
				specialDays.setMonth(res.getInt("Month"));
				specialDays.setJobReference(res.getString("jobReference"));
				specialDays.setDayName(res.getString("dayName"));
				
				allObjectsAL.add(specialDays);
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
        
		// The list is empty if the table has no rows or the query fails.
		return allObjectsAL;
	}
	
	public SpecialDay findById(int id) {
		SpecialDay specialDays = null;
		ResultSet res = null;
		String tableName = "SPECIALDAYS";
		// The id is put straight into the SQL text rather than bound as a parameter.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			
			res = preparedStmt.executeQuery();
			// Since ID is the primary key this matches at most one row; with no match the result
			// stays null.
			while(res.next()){
				
				specialDays = new SpecialDay();
				specialDays.setId(res.getInt("id"));
				specialDays.setDateString(res.getString("DateString"));
				specialDays.setDescription(res.getString("Description"));
				specialDays.setDay(res.getInt("Day"));
				specialDays.setMonth(res.getInt("Month"));
				specialDays.setJobReference(res.getString("jobReference"));
				specialDays.setDayName(res.getString("dayName"));
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
        
		return specialDays;
	}
	
	public int deleteById(int id) {
        int delete = 0;
        String tableName = "SPECIALDAYS";
        String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
        Connection conn = openDatabaseConnection();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // Returns the number of rows deleted: 1 when the id exists, 0 when it does not or when
            // an error is caught.
            delete = stmt.executeUpdate(sql);
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabaseConnection(conn);
        }
        return delete;

    }
	
	public int update(SpecialDay specialDays) {
        int update = 0;
        String tableName = "SPECIALDAYS";
        // The setter names use different case from the column names, as in the create statement,
        // and the same columns are matched.
        String sql = "UPDATE " + tableName + " SET DateString=?, Description=?, Day=?, Month=?, JobReference=?, DayName=? WHERE Id=?";
        Connection conn = openDatabaseConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(sql);
            int index = 1;
			stmt.setString(index,specialDays.getDateString());
			index++;
			stmt.setString(index,specialDays.getDescription());
			index++;
			stmt.setInt(index,specialDays.getDay());
			index++;
			stmt.setInt(index,specialDays.getMonth());
			index++;
			stmt.setString(index,specialDays.getJobReference());
			index++;
			stmt.setString(index,specialDays.getDayName());
			index++;
			// The id goes into the seventh parameter, which is the WHERE clause, so the object
			// must come from findById or from the list of all rows to carry a real ID.
			stmt.setInt(index,specialDays.getId());
			index++;
            update = stmt.executeUpdate();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabaseConnection(conn);
        }

        // Returns 0 when no row has that id or when the statement fails.
        return update;
    }
}
