/*
 * Stores an expired trial before the program first starts in this JVM, then launches it and checks
 * that its output buttons stay disabled.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import com.a.registration.TrialManager;

/** Job 1, licence part: a trial whose stored expiry has passed, with no licence, enables nothing. */
class TrialExpiredTest {

	static {
		// Must come first so the trial below is stored under the temporary home.
		TestSupport.home();
		// Stored as the program stores a trial, with its expiry five days ago.
		new TrialManager().startTrial(-5);
	}

	@Test
	void expiredTrialKeepsTheOutputButtonsDisabled() throws Exception {
		// main is called directly, since startProgram would wait for a generate button that never
		// enables here.
		PyxisCalendarMonths.main(new String[0]);
		// The start-up checks end by enabling the "R" button; it runs the licence check again.
		TestSupport.waitFor(() -> PyxisCalendarMonths.registerButton != null
				&& PyxisCalendarMonths.registerButton.isEnabled(), 30000);
		TestSupport.onEdt(() -> PyxisCalendarMonths.registerButton.doClick());
		// A fixed pause lets the check started by the click finish before the buttons are read.
		Thread.sleep(1000);
		for (String name : new String[] { "previewButton", "generateButton", "createPdfButton" }) {
			JButton button = TestSupport.get(PyxisCalendarMonths.class, name);
			assertFalse(button.isEnabled(), name);
		}
	}
}
