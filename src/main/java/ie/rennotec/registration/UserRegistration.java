/*
 * Adds account fields to the base form: credentials, organisation, expiry and paid status,
 * registration flag, app id and days left. setUserName and setPassword check length first. They
 * then store the value returned by Decryptor.encrypt, or a fixed default string when the check
 * fails or encryption throws.
 */
package ie.rennotec.registration;

public class UserRegistration extends BaseUserForm {
	
	private String organisation;
	private String password;
	private String expiryDate;
	private boolean paidUser;
	private int daysLeft;
	private String userName;
	private boolean registered;
	private int appId;
	
	public void setOrganisation(String org1) {
		String org = "";
		// A blank value is stored as given, untrimmed and uncut. Any other value is cut to 79
		// characters, and a null throws at trim.
		if (org1.trim().length() > 0) {
			org = truncate(org1, 79);
		} else {
			org = org1;
		}
		this.organisation = org;
	}

	public void setPassword(String password) {
		String pwrd = "testing1";
		// Trimmed lengths from 8 to 10 inclusive are accepted, so 7 is rejected and 10 passes. The
		// untrimmed argument is what gets encrypted.
		if ((password.trim().length() > 10) || (password.trim().length() < 8)) {
			errorMessage += "Password must be at least 8 chars and no more than 10 !" + newLine;
			setDataOk(false);
		} else {
			try {
				pwrd = com.a.registration.Decryptor.encrypt(password);
			} catch (Exception e) {
				log("Password encryption error " + e.getMessage());
				e.printStackTrace();
			}
		}
		this.password = pwrd;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	public String getExpiryDate() {
		return this.expiryDate;
	}
	
	public void setPaidUser(boolean paidUser) {
		this.paidUser = paidUser;
	}
	
	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}
	public void setUserName(String userName) {
		String uN = "testing2";
		// Trimmed lengths from 6 to 10 inclusive are accepted, and the untrimmed argument is
		// encrypted.
		if ( (userName.trim().length() > 10) || (userName.trim().length() < 6) ) {
			errorMessage += "Username must be at least 6 chars and no more than 10 !" + newLine;
			setDataOk(false);
		} else {
			try {
				uN = com.a.registration.Decryptor.encrypt(userName);
			} catch (Exception e) {
				log("Username encryption error " + e.getMessage());
				e.printStackTrace();
			}
		}
		this.userName= uN;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
	
	public boolean isRegistered() {
		return this.registered;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	public int getAppId() {
		return appId;
	}
	
	/**
	 * Lists the name and both ids only; the credentials and expiry are left out.
	 */
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("User details").append(newLine).toString());
        sb.append(new StringBuilder("Name ").append(this.getFirstName()).append(" ").append(this.getLastName()).append(newLine).toString());
        sb.append(new StringBuilder("App reg no ").append(this.getAppId()).append(newLine).toString());
        sb.append(new StringBuilder("user id ").append(this.getUserId()).append(newLine).toString());
        return sb.toString();
    }
	
}
