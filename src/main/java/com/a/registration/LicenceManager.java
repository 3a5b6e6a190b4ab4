/*
 * Decides at startup whether the application's controls are enabled by combining trial days held
 * by TrialManager, cached LocalUser rows, and remote user, licence, application and machine
 * records. runStartupChecks first imports ids from the older registration store, then
 * syncLocalUsers walks the cached users and may pull remote details through syncRemoteUser, which
 * turns a decrypted licence expiry into a day count. The fields hold shared state: daysLeft only
 * grows through updateDaysLeft, and the static remoteCheckDone stops a second remote sync in the
 * same run. At the end it shows a days-left notice and records the machine, writing a mismatch row
 * when the machine identity changes.
 */
package com.a.registration;

import ie.rennotec.calendarmonths.PyxisCalendarMonths;
import ie.rennotec.registration.AppInfo;
import ie.rennotec.registration.RegistrationDatabase;
import ie.rennotec.registration.UserRegistration;
import com.a.registration.remote.Application;
import com.a.registration.remote.ApplicationEnabler;
import com.a.registration.remote.Licence;
import com.a.registration.remote.Machine;
import com.a.registration.remote.MachineMismatch;
import com.a.registration.remote.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.JFrame;

public class LicenceManager implements MessageDialogs {

	/**
	 * Singleton shared by getInstance and initialise; both replace parentFrame on every call, so
	 * later dialogs use the most recent frame.
	 */
	static LicenceManager instance = null;
	static JFrame parentFrame = null;
	boolean hasValidLicence = false;
	boolean checked = false;

	/**
	 * An instance method, so a LicenceManager is already needed to call it; unlike initialise it
	 * runs no licence check.
	 */
	public LicenceManager getInstance(JFrame parent) {
		parentFrame = parent;
		if (instance == null) {
			instance = new LicenceManager();
		}
		return instance;
	}

	/**
	 * displayRegWindows is not read, and the check runs on every call, not only the first.
	 */
	public static LicenceManager initialise(JFrame parent, boolean displayRegWindows) {
		parentFrame = parent;
		if (instance == null) {
			instance = new LicenceManager();
		}
		instance.checkLicence();
		return instance;
	}

	/**
	 * Ids come back from TrialManager as strings and default to "0" each. When both ids are
	 * positive, a remote sync runs unless one has already happened, then the cached user is
	 * confirmed and its ids are written back.
	 */
	public void checkLicence() {
		LocalUser lu0 = new LocalUser(true);
		syncLocalUsers();
		TrialManager ap = null;
		String[] uandaids = new String[] { "0","0" };
		try {
			ap = new TrialManager(parentFrame);
			uandaids = ap.getUserIds();
			if (ap.getDaysLeft() > 0) {
				updateDaysLeft(ap.getDaysLeft());
				enable(true);
			}
		}
		catch (Exception e1) {
			showErrorMessage("Failed select application properties.", "Error 068", parentFrame);
			e1.printStackTrace();
		}
		ap.startTrialIfNew(30);
		int userid = Integer.parseInt(uandaids[0]);
		int appid = Integer.parseInt(uandaids[1]);
		// Registration counts as complete only when both ids are positive, so a user id without an
		// app id still shows the registration dialog.
		if (!(userid > 0 && appid > 0)) {
			
			ApplicationRegistration.show("Orbit Planner",parentFrame);
			if (ap.isTrialActive()) {
				enable(true);
			} else {
				enable(false);
			}
		} else {
			if (!remoteCheckDone) {
				startRemoteSync(appid,userid);
			}
			LocalUser lu = new LocalUser(true);
			lu = lu.findByUserId(userid);
			// If no cached row matches, the method returns with the stored ids left unchanged.
			if (lu == null) {
				return;
			}
			ConfirmationDialog.show(lu,"Orbit Planner",parentFrame);
			ap.storeUserIds(userid, appid);
			uandaids = ap.getUserIds();
		}
	}

	/**
	 * daysLeft is a running maximum. With daysLeft at 12, a call with 5 keeps 12 and a call with
	 * 20 sets 20. It is never lowered, so the largest count from the trial, the cache or the
	 * licence wins.
	 */
	private void updateDaysLeft(int dlviaExpiryDate) {
		if (dlviaExpiryDate > daysLeft) {
			daysLeft = dlviaExpiryDate;
		}
	}

	/**
	 * hasStoredUser is set by runStartupChecks when either stored id is positive, and
	 * syncLocalUsers then stops overwriting the stored ids.
	 */
	static boolean initialised = false;
	static boolean hasStoredUser = false;

