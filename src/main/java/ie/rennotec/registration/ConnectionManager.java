/*
 * Opens a JDBC connection to RegistrationDatabase.dbPath and records the outcome in the shared
 * dbUnavailable flag.
 */
package ie.rennotec.registration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connections to the local embedded Derby store at RegistrationDatabase's dbPath. When none can
 * be opened, null is returned and RegistrationDatabase.dbUnavailable is set.
 */
public class ConnectionManager {

	public static Connection getConnection() {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(RegistrationDatabase.dbPath);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Set on every call, so the flag reflects the latest attempt and a later success clears
		// it.
		RegistrationDatabase.dbUnavailable = (conn == null);
		return conn;
	}
}
