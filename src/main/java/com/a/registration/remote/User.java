/*
 * Carries one user record and maps it to and from the Users table through connections from
 * ConnectionManager. Most setters run validation that appends messages to dataErrors and clears
 * dataOk; setTownCity trims to 60 characters instead. insert adds a row and returns its generated
 * key. findById rebuilds an instance from a row by passing each column through the same setters,
 * and update rewrites a row keyed by User_Id. Each of these opens and closes its own connection.
 */
package com.a.registration.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *  User Class, a row of the Users table
 */
public class User implements DatabaseAccess {

    /* A complete list of values that need to be set before
        an object of this class will work properly.

    first_Name  NOT NULL
    last_Name  NOT NULL
    organisation
    address_1
    county
    telephone
    mobile
    post_code
    country
    user_name
    password
    date_joined
    email
    town_city
    */

    boolean dataOk = true;
    /**
     * Gains one message per failed check after the header; dataOk is only ever set to false, so
     * one failure marks the object for good.
     */
    String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;

    static final String NEWLINE = String.format("%n"); // The platform's line separator

    // This is the definition of the data fields in our Table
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
    private String townCity;

    private int userId;


    // This is the definition of the public setting and getting methods for the class
    public void setFirstName(String firstName) {
        // Both checks run, so a blank or over-long first name adds a message but is still stored;
        // a null value adds only the blank message, because isStringTooLong ignores null.
        isStringTooLong(firstName, "First_Name", 30);
        isValueEmpty(firstName, "First_Name");
        this.firstName = firstName;
    }
    public String getFirstName() {
        return firstName;
    }
    public void setLastName(String lastName) {
        isStringTooLong(lastName, "Last_Name", 40);
        isValueEmpty(lastName, "Last_Name");
        this.lastName = lastName;
    }
    public String getLastName() {
        return lastName;
    }
    public void setOrganisation(String organisation) {
        isStringTooLong(organisation, "Organisation", 65);
        this.organisation = organisation;
    }
    public String getOrganisation() {
        return organisation;
    }
    public void setAddress1(String address1) {
        isStringTooLong(address1, "Address_1", 65);
        this.address1 = address1;
    }
    public String getAddress1() {
        return address1;
    }
    public void setCounty(String county) {
        isStringTooLong(county, "County", 50);
        this.county = county;
    }
    public String getCounty() {
        return county;
    }
    public void setTelephone(String telephone) {
        isStringTooLong(telephone, "Telephone", 35);
        this.telephone = telephone;
    }
    public String getTelephone() {
        return telephone;
    }
    public void setMobile(String mobile) {
        isStringTooLong(mobile, "Mobile", 35);
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }
    public void setPostCode(String postCode) {
        isStringTooLong(postCode, "Post_code", 35);
        this.postCode = postCode;
    }
    public String getPostCode() {
        return postCode;
    }
    public void setCountry(String country) {
        isStringTooLong(country, "Country", 50);
        this.country = country;
    }
    public String getCountry() {
        return country;
    }
    public void setUserName(String userName) {
        isStringTooLong(userName, "User_name", 100);
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }
    /**
     * Only the length is checked; the value is stored and sent to the database as given.
     */
    public void setPassword(String password) {
        isStringTooLong(password, "Password", 100);
        this.password = password;
    }
    public String getPassword() {
        return password;
    }
    /**
     * Date_joined is free text of up to 30 characters; update does not write it, so it reaches the
     * table only through insert.
     */
    public void setDateJoined(String dateJoined) {
        isStringTooLong(dateJoined, "Date_joined", 30);
        this.dateJoined = dateJoined;
    }
    public String getDateJoined() {
        return dateJoined;
    }
    public void setEmail(String email) {
        isStringTooLong(email, "Email", 120);
        this.email = email;
    }
    public String getEmail() {
        return email;
    }
    public void setTownCity(String townCity) {
        // Null becomes an empty string, so a user loaded with no town_city comes back with ""
        // rather than null.
        townCity = autoTrimString(townCity, 60);
        this.townCity = townCity;
    }
    public String getTownCity() {
        return townCity;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getUserId() {
        return userId;
    }

    // Protected utility methods that are used internally in the class by the public methods.
    protected void isStringTooLong(String string, String fieldName, int maxLen) {
        if (string == null) {
            return;
        }
        // The trimmed length is compared, so surrounding spaces never cause a too-long message.
        if (string.trim().length() > maxLen)  {
            dataOk = false;
            dataErrors += "The value for " + fieldName + " is too long." + NEWLINE;
        }
    }
    /**
     * Null and whitespace-only values are both rejected with the same message; null returns early
     * because calling trim on it would throw.
     */
    protected void isValueEmpty(String value, String fieldName) {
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
    protected String autoTrimString(String value, int maxLen) {
        if (value == null) {
            return "";
        }
        // For example, a 70-character town with maxLen 60 keeps its first 60 characters; the check
        // counts the trimmed length, but the cut is taken from the untrimmed text.
        if (value.trim().length() > maxLen)  {
            // If the string is too long trim it down to size
            value = value.substring(0, maxLen);
        }
        return value;
    }
    protected Connection openDatabaseConnection() {

        Connection conn = null;

        // Can yield null; insert and update then return -1, and findById returns null.
        conn = ConnectionManager.getConnection();

        return conn;
    }


    public int insert(User users) {
        // Stays 0 if the row was not inserted or an SQLException occurred; otherwise it becomes
        // the generated User_Id.
        int idInserted = 0;
        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return -1;
        }
        String tableName = "Users";

        PreparedStatement stmt = null; // stmt is used to store the INSERT query statement

        // This is the INSERT query
        String query = "insert into " + tableName +
        "(first_Name,last_Name,organisation,address_1,county,telephone,mobile,post_code,country,user_name,password,date_joined,email,town_city) " +
        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        try {
            stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            int i = 1;
            // Fourteen placeholders are bound in the exact order of the column list above;
            // swapping two lines stores values in the wrong columns.
            stmt.setString(  i++, users.getFirstName()); 
            stmt.setString(  i++, users.getLastName()); 
            stmt.setString(  i++, users.getOrganisation()); 
            stmt.setString(  i++, users.getAddress1()); 
            stmt.setString(  i++, users.getCounty()); 
            stmt.setString(  i++, users.getTelephone()); 
            stmt.setString(  i++, users.getMobile()); 
            stmt.setString(  i++, users.getPostCode()); 
            stmt.setString(  i++, users.getCountry()); 
            stmt.setString(  i++, users.getUserName()); 
            stmt.setString(  i++, users.getPassword()); 
            stmt.setString(  i++, users.getDateJoined()); 
            stmt.setString(  i++, users.getEmail()); 
            stmt.setString(  i++, users.getTownCity()); 
            int x = stmt.executeUpdate();
            // executeUpdate reports the affected row count, so 1 confirms the row went in before
            // its key is read.
            if (x == 1) {
                // If we get a 1 that means one row was inserted
                // And if we were successful we want to get the id value of the inserted row
                ResultSet rs = stmt.getGeneratedKeys();
                while(rs.next()){
                    idInserted = rs.getInt(1);
                }
                rs.close();
            }
            stmt.close();
        }
        catch (SQLException se) {
            // The error is printed and idInserted stays 0.
            se.printStackTrace();
        } finally {
            closeDatabaseConnection(conn); // clean up
        }
        return idInserted;
    }

    public User findById(int userId) {
        // Stays null when no row matches, so the caller gets null both for "not found" and for "no
        // connection".
        User users = null;
        ResultSet res = null;
        String tableName = "Users";

        String sql = "SELECT * FROM " + tableName + " WHERE User_Id =" + userId;

        // Prints the SQL to standard output on every lookup.
        System.out.println("USERS - 471 - SELECTING USER: " + sql);

        Connection conn = openDatabaseConnection();
        if (conn == null) {
            System.out.println("USERS - 477 - CONN IS NULL");
            return null;
        }

        PreparedStatement preparedStmt = null;
        try {
            preparedStmt = conn.prepareStatement(sql);
            res = preparedStmt.executeQuery();
            // If several rows matched, each pass builds a fresh User and the last one is returned.
            while (res.next()) {

                users = new User();
                // Going through the setters reruns validation, so dataOk and dataErrors on the
                // loaded object reflect the stored data, and a null town_city becomes "".
                users.setFirstName ( res.getString("first_Name") );
                users.setLastName ( res.getString("last_Name") );
                users.setOrganisation ( res.getString("organisation") );
                users.setAddress1 ( res.getString("address_1") );
                users.setCounty ( res.getString("county") );
                users.setTelephone ( res.getString("telephone") );
                users.setMobile ( res.getString("mobile") );
                users.setPostCode ( res.getString("post_code") );
                users.setCountry ( res.getString("country") );
                users.setUserName ( res.getString("user_name") );
                users.setPassword ( res.getString("password") );
                users.setDateJoined ( res.getString("date_joined") );
                users.setEmail ( res.getString("email") );
                users.setTownCity ( res.getString("town_city") );
                // User_Id has no check and is read as an int, so a SQL NULL comes back as 0.
                users.setUserId ( res.getInt("User_Id") );

            }
            // Clean up after ourselves
            res.close();
            preparedStmt.close();
            return users;
        }
        catch (SQLException se) {
            se.printStackTrace();
            // Returns whatever was built before the failure, which may be null or a partly filled
            // User.
            return users;
        } finally {
            // The connection is closed even on the early returns inside try.
            closeDatabaseConnection(conn); // clean up
        }
    }
    public int update(User users) {
        // Ends as the affected-row count: 1 when the id matched, 0 when it matched nothing, and -1
        // when there is no connection or an SQLException occurs.
        int update = 0;
        String tableName = "Users";

        // Date_joined is absent from the SET list, so an update never changes the join date.
        String sql = "UPDATE "  + tableName + " SET First_Name=?, Last_Name=?, Organisation=?, Address_1=?, County=?, Telephone=?, Mobile=?, Post_code=?, Country=?, User_name=?, Password=?, Email=?, Town_city=? WHERE User_Id=?";
        Connection conn = openDatabaseConnection();
        if (conn == null) { return -1; }

        PreparedStatement stmt = null;
        try {
            // Execute a query
            stmt = conn.prepareStatement(sql);
            int i = 1;
            // Thirteen SET values are bound in statement order, and the id for the WHERE clause
            // follows as the fourteenth parameter.
            stmt.setString(  i++, users.getFirstName()); 
            stmt.setString(  i++, users.getLastName()); 
            stmt.setString(  i++, users.getOrganisation()); 
            stmt.setString(  i++, users.getAddress1()); 
            stmt.setString(  i++, users.getCounty()); 
            stmt.setString(  i++, users.getTelephone()); 
            stmt.setString(  i++, users.getMobile()); 
            stmt.setString(  i++, users.getPostCode()); 
            stmt.setString(  i++, users.getCountry()); 
            stmt.setString(  i++, users.getUserName()); 
            stmt.setString(  i++, users.getPassword()); 
            stmt.setString(  i++, users.getEmail()); 
            stmt.setString(  i++, users.getTownCity()); 
            stmt.setInt( (i++), users.getUserId() );  
            update = stmt.executeUpdate();
            // Only a single matched row is announced; a zero count is returned without a message.
            if (update == 1) {
                System.out.println("The object was updated");
            }
            stmt.close();
        }
        catch (SQLException se) {
            se.printStackTrace();
            // Marks failure separately from 0, which means no row had that id.
            update = -1;
        } finally {
            closeDatabaseConnection(conn); // clean up
        }
        return update;
    }

    /**
     * Writes every field, password included, one per line with the platform separator; null
     * strings print as null.
     */
    public String toString() {
        // Create a StringBuilder that we can append to.
        StringBuilder sb = new StringBuilder();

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
        sb.append("town_city value => " + townCity + String.format("%n"));
        sb.append("User_Id value => " + userId + String.format("%n"));
        return sb.toString();
    }

}