	// Carries the user and application ids over from the older registration store.
	private void importLegacyLicence() {
        AppInfo.setAppName("Orbit Planner");
        AppInfo.setAppSupplier("ORBIT");
        AppInfo.setAppMainWindow(parentFrame);
        RegistrationDatabase pCon = RegistrationDatabase.getInstance(parentFrame,DB_URL);
        RegistrationDatabase.createTableIfMissing();
        UserRegistration user1 = new UserRegistration();
        user1 = RegistrationDatabase.getUserStatus();
        // Full details are fetched only for a registered user; otherwise the ids on the status
        // object are used as they are.
        if (user1.isRegistered()) {
        	user1 = pCon.getUserDetails();
        }
    	int legacyappid = user1.getAppId();
    	int legacyuserid = user1.getUserId();
    	// There is nothing to import when both legacy ids are zero. If only one is zero, that zero
    	// is still forced below whenever it differs from the stored id.
    	if (legacyappid == 0 && legacyuserid == 0) {
    		return;
    	}
  		TrialManager ap = new TrialManager(parentFrame);
   		String[] uandaids = ap.getUserIds();

  		int userid = Integer.parseInt(uandaids[0]);
		int appid = Integer.parseInt(uandaids[1]);

		// Legacy ids take precedence: each stored id that differs is overwritten, so a stored user
		// 0 with legacy 57 becomes 57.
		if (userid != legacyuserid) {
			ap.forceUid(legacyuserid);
		}
		if (appid != legacyappid) {
			ap.forceAid(legacyappid);
		}

        LocalUser u = new LocalUser();
        ArrayList<LocalUser> localusers = u.findAll();
        if (localusers == null || localusers.size() == 0) {
        	return;
        }
        ArrayList<LocalUser> localusersToDelete = new ArrayList<LocalUser>();
    	// Cached rows for other users are collected. The matching row gets the legacy app id when
    	// that id is positive and differs from the stored one.
    	localusers.stream().forEach(lu -> {
            if (lu.getUserId() != legacyuserid) {
                localusersToDelete.add(lu);
            }
            else if (legacyappid > 0 && legacyappid != appid) {
            	lu.setAppId(legacyappid);
            	lu.update(lu);
            }
        });
    	// Of the collected rows, only those with a user id below 1 are deleted.
    	localusersToDelete.stream().forEach(xu -> {
           if (xu.getUserId() < 1) {
                xu.deleteByUserId(xu.getUserId());
            }
        });
	}

