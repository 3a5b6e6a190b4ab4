/*
 * Gets the remote database login and publishes it through SharedState. connect runs
 * fetchRemoteData once per JVM, which downloads text from a URL that parseSiteData splits into six
 * delimited fields. The settings field is decrypted and set as the KeyCipher key before the
 * database name and password are decrypted. connect then decrypts host, port and user, resolves
 * the host to an IP address and stores a DatabaseSettings via SharedState.setLoginObject. The user
 * lookups and authenticate use ConnectionManager connections, closed in finally blocks.
 */
package com.a.registration.remote;

import com.a.registration.Decryptor;
import com.a.registration.KeyCipher;
import com.a.registration.LocalUser;
import com.a.registration.SharedState;

import ie.rennotec.calendarmonths.CalendarExportable;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;

import org.apache.commons.io.IOUtils;

/**
 * Loading the remote connection details
 * 
 *
 */
public class RemoteConfigLoader implements CalendarExportable {
	/**
	 * Static, so the outcome of a fetch is shared by every instance.
	 */
	static boolean loadFailed = false;
	JFrame parent;

	public RemoteConfigLoader(JFrame parentf) {
		this.parent = parentf;
	}
	
	static boolean loaded=false;
	
    /**
     * Raw fields cut from the site data. parseSiteData replaces encodedDbName and encodedPassword
     * with decrypted values, while the others stay encrypted until connect.
     */
    String encodedPort;
	String encodedDbName;
	String encodedSettings;
	String encodedHost;
	String encodedUser;
	String encodedPassword;
	/**
	 * Fetch the remote site data - ONCE ONLY
	 */
	
