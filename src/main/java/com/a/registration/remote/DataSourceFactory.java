/*
 * Builds a DBCP connection pool for MySQL from stored settings. The IP, port and database name
 * form the JDBC URL, and the username and password are given to the pool.
 */
package com.a.registration.remote;

import ie.rennotec.calendarmonths.CalendarExportable;

import org.apache.commons.dbcp2.BasicDataSource;

public class DataSourceFactory implements CalendarExportable {

	public  BasicDataSource createDataSource(DatabaseSettings settings){
		//So far I have the  username, password, ip, port, database name
	 	System.out.println("DATA SOURCE EXAMPLE - 91 - lo ->" + settings);
        String url = "jdbc:mysql://" + settings.getIp() + ":"+ settings.getPort() + "/" + settings.getDatabaseName() + "?autoReconnect=true";
		System.out.println("DATA SOURCE EXAMPLE - 93 - connection string ->" + url);
		String username = settings.getUsername();
		String password = settings.getPassword();
        return createPool(url, username, password);
	}
	private  BasicDataSource createPool(String connectURI, String username, String password) {
		System.out.println("DATA SOURCE EXAMPLE - 103 - SETTING UP BASIC DATA SOCURCE");
		BasicDataSource connectionPool = new BasicDataSource();
		connectionPool.setUsername(username);
		connectionPool.setPassword(password);
		connectionPool.setUrl(connectURI);
		// Optional pool sizing settings
		connectionPool.setInitialSize(5);
		// The pool opens 5 connections on its first getConnection, keeps at least 1 idle and
		// allows at most 10 open at once.
		connectionPool.setMinIdle(1);
		connectionPool.setMaxTotal(10);
		System.out.println("Returning pool at 113");
		return connectionPool;
	}
}
