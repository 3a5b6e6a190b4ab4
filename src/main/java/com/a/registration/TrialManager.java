package com.a.registration;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;

public class TrialManager implements MessageDialogs {

	private static Preferences prefs;	
	protected String expiryUnit = "mm";
	protected String trialFlag = "1";
	protected int trialDays = 30;
	protected String licenceFlag = "1";
	
	public TrialManager(){
				
	}
	
	Component parentComponent = null;

	public TrialManager(Component parent){
		this.parentComponent = parent;
		
	}
	
	// start trial
	public void startTrial(int days){
		
		getPrefKey();
		prefs = Preferences.userRoot().node(this.getClass().getName());
		// Unlike startTrialIfNew, this always overwrites any existing expiry with the put below.
		prefs.get(getPrefKey(), "000000");
		
		prefs.put(getPrefKey(), createExpiryString(days));
	}
	
public void startTrialIfNew(int days){
		
		getPrefKey();
		prefs = Preferences.userRoot().node(this.getClass().getName());
		String dateStarted = prefs.get(getPrefKey(), "000000");
				
		// "000000" is the default returned when no key exists, so only a first run writes an
		// expiry; later runs keep the stored one and just check it.
		if (dateStarted.equals("000000")){
			System.out.println("AP - 79 date started: " + dateStarted);
			prefs.put(getPrefKey(), createExpiryString(days));
		}else{
			System.out.println("AP - 82 - date started: " + dateStarted);
		}
		
		checkStoredTrial();
		
	}
	
	
	public void storeUserIds(int u, int a){
		
		prefs = Preferences.userRoot().node(this.getClass().getName());
		String PCMUID = "PCMUID";
		String PCMAID = "PCMAID";
		
		String uidKey = PCMUID;
		String aidKey = PCMAID;
		
		String uid = prefs.get(uidKey, "000000");
		String aid = prefs.get(aidKey, "000000");		
		
		System.out.println("AP - 94 - ADDRD PCMAID");
		
		System.out.println("AP - 95 - USER ID " + uid + " AID " + aid);
		
		// Each id is written only while its stored value is zero or absent, since the "000000"
		// default parses as 0; a stored non-numeric string makes parseInt throw
		// NumberFormatException.
		if (Integer.parseInt(uid) == 0 ){
			prefs.putInt(uidKey, u);
		}
			
		if (Integer.parseInt(aid) == 0 ){
			prefs.putInt(aidKey, a);
		}
			
		
	}
	
	public void forceUserIds(int u, int a){
		
		prefs = Preferences.userRoot().node(this.getClass().getName());
		String PCMUID = "PCMUID";
		String PCMAID = "PCMAID";
		
		String uidKey = PCMUID;
		String aidKey = PCMAID;
		
		String uid = prefs.get(uidKey, "000000");
		String aid = prefs.get(aidKey, "000000");	
		System.out.println("AP - 112 - force UID " + uid + " AID " + aid);
		
		// Unlike storeUserIds, both ids are overwritten unconditionally; the reads before and
		// after only feed the log lines.
		prefs.putInt(uidKey, u);
		prefs.putInt(aidKey, a);
		
		uid = prefs.get(uidKey, "000000");
		aid = prefs.get(aidKey, "000000");	
		System.out.println("AP - 117 - force UID " + uid + " AID " + aid);		
		
	}
	
	public void forceUid(int u){
		
		prefs = Preferences.userRoot().node(this.getClass().getName());
		String PCMUID = "PCMUID";
		String PCMAID = "PCMAID";
		String uidKey = PCMUID;
		String aidKey = PCMAID;	
		String uid = prefs.get(uidKey, "000000");
		String aid = prefs.get(aidKey, "000000");	
		System.out.println("AP - 124 - force UID " + uid + " AID " + aid);
		
		prefs.putInt(uidKey, u);	
		
		uid = prefs.get(uidKey, "000000");
		aid = prefs.get(aidKey, "000000");	
		System.out.println("AP - 117 - force UID " + uid + " AID " + aid);		
		
	}
	

	public void forceAid(int a){
		
		prefs = Preferences.userRoot().node(this.getClass().getName());
		String PCMUID = "PCMUID";
		String PCMAID = "PCMAID";
		
		String uidKey = PCMUID;
		String aidKey = PCMAID;
		
		String uid = prefs.get(uidKey, "000000");
		
		String aid = prefs.get(aidKey, "000000");	
		System.out.println("AP - 124 - force UID " + uid + " AID " + aid);
		

		prefs.putInt(aidKey, a);
				
		
		uid = prefs.get(uidKey, "000000");
		aid = prefs.get(aidKey, "000000");	
		System.out.println("AP - 117 - force UID " + uid + " AID " + aid);		
		
	}
	
	
	
