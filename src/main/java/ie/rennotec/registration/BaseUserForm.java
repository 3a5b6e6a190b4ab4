/*
 * Base form for user details whose setters both store and check each field. A blank required name,
 * an out-of-range mobile, an invalid email or a placeholder country sets dataOk to false and
 * appends one line to errorMessage, so messages build up across calls and are never cleared here.
 * Optional address fields are skipped when blank and otherwise cut to fixed lengths by truncate.
 */
package ie.rennotec.registration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

public abstract class BaseUserForm {
	
	// for Registration and for UserRecord  . . . 
	private int userId; 
	
	private String firstName;
	private String lastName;
	private String addressLine1;
	private String town;
	private String county;
	private String postCode;
	private String country;
	private String emailAddress;
	private String mobile;
	private String landline;
	
	String newLine = String.format("%n");
	private boolean dataOk = true;
	
	/**
	 * Starts with a heading line, and each failing setter appends its own line after it.
	 */
	String errorMessage = new StringBuilder("PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE.")
			.append(newLine).toString();
	
	JFrame mainFrame = new JFrame();

	
	/** 
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}
	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		// Cuts to 29 characters and replaces spaces with hyphens, so "Mary Ann" is stored as
		// "Mary-Ann". A blank value is still stored, as the empty string from truncate. A null
		// argument throws NullPointerException at trim.
		String tFirstName = truncate(firstName, 29);
		if (firstName.trim().length() == 0) {
			setDataOk(false);
			errorMessage = errorMessage + "Please enter a First name." + newLine;
		} 
		firstName = tFirstName.replace(" ", "-");
		this.firstName = firstName;
	}
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}
	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		String tLastName = truncate(lastName, 39);
		if (lastName.trim().length() == 0) {
			setDataOk(false);
			errorMessage = errorMessage + "Please enter a Last name." + newLine;
		}
		lastName = tLastName.replace(" ", "-");
		this.lastName = lastName;
	}
	
	/**
	 * A null becomes empty, and a blank value returns early, leaving any earlier address unchanged
	 * instead of clearing it.
	 */
	public void setAddressLine1(String address1) {
		if (address1 == null) {
			address1 = "";
		} 
		if (address1.trim().length() == 0) {
			return; 
		} 
		String tAddress1 = truncate(address1, 59);
		addressLine1 = tAddress1;
	}
	
	public void setTown(String town ) {
		if (town == null) {
			town = "";
		} 
		if (town.trim().length() == 0) { 
			return ;
		}
			
		String tTown = truncate(town, 59);
		this.town = tTown;
	}
	
	public void setCounty(String county) {
		if (county == null) {
			county = "";
		}
		if (county.trim().length() == 0) {
			return ;
		}
		String tCounty = truncate(county, 49);
		this.county = tCounty;
	}

	/**
	 * An invalid address leaves the previous emailAddress in place. isValidEmail has already
	 * cleared dataOk, and this line clears it again.
	 */
	public void setEmailAddress(String emailAddress) {
		if(isValidEmail(emailAddress)) {
			this.emailAddress = emailAddress;
		} else {
			errorMessage += "Please enter a valid email address !" + newLine;
			dataOk = false;
		}
	} 
	
	public void setMobile(String mobile) {
		if (mobile == null) {
			mobile = "";
		} 
		// The length check uses the trimmed value, but the untrimmed value is stored. For example,
		// " 0871234567 " passes with a trimmed length of 10 and keeps its spaces.
		if ( (mobile.trim().length() < 8) ||  (mobile.trim().length() > 24)) {
			setDataOk(false);
			errorMessage = errorMessage + "Please enter a valid Mobile number." + newLine;
		} 
		this.mobile = mobile;
	}

	public void setDataOk(boolean dataOk) {	
		this.dataOk = dataOk;
	}
	
	public boolean isValidEmail(String email) {
		  Pattern p  =
		   Pattern.compile("^[a-z0-9!#$%&\'*+/=?^_\u0060{|}~-]+" +
		  "(?:\\.[a-z0-9!#$%&\'*+/=?^_\u0060{|}~-]+)*@(?:[a-z0-9]" +
		 "(?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);

		  // matching the pattern
		  Matcher m = p.matcher (email);
		  boolean matchFound = m.matches();
		  if (matchFound) {
			  return matchFound;
		  } else {
			  dataOk = false;
		  }
		 return matchFound;
	}
	
	public void setPostCode(String postCode) {
		String tpostCode = null;
		// Null or blank stores null, clearing any earlier post code. The other optional setters
		// keep their earlier value instead.
		if ( ( postCode != null)  && (postCode.trim().length() != 0) ) {
			tpostCode = truncate(postCode, 19);
		}
		this.postCode = tpostCode;
	}

	public void setCountry(String country) {
		if (country == null) {
			return;
		}
		if (country.trim().length() == 0) {
			return;
		}
		// A value shorter than three trimmed characters, or one containing "Choose", is flagged
		// but still stored.
		if (country.trim().length() < 3 || country.contains("Choose")) {	
			setDataOk(false);
			errorMessage = errorMessage + "Please choose a Country." + newLine;
		} 
		String tCountry = truncate(country, 49);
		this.country = tCountry;
	}

	public void setLandline(String telephone) {
		landline = telephone;
	}
	
	public void log(String txt) {
	}
	
	/**
	 * Returns "" for a blank string, otherwise the first len characters; truncate("abcdef", 4)
	 * gives "abcd". A null argument throws NullPointerException at trim.
	 */
	public String truncate(String original, int len) {
		String shortVersion = "";
		if (original.trim().length() == 0) {
			return shortVersion;
		} else {
			shortVersion = original;
		}
		if (original.length() > len) {
			shortVersion = original.substring(0, len);
		} else {
			shortVersion = original;
		}
		return shortVersion;
	}
}
