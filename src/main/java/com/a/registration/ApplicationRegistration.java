/*
 * Builds and drives a single Swing window with two paths: an existing user signs in to attach this
 * application to their remote account, or a new user enters an email, a username and a password
 * twice to create an account. The interactive components sit in static fields filled by
 * initialize(). Listeners reach register(), showBusy() and hideBusy() through the singleton that
 * show() creates. Each button or Enter press sets the busy state, then hands the work to a new
 * background thread that calls RemoteConfigLoader and reports through JOptionPane dialogs. A
 * successful sign-in inserts an Application remotely, rebuilds the LocalUser table from the remote
 * user and links trial records through TrialManager; a valid new account goes on to
 * ConfirmationDialog.
 */
package com.a.registration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import com.a.registration.remote.Application;
import com.a.registration.remote.RemoteConfigLoader;

import net.miginfocom.swing.MigLayout;

/**
 * Implements MessageDialogs, which supplies the NEWLINE and showInfoMessage members used below,
 * since neither is declared in this class.
 */
public class ApplicationRegistration implements MessageDialogs {

	private static JFrame frame;
    private static JTextField usernameField;
    private static JPasswordField passwordField;
    private static JTextField emailField;
    private static JTextField newUsernameField;
    private static JPasswordField newPasswordField;
    private static JPasswordField repeatPasswordField;
    
    static User currentUser = new User();
    /**
     * Overwritten on every show() call, and used both to name the registered Application and as
     * the name passed to ConfirmationDialog.
     */
    static String APP_NAME;
    /**
     * Replaced with a fresh RecoveryFrame on each Lost Login Details click.
     */
    static RecoveryFrame lostLoginDialog;
    
    /**
     * Stored by show(); it centres the frame and owns the info messages and ConfirmationDialog.
     */
    static Component parentComponent;
    
    /**
     * Listeners call methods through this field, so it must be set before any button or Enter key
     * is used; show() sets it on its first call.
     */
    static ApplicationRegistration instance;
	private static JButton registerButton;
	private static JButton continueButton;
	private static JLabel waitingLabel;
	private static JButton checkButton;
	
	/**
	 * The frame is built only while instance is null. Later calls just update the name and parent,
	 * recentre the window and bring it to the front. On the first call the constructor runs
	 * initialize() and then it runs again here, so the static fields end up pointing at the second
	 * build.
	 */
	public static ApplicationRegistration show(String AppName, Component p) {
		APP_NAME = AppName;
		parentComponent = p;
		
		if (instance == null) {
			instance = new ApplicationRegistration();
			initialize();
		}	
		
		frame.setLocationRelativeTo(p);
		frame.setVisible(true);
		frame.toFront();
		return instance;
	}
	
	/**
	 * Because initialize() fills static fields, each new instance replaces the shared frame and
	 * components.
	 */
	public ApplicationRegistration() {
		initialize();
	}
	
	private static void initialize() {
		frame = new JFrame();

		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(ApplicationRegistration.class.getResource("/com/explorepyxis/registrations/images/regicon.png")));
		frame.setTitle("Application Registration");
		frame.setResizable(false);
		frame.setBounds(100, 100, 421, 567);
		// Columns are a fixed 25px margin, a label column sized to its content, a 200px field
		// column allowed to grow, and another 25px margin. The fixed 15px rows are spacers between
		// sections, and the "cell col row spanx spany" strings below place components on this
		// grid.
		frame.getContentPane().setLayout(new MigLayout("", "[25px:25px:25px][][200:200:200,grow][25px:25px:25px]", "[15px:15px:15px][::35px][][15px:15px:15px][][][15px:15px][][20px:20px:20px][20px:n][30:30:30][][15px:15px:15px][][][][][15px:15px:15px][][grow][]"));

		// Existing User Login
		JLabel lblNewLabel = new JLabel("Existing User Login");
		lblNewLabel.setForeground(Color.GRAY);
		lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        frame.getContentPane().add(lblNewLabel, "cell 1 2 2 1");

        JLabel lblUsername = new JLabel("Username");
        frame.getContentPane().add(lblUsername, "cell 1 4,alignx trailing");

