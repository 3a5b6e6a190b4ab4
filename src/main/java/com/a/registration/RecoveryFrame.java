/*
 * Shows a small window where the user types an email address; on Submit the address gets a basic
 * format check, is looked up through RemoteConfigLoader, and the stored username and password are
 * shown in a dialog. The window is a separate JFrame built in buildUi, while every dialog is
 * parented to callingFrame. The constructor stores callingFrame before building, because both the
 * window placement and the dialogs use it.
 */
package com.a.registration;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import com.a.registration.remote.RemoteConfigLoader;
import com.a.registration.remote.User;

/**
 * Creates a "recovery" frame for when users have lost their username or
 * password. The intention is that users will provide an email address that will
 * then be used to find and retrieve their user account data.
 *
 * Dialogs are shown relative to the calling frame.
 */
public class RecoveryFrame extends JFrame implements MessageDialogs {

	private JPanel panel;
	private JTextField emailField;
	/**
	 * The window actually shown; buildUi never displays this class's own JFrame.
	 */
	JFrame frame;
	JFrame callingFrame;
	/**
	 * When set, the window is centred on this JavaFX stage instead of on callingFrame.
	 */
	Stage stage;

	/**
	 *
	 * @param callingFrame The frame that opens this one and owns its dialogs.
	 */
	public RecoveryFrame(JFrame callingFrame)
	{
		this.callingFrame = callingFrame;
		buildUi();
	}


	/**
	 * Builds the user interface.
	 */
	public void buildUi()
	{
		frame = new JFrame();
		// Closing disposes only this window and leaves the application running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setResizable(false);
		frame.setTitle("Lost Login Data Recovery");
		frame.setBounds(100, 100, 411, 248);
		panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.setContentPane(panel);
		// Three columns with only the last growing, and six rows; cell constraints give column
		// then row, so "cell 1 1 2 1" spans columns 1 and 2 of row 1.
		panel.setLayout(new MigLayout("", "[][][grow]", "[][][50px][][30px,grow][]"));

		JLabel lblRecoverUsername = new JLabel("Recover Username & Password");
		lblRecoverUsername.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
		panel.add(lblRecoverUsername, "cell 1 1 2 1");

		JLabel lblEmailAddress = new JLabel("Email address");
		panel.add(lblEmailAddress, "cell 1 3,alignx trailing");

		emailField = new JTextField();
		emailField.setToolTipText("<html>\nEnter your email address here. Your login data will<br>\nbe emailed to this address, if it exists in the database.\n</html>");
		panel.add(emailField, "cell 2 3,growx");
		emailField.setColumns(10);

		JButton btnNewButton = new JButton("Submit");

		/**
		 * Click event listener that looks up the user record matching the
		 * email address entered into the emailField text field.
		 */
		btnNewButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				String email = emailField.getText();
				// Example: "a@b" is rejected for its trimmed length of 3, while "x@yz" passes;
				// nothing else about the address is checked.
				if(email.trim().length() < 4 || !email.contains("@"))
				{
					showWarningMessage("Please ensure your email address is valid.", "Valid Email Address?");return;
				}
				try{
					RemoteConfigLoader ath = new RemoteConfigLoader(callingFrame);
					User user1 = new User();
					user1.setEmail(email);
					// A null result leads to the not-found dialog; any exception from the lookup
					// falls to the catch below.
					LocalUser user = ath.findUserByEmail(email);
					if(user != null)
					{
						showMessage("Your details have been recovered." + NEWLINE
								+ "Username: " + user.getUserName() + NEWLINE
								+ "Password: " + user.getPassword(),
								"Login Creditentials");
					}
					else
					{
						showMessage("This email address was not found.   ", "Email Not Found");
					}
				}catch(Exception e)
				{
					showWarningMessage(
							"Failed to complete email recovery: " + NEWLINE + e.getMessage(),
							"ERROR 109");
					e.printStackTrace();
				}
			}});
		panel.add(btnNewButton, "cell 2 5,growx");


		if(stage == null)
		{
			// Overrides the 100,100 position from setBounds by centring over callingFrame, or on
			// the screen when it is null.
			frame.setLocationRelativeTo(callingFrame);
		}
		else
		{
			int x = (int)stage.getX();
			int y = (int)stage.getY();
			int w = (int)stage.getWidth();
			int h = (int)stage.getHeight();
			// Centres by offsetting half of each size: a stage at x 0 that is 800 wide, with this
			// 411-wide frame, gives newX 0 + 400 - 205 = 195.
			int newX = x+(w/2)-(frame.getWidth()/2);
			int newY = y+(h/2)-(frame.getHeight()/2);
			frame.setLocation(newX, newY);
		}
		frame.setVisible(true);
	}


	/**
	 * Displays an information message dialog box.
	 *
	 * @param message The message to be displayed.
	 * @param title The dialog title.
	 */
	public void showMessage(String message, String title)
	{
		// Owned by callingFrame rather than the recovery window, so it is positioned relative to
		// the calling frame.
		JOptionPane.showMessageDialog(callingFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays a warning message dialog box.
	 *
	 * @param message A message to be displayed.
	 * @param title The dialog title.
	 */
	public void showWarningMessage(String message, String title)
	{
		JOptionPane.showMessageDialog(callingFrame, message, title, JOptionPane.WARNING_MESSAGE);
	}

}
