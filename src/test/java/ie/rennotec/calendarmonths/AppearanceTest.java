/*
 * Drives the started program through TestSupport's reflection helpers: fields are read by name,
 * private methods called by name and Swing changes made on the event thread, then labels, spinners
 * and the colour table are checked. Tabs are chosen by index, so the tests depend on the tab
 * order: 0 holds the month, 1 the weekday, 5 the weekend column and 6 the images settings. Colours
 * are found in the table by the text of column 1.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Jobs 3-7: sheet size, colouring a part, a custom CMYK colour, the default colour set, font and alignment. */
class AppearanceTest {

	static {
		TestSupport.home();
	}

	/**
	 * Returns the first row whose column 1 equals value, or -1 when none does; calling equals on
	 * value copes with empty cells.
	 */
	private static int rowOf(JTable table, String value) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (value.equals(table.getValueAt(r, 1))) {
				return r;
			}
		}
		return -1;
	}

	/** "+": opens the modal CMYK dialog from the event thread and waits until it shows. */
	private static void openCmykDialog(PyxisCalendarMonths app) throws Exception {
		// invokeLater, not a waiting call, because the modal dialog blocks the event-thread call
		// until it closes; the test thread then polls the dialog's static instance for up to 10
		// seconds.
		EventQueue.invokeLater(() -> {
			try {
				TestSupport.call(app, "createCustomColour");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		TestSupport.waitFor(() -> CmykColorDialog.instance != null && CmykColorDialog.instance.isShowing(), 10000);
	}

	@Test
	void sheetSizeFillsEnablesAndSwapsTheSpinners() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JComboBox<PageSize> sheets = TestSupport.get(app, "paperSizeCombo");
		JSpinner width = TestSupport.get(app, "pageWidthSpinner");
		JSpinner height = TestSupport.get(app, "heightSpinner");
		JCheckBox custom = TestSupport.get(app, "customSizeCheck");
		JButton swap = TestSupport.get(app, "swapSizeButton");

		// A3 fills the spinners with 297 by 420 as floats and keeps them disabled until a custom
		// size is ticked.
		TestSupport.onEdt(() -> sheets.setSelectedItem(PageSize.A3));
		assertEquals(297f, width.getValue());
		assertEquals(420f, height.getValue());
		assertFalse(width.isEnabled());
		TestSupport.onEdt(custom::doClick);
		assertTrue(width.isEnabled() && height.isEnabled());
		// Swap exchanges the two values, so width becomes 420 and height 297.
		TestSupport.onEdt(swap::doClick);
		assertEquals(420f, width.getValue());
		assertEquals(297f, height.getValue());
	}

	@Test
	void aSwatchColoursTheOpenTabsTextOrBackground() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTabbedPane tabs = TestSupport.get(app, "tabbedPane");
		JTable colours = TestSupport.get(PyxisCalendarMonths.class, "calendarTable");
		AbstractButton weekend = TestSupport.get(app, "backgroundWeekendRadio");
		int red = rowOf(colours, "RED");
		int blue = rowOf(colours, "BLUE");

		// The colour table's mouse listener calls applySelectedColour for the selected row.
		TestSupport.onEdt(() -> {
			tabs.setSelectedIndex(0);
			colours.setRowSelectionInterval(red, red);
		});
		// Called directly because setting the row selection does not fire the table's mouse
		// listener.
		TestSupport.call(app, "applySelectedColour");
		TestSupport.onEdt(() -> {
			tabs.setSelectedIndex(5);
			// Choosing the weekend background radio on tab 5 sends the next colour to the weekend
			// column's background rather than to text.
			weekend.doClick();
			colours.setRowSelectionInterval(blue, blue);
		});
		TestSupport.call(app, "applySelectedColour");

		JLabel monthText = TestSupport.get(app, "monthFontColourLabel");
		JLabel weekendBackground = TestSupport.get(app, "weekendColumnColourLabel");
		assertEquals("RED", monthText.getText());
		assertEquals(Color.RED, monthText.getBackground());
		assertEquals("BLUE", weekendBackground.getText());
		assertEquals(Color.BLUE, weekendBackground.getBackground());
	}

	@Test
	void aCustomColourJoinsTheTableAndTheDefaultSetLoadsItAgain() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTable colours = TestSupport.get(PyxisCalendarMonths.class, "calendarTable");

		// "+" opens the modal CMYK dialog; Save is pressed before any slider moved, then once more
		// after the cyan slider moved.
		for (int cyan : new int[] { 50, 10 }) {
			openCmykDialog(app);
			TestSupport.onEdt(() -> {
				// The first pass sets cyan to 50, its start value, so Save stores [50, 50, 50,
				// 50]; the second stores [10, 50, 50, 50], the values in cyan, magenta, yellow,
				// black order.
				TestSupport.<JSlider>get(CmykColorDialog.instance, "cyanSlider").setValue(cyan);
				// Save is the root pane's default button, so it is reached without a name.
				CmykColorDialog.instance.getRootPane().getDefaultButton().doClick();
			});
		}
		assertTrue(rowOf(colours, "[50, 50, 50, 50]") > 0);
		assertTrue(rowOf(colours, "[10, 50, 50, 50]") > 0);

		// Save As Default Set stores both; a start (the built-in table, then loadDefaultColours)
		// brings them back.
		JButton saveSet = TestSupport.get(app, "saveDefaultSetButton");
		TestSupport.onEdt(saveSet::doClick);
		// The confirmation message counts both saved colours, which is what the wait matches.
		TestSupport.waitFor(() -> TestSupport.DIALOGS.stream().anyMatch(d -> d.contains("2 new colours have been added")), 5000);
		Field custom = PyxisCalendarMonths.class.getDeclaredField("customColours");
		custom.setAccessible(true);
		// Clearing customColours and disposing the table model's instance return the program to
		// the built-in set, as the -1 below shows.
		custom.set(app, null);
		ColourTableModel.disposeInstance();
		TestSupport.call(app, "addDefultColourSetToColoursTable");
		assertEquals(-1, rowOf(colours, "[10, 50, 50, 50]"));
		// Both colours reappear only because the default set saved above is read back.
		TestSupport.call(app, "loadDefaultColours");
		assertTrue(rowOf(colours, "[50, 50, 50, 50]") > 0);
		assertTrue(rowOf(colours, "[10, 50, 50, 50]") > 0);
	}

	@Test
	void aColourWithACommaJoinsTheTableAfterOneWithout() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTable colours = TestSupport.get(PyxisCalendarMonths.class, "calendarTable");

		// A colour field without a comma (as a settings file may hold) is kept without a table
		// rebuild; the next CMYK colour rebuilds the table with both.
		TestSupport.onEdt(() -> {
			app.addColour("[7]");
			app.addColour("[1, 2, 3, 5]");
		});
		assertTrue(rowOf(colours, "[7]") > 0);
		assertTrue(rowOf(colours, "[1, 2, 3, 5]") > 0);

		// Back to the built-in table, so the other cases count only their own new colours.
		Field custom = PyxisCalendarMonths.class.getDeclaredField("customColours");
		custom.setAccessible(true);
		custom.set(app, null);
		TestSupport.call(app, "addDefultColourSetToColoursTable");
	}

	@Test
	void fontSizeAndAlignmentSetTheOpenTabAndATabChangeShowsItsSettings() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTabbedPane tabs = TestSupport.get(app, "tabbedPane");
		JComboBox<?> font = TestSupport.get(app, "fontNameCombo");
		JSpinner size = TestSupport.get(app, "fontSizeSpinner");
		AbstractButton left = TestSupport.get(app, "alignLeftRadio");
		AbstractButton right = TestSupport.get(app, "alignRightRadio");
		AbstractButton top = TestSupport.get(app, "topAlignRadio");

		TestSupport.onEdt(() -> {
			tabs.setSelectedIndex(1);
			font.setSelectedItem("HELVETICA_BOLD");
			size.setValue(22f);
			left.doClick();
			top.doClick();
		});
		assertEquals("HELVETICA_BOLD", TestSupport.<JLabel>get(app, "weekdayFontLabel").getText());
		// The size 22f shows on the label as 22.00.
		assertEquals("22.00", TestSupport.<JLabel>get(app, "weekdayFontSizeLabel").getText());
		assertEquals("LEFT", TestSupport.<JLabel>get(app, "weekdayHorAlignLabel").getText());
		assertEquals("TOP", TestSupport.<JLabel>get(app, "weekdayVertAlignLabel").getText());

		// The month tab shows its own settings, and the weekday tab its changed ones again.
		TestSupport.onEdt(() -> tabs.setSelectedIndex(0));
		// Switching to tab 0 loads its own font and size, TIMES at 44, into the shared controls;
		// switching back restores 22 and the chosen alignment.
		assertEquals(44f, size.getValue());
		assertEquals("TIMES", font.getSelectedItem());
		TestSupport.onEdt(() -> tabs.setSelectedIndex(1));
		assertEquals(22f, size.getValue());
		assertTrue(left.isSelected() && top.isSelected());

		// On the Images tab the alignment goes to the caption's value label, which the PDF reads.
		TestSupport.onEdt(() -> {
			tabs.setSelectedIndex(6);
			right.doClick();
		});
		// The caption keeps its own text, so only the value label changes.
		assertEquals("RIGHT", TestSupport.<JLabel>get(app, "imageAlignLabel").getText());
		assertEquals("Alignment", TestSupport.<JLabel>get(app, "imageAlignCaption").getText());
	}

	@Test
	void theCmykDialogPreviewsFullBlackAsBlack() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		openCmykDialog(app);
		String[] sliders = { "cyanSlider", "magentaSlider", "yellowSlider", "blackSlider" };
		// A one-element array lets the event-thread lambda hand the colour back to the test
		// thread.
		Color[] preview = new Color[1];
		TestSupport.onEdt(() -> {
			for (String slider : sliders) {
				// Black at 255 with the other three at 0 must preview as exact black.
				TestSupport.<JSlider>get(CmykColorDialog.instance, slider).setValue(slider.equals("blackSlider") ? 255 : 0);
			}
			preview[0] = TestSupport.<JLabel>get(CmykColorDialog.instance, "previewLabel").getBackground();
			// Cancel adds no colour; the sliders go back to 50, as a start leaves them.
			for (String slider : sliders) {
				TestSupport.<JSlider>get(CmykColorDialog.instance, slider).setValue(50);
			}
			TestSupport.findButton(CmykColorDialog.instance, "Cancel").doClick();
		});
		assertEquals(Color.BLACK, preview[0]);
	}
}
