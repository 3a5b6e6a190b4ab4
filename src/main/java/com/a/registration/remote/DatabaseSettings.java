/*
 * Holds one database login (host, port, database name, user name, password and an auto-connect
 * flag). The six-argument constructor fills it and getters read it back. There are no setters, so
 * an instance made with the empty constructor keeps every string null and autoConnect false.
 */
package com.a.registration.remote;

import ie.rennotec.calendarmonths.CalendarExportable;

public class DatabaseSettings implements CalendarExportable {
	
	/**
	 * Both fields are public. They start as true and as a heading followed by two NEWLINE values,
	 * and nothing in this class changes them.
	 */
	public boolean dataOk=true;
	public String dataErrors = "Please fix the following errors:"+NEWLINE+NEWLINE;

	public DatabaseSettings(String ipincoming,String portincoming,String dbnameincoming,String usernameincoming,String passwordincoming,boolean autoincoming) {
		ip=ipincoming;
		port=portincoming;
		databaseName=dbnameincoming;
		username=usernameincoming;
		password=passwordincoming;
		autoConnect=autoincoming;
	}
	
	public DatabaseSettings() {}
	
	private String ip;
	private String port;
	private String databaseName;
	private String username;
	private String password;
	private boolean autoConnect;


public String getIp(){
	return ip;
}

public String getPort(){
	return port;
}

public String getDatabaseName(){
	return databaseName;
}

public String getUsername(){
	return username;
}

public String getPassword(){
	return password;
}
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("IP "+ip+NEWLINE);
		sb.append("databaseName "+databaseName+NEWLINE);
		sb.append("username "+username+NEWLINE);
		sb.append("password "+password+NEWLINE);
		sb.append("port "+port+NEWLINE);
		return sb.toString();
	}
}
