/*
 * Starts the whole program and drives its licence, registration and update windows through
 * TestSupport, with every dialog's text collected in TestSupport.DIALOGS and awaited by substring.
 * The static block sets the versions address before any test starts the program, since the update
 * check runs during start-up. Registration cases check only the messages that each refusal or
 * field check produces; the store case reads the embedded registration database directly through
 * JDBC.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.a.registration.ApplicationRegistration;
import com.a.registration.ConfirmationDialog;
import com.a.registration.LoadingDialog;
import com.a.registration.TrialManager;

import ie.rennotec.registration.RegistrationDatabase;
import ie.rennotec.registration.UserRegistration;
import ie.rennotec.update.UpdateChecker;
import ie.rennotec.variabledata.PyxisVariableDataUI;

/**
 * Jobs 1 (licence part), 23, 24 and 25 from the started program. The account server can't be
 * reached, so every remote call gets its refused answer; the versions server is the stand-in.
 */
class LicenceRegistrationTest {

	static {
		TestSupport.home();
		// The start-up update check reads the stand-in, which lists a newer version.
		System.setProperty("pyxis.versions.url", startVersionsServer(null));
		// The download page is never opened.
		TestSupport.answer = "CANCEL";
	}

	@Test
	void freshHomeBeginsTheTrialAndRunsTheStartupChecksToTheEnd() throws Exception {
		TestSupport.startProgram();
		TrialManager trial = new TrialManager();
		// A fresh home begins a trial reporting 29 days left.
		assertTrue(trial.isTrialActive());
		assertEquals(29, trial.getDaysLeft());
		// The last start-up steps enable the "R" button and show the days-left message.
		TestSupport.waitFor(PyxisCalendarMonths.registerButton::isEnabled, 10000);
		TestSupport.waitFor(() -> {
			// The poll tolerates a null label, as the loading dialog may not have built it yet.
			JLabel message = TestSupport.get(LoadingDialog.class, "messageLabel");
			return message != null && message.getText().contains("valid for a further 29 days");
		}, 10000);
	}

	@Test
	void registrationWindowGetsTheRefusedAnswers() throws Exception {
		TestSupport.startProgram();
		TestSupport.onEdt(() -> PyxisCalendarMonths.registerButton.doClick());
		JFrame frame = TestSupport.get(ApplicationRegistration.class, "frame");
		assertTrue(frame.isShowing());

		type("usernameField", "tester1");
		type("passwordField", "secret1");
		press(TestSupport.get(ApplicationRegistration.class, "registerButton"));
		waitForDialog("The creditentials entered do not match any existing user.");

		type("emailField", "new@example.org");
		type("newUsernameField", "newbie1");
		type("newPasswordField", "secret1");
		type("repeatPasswordField", "secret1");
		// The new-account fields pass every check, so Continue leads to the confirmation form,
		// polled for up to 20 seconds.
		press(TestSupport.get(ApplicationRegistration.class, "continueButton"));
		TestSupport.waitFor(() -> ConfirmationDialog.dialog != null && ConfirmationDialog.dialog.isShowing(), 20000);
		TestSupport.onEdt(() -> {
			((JTextComponent) TestSupport.get(ConfirmationDialog.class, "firstNameField")).setText("Ann");
			((JTextComponent) TestSupport.get(ConfirmationDialog.class, "lastNameField")).setText("Other");
		});
		press(TestSupport.get(ConfirmationDialog.class, "confirmButton"));
		waitForDialog("The account could not be created.");
		// createAccount leaves the form open after a failed insert, so the test disposes it before
		// going on.
		TestSupport.onEdt(ConfirmationDialog.dialog::dispose);

		press(TestSupport.findButton(frame, "Lost Login Details"));
		Object recovery = TestSupport.get(ApplicationRegistration.class, "lostLoginDialog");
		((JTextComponent) TestSupport.get(recovery, "emailField")).setText("lost@example.org");
		press(TestSupport.findButton(TestSupport.get(recovery, "frame"), "Submit"));
		waitForDialog("This email address was not found.");
	}

