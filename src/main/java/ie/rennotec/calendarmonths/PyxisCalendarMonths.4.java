package ie.rennotec.calendarmonths;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JYearChooser;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import org.apache.pdfbox.pdmodel.PDDocument;

public class PyxisCalendarMonths implements CalendarExportable, ActionListener {

	SpinnerNumberModel borderWidthModel = new SpinnerNumberModel(
			new Float(0.00), new Float(0.00), new Float(500.00), step);
	SpinnerNumberModel maxWidthModel = new SpinnerNumberModel(new Float(100),
			new Float(10), new Float(999), step);
	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30),
			new Float(10), new Float(999), step);

	// Dialogs
	MessageDialogs dialogs;

	public static JFrame mainFrame;

	boolean fullyLoaded = false;
	/**
	 * Kept as a field so the forEach lambda in isDuplicate can set it; isDuplicate resets it to
	 * false on every call.
	 */
	boolean duplicateFound = false;
	String duplicateMessage = "DUPLICATE RECORDS FOUND: " + NEWLINE;

	String currentFile = "";

	/**
	 * Shared by every instance and closed by resetProgress.
	 */
	static PDDocument document = new PDDocument();

	private JLabel previewLabel;

	private String selectedColour;

	// Year
	public static JYearChooser yearChooser;

	private javax.swing.JComboBox<PaperSize> paperSizeCombo;

	private JSpinner pageWidthSpinner, heightSpinner;

	private JCheckBox customSizeCheck;

	private JSpinner fontSizeSpinner;

	private JTabbedPane tabbedPane;

	private JLabel monthFontNameLabel;

	private JLabel monthFontSizeLabel;

	private JLabel monthFontColourLabel;

	private JLabel footerLabel;

	private JLabel dayLabel;

	private JLabel weekdayColourLabel;

	private JLabel weekdayFontSizeLabel;

	private JLabel weekdayFontLabel;

	private JLabel alignLabel;

	private JLabel dayFontColourLabel;

	private JLabel dayFontSizeLabel;

	private JLabel dayFontNameLabel;

	private static JLabel dayDataHorAlignLabel;

	private static JLabel dayDataFontColourLabel;

	private static JLabel dayDataFontSizeLabel;

	private static JLabel dayDataFontLabel;
	
	private JComboBox<String> colourNameCombo;

	private JRadioButton alignRightRadio, alignLeftRadio, alignCentreRadio,
			topAlignRadio, bottomAlignRadio, middleAlignRadio;

	private JLabel 
	 tab0VAlignLabel, borderLabel, dayVertAlignLabel;

	private static JLabel dayDataVerAlignLabel;

	private JLabel gridInnerStrokeColourLabel;

	private JLabel borderColourLabel;

	private JTabbedPane gridTabs;

	private JRadioButton backgroundWeekendRadio, backgroundDayAltRowsRadio,
			backgroundDayRowsRadio, backgroundWeekdayRadio, backgroundMonthNameRadio;
	
	static JLabel statusLabel;

	private JLabel alternateRowColourLabel, backgroundDayRowsColourLabel,
			backgroundWeekdayColourLabel, backgroundMonthNameColourLabel;

	private JTable specialDaysTable;

	private JTextField descriptionField;

	private JDateChooser dateChooser;

	private JRadioButton backgroundSpecialDayRadio;

	static JLabel backgroundSpecialDayColourLabel;

	public static JTextField jobReferenceField;

	private static JButton generateButton;

	private static JButton previewButton;

	private JLabel infoLabel;

	private JLabel hintLabel;

	private JLabel noteLabel;

	private JLabel captionLabel;

	private JLabel detailLabel;

	private JLabel messageLabel;

	private JLabel imageFontNameLabel;

	private JLabel imageFontSizeLabel;

	private JLabel marginLabel;

	private JLabel imageAlignCaption;

	private JLabel summaryLabel;

	private static JProgressBar progressBar;

	private JLabel extraInfoLabel;
	
	private static JButton createPdfButton;

	private JButton confirmButton;

	private JLabel lastIdLabel;

	private JLabel leadTrailFontNameLabel;

	private JLabel leadTrailFontSizeLabel;

	private JLabel adjacentFontColour;

	private JLabel adjacentAlignment;

	private JLabel adjacentVerAlignment;

	private JCheckBox altGridCheck;

	private JRadioButton gridRadio1, gridRadio2;

	private JLabel columnSaturdayColourLabel, columnSundayColourLabel;

	private JRadioButton gridRadio3;

	private JLabel columnWeekdayColourLabel;

	protected void deleteSelectedRows() {
		SpecialDay spDay;

		int[] rows = specialDaysTable.getSelectedRows();
		boolean confirmed = false;
	
		// The selected indices are read once before the loop; a confirmed deletion refreshes the
		// table on every pass.
		for (int row : rows) {
			if (row == -1) {
				return;
			}

			// get the id
			int column = getJTableCoumnlIndexFromName(specialDaysTable,
					"id");
			int id = (int) specialDaysTable.getValueAt(row, column);
			if (id != -1) {

				String title = "Confirm Delete";
				String question = "Are you sure you wish to delete %s date(s)?";

				// ask only once for the whole selection
				if (!confirmed) {
					if (!dialogs.confirmYesCancel(mainFrame,
							question, title)) {
						return;
					}
					confirmed = true;
				}

				spDay = new SpecialDay();
				spDay.deleteById(id);

				refreshSpecialDaysTable();

				confirmButton.setEnabled(false);
				lastIdLabel.setText("-1");

			}

		}
	
	}

			
	/**
	 * Returns -1 when no row is selected; the cast needs the id column to hold an Integer.
	 */
	private int getSelectedId(JTable table, String columnName) {
		int rowIdx = table.getSelectedRow();
		
		if (rowIdx == -1){
			return -1;
		}
		int columnIdx = getJTableCoumnlIndexFromName(table, columnName);
		int strId = (int) table.getValueAt(rowIdx, columnIdx);
		int id = Integer.valueOf(strId);
		return id;
	}

	/**
	 * Adds a new special day from the input fields.
	 */
	protected void addSpecialDay2(){

		Date date = dateChooser.getDate();

		String specialDayData = descriptionField.getText();
		String jobReference = jobReferenceField.getText();

		// Only the date and description are required; an empty job reference is stored as an empty
		// string.
		if (date == null || specialDayData.trim().length() == 0) {
			// All fields are required
			return;
		}

		// Pattern gives a two-digit day, a two-digit month and a four-digit year joined by
		// hyphens; the duplicate check compares these strings.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String dateStr = formatter.format(date);

		SpecialDay special = new SpecialDay();

		special.setDateString(dateStr.trim());
		special.setDescription(specialDayData.trim());
		special.setJobReference(jobReference.trim());

		// The duplicate check comes before dataOk, so a duplicate returns with a warning and no
		// table refresh, while invalid data still refreshes the table after the error.
		if (isDuplicate(special)) {
			dialogs.showWarningMessage(
					"Duplicate entries are not allowed." + NEWLINE
							+ "Please choose another date, description or job reference.",
					"Duplicate", mainFrame);
			return;
		}

		if (special.dataOk) {
			int id = special.insert(special);
			lastIdLabel.setText(String.valueOf(id));
			confirmButton.setEnabled(true);
			
		} else {
			dialogs.showErrorMessage(special.dataErrors, "Errors", mainFrame);
		}

		refreshSpecialDaysTable();
		return;
	}

	/**
	 * @param spDay the special day to look for
	 * @return true if a stored special day has the same date, job reference
	 *         and description, ignoring case
	 */
	private boolean isDuplicate(SpecialDay spDay) {
		SpecialDay sd = new SpecialDay();
		ArrayList<SpecialDay> sdAL = sd.selectAllSpecialDaysObjectsFromDatabase();
		duplicateFound = false;

		// The return only ends this lambda call for one record, so the loop always visits every
		// stored special day; duplicateFound carries the result out, since a lambda cannot assign
		// a local variable.
		sdAL.forEach(spD -> {

			// Stored values are trimmed and lowercased, but the new values are only lowercased, so
			// a match relies on addSpecialDay2 having trimmed them before this call.
			if (spD.getDateString().trim().toLowerCase().equals(spDay.getDateString().toLowerCase())
					&& spD.getJobReference().trim().toLowerCase().equals(spDay.getJobReference().toLowerCase())
					&& spD.getDescription().trim().toLowerCase().equals(spDay.getDescription().toLowerCase())) {
				duplicateFound = true;
				return;
			}

		});
		return duplicateFound;
	}

	
	/**
	 * With no radio selected the alignment stays CENTER. Tab 5 has no horizontal alignment label,
	 * so nothing is stored for it.
	 */
	protected void applyHorizontalAlignment() {
		String horAlignment = "CENTER";
		
		if (alignCentreRadio.isSelected()){
			horAlignment = "CENTER";
		} else if (alignLeftRadio.isSelected()){
			horAlignment = "LEFT";
		} else if (alignRightRadio.isSelected()){
			horAlignment = "RIGHT";
		}

		int tabIndex = tabbedPane.getSelectedIndex();
		switch (tabIndex) {
		case 0:		
			footerLabel.setText(horAlignment);
			break;
		case 1:		
			dayLabel.setText(horAlignment);
			break;
		case 2:		
			alignLabel.setText(horAlignment);
			break;
		case 3:		
			dayDataHorAlignLabel.setText(horAlignment);
			break;
		case 4:		
			adjacentAlignment.setText(horAlignment);
			break;
		case 6:		
			imageAlignCaption.setText(horAlignment);
			break;
		}
	}
	
	
	/**
	 * Only tabs 0 to 4 store a vertical alignment; tabs 5 and 6 are ignored.
	 */
	protected void applyVerticalAlignment() {
		String verAlignment = "CENTER";
		if (middleAlignRadio.isSelected()){
			verAlignment = "CENTER";
		} else if (topAlignRadio.isSelected()){
			verAlignment = "TOP";
		} else if (bottomAlignRadio.isSelected()){
			verAlignment = "BOTTOM";
		}

		int tabIndex = tabbedPane.getSelectedIndex();
		switch (tabIndex) {
		case 0:		
			tab0VAlignLabel.setText(verAlignment);
			break;
		case 1:		
			borderLabel.setText(verAlignment);
			break;
		case 2:		
			dayVertAlignLabel.setText(verAlignment);
			break;
		case 3:		
			dayDataVerAlignLabel.setText(verAlignment);
			break;
		case 4:		
			adjacentVerAlignment.setText(verAlignment);
			break;
		}
	}

	/**
	 * Loads the font, alignment and colour settings of the selected tab into
	 * the shared controls.
	 */
	protected void readTabSettings() {

		// Does nothing while fullyLoaded is false, so selection events fired before that point
		// never read the labels or set the shared controls.
		if (!fullyLoaded){
			return;
		}
		
		updateTabControls();
		
		// These defaults stay in effect for any tab that does not override them; tab 5 keeps all
		// four, so the spinner becomes 0.0, the combo gets "TIMES" and the centre and middle
		// radios are selected.
		String fontSizeString = "00.00";
		String fontNameString = "TIMES";
		String hTextAlignmentString = "CENTER";
		String vTextAlignmentString = "CENTER";

		int tabIndex = tabbedPane.getSelectedIndex();

		switch (tabIndex) {

		case 0:
			fontSizeString = monthFontSizeLabel.getText();
			fontNameString = monthFontNameLabel.getText();
			hTextAlignmentString = footerLabel.getText();
			vTextAlignmentString = tab0VAlignLabel.getText();
			previewLabel.setBackground(monthFontColourLabel.getBackground());
			break;

		case 1:
			fontSizeString = weekdayFontSizeLabel.getText();
			fontNameString = weekdayFontLabel.getText();
			hTextAlignmentString = dayLabel.getText();
			vTextAlignmentString = borderLabel.getText();
			previewLabel.setBackground(weekdayColourLabel.getBackground());
			break;

		case 2:
			fontSizeString = dayFontSizeLabel.getText();
			fontNameString = dayFontNameLabel.getText();
			hTextAlignmentString = alignLabel.getText();
			vTextAlignmentString = dayVertAlignLabel.getText();
			previewLabel.setBackground(dayFontColourLabel.getBackground());
			break;

		case 3:
			fontSizeString = dayDataFontSizeLabel.getText();
			fontNameString = dayDataFontLabel.getText();
			hTextAlignmentString = dayDataHorAlignLabel.getText();
			vTextAlignmentString = dayDataVerAlignLabel.getText();
			previewLabel.setBackground(dayDataFontColourLabel.getBackground());
			break;
		case 4:

			// The grid sub-tab decides what is read. Sub-tab 1 sets only the colour, sub-tab 2 the
			// colour and the font size, and sub-tab 0 also the font name and both alignments.
			int gridTabbedPaneIndex = gridTabs.getSelectedIndex();
			fontSizeString = leadTrailFontSizeLabel.getText();

			if (gridTabbedPaneIndex == 1) {
				previewLabel.setBackground(gridInnerStrokeColourLabel.getBackground());
				break;
				
			}
				
			if (gridTabbedPaneIndex == 0) {
				if (altGridCheck.isSelected()) {
					previewLabel.setBackground(adjacentFontColour.getBackground());
				} else {
					previewLabel.setBackground(borderColourLabel.getBackground());
				}
				fontNameString = leadTrailFontNameLabel.getText();
				hTextAlignmentString = adjacentAlignment.getText();
				vTextAlignmentString = adjacentVerAlignment.getText();
				fontSizeString = leadTrailFontSizeLabel.getText();
					break;
			}
			
			if (gridTabbedPaneIndex == 2) {

					if (gridRadio1.isSelected()) {
						previewLabel.setBackground(columnSaturdayColourLabel.getBackground());
					} else if (gridRadio2.isSelected()) {
						previewLabel.setBackground(columnSundayColourLabel.getBackground());
					} else if (gridRadio3.isSelected()) {
						previewLabel.setBackground(columnWeekdayColourLabel.getBackground());
					}
				}
			
			break;

			case 5:

			if (backgroundMonthNameRadio.isSelected()) {
				previewLabel.setBackground(backgroundMonthNameColourLabel.getBackground());
			} else if (backgroundWeekdayRadio.isSelected()) {
				previewLabel.setBackground(backgroundWeekdayColourLabel.getBackground());
			} else if (backgroundDayRowsRadio.isSelected()) {
				previewLabel.setBackground(backgroundDayRowsColourLabel.getBackground());
			} else if (backgroundDayAltRowsRadio.isSelected()) {
				previewLabel.setBackground(alternateRowColourLabel.getBackground());
			} else if (backgroundWeekendRadio.isSelected()) {
				previewLabel.setBackground(statusLabel.getBackground());
			} else if (backgroundSpecialDayRadio.isSelected()) {
				previewLabel.setBackground(backgroundSpecialDayColourLabel.getBackground());
			}
			break;

			// This tab has no vertical alignment label, so the middle radio is always selected
			// here.
			case 6:
			fontSizeString = imageFontSizeLabel.getText();
			fontNameString = imageFontNameLabel.getText();
			hTextAlignmentString = imageAlignCaption.getText();
			previewLabel.setBackground(marginLabel.getBackground());
			break;
		}

		// Float.valueOf throws NumberFormatException if the label text is not a number, for
		// example an empty label.
		fontSizeSpinner.setValue(Float.valueOf(fontSizeString));
		colourNameCombo.setSelectedItem(fontNameString);
		
		selectHorizontalAlignment(hTextAlignmentString);
		selectVerticalAlignment(vTextAlignmentString);
	}

	
	/**
	 * @param vTextAlignmentString
	 */
	private void selectVerticalAlignment(String vTextAlignmentString) {
		// A value matching no case leaves the radio buttons as they were; a null value throws
		// NullPointerException.
		switch (vTextAlignmentString) {
		case "CENTER":
			middleAlignRadio.setSelected(true);
			break;
		case "TOP":
			topAlignRadio.setSelected(true);
			break;
		case "BOTTOM":
			bottomAlignRadio.setSelected(true);	
			break;
		}
		
	}

	/**
	 * @param hTextAlignmentString
	 */
	private void selectHorizontalAlignment(String hTextAlignmentString) {
		switch (hTextAlignmentString) {
		case "LEFT":
			alignLeftRadio.setSelected(true);
			break;

		case "RIGHT":
			alignRightRadio.setSelected(true);
			break;

		case "CENTER":
			alignCentreRadio.setSelected(true);
			break;
	}
		
	}

	protected void setFontSizeLabel() {
		// The cast requires the spinner model to hold Float values.
		float fontSize = (float) fontSizeSpinner.getValue();

		int tabIndex = tabbedPane.getSelectedIndex();

		String fontSizeString = roundFloatToStr(fontSize);
				// Tab 5 has no font size label, so changes there are not stored.
				switch (tabIndex) {
				case 0:
					monthFontSizeLabel.setText(fontSizeString);
					break;
				case 1:
					weekdayFontSizeLabel.setText(fontSizeString);
					break;

				case 2:
					dayFontSizeLabel.setText(fontSizeString);
					break;
					

				case 3:
					dayDataFontSizeLabel.setText(fontSizeString);
					break;
					

				case 4:
					leadTrailFontSizeLabel.setText(fontSizeString);
					break;
					

				case 6:
					imageFontSizeLabel.setText(fontSizeString);
					break;
				}
	}

	protected void setFontNameLabel() {

		String fontString = (String) colourNameCombo.getSelectedItem();
		
		int tabIndex = tabbedPane.getSelectedIndex();
		switch (tabIndex) {
		case 0:
			monthFontNameLabel.setText(fontString);
			break;
		case 1:
			weekdayFontLabel.setText(fontString);
			break;
		case 2:
			dayFontNameLabel.setText(fontString);
			break;
		case 3:
			dayDataFontLabel.setText(fontString);
			break;
		case 4:
			leadTrailFontNameLabel.setText(fontString);
			break;
		case 6:
			imageFontNameLabel.setText(fontString);
			break;
		}
	}

	protected void updateCustomSizeFields() {
		// The width and height spinners can only be edited while a custom size is chosen.
		if (customSizeCheck.isSelected()) {
			pageWidthSpinner.setEnabled(true);
			heightSpinner.setEnabled(true);
		} else {
			pageWidthSpinner.setEnabled(false);
			heightSpinner.setEnabled(false);
		}
	}

	protected void addPaperSizeToJSpinners() {

		// The selected paper size's toValue() gives "width,height", which is
		// split into the width and height spinners

		PaperSize selectedPaperSizeEnum = (PaperSize) paperSizeCombo.getSelectedItem();
		// For example, "100,200" sets the width spinner to 100.0 and the height spinner to 200.0;
		// a value without a comma throws ArrayIndexOutOfBoundsException.
		String[] val = selectedPaperSizeEnum.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);

		pageWidthSpinner.setValue(w);
		heightSpinner.setValue(h);
	}

	private void showProgress() {
		progressBar.setVisible(true);
		generateButton.setEnabled(false);
		previewButton.setEnabled(false);
		createPdfButton.setEnabled(false);
	}

	/**
	 * Closes the shared document before re-enabling the buttons; a failure to close is only
	 * printed and the reset still completes.
	 */
	static void resetProgress() {
		
		if (document != null) {
			try {
				document.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		progressBar.setValue(0);
		progressBar.setVisible(false);
		generateButton.setEnabled(true);
		previewButton.setEnabled(true);
		createPdfButton.setEnabled(true);
	}

	/**
	 * @param value amount added to the current progress
	 */
	public static void setProgress(int value) {
		progressBar.setValue(progressBar.getValue() + value);
	}

	protected void generateCalendar(String str) {

		int yearVal = yearChooser.getYear();
		// Check that users selected a year for their calendar
		if (yearVal == -1) {
			dialogs.showWarningMessage("Please enter a year for your calendar!", "Year Require", mainFrame);
			yearChooser.requestFocus();
			return;
		}

		// Ask for confirmation if the year is not in the future

		if (!isYearInFuture()) {
			String question = "Are you certain you wish to create a calendar for " + yearVal + "?";
			if (!dialogs.confirmYesCancel(mainFrame, question, "Confirmation")) {
				// On cancel only the generate and preview buttons are re-enabled; createPdfButton
				// is left unchanged.
				generateButton.setEnabled(true);
				previewButton.setEnabled(true);
				return;
			}
		}

		Runnable exportRunnable = () -> {
			generate(str);
		};
		// Generation runs on its own thread so the calling thread is not blocked while generate
		// runs.
		new Thread(exportRunnable).start();
	}

	/**
	 * @return true if the chosen year is after the current year
	 */
	private boolean isYearInFuture() {
		boolean yearok = true;
		LocalDate ld = LocalDate.now();
		int yearNow = ld.getYear();

		int yearVal = yearChooser.getYear();
		// Equal years fail the check, so only years after the current one return true.
		if (yearVal <= yearNow) {
			yearok = false;
		}
		return yearok;
	}

}