	private void fetchRemoteData() {
      if (!loaded) {
    	  System.out.println("Getting the remote database information.");
    	  loaded=true;
	      
          String siteData="";
		  URL url = null;
		  
			try {
				try{
				  url = new URL(KeyCipher.decrypt("OorTx5Swzp41uNt+w2k8Lly6NluS6nKGLHSwUOeFRvw5m87uj6HcJJSxnBvnh1Qb"));
				  System.out.println("LONDON - 48 - Getting the remote data -> "+url.toString());
				 }
				catch(Exception e) {
					e.printStackTrace();
					loadFailed = true;
					return;
				}
				InputStream is = url.openStream();

				try {
					siteData = IOUtils.toString(is);
				} finally {
					IOUtils.closeQuietly(is);
				}
				// Runs only when the whole text was read; an IOException skips it and leaves every
				// field null.
				parseSiteData (siteData);
				url = null;
				is.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
				loadFailed = true;
			} catch (IOException e) {
				e.printStackTrace();
				loadFailed = true;
			}
      }
		
	}
	/**
	 * Parse the remote site data
	 * @param siteData
	 */
	private void parseSiteData(String siteData) {
		System.out.println(("Site Data " + siteData));
		// Each value sits between its own pair of delimiters
		int sIdx = siteData.indexOf("%");
		int eIdx = siteData.lastIndexOf("%");
		// Each field spans from the first opening mark to the last closing one, so for "%abc%"
		// sIdx 0 and eIdx 4 give "abc". A missing mark makes both indices -1, and substring(0, -1)
		// throws an unchecked exception that reaches connect's catch.
		encodedUser = siteData.substring(sIdx+1, eIdx);
		sIdx = siteData.indexOf("[");
		eIdx = siteData.lastIndexOf("]");
		encodedPassword=siteData.substring(sIdx+1, eIdx);
		sIdx = siteData.indexOf("{");
		eIdx = siteData.lastIndexOf("}");
		encodedSettings =siteData.substring(sIdx+1, eIdx);
		sIdx = siteData.indexOf("(");
		eIdx = siteData.lastIndexOf(")");
		encodedHost=siteData.substring(sIdx+1, eIdx);
		sIdx = siteData.indexOf("$");
		eIdx = siteData.lastIndexOf("$");
		encodedDbName=siteData.substring(sIdx+1, eIdx);
		sIdx = siteData.indexOf("£");
		eIdx = siteData.lastIndexOf("£");
		encodedPort=siteData.substring(sIdx+1, eIdx);
		
		// Runs before the decrypts below, so the key it sets is already in KeyCipher when they
		// run.
		storeSettings(encodedSettings);
		
		System.out.println(("portanddbname " +encodedDbName));
					
		String s7;
		try {
			s7 = KeyCipher.decrypt(encodedDbName);
			encodedDbName=s7;
		} catch (Exception e1) {
			// A failed decrypt prints the trace and leaves the field encrypted for connect to use
			// as is.
			e1.printStackTrace();
		}
		String s8;
		try {
			s8 = KeyCipher.decrypt(encodedPassword);
			
			encodedPassword=s8;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Per instance, but parseSiteData is reached only through the once-per-JVM fetch, so
	 * storeSettings runs at most once.
	 */
	boolean settingsApplied=false;
	private void storeSettings (String input) {
		
		if (!settingsApplied) {
			// 1 Decode the settings
			try {
				input=KeyCipher.decrypt(input);
				// 2 Place the password into the KeyCipher
				KeyCipher.setKey(input);
				// 3 place the pass through into the Shared State
				SharedState.setPassThrough(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even when decryption fails, so a bad value is not retried.
			settingsApplied=true;
		}
	}
	/**
	 * Resolve the resource to host name
	 * @param urlString
	 * @return
	 */
	private String resolveHostIp(String urlString) {
        InetAddress address;
        String ip="";
		try {
			// Only the host part of the URL is resolved. A malformed URL or an unknown host gives
			// an empty string.
			address = InetAddress.getByName(new URL(urlString).getHost());
			ip = address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return ip;
	}
	
	/**
	 * Decode the port
	 * @return
	 */
	private String decodePort() {
		
		try {
			String decodePort = KeyCipher.decrypt(encodedPort);
			
			return decodePort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here reaches new StringBuilder in connect, which throws; connect catches that and
		// returns false.
		return null;
		
	}

	public static boolean connectionFailed;
	
	
   /**
    * Connect to the database
    * @return Connection
    */

	 protected Connection openDatabaseConnection() {
			Connection conn=null;

			conn = ConnectionManager.getConnection();
			return conn;
		}

	 /**
	  *  Given the email find the row in the database and return the associated object
	  * @param email
	  * @return LocalUser
	  */
	    public LocalUser findUserByEmail(String email) {
		    // A null conn makes prepareStatement throw, which the generic catch prints, and null
		    // is returned.
		    Connection conn=openDatabaseConnection();
		    ResultSet rs2=null;
		    LocalUser localUser=null;
			
			try {
			String query = "Select * FROM Users"+" WHERE "
					+"Email=?";
			PreparedStatement st;
							st = conn.prepareStatement(query);
							st.setString(1, email);
							rs2 = st.executeQuery();
				    		// User_Name and Password are decrypted with Decryptor, while Email is
				    		// matched and copied as plain text. With duplicate emails the last row
				    		// read wins.
				    		while(rs2.next())
				    		{
				    			localUser=new LocalUser();
								localUser.setUserName(Decryptor.decrypt(rs2.getString("User_Name")));
								localUser.setPassword(Decryptor.decrypt(rs2.getString("Password")));
								localUser.setEmail(rs2.getString("Email"));


							}
			
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally
			{
			   if (conn != null) {
				    try {
					  conn.close();
				    } catch (SQLException ex) { }
			    }
		      }
		return localUser;

	    }


	    /**
	     * Check that the username is unique
	     * @param String username
	     * @return boolean
	     */
	    public boolean isUsernameUnique(String uname) {
	    	boolean unique = true;
	    	ResultSet rs=null;
	    	String userName = "un";
	    	Decryptor decryptor = new Decryptor();
	    	Connection conn=openDatabaseConnection();
	    	
	    	try {
	    		Statement st = conn.createStatement();
	    		// Scans every stored name and compares in Java with equals, so the match is exact
	    		// and case-sensitive. Stored names are compared without decrypting, so uname must
	    		// be in stored form to match.
	    		rs = st.executeQuery("Select User_Name FROM Users");
		    	while(rs.next())
		    	{
		    			userName=rs.getString("User_Name");
		    		if(uname.equals(userName)) 
		    			unique = false;
	    	    }
	    	} catch (SQLException e) {
	    		e.printStackTrace();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	} finally
	    	{
	    		if (conn != null) {
	    			try {
	    				conn.close();
	    			} catch (SQLException ex) {
	    			}
	    		}
	    	}
	    	return unique;
	    }

	    /**
	     * Check that the email address is unique
	     * @param String email
	     * @return boolean
	     */	    

	    public boolean isEmailUnique(String emailaddress) {
	    	boolean unique = true;
	    	ResultSet rs=null;
	    	String email = new String();
	    	Decryptor decryptor = new Decryptor();
			Connection conn=openDatabaseConnection();
	    	try {
	    		Statement st = conn.createStatement();
	    		// Same full scan as isUsernameUnique, on the plain-text Email column.
	    		rs = st.executeQuery("Select Email FROM Users");
	    		while(rs.next())
	    		{
	    			email=rs.getString("email");
	    			if(emailaddress.equals(email))
	    			{
	    				unique = false;
	    			}
	    		}
	    	} catch (SQLException e) {
	    		e.printStackTrace();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	} finally
	    	{
	    		if (conn != null) {
	    			try {
	    				conn.close();
	    			} catch (SQLException ex) {
	    			}
	    		}
	    	}
	    	return unique;
	    }

	    /**
	     * Authenticate the user
	     * @param localuser
	     * @return
	     */
	    public User authenticate(com.a.registration.User localuser) {
	    	System.out.println();
	    	System.out.println("London - 376 - checking if username and pass match.");
	    	
	    	Connection conn=openDatabaseConnection();

	    	
	    	User remoteuser=null;
	    	
	    	
	    	try {
	    		// The name and password are matched in SQL as given, while the values read back
	    		// are decrypted, so localuser must carry them in stored form.
	    		String query = "Select * FROM Users"+" WHERE "
	    				+"User_Name=? AND Password=?";
	    		
	    		PreparedStatement st;
	    		st = conn.prepareStatement(query);
	    		st.setString(1, localuser.getUserName());
	    		st.setString(2, localuser.getPassword());
	    		ResultSet rs2 = st.executeQuery();
	    		while(rs2.next())
	    		{
	    			// With several matches the last row read is returned; null means no match, no
	    			// connection or a failure.
	    			remoteuser=new User();
	    			remoteuser.setUserId(rs2.getInt("User_Id"));
	    			remoteuser.setFirstName(rs2.getString("First_Name"));
	    			remoteuser.setLastName(rs2.getString("Last_Name"));
	    			remoteuser.setOrganisation(rs2.getString("Organisation"));
	    			remoteuser.setAddress1(rs2.getString("Address_1"));
	    			remoteuser.setTownCity(rs2.getString("Town_City"));
	    			remoteuser.setCounty(rs2.getString("County"));
	    			remoteuser.setTelephone(rs2.getString("Telephone"));
	    			remoteuser.setMobile(rs2.getString("Mobile"));
	    			remoteuser.setPostCode(rs2.getString("Post_Code"));
	    			remoteuser.setCountry(rs2.getString("Country"));
	    			remoteuser.setUserName(Decryptor.decrypt(rs2.getString("User_Name")));
	    			remoteuser.setPassword(Decryptor.decrypt(rs2.getString("Password")));
	    			remoteuser.setEmail(rs2.getString("Email"));
	    			System.out.println("London - Match found");
	    			System.out.println(remoteuser);
	    			System.out.println();
	    		}
	    		System.out.println();
	    	}
	    	catch (SQLException e) {
	    		e.printStackTrace();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	} 
	    	finally
	    	{
	    		if (conn != null) {
	    			try {
	    				conn.close();
	    			} catch (SQLException ex) { }
	    		}
	    	}
	    	return remoteuser;		
	    }
	    /**
	     * Static, so after one successful connect every later call on any instance returns true
	     * without rebuilding the settings.
	     */
	    static boolean connected=false;
	    public boolean connect() {
	    	if (connected) {
	    		return true;
	    	} else {
	    		System.out.println("Calling london at line 199 - Connect with London");
	    		fetchRemoteData();
	    		String resolvedhost=null;
		    	try {
		    		// If a problem arises with the server address
		    		if (this.encodedHost==null) {
		    			connectionFailed=true;
		    			return false;
		    		}
		    		String decodehost = KeyCipher.decrypt(this.encodedHost);
					resolvedhost=resolveHostIp(decodehost);
					// The decoded port string is reversed, so a decoded "6033" becomes "3306".
					String p = new StringBuilder(this.decodePort()).reverse().toString();
			    	String user=null;
				    try {
						user = KeyCipher.decrypt(this.encodedUser);
					} catch (Exception e1) {
						e1.printStackTrace();
						return false;
					}
					// The first three characters of the decrypted password are dropped, so
					// "abcxyz" gives "xyz". A value shorter than three characters throws, which
					// the outer catch turns into false.
					String password = this.encodedPassword.substring(3);
					
					DatabaseSettings lo = new DatabaseSettings(resolvedhost,p,this.encodedDbName,user,password,true);
					
					SharedState.setLoginObject(lo);
					// Set only after the settings are published, so any failure above lets a later
					// call try again, though the fetch itself is never repeated.
					connected=true;
					return true;
		    	}
		    	catch(Exception e) {
		    		e.printStackTrace();
		    		return false;
		    	}
	    	}
	    }
	
}