	@Test
	void emptyOrShortFieldsGetTheirMessages() throws Exception {
		TestSupport.startProgram();
		TestSupport.onEdt(() -> PyxisCalendarMonths.registerButton.doClick());
		type("usernameField", "tester1");
		// A five-character password draws the invalid username or password message.
		type("passwordField", "abc12");
		press(TestSupport.get(ApplicationRegistration.class, "registerButton"));
		waitForDialog("Please enter a valid username and or password.");

		type("newUsernameField", "newbie1");
		// Each Continue below breaks one rule in turn, empty password, two-letter username, then a
		// differing repeat, with the earlier fields corrected first.
		type("newPasswordField", "");
		press(TestSupport.get(ApplicationRegistration.class, "continueButton"));
		waitForDialog("Password must be between 6 and 12 characters.");
		type("newPasswordField", "secret1");
		type("newUsernameField", "ab");
		press(TestSupport.get(ApplicationRegistration.class, "continueButton"));
		waitForDialog("Your username must be between 6 and 16 characters.");
		type("newUsernameField", "newbie1");
		type("repeatPasswordField", "other12");
		press(TestSupport.get(ApplicationRegistration.class, "continueButton"));
		waitForDialog("The passwords entered do not match");

		press(TestSupport.findButton(TestSupport.get(ApplicationRegistration.class, "frame"), "Lost Login Details"));
		Object recovery = TestSupport.get(ApplicationRegistration.class, "lostLoginDialog");
		// Submit with the recovery email field left empty draws the address message.
		press(TestSupport.findButton(TestSupport.get(recovery, "frame"), "Submit"));
		waitForDialog("Please ensure your email address is valid.");
	}

	@Test
	void olderRegistrationStoreKeepsAnEmailWithCapitals() throws Exception {
		TestSupport.startProgram();
		// The start-up licence checks made the older store's table; a row as an older version left it.
		String url = TestSupport.get(RegistrationDatabase.class, "dbPath");
		try (Connection c = DriverManager.getConnection(url)) {
			// The row is written straight through JDBC in the older store's columns, with capitals
			// in the email address.
			c.createStatement().executeUpdate("insert into APP.REGTABLE (Registered, Username, Password, FirstName, LastName, Org, EmailAddress)"
					+ " values (true, 'tester1', 'secret123', 'Ann', 'Other', 'ACME', 'Ann.Other@Example.org')");
		}
		UserRegistration user = RegistrationDatabase.getInstance(null, url).getUserDetails();
		// The result is read through the private field emailAddress; the capitals must survive.
		assertEquals("Ann.Other@Example.org", TestSupport.get(user, "emailAddress"));
	}

	@Test
	void updateCheckOffersTheDownloadPageOnlyForANewerVersion() throws Exception {
		TestSupport.startProgram();
		// The start-up check, after the licence checks, read the stand-in's newer version.
		waitForDialog("A new version of Pyxis Calendar is available.");
		waitForDialog("Would you like to go to the download page now?");

		// The temp file's list holds no entry newer than this program, so a second server started
		// with it must lead to nothing shown.
		Path file = Files.createTempFile("versions", ".txt");
		Files.writeString(file, "{Other;7,Pyxis Calendar;2003}");
		System.setProperty("pyxis.versions.url", startVersionsServer(file.toString()));
		// Counting dialogs before and after the call detects any new message without matching its
		// text.
		int shown = TestSupport.DIALOGS.size();
		UpdateChecker.checkForUpdate();
		assertEquals(shown, TestSupport.DIALOGS.size(), "nothing is shown when none is newer");
	}

	@Test
	void diaryModuleOpensItsWindowAndTheButtonStaysAsTheCodeLeavesIt() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		TestSupport.onEdt(() -> {
			try {
				// Called on the event thread, with checked exceptions wrapped since the lambda
				// can't throw them.
				TestSupport.call(app, "initVariableDataUI");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		PyxisVariableDataUI diary = TestSupport.get(app, "variableDataUI");
		assertTrue(diary.isShowing());
		JButton open = TestSupport.get(app, "openDiaryButton");
		assertFalse(open.isEnabled());
	}

	private static String startVersionsServer(String file) {
		// Binding port 0 picks a free port; the socket is closed before VersionsServer binds the
		// same port.
		try (ServerSocket s = new ServerSocket(0)) {
			int port = s.getLocalPort();
			s.close();
			// With no file the server gets only the port; otherwise the file is its second
			// argument.
			versions.VersionsServer.main(file == null ? new String[] { "" + port } : new String[] { "" + port, file });
			return "http://127.0.0.1:" + port + "/versions/versions.txt";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void type(String field, String text) throws Exception {
		// The field is a static of ApplicationRegistration, looked up by name on the event thread.
		TestSupport.onEdt(() -> ((JTextComponent) TestSupport.get(ApplicationRegistration.class, field)).setText(text));
	}

	private static void press(AbstractButton b) throws Exception {
		// Buttons are awaited until enabled since, for one, createAccount disables Confirm until
		// an insert fails.
		TestSupport.waitFor(b::isEnabled, 20000);
		TestSupport.onEdt(b::doClick);
	}

	private static void waitForDialog(String text) throws InterruptedException {
		// Matches any dialog text collected so far, including ones shown before the call, within
		// 30 seconds.
		TestSupport.waitFor(() -> TestSupport.DIALOGS.stream().anyMatch(d -> d.contains(text)), 30000);
	}
}
