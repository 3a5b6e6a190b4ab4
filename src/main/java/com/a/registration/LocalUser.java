/*
 * Holds one registration record in memory and maps it to the LOCALUSER table through plain JDBC.
 * Each database method opens its own connection from DatabaseAccess.DB_URL and closes it before
 * returning. Setters store whatever they are given, but they record length and blank problems in
 * dataOk and dataErrors, which build up across calls on the same object; nothing in this class
 * resets them. The boolean constructor, and so findAll, first make sure the table exists and seed
 * it with one default row when it is created. Failures are printed rather than thrown, so callers
 * read the outcome from return values: -1 or null means no connection could be opened.
 */
package com.a.registration;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import com.a.registration.remote.DatabaseAccess;

/**
 * An object to store registered user data
 */
public class LocalUser implements DatabaseAccess {

	/**
	 * Starts true and is only ever set to false by the validation helpers, so one bad value leaves
	 * the whole object flagged even if a later setter call supplies a good value.
	 */
	boolean dataOk = true;

	/**
	 * Accumulates one line per failed check after this heading; NEWLINE is static, so it is
	 * already set when this instance field is initialised.
	 */
	String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;

	/**
	 * Platform line separator from the %n format conversion, used to end every error line.
	 */
	final static String NEWLINE = String.format("%n");

	/**
	 * Identity key generated by the database; insert leaves it out, while update uses it in the
	 * WHERE clause to choose the row to change.
	 */
	private int id;
	private int userId;
	private String firstName;
	private String lastName;
	private String organisation;
	private String address1;
	private String county;
	private String telephone;
	private String mobile;
	private String postCode;
	private String country;
	private String userName;
	private String password;
	private String dateJoined;
	private String email;
	private int appId;
	private boolean registered;
	/**
	 * A java.sql.Date, so it passes straight to setDate and back from getDate without conversion.
	 */
	private Date expiryDate;
	private String expiryDateString;
	private boolean paidUser;
	private int daysleft;
	private String townCity;

	public LocalUser()
	{

	}

