/*
 * Starts the program through startProgram and checks what a first start builds: the tab count, a
 * filled colour table, combo boxes holding every PageSize and StandardFont value, an empty
 * special-days table and enabled output buttons.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Job 1: the program started through its own main shows every tab, and the trial enables it. */
class StartTest {

	static {
		TestSupport.home();
	}

	@Test
	void firstStartBuildsTheWindowAndBeginsTheTrial() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();

		JTabbedPane tabs = TestSupport.get(app, "tabbedPane");
		assertEquals(10, tabs.getTabCount());
		// Read from the class, not the instance, so this is a static field that get reads with no
		// receiver.
		JTable colours = TestSupport.get(PyxisCalendarMonths.class, "calendarTable");
		assertTrue(colours.getRowCount() >= 9, "colour table filled");
		JComboBox<?> sheets = TestSupport.get(app, "paperSizeCombo");
		assertEquals(PageSize.values().length, sheets.getItemCount());
		JComboBox<?> fonts = TestSupport.get(app, "fontNameCombo");
		assertEquals(StandardFont.values().length, fonts.getItemCount());
		JTable specialDays = TestSupport.get(app, "specialDaysTable");
		// A first start is expected to show no special days.
		assertEquals(0, specialDays.getRowCount());

		// The trial began on this first start, and it is what enables the output buttons.
		for (String name : new String[] { "previewButton", "generateButton", "createPdfButton" }) {
			JButton button = TestSupport.get(PyxisCalendarMonths.class, name);
			assertTrue(button.isEnabled(), name);
		}
	}
}