	public String[] getUserIds(){
		
		String PCMUID = "PCMUID";
		String PCMAID = "PCMAID";
		
		String uidKey = PCMUID;
		String aidKey = PCMAID;
		
		prefs = Preferences.userRoot().node(this.getClass().getName());
		
		String uid = prefs.get(uidKey, "000000");
		String aid = prefs.get(aidKey, "000000");
		
		System.out.println("114 -> uid " + uid + " aid " + aid  );
		
		String[] userIds = {uid,aid};
		return userIds;
		
	}
	
	
	public void resetTrial(int days){
		System.out.println("AP - 241 - RESETTING TRIAL");
	}
	
	public boolean isTrialActive(){
		
		String dateStarted = "";
		
		prefs = Preferences.userRoot().node(this.getClass().getName());
		// With no stored expiry, the slash-bearing default is passed on, and decodeDate handles
		// slashed input separately.
		dateStarted = prefs.get(getPrefKey(), "01/01/1970");
		
		// check the `started` date is still valid
		boolean checkTrialOngoing = isDateInTrial(dateStarted);
		
		return checkTrialOngoing;
	}
	
	public String createExpiryString(int daysToExpire){
		
		System.out.println("AP 254 - CREATNG EXPIRY DATE STRING FROM DAYS: " + daysToExpire);		
		
		String expiryStringDate = null;		
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		Calendar cal = Calendar.getInstance();
		
		// Counts from now in the default time zone; zero gives today and a negative value gives a
		// past date.
		cal.add(Calendar.DATE, daysToExpire);
		
		expiryStringDate = dateFormat.format(cal.getTime());
		
		// Replacing the slashes with digits makes the whole string numeric so that Long.parseLong
		// in encodeDate accepts it.
		expiryStringDate = expiryStringDate.replace("/", "963");
				
		return encodeDate(expiryStringDate);
	}
	
	public boolean isDateInTrial(String dte){
		
		// for whatever reason, the encoding sometimes omits the leading 0 - look out for this!
		boolean nz = false;
		// A year ending in 0 puts a zero at the front of the reversed string, which Long.parseLong
		// drops, so the decoded string comes back one character short; a stored value shorter than
		// 14 characters is taken to have lost that trailing 0.
		if (dte.length() < 14){
			nz = true;
		}
		System.out.println(dte);
		dte = decodeDate(dte);
		dte = dte.replace("963", "/");
		
		if (nz){
			dte = dte + "0";
		}
		
		System.out.println(dte);
		
		boolean trialOngoing = false;
		int x = 0;
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		Calendar cal = Calendar.getInstance();	
		
		Date d1,d2;	
		
	
		try {
			// The parsed expiry is midnight at the start of its day, so once that day begins, the
			// comparison below already treats it as past.
			d2 = dateFormat.parse(dte);
			expiryDate = d2;
			d1 = cal.getTime();
			
			System.out.println("APP PROPERTIES - 288 - (" + dte + ") - Testing if trial is over -> Comparing " + d2 + " with d1 " + d1);
			
			x = d2.compareTo(d1);
			
			long diff = d2.getTime() - d1.getTime();
		
			// Integer division truncates toward zero: 36 hours ahead gives 1 and 36 hours past
			// gives -1, so anything under a full day either way yields 0.
			daysLeft = (int) (diff / (1000 * 60 * 60 * 24));
			
			System.out.println("dleft " + daysLeft);
			
			resetTrial(daysLeft);	
		
			
		} catch (ParseException e) {
		}
		
		// Zero means the expiry equals the current instant, and a positive value means it is still
		// ahead.
		if (x >= 0){
			trialOngoing = true;
		}
		
		return trialOngoing;	
	}
	