	/**
	 * Any argument triggers the table check and the flag's value is ignored; a failing check is
	 * only printed, so the object is still built.
	 */
	public LocalUser(boolean ct)
	{
		try {
			createTableIfMissing();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setId(int id)
	{
		this.id = id;
	}
	public int getId()
	{
		return id;
	}
	public void setUserId(int user_id)
	{
		this.userId = user_id;
	}
	public int getUserId()
	{
		return userId;
	}
	public void setFirstName(String first_name)
	{
		// Limits match the VARCHAR widths in createTableIfMissing; first and last names are the
		// only fields also checked for blank, so a null name adds a blank-field line while null in
		// any other field passes without a message.
		isStringTooLong(first_name, "First_Name", 30);isValueEmpty(first_name, "First_Name");
		// Stored even when a check fails; callers must consult dataOk to reject bad input.
		this.firstName = first_name;
	}
	public String getFirstName()
	{
		return firstName;
	}
	public void setLastName(String last_name)
	{
		isStringTooLong(last_name, "Last_Name", 40);isValueEmpty(last_name, "Last_Name");
		this.lastName = last_name;
	}
	public String getLastName()
	{
		return lastName;
	}
	public void setOrganisation(String organisation)
	{
		isStringTooLong(organisation, "Organisation", 65);
		this.organisation = organisation;
	}
	public String getOrganisation()
	{
		return organisation;
	}
	public void setAddress1(String address_1)
	{
		isStringTooLong(address_1, "Address_1", 65);
		this.address1 = address_1;
	}
	public String getAddress1()
	{
		return address1;
	}
	public void setCounty(String county)
	{
		isStringTooLong(county, "County", 50);
		this.county = county;
	}
	public String getCounty()
	{
		return county;
	}
	public void setTelephone(String telephone)
	{
		isStringTooLong(telephone, "Telephone", 35);
		this.telephone = telephone;
	}
	public String getTelephone()
	{
		return telephone;
	}
	public void setMobile(String mobile)
	{
		isStringTooLong(mobile, "Mobile", 35);
		this.mobile = mobile;
	}
	public String getMobile()
	{
		return mobile;
	}
	public void setPostCode(String post_code)
	{
		isStringTooLong(post_code, "Post_code", 35);
		this.postCode = post_code;
	}
	public String getPostCode()
	{
		return postCode;
	}
	public void setCountry(String country)
	{
		isStringTooLong(country, "Country", 50);
		this.country = country;
	}
	public String getCountry()
	{
		return country;
	}
	public void setUserName(String user_name)
	{
		isStringTooLong(user_name, "User_name", 100);
		this.userName = user_name;
	}
	public String getUserName()
	{
		return userName;
	}
	public void setPassword(String password)
	{
		isStringTooLong(password, "Password", 100);
		this.password = password;
	}
	public String getPassword()
	{
		return password;
	}
	public void setDateJoined(String date_joined)
	{
		isStringTooLong(date_joined, "Date_joined", 30);
		this.dateJoined = date_joined;
	}
	public String getDateJoined()
	{
		return dateJoined;
	}
	public void setEmail(String email)
	{
		isStringTooLong(email, "Email", 120);
		this.email = email;
	}
	public String getEmail()
	{
		return email;
	}
	public void setAppId(int appid)
	{
		this.appId = appid;
	}
	public int getAppId()
	{
		return appId;
	}
	public void setRegistered(boolean registered)
	{
		this.registered = registered;
	}
	public boolean isRegistered()
	{
		return registered;
	}
	public void setExpiryDate(Date expirydate)
	{
		this.expiryDate = expirydate;
	}
	public Date getExpiryDate()
	{
		return expiryDate;
	}
	public void setExpiryDateString(String expirydatestring)
	{
		isStringTooLong(expirydatestring, "ExpiryDateString", 60);
		this.expiryDateString = expirydatestring;
	}
	public String getExpiryDateString()
	{
		return expiryDateString;
	}
	public void setPaidUser(boolean paiduser)
	{
		this.paidUser = paiduser;
	}
	public boolean isPaidUser()
	{
		return paidUser;
	}
	public void setDaysleft(int daysleft)
	{
		this.daysleft = daysleft;
	}

	public int getDaysleft()
	{
		return daysleft;
	}

	public void setTownCity(String towncity)
	{
		isStringTooLong(towncity, "TownCity", 60);
		this.townCity = towncity;
	}
	public String getTownCity()
	{
		return townCity;
	}


	/**
	 * Checks whether the length of this string exceeds a specified length.
	 * It pays no attention to whether the string itself is reasonable, just
	 * that it exceeds a specified maximum.
	 *
	 * @param string The string to check.
	 * @param fieldName The name of the field that the string belongs to. Useful
	 * for error handling and debugging.
	 * @param maxLen The maximum legal length of the string
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		// Null counts as within the limit; blank handling is left to isValueEmpty.
		if (string == null) return;

		// Length is measured after trimming, so "  Bob  " counts as 3 characters, but the setter
		// stores and later writes the untrimmed value.
		String str = string.trim();
		int strLen = str.length();
		if (strLen > maxLen) {
			dataOk = false;
			// Example: a 31-character first name appends "The value for First_Name is too long."
			// followed by a line separator.
			dataErrors += "The value for " + fieldName + " is too long." + NEWLINE;
		}
	}

	/**
	 * Ensures that a string has some form of valid data. The data cannot be null
	 * and cannot be blank. Blank is defined as containing only whitespace (spaces,
	 * tabs, new-line) and nothing else.
	 *
	 * @param value The string to check for not null or blank.
	 * @param fieldName The name of the field that the value came from. Used for
	 * error logging and debugging.
	 */
	protected void isValueEmpty(String value, String fieldName) {
		// Null and whitespace-only values produce the same message; the early return avoids
		// calling trim on null.
		if (value == null) {
			dataOk = false;
			dataErrors += "The field " + fieldName + " cannot be blank." + NEWLINE;
			return;
		}

		if (value.trim().length() == 0) {
			dataOk = false;
			dataErrors += "The field " + fieldName + " cannot be blank." + NEWLINE;
		}

	}

	/**
	 * Opens a connection to the database.
	 *
	 * @return Connection db, which when not null can be used to talk to the database.
	 */
	protected Connection openDatabaseConnection()
	{
		Connection conn = null;
		try{
			// DriverManager hands the URL to whichever registered driver accepts it.
			conn = DriverManager.getConnection(DatabaseAccess.DB_URL);
		}catch(SQLException e)
		{
			System.out.println("Unable to create the database connection: " + e.getMessage());e.printStackTrace();
		}
		// Null here makes every caller give up: insert, update and both deletes return -1, the
		// finders return null, and the table check returns quietly.
		return conn;
	}

	/**
	 * This method checks if the LocalUser database table exist in the database or not.
	 *
	 * If the table does not exist, it is created and a default user row is inserted.
	 *
	 * @throws SQLException
	 */
	public void createTableIfMissing() throws SQLException
	{
		String tableName = "LOCALUSER";
		Connection conn = openDatabaseConnection();
		// Without a connection the table check is skipped and no default row is added.
		if(conn == null){return;}
		// An empty result from findTable is what triggers creation below, so it must return a row
		// only when the table exists.
		ResultSet rs = findTable(tableName, conn);
		Statement st = null;
		boolean tableCreatedNow = false;
		if (!rs.next())
		{
			st = conn.createStatement();
			// Column widths mirror the setter limits, and ID is an identity column numbered from
			// 1, which is why insert leaves it out of its column list.
			String createTableString = "create table " + tableName + "(" +
					"ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," +
					"\t\tuser_id INT," +
					"\t\tfirst_Name VARCHAR(30)," +
					"\t\tlast_Name VARCHAR(40)," +
					"\t\torganisation VARCHAR(65)," +
					"\t\taddress_1 VARCHAR(65)," +
					"\t\tcounty VARCHAR(50)," +
					"\t\ttelephone VARCHAR(35)," +
					"\t\tmobile VARCHAR(35)," +
					"\t\tpost_code VARCHAR(35)," +
					"\t\tcountry VARCHAR(50)," +
					"\t\tuser_name VARCHAR(100)," +
					"\t\tpassword VARCHAR(100)," +
					"\t\tdate_joined VARCHAR(30)," +
					"\t\temail VARCHAR(120)," +
					"\t\tappId INT," +
					"\t\tregistered BOOLEAN," +
					"\t\texpiryDate DATE," +
					"\t\texpiryDateString VARCHAR(60)," +
					"\t\tpaidUser BOOLEAN," +
					"\t\tdaysleft INT," +
					"\t\ttownCity VARCHAR(60)," +
					"\t\tPRIMARY KEY (ID)" +
					"\t\t)";
			boolean success = st.execute(createTableString);
			// Reaching this line means the create statement did not throw, and that alone triggers
			// the seeding below.
			tableCreatedNow = true;
			st.close();
			if(success){System.out.println("The " + tableName +" TABLE has been created.");}
			else
			{System.out.println("The " + tableName +" TABLE was NOT created.");}
		}
		rs.close();
		// Closed before seeding because insert opens and closes its own connection.
		closeDatabaseConnection(conn);

		if(tableCreatedNow){
			LocalUser lu = createDefaultUser();
			// Runs only on the call that created the table, so a fresh table gets at most one
			// seeded row rather than one per start-up.
			lu.insert(lu);
		}
	}

	/**
	 * Builds the seed row: unregistered, unpaid, userId 0, appId -1, and placeholder names that
	 * pass the blank and length checks.
	 */
	private LocalUser createDefaultUser() {
		LocalUser user = new LocalUser();
		user.setRegistered(false);
		user.setFirstName("First Name");
		user.setLastName("Last Name");
		user.setUserId(0);
		user.setAppId(-1);
		user.setDaysleft(29);
		String startDate = formatDateAfterDays(30);
		// Replaces the value set above with the count Decryptor.daysUntil returns for the date
		// string that formatDateAfterDays builds 30 days ahead.
		user.setDaysleft(Decryptor.daysUntil(startDate));
		user.setPaidUser(false);
		return user;
	}

	/**
	 * This is used to add a new database row to the LocalUser table.
	 *
	 * @param localUser a LocalUser object that has been populated with data.
	 */
	public int insert(LocalUser localUser)
	{
		// Stays 0 unless exactly one row is inserted and a key comes back, so 0 means a failed
		// insert or no key, distinct from -1 for no connection.
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		if(conn == null){return -1;}

		String tableName = "LOCALUSER";
		PreparedStatement stmt = null;
		String query = "insert into " + tableName +  "(" +
				"user_id,first_Name,last_Name,organisation,address_1,county,telephone,mobile,post_code,country,user_name,password,date_joined,email,appId,registered,expiryDate,expiryDateString,paidUser,daysleft,townCity" +
				") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try{
			// RETURN_GENERATED_KEYS lets the identity ID be read back after the insert.
			stmt = conn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
			// Parameters are bound in the same order as the column list above, the counter moving
			// one position per call; a new column needs its setter at the matching position here
			// and in update.
			int i = 1;
			stmt.setInt(i, localUser.getUserId());i++;
			stmt.setString(i, localUser.getFirstName());i++;
			stmt.setString(i, localUser.getLastName());i++;
			stmt.setString(i, localUser.getOrganisation());i++;
			stmt.setString(i, localUser.getAddress1());i++;
			stmt.setString(i, localUser.getCounty());i++;
			stmt.setString(i, localUser.getTelephone());i++;
			stmt.setString(i, localUser.getMobile());i++;
			stmt.setString(i, localUser.getPostCode());i++;
			stmt.setString(i, localUser.getCountry());i++;
			stmt.setString(i, localUser.getUserName());i++;
			stmt.setString(i, localUser.getPassword());i++;
			stmt.setString(i, localUser.getDateJoined());i++;
			stmt.setString(i, localUser.getEmail());i++;
			stmt.setInt(i, localUser.getAppId());i++;
			stmt.setBoolean(i, localUser.isRegistered());i++;
			stmt.setDate(i, localUser.getExpiryDate());i++;
			stmt.setString(i, localUser.getExpiryDateString());i++;
			stmt.setBoolean(i, localUser.isPaidUser());i++;
			stmt.setInt(i, localUser.getDaysleft());i++;
			stmt.setString(i, localUser.getTownCity());i++;

			int x = stmt.executeUpdate();
			if(x == 1)
			{
				ResultSet rs = stmt.getGeneratedKeys();
				// The loop keeps the last key if the driver returns several; a single-row insert
				// yields one.
				while (rs.next()) {idInserted = rs.getInt(1);}
				rs.close();
			}
			stmt.close();
		}catch(SQLException e)
		{
			// After an error the finally block still closes the connection and 0 is returned.
			e.printStackTrace();
		}finally{closeDatabaseConnection(conn);}
		return idInserted;
	}


	/**
	 * This is used to get all database rows from the LOCALUSER table. All records will be returned at
	 * once and held in memory. It can therefore have an impact on computer performance if running out
	 * of physical memory.
	 *
	 * @return A list of LocalUser objects representing all records.
	 */
	public ArrayList<LocalUser> findAll()
	{
		ArrayList<LocalUser> allObjectsAL = new ArrayList<LocalUser>();
		// Built with the flag only to run createTableIfMissing before querying, so the first call
		// on a fresh database creates and seeds the table; the object itself is replaced by the
		// first row read.
		LocalUser localUser = new LocalUser(true);
		ResultSet res = null;
		String tableName = "LOCALUSER";
		// Ordering by the identity ID returns rows in the order their IDs were assigned.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
		Connection conn = openDatabaseConnection();
		// Null here, as against an empty list when the table simply has no rows.
		if(conn == null){return null;}
		PreparedStatement preparedStmt = null;
		try{
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while(res.next())
			{
				// A fresh object per row; loading goes through the validating setters, so a stored
				// row with a blank name or an over-long value gets dataOk false on its own object.
				localUser = new LocalUser();
				localUser.setId(res.getInt("id"));
				localUser.setUserId(res.getInt("user_id"));
				localUser.setFirstName(res.getString("first_Name"));
				localUser.setLastName(res.getString("last_Name"));
				localUser.setOrganisation(res.getString("organisation"));
				localUser.setAddress1(res.getString("address_1"));
				localUser.setCounty(res.getString("county"));
				localUser.setTelephone(res.getString("telephone"));
				localUser.setMobile(res.getString("mobile"));
				localUser.setPostCode(res.getString("post_code"));
				localUser.setCountry(res.getString("country"));
				localUser.setUserName(res.getString("user_name"));
				localUser.setPassword(res.getString("password"));
				localUser.setDateJoined(res.getString("date_joined"));
				localUser.setEmail(res.getString("email"));
				localUser.setAppId(res.getInt("appId"));
				localUser.setRegistered(res.getBoolean("registered"));
				localUser.setExpiryDate(res.getDate("expiryDate"));
				localUser.setExpiryDateString(res.getString("expiryDateString"));
				localUser.setPaidUser(res.getBoolean("paidUser"));
				localUser.setDaysleft(res.getInt("daysleft"));
				localUser.setTownCity(res.getString("townCity"));

				allObjectsAL.add(localUser);
			}
			res.close();
			preparedStmt.close();
		}catch(SQLException e){e.printStackTrace();
		}finally{closeDatabaseConnection(conn);}
		// Rows read before an SQLException are still returned, so the list can be partial.
		return allObjectsAL;
	}




	/**
	 * This is used to delete a record from the LocalUser table using the
	 * record id.
	 *
	 * @param id The record id. Useful if needing to delete records one at
	 * a time.
	 *
	 * @return integer value is the number of rows deleted. Will return "1" if
	 * the record was deleted successfully.
	 */
	public  int deleteById(int id)
	{
		int delete = 0;
		String tableName = "LOCALUSER";
		String sql = "DELETE FROM " +tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		if(conn == null){return -1;}
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
			// executeUpdate returns the affected row count: 0 when no row has this ID, and never
			// more than 1 because ID is the primary key.
			delete = stmt.executeUpdate(sql);
			if(delete == 1){System.out.println("LocalUser number "
					+ id + " has been successfully deleted.");}
			stmt.close();
		}catch(SQLException e){e.printStackTrace();
		}finally{closeDatabaseConnection(conn);}
		// -1 means no connection; 0 means no match or an exception.
		return delete;
	}


