/*
 * Drives the running program's special-days controls as a user would, setting fields and calling
 * its handlers by reflection on the event dispatch thread, then checks the database through
 * SpecialDay as well as the visible table. All tests share the one program instance per JVM that
 * startProgram returns, so each test that writes starts with clearAll to drop rows left by earlier
 * tests. Dialogs are answered by TestSupport's watcher on its own thread, so DIALOGS is cleared
 * just before the step under test and read only after waitFor sees the expected count.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

/** Jobs 8-11: importing, adding, editing and deleting special days (Derby table SPECIALDAYS). */
class SpecialDaysTest {

	static {
		// Runs before this class first touches the program, so the program's database and settings
		// are created under the temporary home folder.
		TestSupport.home();
	}

	/** The stored rows as "date|description|jobReference", in id order. */
	private static List<String> stored() {
		// Reads the rows from the database rather than the table, so a test sees what was really
		// stored; a day without a job reference is expected to end in a bare bar, as in
		// "17-03-2027|St Patrick's Day|".
		return new SpecialDay().selectAllSpecialDaysObjectsFromDatabase().stream()
				.map(d -> d.getDateString() + "|" + d.getDescription() + "|" + d.getJobReference())
				.collect(Collectors.toList());
	}

	private static void clearAll() {
		for (SpecialDay d : new SpecialDay().selectAllSpecialDaysObjectsFromDatabase()) {
			new SpecialDay().deleteById(d.getId());
		}
	}

