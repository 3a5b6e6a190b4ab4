/*
 * Holds process-wide static values, a pass-through string and the database settings, for other
 * classes to read. ConnectionManager reads the settings from here when it builds its pool, so they
 * must be set before the first connection is requested.
 */
package com.a.registration;

import com.a.registration.remote.DatabaseSettings;

public final class SharedState { 
    private  static String passThrough;
    private  static DatabaseSettings loginObject;

   public  static String getPassThrough() {
        return passThrough;
    }

    public static void setPassThrough(String value) {
        System.out.println("Setting pass through in SVC " + value);
        passThrough = value;
    }
    
    public static DatabaseSettings getLoginObject(){
    	return loginObject;
    }
    public static void setLoginObject(DatabaseSettings value){
    	System.out.println();
    	System.out.println("Shared Variable Class - Setting LO SET");
    	loginObject = value;
    }

	private static boolean initialized = false;

}
