/*
 * Builds a modal form of a person's name, address, country and contact details and drives account
 * creation from it. Both show methods call initialize, which replaces the static dialog and every
 * static field, so only the latest form is reachable and any use of a field must follow
 * initialize. The new-account path hands Confirm to a background thread running createAccount,
 * which validates through LocalUser's setters, inserts the remote user, then the application, then
 * replaces the local store's rows and sets the trial ids. The registered-user path fills the form,
 * locks it and blocks until Confirm disposes it.
 */
package com.a.registration;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.a.registration.remote.Application;

import net.miginfocom.swing.MigLayout;

/**
 * One modal dialog, kept in the static field dialog, showing the account holder's details to
 * confirm. For a new account the caller shows it, and Confirm creates the account. For a
 * registered user it is shown at once, read only, and Confirm closes it.
 */
public class ConfirmationDialog {

	/**
	 * Replaced by each initialize; public so code outside can see whether the latest form is up.
	 */
	public static JDialog dialog;
	private static JTextField firstNameField, lastNameField, organisationField, addressField, townCityField,
			countyField, postCodeField, telephoneField, mobileField, emailField;
	private static JComboBox<String> countryCombo;
	private static JButton confirmButton;

	/**
	 * A new account: user holds the email, username and password already checked by the caller.
	 */
	public static void show(User user, String appName, Component parent) {
		initialize(appName);
		emailField.setText(user.getEmail());
		// Each press starts its own thread so the remote inserts don't hold up the event thread;
		// the dialog is modal, so whoever makes it visible is blocked until it is disposed.
		confirmButton.addActionListener(e -> new Thread(() -> createAccount(user, appName)).start());
	}