	/**
	 * Each stage is wrapped so that a failure in the legacy import, the id lookup or the cache
	 * sync is printed and the remaining steps still run. The order matters: the import must run
	 * before getUserIds so the forced ids are the ones read, and hasStoredUser must be set before
	 * syncLocalUsers reads it.
	 */
	public void runStartupChecks() {
		LocalUser lu0 = new LocalUser(true);
		SharedState.setPassThrough("PLACEHOLDER_KEY1");
		try {
			importLegacyLicence();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		TrialManager ap = null;
		String[] uandaids = new String[] { "0","0" };
		try {
			ap = new TrialManager(parentFrame);
			uandaids = ap.getUserIds();
			int userid = Integer.parseInt(uandaids[0]);
			int appid = Integer.parseInt(uandaids[1]);
			if (userid > 0 || appid > 0) {
				hasStoredUser = true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			syncLocalUsers();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Trial days are merged into daysLeft before the 30-day trial is started, then getDaysLeft
		// sets the initial enabled state.
		updateDaysLeft(ap.getDaysLeft());
		ap.startTrialIfNew(30);
		if (ap.getDaysLeft() > 0) {
			enable(true);
		} else {
			enable(false);
		}
		int userid = Integer.parseInt(uandaids[0]);
		int appid = Integer.parseInt(uandaids[1]);
		// Both branches start the remote sync at most once. An incomplete registration then falls
		// back to the trial state, while a complete one can only enable.
		if (!(userid > 0 && appid > 0)) {
			if (!remoteCheckDone) {
				try {
					startRemoteSync(appid,userid);
				}
				catch(Exception e1) {
					e1.printStackTrace();
				}
			}
			if (ap.isTrialActive()) {
				enable(true);
			} else {
				enable(false);
			}
		} else {
			if (!remoteCheckDone) {
				try {
					startRemoteSync(appid,userid);
				}
				catch(Exception e1) {
					e1.printStackTrace();
					e1.printStackTrace();
				}
			}
			if  (ap.getDaysLeft() > 0) {
				enable(true);
			}
		}
		// The notice and the machine record use the ids read at startup, not any ids written later
		// by the sync.
		showDaysLeftMessage(appid);
		recordMachine(appid, userid);
	}

    /**
     * Returns at once for user id 0, and pauses one second before the remote lookup. If the remote
     * user exists, the cached row is created or refreshed from it and the licence for the app id
     * sets the days left. Otherwise the cached row just takes the trial days.
     */
    private void syncRemoteUser(int uid, int aid) {
    	if (uid == 0) {
    		return;
    	}
    	User remoteuser = new User();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
    	remoteuser = remoteuser.findById(uid);
		if (remoteuser != null) {
			syncRemoteApplication(aid);
	        LocalUser lu = new LocalUser();
	        lu = lu.findByUserId(uid);
	        if (lu == null) {
				lu = new LocalUser();
	    		lu.setAppId(aid);
	    		lu.setUserId(uid);
	    		// A new row starts at 0 days, which is filled in from the licence below.
	    		lu.setDaysleft(0);
	    		lu.setFirstName(remoteuser.getFirstName());
	    		lu.setLastName(remoteuser.getLastName());
	    		lu.setCountry(remoteuser.getCountry());
	    		lu.setCounty(remoteuser.getCounty());
	    		lu.setAddress1(remoteuser.getAddress1());
	    		lu.setTownCity(remoteuser.getTownCity());
	    		lu.setTelephone(remoteuser.getTelephone());
	    		lu.setEmail(remoteuser.getEmail());
	    		lu.setPostCode(remoteuser.getPostCode());
	    		lu.setMobile(remoteuser.getMobile());
	    		lu.setOrganisation(remoteuser.getOrganisation());
	    		lu.setUserName(remoteuser.getUserName());
	    		lu.setPassword(remoteuser.getPassword());
	    		lu.insert(lu);
	        } else {
	    		lu.update(lu);
	    		lu.setDaysleft(0);
	    		lu.setAppId(aid);
	    		lu.setUserId(uid);
	    		lu.setFirstName(remoteuser.getFirstName());
	    		lu.setLastName(remoteuser.getLastName());
	    		lu.setCountry(remoteuser.getCountry());
	    		lu.setCounty(remoteuser.getCounty());
	    		lu.setAddress1(remoteuser.getAddress1());
	    		lu.setTownCity(remoteuser.getTownCity());
	    		lu.setTelephone(remoteuser.getTelephone());
	    		lu.setEmail(remoteuser.getEmail());
	    		lu.setPostCode(remoteuser.getPostCode());
	    		lu.setMobile(remoteuser.getMobile());
	    		lu.setOrganisation(remoteuser.getOrganisation());
	    		lu.setUserName(remoteuser.getUserName());
	    		lu.setPassword(remoteuser.getPassword());
	    		lu.update(lu);
	        }
			Licence licence = new Licence();
			licence = licence.findByAppId(aid);
			if (licence != null) {
				// The expiry date is stored encrypted.
				String expiryencrypted = licence.getExpiryDate();
				try {
					String decrypteddate = Decryptor.decrypt(expiryencrypted);
					// The decrypted text must match dd/MM/yyyy. A decrypt or parse failure is
					// printed and leaves the cached row unchanged.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date d1 = dateFormat.parse(decrypteddate);
					Date now = new Date();
					int dleft = 0;
					TrialManager p = new TrialManager(parentFrame);
 					if (d1.after(now)) {
 						p.storeUserIds(uid, aid);
 			    		long diff = d1.getTime() - now.getTime();
 						// Whole days are truncated: an expiry 36 hours ahead gives 129600000 ms,
 						// which divided by 86400000 is 1.5 and is stored as 1.
 						dleft  = (int)(diff / (1000 * 60 * 60 * 24));
 						updateDaysLeft(dleft);
 						p.startTrialIfNew(30);
 						// After any new trial is created, the trial store is set to the licence's
 						// remaining days.
 						p.startTrial(dleft);
				    	enable(true);
 					}
 					else {
 				    	// An expired licence leaves dleft at 0, and that 0 is written to the
 				    	// cached row below.
 				    	enable(false);
 					}
 					lu = new LocalUser();
 			        lu = lu.findByUserId(uid);
 			        if (lu != null) {
 			        	lu.setDaysleft(dleft);
 			        	// The cached row keeps the expiry in its encrypted form, exactly as read
 			        	// from the licence.
 			        	lu.setExpiryDateString(licence.getExpiryDate());
 			        	lu.update(lu);
 			        }
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {
 		        // Without a licence record the trial days are cached, but daysLeft is not raised
 		        // here, unlike the branch for an unknown remote user.
 		        lu = new LocalUser();
 		        lu = lu.findByUserId(uid);
 		        if (lu != null) {
 					TrialManager p = new TrialManager(parentFrame);
					int dl = p.getDaysLeft();
 	 				lu.setDaysleft(dl);
 	 				lu.update(lu);
 		        }
			}
	    } else {
	        LocalUser lu = new LocalUser();
	        lu = lu.findByUserId(uid);
	        if (lu != null) {
				TrialManager p = new TrialManager(parentFrame);
				int dl = p.getDaysLeft();
		    	updateDaysLeft(dl);
 				lu.setDaysleft(dl);
 				lu.update(lu);
	        }
 		}
    }

 	private void syncRemoteApplication(int aid) {
 		// App ids below 1 are skipped. The remote name is rewritten only when it differs from the
 		// version string, so repeated starts do not update it again.
 		if (aid < 1) return;
 		Application application = new Application();
 		application = application.findByAppId(aid);
 		if (application != null) {
	 	    String fullappnameandversion = "Orbit Planner 2.0.0.3";
	 	    if (!application.getAppName().equals(fullappnameandversion)) {
	 	    	application.setAppName(fullappnameandversion);
	 	    	application.update(application);
	 	    }
 		}
 	}

	/**
	 * foundLocalUser is written inside the stream lambda, where a local variable could not be
	 * assigned.
	 */
	boolean foundLocalUser = false;
    static boolean remoteCheckDone = false;

	/**
	 * Rows are walked in the reverse of findAll's order. Once a row with a positive user id has
	 * been seen, later rows without one are queued for deletion, while earlier ones are kept. Each
	 * positive row sets the enabled state in turn, so the last one processed decides it.
	 */
	private void syncLocalUsers() {
		foundLocalUser = false;
        LocalUser u = new LocalUser(true);
        ArrayList<LocalUser> localusers = u.findAll();
        if (localusers == null || localusers.size() < 1) {
        	return;
        }
        Collections.reverse(localusers);
        if (localusers.size() < 1) return;
        ArrayList<LocalUser> localusersdeletelist = new ArrayList<LocalUser>();
    	localusers.stream().forEach(lu -> {
            if (lu.getUserId() > 0) {
            	foundLocalUser = true;
            	// While no stored user exists, every positive row overwrites the stored ids, so
            	// the last one in the walk ends up stored.
            	if (!hasStoredUser) {
	                TrialManager p = new TrialManager(parentFrame);
	                p.storeUserIds(lu.getUserId(),lu.getAppId());
            	}
            	if (lu.getDaysleft() > 0) {
                	updateDaysLeft(lu.getDaysleft());
                	hasValidLicence = true;
                	enable(true);
            	} else {
                	enable(false);
            	}
            	if (lu.getUserId() > 0 && lu.getAppId() > 0) {
            		// remoteCheckDone is set before the call, so the later startup branches skip
            		// their own sync.
            		remoteCheckDone = true;
            		syncRemoteUser(lu.getUserId(),lu.getAppId());
            	}
            } else if (foundLocalUser) {
                localusersdeletelist.add(lu);
            }
        });
    	localusersdeletelist.stream().forEach(xu -> {
           if (xu.getUserId() < 1) {
        	   try {
                    xu.deleteByUserId(xu.getUserId());
        	   } catch (Exception e1) {
        		   // A failed delete shows an error, and the loop goes on with the remaining rows.
        		   showErrorMessage("Failed to update local user", "Error 564", parentFrame);
        	   }
            }
        });
	}

	int daysLeft = 0;
	boolean paused = false;

	/**
	 * Always refreshes daysLeft from the trial store first; only the true case reaches the
	 * calendar controls.
	 */
	private void enable(boolean enabled) {
		TrialManager ap = new TrialManager();
		updateDaysLeft(ap.getDaysLeft());
		if (enabled) {
			PyxisCalendarMonths.setControlsEnabled(enabled);
		}
	}

	/**
	 * The identity comes from the Windows helper when os.name contains "win" and from the Mac
	 * helper otherwise, with a fixed fallback when the helper returns null. There is one record
	 * per app id: a new one starts with count 1, and an existing count of 4 becomes 5.
	 */
	private void recordMachine(int aid, int userid) {
		if (aid == 0 || userid == 0) return;
		try {
			String osName = System.getProperty("os.name");
			String machineidentity = new String();
			if (osName.toLowerCase().contains("win")) {
				machineidentity = WindowsMachineId.getMachineId();
				if (machineidentity == null) {
					machineidentity = "WINUNKNOWN";
				}
			} else {
				machineidentity = MacMachineId.getMachineId();
				if (machineidentity == null) {
					machineidentity = "MACUNKNOWN";
				}
			}
 			Machine machine = new Machine(true);
			machine.setAppId(aid);
			machine.setOperatingSystem(osName);
	 		java.util.Date utilDate = new java.util.Date();
			java.sql.Timestamp sqlTS = new java.sql.Timestamp(utilDate.getTime());
			machine.setDateAndTime(sqlTS);
			machine.setUserId(userid);
			machine.setAppName("Orbit Planner 2.0.0.3");
			Machine machine2 = new Machine();
			machine2 = machine2.findByAppId(aid);
			if (machine2 == null) {
				machine.setAccessCount(1);
				machine.setMachineName(machineidentity);
				machine.insert(machine);
			}
			else {
				machine.setId(machine2.getId());
				machine.setAccessCount(machine2.getAccessCount() + 1);
				// A null stored name counts as a match and takes on the current identity.
				if (machine2.getMachineName() == null || machine2.getMachineName().equals(machineidentity)) {
					machine.setMachineName(machineidentity);
					machine.update(machine);
				} else {
					// Licence is now used on a different machine than the one recorded.
					machine.setMachineName(machineidentity);
					checkApplicationStatus(aid);
					// The mismatch row keeps the previously recorded name and the current identity
					// side by side, along with the incremented count.
					saveMachineHistory(machine, machine2);
				}
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads the remote flags for the app id. Disable calls enable(false), and contact-support
	 * shows a timed notice; both can apply. With no record, nothing happens.
	 */
	private void checkApplicationStatus(int aid) {
		ApplicationEnabler ae = new ApplicationEnabler(true);
		ae = ae.findByAppId(aid);
		if (ae == null) {
			return;
		}
		if (ae.isDisable()) {
	    	enable(false);
		}
		if (ae.isShowContactSupport()) {
			showValidationError();
		}
	}

 	private void showValidationError() {
		// The dialog is shown and then dismissed after eight seconds on a new thread, so the
		// caller is not blocked.
		Runnable task1 = () -> {
			 String header = "Licence";
			 String message = "<html><div align=\"center\">There has been a problem validating your instance of Orbit Planner.Please contact support</div></html>";
			 PyxisCalendarMonths.showMessageDialog(header, message);
			 try {
				 Thread.sleep(8000);
			 } catch (InterruptedException e1) {
				 e1.printStackTrace();
			 }
			 PyxisCalendarMonths.disposeMessageDialog();
		};
		new Thread(task1).start();
 	}

	private void saveMachineHistory(Machine machine, Machine m2) {
		MachineMismatch mm = new MachineMismatch(true);
		mm.setAppId(machine.getAppId());
		mm.setOperatingSystem(machine.getOperatingSystem());
		mm.setDateAndTimestamp(machine.getDateAndTime());
		mm.setMachine(m2.getMachineName());
		mm.setUserId(machine.getUserId());
		mm.setAppName(machine.getAppName());
		mm.setMachineHacksn(machine.getMachineName());
		mm.setAccessCount(machine.getAccessCount());
		mm.insert(mm);
	}

	/**
	 * The half-second pause and the button enabling always run. The notice appears only below 30
	 * days, and for a registered app id only at 10 days or fewer, so daysLeft 15 shows it for app
	 * id 0 but not for app id 3.
	 */
	private void showDaysLeftMessage(int appid) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		PyxisCalendarMonths.registerButton.setEnabled(true);
		if (daysLeft> 29) {
			return;
		}
		if (appid > 0 && daysLeft > 10) {
			return;
		}
		// Copied into a local so the lambda captures a fixed value. "day" is used for 1 or fewer,
		// including 0.
		int dl = daysLeft;
		Runnable task1 = () -> {
			String d = "days";
			if (dl <= 1) {
				d = "day";
			}
			String header = "Licence";
			String message = "<html><div align=\"center\">Application licence is valid for a further "
					+ dl +" "+ d +". Note that if you have a current ongoing subscription the licence will automatically extend.</div></html>";
			PyxisCalendarMonths.showMessageDialog(header, message);
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			PyxisCalendarMonths.disposeMessageDialog();
		};
		new Thread(task1).start();
	}

   /**
    * Resets foundLocalUser and marks the remote check as done before syncing. Note that
    * syncRemoteUser takes the user id first.
    */
   private void startRemoteSync(int aid, int uid) {
    	foundLocalUser = false;
        remoteCheckDone = true;
   		syncRemoteUser(uid, aid);
    }

}