	/** Picks a date and a description in the fields and presses "+" (addSpecialDay2). */
	private static void add(PyxisCalendarMonths app, String date, String description) throws Exception {
		TestSupport.onEdt(() -> {
			try {
				// Parsed day first, so "17-03-2027" is 17 March; a parse failure is rethrown
				// unchecked because a Runnable cannot throw, and onEdt then fails the test with
				// it.
				TestSupport.<JDateChooser>get(app, "specialDayDateChooser").setDate(new SimpleDateFormat("dd-MM-yyyy").parse(date));
				TestSupport.<JTextField>get(app, "descriptionField").setText(description);
				// TestSupport.call matches on name and argument count, so this finds the
				// no-argument addSpecialDay2.
				TestSupport.call(app, "addSpecialDay2");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static void select(PyxisCalendarMonths app, int... rows) throws Exception {
		JTable table = TestSupport.get(app, "specialDaysTable");
		TestSupport.onEdt(() -> {
			// Clearing first makes the given rows the whole selection; adding each as a one-row
			// interval means select(app, 1, 3) picks rows 1 and 3 but not row 2.
			table.clearSelection();
			for (int r : rows) {
				table.addRowSelectionInterval(r, r);
			}
		});
	}

	@Test
	void importStoresAndListsTheLinesAndReportsDuplicates() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		TestSupport.onEdt(SpecialDaysTest::clearAll);
		add(app, "25-12-2027", "Christmas Day");
		File file = new File(TestSupport.home(), "days.txt");
		// One line month first, one day first with a job reference, and a repeat of the stored
		// Christmas Day that differs only in case, a trailing space and the spaces around the
		// semicolon.
		Files.write(file.toPath(), List.of("Jan 6 2027 ; Epiphany", "01 November 2027 ; All Saints ; J42",
				"Dec 25 2027;christmas day "));

		// importSpecialDays reads the chosen file into lines and passes them on.
		TestSupport.DIALOGS.clear();
		TestSupport.onEdt(() -> {
			try {
				// The lines go straight to insertSpecialDays, so no file chooser opens.
				TestSupport.call(app, "insertSpecialDays", new ArrayList<>(Files.readAllLines(file.toPath())));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		// Rows come back in id order, so the day added before the import stays first and the
		// repeated line adds nothing.
		assertEquals(List.of("25-12-2027|Christmas Day|", "06-01-2027|Epiphany|", "01-11-2027|All Saints|J42"), stored());
		assertEquals(3, TestSupport.<JTable>get(app, "specialDaysTable").getRowCount());
		// The watcher closes dialogs every 150 ms on its own thread, hence the wait; the one
		// dialog names the refused line.
		TestSupport.waitFor(() -> TestSupport.DIALOGS.size() == 1, 5000);
		assertTrue(TestSupport.DIALOGS.get(0).contains("Dec 25 2027;christmas day"), TestSupport.DIALOGS.get(0));
	}

	@Test
	void plusAddsTheChosenDayAndRefusesADuplicate() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		TestSupport.onEdt(SpecialDaysTest::clearAll);
		TestSupport.DIALOGS.clear();
		add(app, "17-03-2027", "St Patrick's Day");
		// Differs from the first only in case, so it is refused, and the recorded dialog reads
		// "Duplicate: Duplicate entries are not allowed. ...".
		add(app, "17-03-2027", "ST PATRICK'S DAY");

		assertEquals(List.of("17-03-2027|St Patrick's Day|"), stored());
		assertEquals(1, TestSupport.<JTable>get(app, "specialDaysTable").getRowCount());
		TestSupport.waitFor(() -> TestSupport.DIALOGS.size() == 1, 5000);
		assertTrue(TestSupport.DIALOGS.get(0).startsWith("Duplicate: Duplicate entries are not allowed."));
	}

	@Test
	void aClickedRowLoadsIntoTheFieldsAndUUpdatesThatRowEachTime() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		TestSupport.onEdt(SpecialDaysTest::clearAll);
		add(app, "01-01-2027", "New Year");
		add(app, "01-05-2027", "May Day");
		add(app, "31-12-2027", "New Year's Eve");
		JTextField description = TestSupport.get(app, "descriptionField");
		JButton update = TestSupport.get(app, "confirmButton");

		// Row 1 is May Day, the second of the three days added.
		select(app, 1);
		// The table's mouse listener loads the clicked row.
		TestSupport.call(app, "loadSelectedSpecialDay");
		assertEquals("May Day", description.getText());
		assertEquals("01-05-2027", new SimpleDateFormat("dd-MM-yyyy").format(
				TestSupport.<JDateChooser>get(app, "specialDayDateChooser").getDate()));
		// Two edits in a row, without clicking the row again, both go to the loaded row.
		for (String text : new String[] { "Labour Day", "Bealtaine" }) {
			TestSupport.onEdt(() -> {
				description.setText(text);
				update.doClick();
			});
		}
		// Only the loaded row changes, to the last text entered, and no row is added.
		assertEquals(List.of("01-01-2027|New Year|", "01-05-2027|Bealtaine|", "31-12-2027|New Year's Eve|"), stored());
	}

	@Test
	void xDeletesTheSelectedRowAndDeleteDatesExactlyTheSelectedRows() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		TestSupport.onEdt(SpecialDaysTest::clearAll);
		for (String d : new String[] { "01-01-2027", "02-01-2027", "03-01-2027", "04-01-2027", "05-01-2027" }) {
			// The description is the date's second character, so "01-01-2027" gives "Day 1" and
			// the five rows are Day 1 to Day 5.
			add(app, d, "Day " + d.substring(1, 2));
		}
		TestSupport.DIALOGS.clear();

		select(app, 0);
		TestSupport.onEdt(() -> {
			try {
				// The confirmation this opens is answered by the watcher, which lets the call
				// return.
				TestSupport.call(app, "deleteSelectedSpecialDay");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// With Day 1 gone the rows are Day 2 to Day 5, so rows 1 and 3 are Day 3 and Day 5.
		select(app, 1, 3);
		TestSupport.onEdt(TestSupport.<JButton>get(app, "deleteDatesButton")::doClick);

		assertEquals(List.of("02-01-2027|Day 2|", "04-01-2027|Day 4|"), stored());
		assertEquals(2, TestSupport.<JTable>get(app, "specialDaysTable").getRowCount());
		// The last-id label is expected to read -1 once the deletions are done.
		assertEquals("-1", TestSupport.<JLabel>get(app, "lastIdLabel").getText());
		TestSupport.waitFor(() -> TestSupport.DIALOGS.size() == 2, 5000);
		assertTrue(TestSupport.DIALOGS.get(0).contains("delete the selected row?"));
		assertTrue(TestSupport.DIALOGS.get(1).contains("delete 2 date(s)?"));
	}

	@Test
	void importDatesAreReadDayFirstAndStoredAsThePlusButtonStoresThem() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		// Month-name dates in either order come back as dd-MM-yyyy, the form the "+" button
		// stores.
		assertEquals("06-01-2027", TestSupport.call(app, "normaliseDateString", "Jan 6 2027"));
		assertEquals("25-12-2027", TestSupport.call(app, "normaliseDateString", "25 December 2027"));
		assertEquals("17-03-2027", TestSupport.call(app, "normaliseDateString", "2027-03-17"));
		// An all-number date is read day first: 03/04/2027 is 3 April, not 4 March.
		assertEquals("03-04-2027", TestSupport.call(app, "normaliseDateString", "03/04/2027"));
		// The program's own form reads back as itself.
		assertEquals("25-12-2027", TestSupport.call(app, "normaliseDateString", "25-12-2027"));
		assertEquals("03-04-2027", TestSupport.call(app, "normaliseDateString", "03-04-2027"));
	}

	@Test
	void aDuplicateNeedsTheSameDateDescriptionAndJobReference() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		TestSupport.onEdt(SpecialDaysTest::clearAll);
		add(app, "06-01-2027", "Epiphany");
		TestSupport.DIALOGS.clear();

		// Case and spaces do not matter; another job reference, date or description is new.
		TestSupport.onEdt(() -> {
			try {
				// Only the first line repeats Epiphany on 6 January; the others differ in job
				// reference, date or description.
				TestSupport.call(app, "insertSpecialDays", new ArrayList<>(List.of("6 Jan 2027 ;  EPIPHANY",
						"Jan 6 2027;Epiphany;J1", "Jan 7 2027;Epiphany", "Jan 6 2027;Little Christmas")));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals(List.of("06-01-2027|Epiphany|", "06-01-2027|Epiphany|J1", "07-01-2027|Epiphany|",
				"06-01-2027|Little Christmas|"), stored());
		TestSupport.waitFor(() -> TestSupport.DIALOGS.size() == 1, 5000);
		assertTrue(TestSupport.DIALOGS.get(0).contains("6 Jan 2027 ;  EPIPHANY"));
		// The one dialog names only the repeated line, not the J1 line.
		assertFalse(TestSupport.DIALOGS.get(0).contains("J1"));
	}
}