	/**
	 * Remaining days in trial
	 */
	public static int daysLeft = -1;
	/**
	 * Holds the last expiry parsed by isDateInTrial; it is static, so all instances share it, and
	 * it stays null until that method runs.
	 */
	public static Date expiryDate = null;
	
	
	private String getPrefKey(){
		// Derives the preference key from a fixed string by reversal and letter substitution, so
		// every call yields the same key.
		String APP_NAME_REVERSED = new StringBuilder("Pyxis Calendar").reverse().toString();
		 APP_NAME_REVERSED = APP_NAME_REVERSED.replace("I", "w");
		 APP_NAME_REVERSED = APP_NAME_REVERSED.replace("x", "k");
		 APP_NAME_REVERSED = APP_NAME_REVERSED.replace("P", "s");
		return APP_NAME_REVERSED;
		
	}
	private String encodeDate(String stringToReverse){
		String myReversedString = new StringBuilder(stringToReverse).reverse().toString();	
		
		long reversedStringAsInt  = Long.parseLong(myReversedString);
		// Multiplying by 3 makes every encoded value a multiple of 3, so the division in
		// decodeDate recovers the number exactly.
		reversedStringAsInt = reversedStringAsInt * 3;
		
		String longToString = String.valueOf(reversedStringAsInt);
		return longToString;
	}
	
	private String decodeDate(String stringToReverse){
		
		long reversedStringAsInt = 0;
		
		// Input containing a slash, such as the "01/01/1970" default, is swapped for the epoch
		// milliseconds of a fixed Calendar time in 1970 (month index 1) instead of being parsed.
		if (stringToReverse.contains("/") || stringToReverse.contains("\\")){
			Calendar c = Calendar.getInstance();			
			c.set(1970,1,1,1,1,1);
			reversedStringAsInt  = c.getTimeInMillis(); // set to 1970 if not passed in format dd/MM/yyyy
		}else{
			reversedStringAsInt  = Long.parseLong(stringToReverse);
		}
		
						
		reversedStringAsInt = reversedStringAsInt / 3;
		String longBackToString = String.valueOf(reversedStringAsInt);
		String myReversedString = new StringBuilder(longBackToString).reverse().toString();			
		return myReversedString;
	}
	
	public Date getExpiryDate()
	{
		boolean nz = false;
		
		Date d2 = null;
	
		// prefs is static and assigned elsewhere, so calling this before any method that sets it
		// throws NullPointerException.
		String dte = prefs.get(getPrefKey(), "01/01/1970");
		
		if (dte.length() < 14){
			nz = true;
		}
		System.out.println(dte);
		dte = decodeDate(dte);
		dte = dte.replace("963", "/");		
		if (nz){
			dte = dte + "0";
		}		
		System.out.println(dte);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		Calendar cal = Calendar.getInstance();	
		
		
		Date d1;	
		
		try {
			d2 = dateFormat.parse(dte);
			d1 = cal.getTime();			
			long diff = d2.getTime() - d1.getTime();		
			daysLeft = (int) (diff / (1000 * 60 * 60 * 24));
			System.out.println("dleft " + daysLeft);
		} catch (ParseException e) {
		}
		
		// Returns null when the decoded string does not parse; otherwise it also updates the
		// static daysLeft.
		return d2;
	}
	
	
	public int getDaysLeft()
	{
		boolean nz = false;
		
		Date d2 = null;
	
		String dte = prefs.get(getPrefKey(), "01/01/1970");
		
		// Stays 0 when parsing fails, which is the same value returned when less than a day
		// remains.
		int daysleftintrial = 0;
		
		if (dte.length() < 14){
			nz = true;
		}
		dte = decodeDate(dte);
		dte = dte.replace("963", "/");		
		if (nz){
			dte = dte + "0";
		}		
		System.out.println(dte);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		Calendar cal = Calendar.getInstance();	
		
		
		Date d1;	
		
		try {
			d2 = dateFormat.parse(dte);
			d1 = cal.getTime();
			
			long diff = d2.getTime() - d1.getTime();
		
			daysleftintrial = (int) (diff / (1000 * 60 * 60 * 24));
		

		} catch (ParseException e) {
		}
		
		return daysleftintrial;
	}
	
	
	/**
	 * Checks whether the stored trial expiry date has not yet passed.
	 */
	public boolean checkStoredTrial(){
		
		String jobLength = "";
		
		// Performs the same check as isTrialActive; startTrialIfNew calls this one after possibly
		// writing a fresh expiry.
		prefs = Preferences.userRoot().node(this.getClass().getName());
		jobLength = prefs.get(getPrefKey(), "01/01/1970");
		
		// check the `started` date is still valid
		boolean checkTrialOngoing = isDateInTrial(jobLength);
		
		return checkTrialOngoing;
		
	}

}
