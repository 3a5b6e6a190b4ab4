/*
 * Holds a user's account fields and collects validation errors as the setters run. Each checked
 * setter stores its value even when it is too long; instead it appends a message to dataErrors and
 * sets dataOk to false. Callers should therefore inspect those two fields after setting all
 * values. toString prints every field, including the password.
 */
package com.a.registration;

public class User implements MessageDialogs {

	/**
	 * Starts true and is only ever set to false; nothing resets it, so errors build up for the
	 * life of the instance.
	 */
	public boolean dataOk = true;
	/**
	 * Built when the instance is created. It uses the static NEWLINE below, which is initialised
	 * when the class loads and so is already set at this point.
	 */
	public String dataErrors = "Please fix the following errors:" + NEWLINE
			+ NEWLINE;

	// User DATA STRUCTURE
	final static String NEWLINE = String.format("%n");
	private int id;
	private int userId;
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

	public int getUserId() {
		return userId;
	}

	public void setUserName(String userName) {
		isStringTooLong(userName, "User_name", 100);
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		isStringTooLong(password, "Password", 100);
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setEmail(String email) {
		isStringTooLong(email, "Email", 120);
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	
	/**
	 * Length is measured after trimming, so "  abc  " counts as 3 characters. A null value passes.
	 * For example, a 101-character user name against the limit of 100 appends "The value for
	 * User_name is too long." followed by a newline.
	 */
	protected void isStringTooLong(String string, String fieldName,
			int maxLen) {
		if (string == null) {
			return;
		}
		if (string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors = dataErrors + "The value for " + fieldName
					+ " is too long." + NEWLINE;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id value => " + id + String.format("%n"));
		sb.append("user_id value => " + userId + String.format("%n"));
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
		return sb.toString();
	}
}