	/**
	 * This is used to delete a record from the LocalUser table using the
	 * given user id.
	 *
	 * @param uid The record user id. Useful if needing to delete records one at
	 * a time.
	 *
	 * @return integer value is the number of rows deleted. Will return "1" if
	 * the record was deleted successfully.
	 */
	public  int deleteByUserId(int uid)
	{
		int delete = 0;
		String tableName = "LOCALUSER";
		// user_id is not unique in the schema, so several rows can be removed at once; the message
		// prints only when exactly one went, but the full count is returned.
		String sql = "DELETE FROM " + tableName + " WHERE user_id =" + uid;
		Connection conn = openDatabaseConnection();
		if(conn == null){return -1;}
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			if(delete == 1){System.out.println("LocalUser number "
					+ uid + " has been successfully deleted.");}
			stmt.close();
		}catch(SQLException e){e.printStackTrace();
		}finally{closeDatabaseConnection(conn);}
		return delete;
	}

	/**
	 * This is used to update a record in the LocalUser table using a given
	 * LocalUser object.
	 *
	 * @param localUser A Local object that has new values. This method will
	 * search for a record in the database table with the same id, and will
	 * update it with the fields from this object.
	 *
	 * @return integer value is the number of rows updated. Will return "1"
	 * if the update was successful.
	 */
	public int update(LocalUser localUser)
	{
		int update = 0;
		String tableName = "LOCALUSER";
		// Column names differ in case from the create statement, which SQL tolerates because
		// unquoted identifiers match case-insensitively.
		String sql = "UPDATE " +tableName +" SET "
				+ "User_id=?, First_Name=?, Last_Name=?, Organisation=?, Address_1=?, County=?, Telephone=?, "
				+ "Mobile=?, Post_code=?, Country=?, User_name=?, Password=?, Date_joined=?, Email=?, AppId=?, "
				+ "Registered=?, ExpiryDate=?, ExpiryDateString=?, PaidUser=?, Daysleft=?, TownCity=? WHERE Id=?";
		Connection conn = openDatabaseConnection();
		if(conn == null){return -1;}
		PreparedStatement stmt = null;
		try{
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setInt(i, localUser.getUserId());i++;
			stmt.setString(i, localUser.getFirstName());i++;
			stmt.setString(i, localUser.getLastName());i++;
			stmt.setString(i, localUser.getOrganisation());i++;
			stmt.setString(i, localUser.getAddress1());i++;
			stmt.setString(i, localUser.getCounty());i++;
			stmt.setString(i, localUser.getTelephone());i++;
			stmt.setString(i, localUser.getMobile());i++;
			stmt.setString(i, localUser.getPostCode());i++;
			stmt.setString(i, localUser.getCountry());i++;
			stmt.setString(i, localUser.getUserName());i++;
			stmt.setString(i, localUser.getPassword());i++;
			stmt.setString(i, localUser.getDateJoined());i++;
			stmt.setString(i, localUser.getEmail());i++;
			stmt.setInt(i, localUser.getAppId());i++;
			stmt.setBoolean(i, localUser.isRegistered());i++;
			stmt.setDate(i, localUser.getExpiryDate());i++;
			stmt.setString(i, localUser.getExpiryDateString());i++;
			stmt.setBoolean(i, localUser.isPaidUser());i++;
			stmt.setInt(i, localUser.getDaysleft());i++;
			stmt.setString(i, localUser.getTownCity());i++;
			// The 22nd parameter is the WHERE key, so localUser must carry the ID read from the
			// database; with the default 0 no row matches, because identities start at 1, and 0 is
			// returned.
			stmt.setInt(i, localUser.getId());i++;
			update = stmt.executeUpdate();
			if(update == 1){System.out.println("The local user object was updated");}
			stmt.close();
		}catch(SQLException e){e.printStackTrace();
		}finally{closeDatabaseConnection(conn);}
		return update;
	}


	/**
	 * This method is used to get a LocalUser object from the database, given a user_id value.
	 *
	 * @param value A user_id value.
	 *
	 * @return A LocalUser object, or will return null if the record was not found.
	 */
	public LocalUser findByUserId(int value)
	{
		LocalUser localUser = null;
		ResultSet res = null;
		String tableName = "LOCALUSER";
		// user_id has no unique constraint, so this may match several rows.
		String sql = "SELECT * FROM " +tableName + " WHERE User_id =" + value;
		Connection conn = openDatabaseConnection();
		if(conn == null){return null;}
		PreparedStatement preparedStmt = null;
		try{
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			// Each match replaces the previous object, leaving the last row returned; with no
			// match localUser stays null.
			while(res.next())
			{
				localUser = new LocalUser();
				localUser.setId(res.getInt("id"));
				localUser.setUserId(res.getInt("user_id"));
				localUser.setFirstName(res.getString("first_Name"));
				localUser.setLastName(res.getString("last_Name"));
				localUser.setOrganisation(res.getString("organisation"));
				localUser.setAddress1(res.getString("address_1"));
				localUser.setCounty(res.getString("county"));
				localUser.setTelephone(res.getString("telephone"));
				localUser.setMobile(res.getString("mobile"));
				localUser.setPostCode(res.getString("post_code"));
				localUser.setCountry(res.getString("country"));
				localUser.setUserName(res.getString("user_name"));
				localUser.setPassword(res.getString("password"));
				localUser.setDateJoined(res.getString("date_joined"));
				localUser.setEmail(res.getString("email"));
				localUser.setAppId(res.getInt("appId"));
				localUser.setRegistered(res.getBoolean("registered"));
				localUser.setExpiryDate(res.getDate("expiryDate"));
				localUser.setExpiryDateString(res.getString("expiryDateString"));
				localUser.setPaidUser(res.getBoolean("paidUser"));
				localUser.setDaysleft(res.getInt("daysleft"));
				localUser.setTownCity(res.getString("townCity"));
			}
			res.close();
			preparedStmt.close();
		}catch(SQLException e){e.printStackTrace();
		}finally{closeDatabaseConnection(conn);}
		return localUser;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Lists every column field, password included, one per line with the platform separator;
		// dataOk and dataErrors are left out.
		sb.append("id value => " + id + String.format("%n"));
		sb.append("user_id value => " + userId + String.format("%n"));
		sb.append("first_Name value => " + firstName + String.format("%n"));
		sb.append("last_Name value => " + lastName + String.format("%n"));
		sb.append("organisation value => " + organisation + String.format("%n"));
		sb.append("address_1 value => " + address1 + String.format("%n"));
		sb.append("county value => " + county + String.format("%n"));
		sb.append("telephone value => " + telephone + String.format("%n"));
		sb.append("mobile value => " + mobile + String.format("%n"));
		sb.append("post_code value => " + postCode + String.format("%n"));
		sb.append("country value => " + country + String.format("%n"));
		sb.append("user_name value => " + userName + String.format("%n"));
		sb.append("password value => " + password + String.format("%n"));
		sb.append("date_joined value => " + dateJoined + String.format("%n"));
		sb.append("email value => " + email + String.format("%n"));
		sb.append("appId value => " + appId + String.format("%n"));
		sb.append("registered value => " + registered + String.format("%n"));
		sb.append("expiryDate value => " + expiryDate + String.format("%n"));
		sb.append("expiryDateString value => " + expiryDateString + String.format("%n"));
		sb.append("paidUser value => " + paidUser + String.format("%n"));
		sb.append("daysleft value => " + daysleft + String.format("%n"));
		sb.append("townCity value => " + townCity + String.format("%n"));
		return sb.toString();
	}

}