        usernameField = new JTextField();
        usernameField.setMinimumSize(new Dimension(200, 28));
        usernameField.setToolTipText("<html>\nIf you have registered a sister application previously,<br>\nthen you will have created a user account. Simply enter<br>\nyour username here followed by your password and <br>\nclick Register Application.\n</html>");
        usernameField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
        frame.getContentPane().add(usernameField, "flowx,cell 2 4,alignx left");
        usernameField.setColumns(10);

        JLabel lblPassword = new JLabel("Password");
        frame.getContentPane().add(lblPassword, "cell 1 5,alignx trailing");

        passwordField = new JPasswordField();
        passwordField.setToolTipText("<html>\nIf you have registered a sister application previously,<br>\nthen you will have created a user account. Simply enter<br>\nyour password here. When both fields are complete <br>\nclick Register Application.\n</html>");
        passwordField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
        frame.getContentPane().add(passwordField, "cell 2 5,growx");
        // Enter in the password field runs the same register() as the Register Application button.
        passwordField.addKeyListener(new KeyAdapter() {
        	@Override
        	public void keyPressed(KeyEvent e) {
        		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        			instance.register();
        		}
        	};
        });

        
        registerButton = new JButton("Register Application");
        registerButton.setToolTipText("<html>\nClick to register your application.\n</html>");
        registerButton.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent arg0) {
        		instance.register();
        	}
        });
        
        JButton btnNewButton = new JButton("Lost Login Details");
        // With traversal keys disabled, Tab on this button reaches it as a key event instead of
        // moving focus.
        btnNewButton.setFocusTraversalKeysEnabled(false);
        btnNewButton.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent arg0) {
        		// The dialog is owned by frame; any earlier RecoveryFrame reference is simply
        		// overwritten.
        		lostLoginDialog = new RecoveryFrame(frame); 
        		
        	}
        });
        btnNewButton.setToolTipText("<html>\nIf you cannot remember your login details<br>\nclick here to recover them via email. <br>\n</html>");
        btnNewButton.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
        frame.getContentPane().add(btnNewButton, "cell 1 7");
        frame.getContentPane().add(registerButton, "cell 2 7,alignx right");
        
        JSeparator separator = new JSeparator();
        separator.setPreferredSize(new Dimension(0, 15));
        frame.getContentPane().add(separator, "cell 1 8 3 1,growx");
        
        // Busy indicator, shown while a request is running
        waitingLabel = new JLabel("");
        waitingLabel.setVisible(false);
        waitingLabel.setIcon(new ImageIcon(ApplicationRegistration.class.getResource("/com/explorepyxis/registrations/images/waiting.gif")));
        
        // Spans two columns and rows 9–10, so the spinner sits between the login and new-account
        // sections.
        frame.getContentPane().add(waitingLabel, "cell 1 9 2 2,alignx center");

        // Create New User Account
		JLabel lblNewLabel_1 = new JLabel("Create New User Account");
		lblNewLabel_1.setForeground(Color.GRAY);
		lblNewLabel_1.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		frame.getContentPane().add(lblNewLabel_1, "cell 1 11 2 1");
		
		JLabel lblEmail = new JLabel("Email");
		frame.getContentPane().add(lblEmail, "cell 1 13,alignx trailing");
		
		emailField = new JTextField();
		emailField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
		frame.getContentPane().add(emailField, "cell 2 13,growx");
		emailField.setColumns(10);
		
		JLabel lblUsername_1 = new JLabel("Username");
		frame.getContentPane().add(lblUsername_1, "cell 1 14,alignx trailing");
		
		newUsernameField = new JTextField();
		newUsernameField.setMinimumSize(new Dimension(105, 28));
		newUsernameField.setMaximumSize(new Dimension(105, Integer.MAX_VALUE));
		// flowx lets the Check button, added later to the same cell 2 14, sit to the right of this
		// field.
		frame.getContentPane().add(newUsernameField, "flowx,cell 2 14,growx");
		newUsernameField.setColumns(10);
		
		JLabel lblPassword_1 = new JLabel("Password");
		frame.getContentPane().add(lblPassword_1, "cell 1 15,alignx trailing");
		
		newPasswordField = new JPasswordField();
		newPasswordField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
		frame.getContentPane().add(newPasswordField, "cell 2 15,growx");
		
		JLabel lblRepeatPassword = new JLabel("Repeat Password");
		frame.getContentPane().add(lblRepeatPassword, "cell 1 16,alignx trailing");
		
		repeatPasswordField = new JPasswordField();
		repeatPasswordField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
		frame.getContentPane().add(repeatPasswordField, "cell 2 16,growx");
		// Enter in the last field submits the new account, mirroring the Continue button.
		repeatPasswordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					submitNewAccount();
				}
			}
		});
		
		continueButton = new JButton("Continue");
		continueButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			   submitNewAccount();
			}
		});
		frame.getContentPane().add(continueButton, "cell 2 18,alignx right");
		
		JLabel lblCopyright = new JLabel("© 202020 ACME");
		lblCopyright.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
		frame.getContentPane().add(lblCopyright, "cell 0 20 2 1");
		
		checkButton = new JButton("Check");
		checkButton.setToolTipText("Check if your preferred Username is available.");
		checkButton.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		checkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the trimmed username is set, so dataOk and dataErrors read below reflect
				// that single value.
				User user = new User();
				user.setUserName(newUsernameField.getText().trim());
			
				// The buttons are disabled before the thread starts, so a second check can't begin
				// until hideBusy() runs.
				instance.showBusy();
			
				Runnable task2 = () -> {
					if (user.dataOk) {
						// isUsernameAvailable shows its own warning on false, which is why only
						// the success message appears here.
						boolean available = isUsernameAvailable(user);
						
						instance.hideBusy();
						
						if (available) {
							showMessage("Congratulations, this Username is available", "Username Availability");
						}
					} else {
						instance.hideBusy();
						showWarningMessage(user.dataErrors, "Error");
					}
				};
				new Thread(task2).start();
			}
		});
		// Not focusable, so Tab goes straight from the new username to the password field.
		checkButton.setFocusable(false);
		checkButton.setFocusTraversalKeysEnabled(false);
		frame.getContentPane().add(checkButton, "cell 2 14");	

		frame.setLocationRelativeTo(parentComponent);
	}

	/**
	 * On a background thread, runs the checks in a fixed order: password length, username length,
	 * user.dataOk, email uniqueness, matching passwords, then username availability. The first
	 * check that fails clears the busy state, shows a message and stops.
	 */
	protected static void submitNewAccount() {
		instance.showBusy();
		
		Runnable task2 = () -> {
			User user = new User();
			String email = emailField.getText();			//box no 1
			String username = newUsernameField.getText();	//box no 2
			String pWord = new String(newPasswordField.getPassword());
			String pWordRepeat = new String(repeatPasswordField.getPassword());

			user.setEmail(email);
			// The User receives the Decryptor.decrypt results, while the length checks and the
			// repeat comparison use the raw field text.
			user.setUserName(Decryptor.decrypt(username));
			user.setPassword(Decryptor.decrypt(pWord));
			
			String msg = "Password must be between 6 and 12 characters.";
			
			// Trimmed length must be 4 to 16: "abc" (3) is rejected, "abcd" (4) passes, and 17
			// characters are rejected.
			if(pWord.trim().length() < 4 || pWord.trim().length() > 16) {
				instance.hideBusy();
				showMessage(msg, "Password");
				return;
			} 
			msg = "Your username must be between 6 and 16 characters.";
			if(username.trim().length() < 4 || username.trim().length() > 16) {
				instance.hideBusy();
				showMessage(msg, "Username");
				return;
			}	
			
			if (user.dataOk) {
				
				// Email uniqueness is checked remotely before the two passwords are compared, so a
				// duplicate email is reported even when they differ.
				RemoteConfigLoader auth = new RemoteConfigLoader(frame);
				if(!auth.isEmailUnique(email)) {
					instance.hideBusy();
					String message =  new StringBuilder("The email address entered is not unique.").
							append(NEWLINE).
							append("This means you already have an account. ").
							append(NEWLINE).append("Please use the Lost Login Details option ").
							append(NEWLINE).append("above, to recover same.").toString();
					
					String title = "Duplicate Email Addresses Not Allowed";

					showMessage(message, title);
					return;
				}
				
				instance.hideBusy();
				if (pWord.equals(pWordRepeat)) {	
					// When the name is taken, isUsernameAvailable has already warned and refocused
					// the field; the frame stays visible.
					if (isUsernameAvailable(user)) {
						frame.setVisible(false);
                        System.out.println("Passwords Match");
                        // The frame is hidden and the built User passes to ConfirmationDialog,
                        // which is positioned over the hidden frame's location.
                        ConfirmationDialog.show(user, APP_NAME, parentComponent);
                        ConfirmationDialog.dialog.setLocationRelativeTo(frame);
                        ConfirmationDialog.dialog.setVisible(true);
                    }

					instance.hideBusy();
                } else {
					instance.hideBusy();
                    showMessage("The passwords entered do not match", "Password Entry Error");
                    repeatPasswordField.requestFocus();
                    return;
                }
			} else {
				instance.hideBusy();
				showWarningMessage(user.dataErrors, "Error");
			}
			
			// Reached by paths that don't return; hideBusy only re-enables and hides, so extra
			// calls have no further effect.
			instance.hideBusy();
		};
		new Thread(task2).start();
	}

	/**
	 * The Runnable runs directly on the calling thread, so from register() it executes on the
	 * worker thread that called it.
	 */
	private void showBusy() {
		Runnable task2 = () -> {
			continueButton.setEnabled(false);
			checkButton.setEnabled(false);
			registerButton.setEnabled(false);
			waitingLabel.setVisible(true);
		};
		task2.run();
	}
	
	/**
	 * Reverses showBusy: the three buttons are enabled again and the spinner is hidden.
	 */
	private void hideBusy() {
		continueButton.setEnabled(true);
		checkButton.setEnabled(true);
		registerButton.setEnabled(true);
		waitingLabel.setVisible(false);
	}
	
	
	/**
	 * Needs a trimmed username and password of at least 6 characters each ("bob" fails). It then
	 * checks dataOk, authenticates remotely, records the application and rebuilds the local user,
	 * all on one background thread.
	 */
	protected void register() {
		
		showBusy();
		
		Runnable task2 = () -> {
			String uName = usernameField.getText().trim();
			String pWord = new String(passwordField.getPassword());

			if(uName.trim().length() < 6 || pWord.trim().length() < 6) {
				String message = "Please enter a valid username and or password.";
				String title = "Data Error";
				hideBusy();
                showInfoMessage(message,  title, parentComponent);
                return;
			}
			User existingUser = new User();
			existingUser.setUserName(Decryptor.decrypt(uName));
			existingUser.setPassword(Decryptor.decrypt(pWord));

			try {
				if (existingUser.dataOk) {
					// hideBusy re-enables everything, so Register and Continue are switched off
					// again while the notice is read; Check stays enabled.
					hideBusy();
                	registerButton.setEnabled(false);
                    continueButton.setEnabled(false);
                    
                    String message = new StringBuilder("Authenticating your details. Click OK to Continue. ").
                    		append(NEWLINE).
                    		append("This may take several minutes. Please wait").
                    		append(NEWLINE).
                    		append("for the next message. Do not click any buttons ").
                    		append(NEWLINE).
                    		append("while registration data is verified.").toString();
                    
                    String title = "Registering";
                    // The message dialog is modal, so the worker waits here until OK before
                    // authenticating.
                    showMessage(message, title);

					System.out.println("IR - 292 - Checking the London database for a username and password match.");
					showBusy();
					RemoteConfigLoader auth = new RemoteConfigLoader(frame);
					com.a.registration.remote.User remoteuser;
					// A null result means no match and leads to the "No Such User" branch.
					remoteuser = auth.authenticate(existingUser);  

					if (remoteuser != null) {
						System.out.println("Remote user has been selected");
						
						System.out.println("Adding the new application to their account");
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

						Application app = new Application(true);
						ArrayList<Application> applications = app.findAll();
						
						System.out.println("IR - 305 - Selected application count: " + applications.size());
						app.setUserId(remoteuser.getUserId());
						// The stored name is APP_NAME followed by a fixed version suffix.
						app.setAppName(APP_NAME + " " + "2.0.0.3");
							
						java.util.Date thisDate = new Date();
						// Formatted as two-digit day, two-digit month and four-digit year,
						// separated by slashes.
						String formattedDate = dateFormat.format(thisDate);

						app.setRegDate(formattedDate);
						// insert returns the new id; any value below 1 is treated as failure.
						int appid = app.insert(app);
						
						hideBusy();
						
						// On failure the buttons come back and the frame stays open; on success
						// the frame is hidden. In both cases the local user block below runs with
						// this appid.
						if (appid < 1) {
                            registerButton.setEnabled(true);
                            continueButton.setEnabled(true);
                            System.out.println("IR - 312 - Application insertion FAILED - TO remote database.");
                            showWarningMessage("Application insertion failed.", "Database Connection Error");
                        } else {
                            message = "The application has been successfully registered.";
                            title = "Registration Success";
                            showMessage(message, title);
                            System.out.println("IR - 314 - Application should now be inserted in the remote database.");
                            frame.setVisible(false);
                        }

   						System.out.println();
   						// Copies the remote user's fields into a local record marked registered
   						// and unpaid.
   						LocalUser user = new LocalUser(true);
   						user.setUserId(remoteuser.getUserId());
   						user.setAppId(appid);
   						user.setRegistered(true);
   						user.setCountry(remoteuser.getCountry());
   						user.setUserName(remoteuser.getUserName());
   						user.setPassword(remoteuser.getPassword());
   						user.setFirstName(remoteuser.getFirstName());
   						user.setLastName(remoteuser.getLastName());
   						user.setOrganisation(remoteuser.getOrganisation());
   						user.setAddress1(remoteuser.getAddress1());
   						user.setTownCity(remoteuser.getTownCity());
   						user.setCounty(remoteuser.getCounty());
   						user.setPostCode(remoteuser.getPostCode());
   						user.setMobile(remoteuser.getMobile());
   						user.setTelephone(remoteuser.getTelephone());
   						user.setEmail(remoteuser.getEmail());
   					
   						// The TrialManager expiry is stored twice: as a SQL date through toSqlDate
   						// and as a string in the same day/month/year format.
   						Date expiryDate = new TrialManager().getExpiryDate();
   					
   						user.setExpiryDate(toSqlDate(expiryDate));
   						user.setExpiryDateString(dateFormat.format(expiryDate));
   						user.setPaidUser(false);
   						user.setDaysleft(new TrialManager().getDaysLeft());
                        LocalUser u = new LocalUser();
                        // Every existing local user is deleted first, so the table holds only the
                        // new record after the insert.
                        ArrayList<LocalUser> localusers = u.findAll();
                        localusers.stream().forEach(lu -> {
                            lu.deleteById(lu.getId());
                        });
                        user.insert(user);
                        
                        /* Connect the applications tables ids to the newly inserted local user. */
                        
                        TrialManager ap = new TrialManager();
                        // Runs after the insert so trial records point at the new user id and app
                        // id.
                        ap.forceUserIds(user.getUserId(), user.getAppId());

					} else {
						hideBusy();
						registerButton.setEnabled(true);
	                    continueButton.setEnabled(true);

						message = "The creditentials entered do not match any existing user.";
						title = "No Such User";
						showMessage(message, title);
					}
				} else {
					hideBusy();
					registerButton.setEnabled(true);
                    continueButton.setEnabled(true);
					showWarningMessage(existingUser.dataErrors, "Error");
				}

			} catch (Exception e) {
				hideBusy();
				showWarningMessage("Error: " + e.getMessage(), "Error");
				e.printStackTrace();
				registerButton.setEnabled(true);
                continueButton.setEnabled(true);
			}	
		};
		
		new Thread(task2).start();
	}

	/** Asks the remote service whether the Username is available; if not, warns the user
	 * and puts the focus back on the new username field.
	 * */
	private static boolean isUsernameAvailable(User user) {
		boolean available = true;
		// A new RemoteConfigLoader, owned by frame, is made on every call, and its answer replaces
		// the initial true.
		available = new RemoteConfigLoader(frame).isUsernameUnique(user.getUserName());
		if (!available) {
		   	String message = "Sorry, this Username is not available";
            String title = "Username Availability";

            showWarningMessage(message, title);
            // Focusing the field and selecting its text lets the user type a replacement straight
            // away.
            newUsernameField.requestFocus();
            newUsernameField.selectAll();
		}
		return available;
	}

	/**
	 * Using frame as parent centres the dialog on the window; the call blocks its thread until the
	 * dialog is dismissed.
	 */
	public static void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(frame , message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Same as showMessage but with the warning icon; it also blocks until dismissed.
	 */
	public static void showWarningMessage(String message, String title) {
		JOptionPane.showMessageDialog(frame , message, title, JOptionPane.WARNING_MESSAGE);
	}
}
