/*
 * Exercises saving and opening settings files through the real AWT file dialog, and the questions
 * asked when the window closes. Settings are compared as the semicolon-separated string that
 * saveSettings returns, both against the file on disk and after reopening it. press clicks a
 * button later on the event thread, fills in the file dialog once it shows, and waits for the
 * frame title to become the file name, which is how a test knows the save or open has finished.
 * Questions are answered through TestSupport.answer, which each test returns to YES in a finally
 * block.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.Test;

/** Jobs 21, 22 and 2: saving and opening a settings file, and closing the window. */
class SettingsFileTest {

	static {
		// The AWT file dialog of its own, not GTK's, which records recent files outside the test home.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		// Runs before PREFS below is built from the preferences path.
		TestSupport.home();
	}

	private static final File PREFS = new File(CalendarExportable.FULL_PATH_TO_PREFS_DIRECTORY);

	/** Answers the program's file dialog as a user who types a name in the offered folder and confirms. */
	private static void answerFileDialog(String name) throws Exception {
		// A one-element array lets the polling lambda hand back the dialog it finds.
		FileDialog[] shown = new FileDialog[1];
		TestSupport.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof FileDialog && w.isShowing()) {
					shown[0] = (FileDialog) w;
				}
			}
			return shown[0] != null;
		}, 10000);
		// The dialog offers the preferences folder only where it exists; elsewhere it shows the current one.
		assertEquals(PREFS, new File(shown[0].getDirectory()));
		assertTrue(PREFS.isDirectory(), "preferences folder exists while the dialog shows");
		TestSupport.onEdt(() -> {
			// Setting the file and hiding the dialog ends its modal show, as a confirm by the user
			// would, with this name as the choice.
			shown[0].setFile(name);
			shown[0].setVisible(false);
		});
	}

	private static void press(PyxisCalendarMonths app, String button, String fileName) throws Exception {
		// invokeLater does not wait, so this thread can go on to answer the dialog while the click
		// is held inside it.
		EventQueue.invokeLater(TestSupport.<JButton>get(app, button)::doClick);
		answerFileDialog(fileName);
		// Tests that reuse a name blank the title first, so this wait cannot pass on a title left
		// over from an earlier save.
		TestSupport.waitFor(() -> fileName.equals(PyxisCalendarMonths.mainFrame.getTitle()), 10000);
	}

	/** Runs the window's own closing handler, as a click on the close box does, short of the JVM exit. */
	private static void closeWindow() throws Exception {
		JFrame frame = PyxisCalendarMonths.mainFrame;
		TestSupport.onEdt(() -> {
			for (WindowListener l : frame.getWindowListeners()) {
				// Only listeners whose classes are nested in the program's class are run, so
				// Swing's own listeners on the frame are skipped.
				if (l.getClass().getName().startsWith(PyxisCalendarMonths.class.getName())) {
					l.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
	}

	private static String settings(PyxisCalendarMonths app) throws Exception {
		// Passing true makes saveSettings return the settings as one string, which the tests
		// compare between states.
		return (String) TestSupport.call(app, "saveSettings", true);
	}

	@Test
	void saveWritesEverySettingAndOpenSetsThemBackThenPreviews() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTabbedPane tabs = TestSupport.get(app, "tabbedPane");
		JComboBox<PageSize> sheets = TestSupport.get(app, "paperSizeCombo");
		AbstractButton custom = TestSupport.get(app, "customSizeCheck");
		AbstractButton crops = TestSupport.get(app, "cropMarksCheck");
		AbstractButton right = TestSupport.get(app, "alignRightRadio");
		JSpinner captionFromBottom = TestSupport.get(app, "captionSpinner");
		TestSupport.onEdt(() -> {
			// Each change here lands in a distinct field of the saved string.
			sheets.setSelectedItem(PageSize.A3);
			custom.doClick();
			crops.doClick();
			tabs.setSelectedIndex(6);
			right.doClick();
			captionFromBottom.setValue(12f);
		});
		String saved = settings(app);

		// As on a new home: the preferences folder does not exist before the first Save.
		org.apache.commons.io.FileUtils.deleteDirectory(PREFS);
		press(app, "backButton", "round.prop");
		String text = new String(Files.readAllBytes(new File(PREFS, "round.prop").toPath()));
		assertEquals(saved, text);
		// Field 47 is the alignment, fields 54 and 55 the sheet width and height in mm (A3, 297 x
		// 420), and 56 and 72 the custom size and crop mark checks, with 1 meaning selected.
		List<String> fields = Arrays.asList(text.split(";"));
		assertEquals(List.of("RIGHT", "297.0", "420.0", "1"),
				List.of(fields.get(47), fields.get(54), fields.get(55), fields.get(56)));
		assertEquals("1", fields.get(72), "crop marks");

		TestSupport.onEdt(() -> {
			sheets.setSelectedItem(PageSize.A5);
			custom.doClick();
			crops.doClick();
			tabs.setSelectedIndex(6);
			TestSupport.<AbstractButton>get(app, "alignLeftRadio").doClick();
			captionFromBottom.setValue(0f);
		});
		// Every setting is changed, so opening the file has to set each one back.
		assertFalse(saved.equals(settings(app)));

		// The title is blanked so the wait in press cannot pass on the title left by the save.
		PyxisCalendarMonths.mainFrame.setTitle("");
		press(app, "nextButton", "round.prop");
		assertEquals(saved, settings(app));
		// Opening sets the custom size check again, so its spinners become editable.
		assertTrue(TestSupport.<JSpinner>get(app, "pageWidthSpinner").isEnabled()
				&& TestSupport.<JSpinner>get(app, "heightSpinner").isEnabled(), "custom size editable");
		assertEquals("RIGHT", TestSupport.<JLabel>get(app, "imageAlignLabel").getText());
		JLabel preview = TestSupport.get(app, "previewImageLabel");
		// Opening also starts a preview, and the wait ends once the pane shows a rendered image.
		TestSupport.waitFor(() -> preview.getIcon() instanceof ImageIcon
				&& ((ImageIcon) preview.getIcon()).getImage() instanceof BufferedImage, 60000);
	}

	@Test
	void anOlderFileSetsOnlyTheFieldsItsVersionHolds() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		String[] fields = settings(app).split(";");
		// Field 0 holds the version and field 9 the month font colour shown by
		// monthFontColourLabel.
		fields[0] = "1.5.0.0";
		fields[9] = "RED";
		PREFS.mkdirs();
		// A 1.5.0.0 file ends after the logo fields (index 53); the sheet size came later.
		Files.write(new File(PREFS, "old.prop").toPath(), (String.join(";", Arrays.copyOf(fields, 54)) + ";").getBytes());
		JSpinner width = TestSupport.get(app, "pageWidthSpinner");
		// The short file holds no value for this, so opening it must leave 123 in place.
		TestSupport.onEdt(() -> width.setValue(123f));

		press(app, "nextButton", "old.prop");
		assertEquals("RED", TestSupport.<JLabel>get(app, "monthFontColourLabel").getText());
		assertEquals(123f, width.getValue());
	}

	@Test
	void anOlderFileEndingInAnEmptyJobReferenceOpens() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		String[] fields = settings(app).split(";");
		fields[0] = "1.5.0.3";
		fields[9] = "RED";
		// The kept fields run from 0 to 71, with the last one, the job reference, left empty. The
		// file therefore ends in two semicolons, and String.split drops trailing empty strings, so
		// splitting it yields one field fewer.
		fields[71] = "";
		PREFS.mkdirs();
		// A 1.5.0.3 file ends after the job reference (index 71).
		Files.write(new File(PREFS, "jobref.prop").toPath(), (String.join(";", Arrays.copyOf(fields, 72)) + ";").getBytes());
		// A non-empty reference shows that opening clears it to the file's empty value.
		TestSupport.onEdt(() -> TestSupport.<JTextField>get(app, "jobReferenceField").setText("J7"));

		press(app, "nextButton", "jobref.prop");
		assertEquals("RED", TestSupport.<JLabel>get(app, "monthFontColourLabel").getText());
		assertEquals("", TestSupport.<JTextField>get(app, "jobReferenceField").getText());
	}

	@Test
	void aSemicolonTypedInATextFieldKeepsTheLaterFieldsInPlace() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTextField caption = TestSupport.get(app, "customTextField");
		JTextField jobReference = TestSupport.get(app, "jobReferenceField");
		TestSupport.onEdt(() -> {
			caption.setText("Happy; New Year");
			jobReference.setText("J;7");
		});
		String saved = settings(app);
		press(app, "backButton", "semicolon.prop");
		TestSupport.onEdt(() -> {
			caption.setText("");
			jobReference.setText("");
		});

		PyxisCalendarMonths.mainFrame.setTitle("");
		press(app, "nextButton", "semicolon.prop");
		// The semicolon is the field separator, so typed semicolons are saved as underscores and
		// come back that way.
		assertEquals("Happy_ New Year", caption.getText());
		assertEquals("J_7", jobReference.getText());
		// The string taken before saving already had underscores, so it matches after reopening.
		assertEquals(saved, settings(app));
		// Cleared because the app is shared and later tests read these fields.
		TestSupport.onEdt(() -> {
			caption.setText("");
			jobReference.setText("");
		});
	}

	@Test
	void closingWithChangedSettingsAsksToSaveThenToExitThenAboutUnsavedColours() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JFrame frame = PyxisCalendarMonths.mainFrame;
		TestSupport.onEdt(() -> {
			// With a blank title and a newly added colour, the close handler asks all three
			// questions checked below.
			frame.setTitle("");
			app.addColour("[1, 2, 3, 4]");
		});
		TestSupport.DIALOGS.clear();
		// One answer per question, in order.
		TestSupport.answer = "NO|YES";
		try {
			closeWindow();
		} finally {
			TestSupport.answer = "YES";
		}

		// NO to saving; the exit question has no NO, so it gets YES.
		assertEquals(3, TestSupport.DIALOGS.size(), TestSupport.DIALOGS.toString());
		assertTrue(TestSupport.DIALOGS.get(0).startsWith("Data Not Saved:"));
		assertTrue(TestSupport.DIALOGS.get(1).startsWith("Pyxis Calendar Exit Confirmation:"));
		assertTrue(TestSupport.DIALOGS.get(2).startsWith("Unsaved Colours:"));
		// The questions leave the frame set to exit on close; it is set back to do nothing so that
		// a later close does not end the JVM.
		assertEquals(WindowConstants.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	@Test
	void closingWithSavedSettingsAsksOnlyToExitAndCancelKeepsTheWindow() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JFrame frame = PyxisCalendarMonths.mainFrame;
		TestSupport.onEdt(() -> app.addColour("[5, 6, 7, 8]"));
		// Saving sets the title to the file name, so closing asks no save question.
		press(app, "backButton", "kept.prop");
		TestSupport.DIALOGS.clear();
		TestSupport.answer = "CANCEL";
		try {
			closeWindow();
		} finally {
			TestSupport.answer = "YES";
		}

		assertEquals(1, TestSupport.DIALOGS.size(), TestSupport.DIALOGS.toString());
		assertTrue(TestSupport.DIALOGS.get(0).startsWith("Pyxis Calendar Exit Confirmation:"));
		// CANCEL leaves the close operation at do nothing and the window showing.
		assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, frame.getDefaultCloseOperation());
		assertTrue(frame.isShowing());
	}
}
