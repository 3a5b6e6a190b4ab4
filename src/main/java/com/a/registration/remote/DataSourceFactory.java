package com.a.registration.remote;

import ie.rennotec.calendarmonths.CalendarExportable;

import org.apache.commons.dbcp2.BasicDataSource;

public class DataSourceFactory implements CalendarExportable {

	public  BasicDataSource createDataSource(DatabaseSettings conObj){
		//So far I have the  username, password, ip, port, database name
	 	System.out.println("DATA SOURCE EXAMPLE - 91 - lo ->" + conObj);
        String conStr = "jdbc:mysql://" + conObj.getIp() + ":"+ conObj.getPort() + "/" + conObj.getDatabaseName() + "?autoReconnect=true";
		System.out.println("DATA SOURCE EXAMPLE - 93 - connection string ->" + conStr);
		String username = conObj.getUsername();
		String password = conObj.getPassword();
        BasicDataSource ds = createPool(conStr, username, password);
        return ds;
	}
	private  BasicDataSource createPool(String connectURI, String username, String password) {
		System.out.println("DATA SOURCE EXAMPLE - 103 - SETTING UP BASIC DATA SOCURCE");
		String dbUrl = connectURI;
		BasicDataSource connectionPool = new BasicDataSource();
		connectionPool.setUsername(username);
		connectionPool.setPassword(password);
		connectionPool.setUrl(dbUrl);
		// Optional pool sizing settings
		connectionPool.setInitialSize(5);
		connectionPool.setMinIdle(1);
		connectionPool.setMaxTotal(10);
		System.out.println("Returning pool at 113");
		return connectionPool;
	}
}