	/**
	 * A registered user: the stored details, read only.
	 */
	public static void show(LocalUser user, String appName, JFrame parent) {
		initialize(appName);
		firstNameField.setText(user.getFirstName());
		lastNameField.setText(user.getLastName());
		organisationField.setText(user.getOrganisation());
		addressField.setText(user.getAddress1());
		townCityField.setText(user.getTownCity());
		countyField.setText(user.getCounty());
		postCodeField.setText(user.getPostCode());
		countryCombo.setSelectedItem(user.getCountry());
		telephoneField.setText(user.getTelephone());
		mobileField.setText(user.getMobile());
		emailField.setText(user.getEmail());
		// Only the content pane's direct children are scanned, which is enough because addField
		// adds every text field there; the combo box is not a JTextField, hence the separate
		// setEnabled below.
		for (Component c : dialog.getContentPane().getComponents()) {
			if (c instanceof JTextField) {
				((JTextField) c).setEditable(false);
			}
		}
		countryCombo.setEnabled(false);
		// Here Confirm only closes the form, and because the dialog is modal, setVisible below
		// returns only after that dispose or the window's close box.
		confirmButton.addActionListener(e -> dialog.dispose());
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	private static void initialize(String appName) {
		dialog = new JDialog();
		dialog.setModal(true);
		dialog.setTitle(appName + " - Confirm Your Details");
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Two columns with wrap 2: each label goes in the right-aligned first column and its
		// control fills the second, at 250 pixels and growing, so components must be added in
		// label-then-control pairs.
		dialog.getContentPane().setLayout(new MigLayout("wrap 2", "[right][250px,grow,fill]", ""));
		firstNameField = addField("First Name");
		lastNameField = addField("Last Name");
		organisationField = addField("Organisation");
		addressField = addField("Address");
		townCityField = addField("Town/City");
		countyField = addField("County");
		postCodeField = addField("Post Code");
		countryCombo = new JComboBox<String>(new CountryList().getCountries());
		// Index -1 leaves no country chosen, so createAccount passes null to setCountry unless the
		// user picks one.
		countryCombo.setSelectedIndex(-1);
		dialog.getContentPane().add(new JLabel("Country"));
		dialog.getContentPane().add(countryCombo);
		telephoneField = addField("Telephone");
		mobileField = addField("Mobile");
		emailField = addField("Email");
		confirmButton = new JButton("Confirm");
		// skip 1 leaves the label column empty for this row, putting the button in the second
		// column, right-aligned and not stretched.
		dialog.getContentPane().add(confirmButton, "skip 1,growx 0,alignx right");
		dialog.pack();
	}

	/**
	 * The order of addField calls sets the order of rows on the form.
	 */
	private static JTextField addField(String label) {
		JTextField field = new JTextField(20);
		dialog.getContentPane().add(new JLabel(label));
		dialog.getContentPane().add(field);
		return field;
	}

	/**
	 * Checks the fields through the setters, then writes the remote user, the application and the
	 * local user and ids as ApplicationRegistration.register does.
	 */
	private static void createAccount(User user, String appName) {
		LocalUser lu = new LocalUser();
		// All text is trimmed before the setters see it, so a field of spaces reaches them as an
		// empty string.
		lu.setFirstName(firstNameField.getText().trim());
		lu.setLastName(lastNameField.getText().trim());
		lu.setOrganisation(organisationField.getText().trim());
		lu.setAddress1(addressField.getText().trim());
		lu.setTownCity(townCityField.getText().trim());
		lu.setCounty(countyField.getText().trim());
		lu.setPostCode(postCodeField.getText().trim());
		lu.setCountry((String) countryCombo.getSelectedItem());
		lu.setTelephone(telephoneField.getText().trim());
		lu.setMobile(mobileField.getText().trim());
		lu.setEmail(emailField.getText().trim());
		lu.setUserName(user.getUserName());
		lu.setPassword(user.getPassword());
		if (!lu.dataOk) {
			// On invalid data the form stays open with Confirm enabled, so the user can correct it
			// and press again.
			showMessage(lu.dataErrors, "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Disabled only after validation passes, so no second press can start another insert while
		// this one runs.
		confirmButton.setEnabled(false);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String today = dateFormat.format(new Date());

		com.a.registration.remote.User remoteuser = new com.a.registration.remote.User();
		remoteuser.setFirstName(lu.getFirstName());
		remoteuser.setLastName(lu.getLastName());
		remoteuser.setOrganisation(lu.getOrganisation());
		remoteuser.setAddress1(lu.getAddress1());
		remoteuser.setTownCity(lu.getTownCity());
		remoteuser.setCounty(lu.getCounty());
		remoteuser.setPostCode(lu.getPostCode());
		remoteuser.setCountry(lu.getCountry());
		remoteuser.setTelephone(lu.getTelephone());
		remoteuser.setMobile(lu.getMobile());
		remoteuser.setEmail(lu.getEmail());
		remoteuser.setUserName(lu.getUserName());
		remoteuser.setPassword(lu.getPassword());
		remoteuser.setDateJoined(today);
		// The returned id counts as a failure when it is below 1.
		int userid = remoteuser.insert(remoteuser);
		if (userid < 1) {
			// Re-enabling Confirm and leaving the form open lets the user retry; nothing has been
			// stored locally at this point.
			confirmButton.setEnabled(true);
			showMessage("The account could not be created. Please check your connection and try again later.",
					"Account Not Created", JOptionPane.WARNING_MESSAGE);
			return;
		}

		Application app = new Application(true);
		app.setUserId(userid);
		// The stored name is the app name, a space and a fixed version text.
		app.setAppName(appName + " " + "2.0.0.3");
		app.setRegDate(today);
		int appid = app.insert(app);
		if (appid < 1) {
			// A failed application insert is only reported; the steps below still run and store
			// whatever id came back.
			showMessage("Application insertion failed.", "Database Connection Error", JOptionPane.WARNING_MESSAGE);
		}

		lu.setUserId(userid);
		lu.setAppId(appid);
		lu.setRegistered(true);
		lu.setDateJoined(today);
		Date expiryDate = new TrialManager().getExpiryDate();
		// The same expiry is kept both as a SQL date and as dd/MM/yyyy text from the formatter
		// made above.
		lu.setExpiryDate(new java.sql.Date(expiryDate.getTime()));
		lu.setExpiryDateString(dateFormat.format(expiryDate));
		lu.setPaidUser(false);
		lu.setDaysleft(new TrialManager().getDaysLeft());
		// As in register, the local store then keeps only this account.
		ArrayList<LocalUser> localusers = new LocalUser().findAll();
		// Deleting before the insert matters: the new row would otherwise be among those removed.
		localusers.stream().forEach(l -> l.deleteById(l.getId()));
		lu.insert(lu);
		// Runs only after the local row exists, with the same ids just stored in it.
		new TrialManager().forceUserIds(userid, appid);

		showMessage("Your account has been created and the application registered.", "Registration Success",
				JOptionPane.INFORMATION_MESSAGE);
		// Disposing ends the modal wait of whoever made the dialog visible.
		dialog.dispose();
	}

	private static void showMessage(String message, String title, int type) {
		// Using dialog as parent centres each message over the form.
		JOptionPane.showMessageDialog(dialog, message, title, type);
	}
}
