/*
 * Converts a dd/MM/yyyy expiry date into whole days remaining from the current time. print has an
 * empty body, so the diagnostic messages go nowhere.
 */
package ie.rennotec.registration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpiryCalculator {
	
	public static int daysUntilExpiry(String expiryDate) { // in format dd/MM/yyyy
		SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
		Date dateNow = new Date();
		Date expDate = null;
		int daysLeft = 0;
		
		try {
			expDate = dateformatter.parse(expiryDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		
		if (dateNow.before(expDate)) {
			print("The Date now is " + dateNow + " and the Expiry Date is   " + expDate);
		} else {
			print("The expiry date has passed ");
		}
	
		//Difference in miliseconds 
		long diff = expDate.getTime() - dateNow.getTime();
		// Integer division truncates toward zero. For example, 36 hours left gives 1, and 12 hours
		// past expiry gives 0, so the count turns negative only after a full day has passed.
		daysLeft = (int) (diff / (24 * 60 * 60 * 1000));
		
		print("Difference is " + diff);
		print("DaysLeft is " + daysLeft);
		
		long totalMinutes = (diff / 1000) / 60;
		
		// test mod
		if (totalMinutes > 59) {
			int i = (int) (32 % 10);
			print("mod test =  32 % 10 " + i);
		}
		return daysLeft;
	}
	
	public static void print(String text) {
	}
}
