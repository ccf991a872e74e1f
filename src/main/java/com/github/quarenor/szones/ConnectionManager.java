package com.github.quarenor.szones;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionManager {
	/**
	 * Gets a SQL connection to use.
	 * Remember to close it, which closes its statements and result sets too!
	 * 
	 * @return An active SQL connection
	 * @throws SQLException If a connection could not be established.
	 */
	public static Connection getConnection() throws SQLException {
		// Every call opens a new connection. The URL and credentials come from static fields that
		// sZones.onEnable fills in from the configuration.
		Connection conn = null;
		Properties connProps = new Properties();
		
		connProps.put("user", sZones.USER_NAME);
		connProps.put("password", sZones.PASS_WORD);
		
		conn = DriverManager.getConnection("jdbc:mysql://" + sZones.URL + ":" + sZones.PORT +
				"/" + sZones.DATABASE, connProps);
		return conn;
	}
}
