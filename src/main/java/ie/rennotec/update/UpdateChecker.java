package ie.rennotec.update;

import ie.rennotec.calendarmonths.PyxisCalendarMonths;
import ie.rennotec.calendarmonths.DialogHelper;
import ie.rennotec.calendarmonths.CalendarExportable;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * This class checks for updates to the Pyxis Calendar software.
 * In particular, it looks at the version of the app that is currently available for download,
 * and compares it to the current version.  If there is a newer version available, the
 * user will be recommended to update the software.  If the user wants to, they will then 
 * be directed to the web page from where the new version can be downloaded.
 */
public class UpdateChecker implements CalendarExportable{

	/**
	 * This method checks for updates to the Pyxis Calendar software.
	 * In particular, it looks at the version of the app that is currently available for download,
	 * and compares it to the current version.  If there is a newer version available, the
	 * user will be recommended to update the software.  If the user wants to, they will then 
	 * be directed to the web page from where the new version can be downloaded.
	 * 
	 * @throws Exception
	 */
	public static void checkForUpdate() throws Exception {
		// The versions file address; the system property pyxis.versions.url points the check elsewhere.
		String url = System.getProperty("pyxis.versions.url", "https://downloads.example/versions/versions.txt");
		URL obj = new URL(url);
        // Connect to the URL using java's native library

		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) obj.openConnection();
		} catch (Exception e) {
			// Just carry on - don't bother to do the check for updates if there is a problem.
			return;
		}
        // Request to GET data from the URL
        try {
			con.setRequestMethod("GET"); 
		} catch (Exception e) {
			// Just carry on - don't bother to do the check for updates if there is a problem.
			return;
		}
        // Only 404 skips the check. Other error codes reach getInputStream, which throws, and the
        // exception leaves this method.
        int responseCode = con.getResponseCode();
		if (responseCode == 404) {
			// No version file available - skip the check
			return; 
		}
		
        // readLine drops line breaks, so the file's lines are joined with no separator before
        // parsing.
        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();
        try {
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            in.close();
        }
        String urltoupdate = "https://downloads.example/software/calendar/calendar-download/";
        // Expected form, for example "{Other;7,Pyxis Calendar;2004}": the text between the first
        // "{" and the last "}" is split on commas into "name;version" pairs. Here 2004 exceeds
        // 2003, so the user is prompted. An empty body skips the check, and a body with no "}"
        // makes substring throw.
        if (response.toString().trim().length() > 0) {
        	// The file was found - the version number can be checked
        	String versionFile = response.toString();
        	// Get rid of the enclosing curly braces
        	int startIndex = versionFile.indexOf("{"); // Get position of the first curly brace.
        	int endIndex = versionFile.lastIndexOf("}");
        	versionFile = versionFile.substring(startIndex + 1, endIndex);
        	String[] appTokens = versionFile.split(",");
        	for (String t : appTokens) {
        		System.out.println(t);
        		if (t.contains("Pyxis Calendar")) {
        			String[] nameAndVersion = t.split(";");
        			// The name must match exactly, so padding around it, such as a space after a
        			// comma, skips the entry even though contains matched.
        			if (nameAndVersion[0].equals("Pyxis Calendar")) {
        				String appVersion = nameAndVersion[1];
        				// A version that is not a whole number throws NumberFormatException out of
        				// this method.
        				int av = Integer.parseInt(appVersion);
        				if (av > 2003) {
        					new DialogHelper().showMessage("A new version of Pyxis Calendar is available.  ", PyxisCalendarMonths.mainFrame);
        					String question = "Would you like to go to the download page now?";
        					if (!new DialogHelper().confirmYesCancel(PyxisCalendarMonths.mainFrame, question, "Visit Download Page")) {
        						return;
        					}
        					
        					// Open the URL in the user's browser
        					URI uri = new URI(urltoupdate);
        				    Desktop dt = Desktop.getDesktop();
        				    // Resolving an absolute URI against itself gives back the same URI.
        				    dt.browse(uri.resolve(uri));
        				}
    				}
        		}
        	}
        	
        }
        return;
	}

}
