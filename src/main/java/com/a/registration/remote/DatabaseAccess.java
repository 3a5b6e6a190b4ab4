/*
 * Shared JDBC helpers that the row classes inherit as default methods. An implementer opens its
 * own connection, asks findTable whether its table exists, and finally passes the connection to
 * closeDatabaseConnection, which accepts null and swallows close errors. The constants place the
 * embedded database and the preferences file under the user's home directory.
 */
package com.a.registration.remote;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
*  DatabaseAccess Interface
*/
public interface DatabaseAccess {

    public static final String NEWLINE = String.format("%n");
    public static final String HOME_PATH = System.getProperty("user.home");
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * The database folder sits inside the home directory's SYSTEM_CRITICAL folder; create=true
     * lets the driver create the database on first connect.
     */
    public static final String DB_URL = "jdbc:derby:" + DatabaseAccess.HOME_PATH + DatabaseAccess.FILE_SEPARATOR + "SYSTEM_CRITICAL" + DatabaseAccess.FILE_SEPARATOR + "Pyxis Calendar_Database" + "; create=true";

    // This field is needed to locate our user Preferences file
    public static final String preferencesPath = HOME_PATH + FILE_SEPARATOR + "SYSTEM_CRITICAL" + FILE_SEPARATOR + "Preferences";

    public enum DatabaseType {
        MYSQL8,
        MYSQL5,
    };

    // The database type used when the system is deployed
    public DatabaseType databaseType = DatabaseType.MYSQL5;

    /**
    *    Formats today's date plus the given number of days as dd/MM/yyyy.
    */
       default String formatDateAfterDays(int days) {
       Calendar date = Calendar.getInstance();
       SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
       // Adding to a clone leaves the original untouched; adding to DAY_OF_YEAR rolls over into
       // the next year, and a negative days value moves backwards.
       Calendar cldr = (Calendar) date.clone();
       cldr.add(Calendar.DAY_OF_YEAR, days);

        return dateformatter.format(cldr.getTime());
   }

    /**
    *    Closes the connection, ignoring any error.
    */
    default void closeDatabaseConnection(Connection conn) {

        if (conn == null) { return; }
        try {
            conn.close();
        }
        catch (SQLException se) {
        }

    }

    /**
    *    Looks the table up in the database meta data; null if it cannot be looked up.
    */
    default ResultSet findTable (String tableName, Connection conn) {
        // Null here means the lookup threw, while an empty result set means the table is absent.
        ResultSet rs = null;
        try {
            // get the database meta data and find out if the table exists
            DatabaseMetaData dmd = conn.getMetaData();
            // Interface fields are implicitly static final, so databaseType is always MYSQL5 and
            // this lookup searches the APP schema.
            switch (databaseType) {
                case MYSQL8 :
                    rs = dmd.getTables("PYXISREGISTRATIONS_DB", "PYXISREGISTRATIONS_DB", tableName, new String[] {"TABLE"});
                    break;
                case MYSQL5 :
                    rs = dmd.getTables(null, "APP", tableName, null);
                    break;
                default :
            }
        }
        catch (SQLException se) {
        }
        return rs;
    }


}
