package ie.rennotec.calendarmonths;
import com.toedter.calendar.JYearChooser;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PyxisCalendarMonths implements CalendarExportable,
		ActionListener {

	DialogHelper dialogs;

	public static JFrame mainFrame;
	boolean generating = false;
	
	public static JYearChooser yearChooser;
	private JSpinner pageWidthSpinner;
	private JSpinner heightSpinner;
	private JCheckBox customSizeCheck;
	private JSpinner bottomMarginSpinner;
	private JSpinner bottomMarginSpinner2;
	private JSpinner rightMarginSpinner;
	private JSpinner leftMarginSpinner;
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
	private JLabel tab0VAlignLabel;
	private JLabel borderLabel;
	private JLabel dayVertAlignLabel;
	private static JLabel dayDataVerAlignLabel;
	private JCheckBox boldCheck;
	private JRadioButton gridInnerVerRadio;
	private JRadioButton centreAlignRadio;
	private JRadioButton gridInnerBothRadio;
	private JSpinner gridInnerStrokeSpinner;
	private JLabel gridInnerStrokeColourLabel;
	private JSpinner borderStrokeSpinner;
	private JLabel borderColourLabel;
	static JLabel statusLabel;
	private JLabel alternateRowColourLabel;
	private JLabel backgroundDayRowsColourLabel;
	private JLabel monthBackgroundColourLabel;
	private JLabel backgroundMonthNameColourLabel;
	static JLabel backgroundSpecialDayColourLabel;
	public static JTextField jobReferenceField;
	private JCheckBox appendYearBox;
	private JRadioButton englishShortNamesRadio;
	private JRadioButton irishNamesRadio;
	private JRadioButton initialDayNamesRadio;
	private JRadioButton englishLongNamesRadio;
	private JCheckBox gridOuterBox;
	private static JButton previewButton;
	private JTextField imageFolderField;
	private JCheckBox imageMergeBox;
	private JSpinner bottomMarginSpinner3;
	private JSpinner pageWidthSpinner2;
	private JLabel captionLabel;
	private JLabel imageFontNameLabel;
	private JLabel imageFontSizeLabel;
	private JLabel marginLabel;
	private JLabel captionSizeLabel;
	private JSpinner captionSpinner;
	private JTextField customTextField;
	private JSpinner bottomMarginSpinner4;
	private JLabel footerLabelTwo;
	private JSpinner footerSizeSpinner;
	private JTextField logoPathField;
	private JSpinner logoFromBottomSpinner;
	private JSpinner logoFromLeftSpinner;
	private JSpinner logoMaxWidthSpinner;
	private JSpinner logoMaxHeightSpinner;
	private JRadioButton calendarRadio;
	private JRadioButton februaryRadio;
	private JRadioButton bookletRadio;
	private JRadioButton aprilRadio;
	private JRadioButton mayRadio;
	private JRadioButton customPaperRadio;
	private JCheckBox cropMarksCheck;
	private JRadioButton fridayRadio;
	private JSpinner plannerWidthSpinner;
	private JSpinner plannerHeightSpinner;
	static JRadioButton monthUpperRadio;
	static JRadioButton lowerCaseButton;
	static JRadioButton capitalisedButton;
	static JRadioButton fridayFirstRadio;
	private JSlider imageQualitySlider;
	private JCheckBox blankOutsideWeekCheckBox;
	private JLabel leadTrailFontNameLabel;
	private JLabel leadTrailFontSizeLabel;
	private JLabel adjacentFontColour;
	private JLabel adjacentAlignment;
	private JLabel adjacentVerAlignment;
	private JCheckBox altGridCheck;
	private JCheckBox includeMonthNameCheckBox;
	private JCheckBox leadTrailCheck;
	private JSpinner columnsSpinner;
	private JLabel columnSaturdayColourLabel;
	private JLabel columnSundayColourLabel;
	private JLabel columnWeekdayColourLabel;
	private JRadioButton standardFormatRadio;
	private JRadioButton columnsFormatRadio;
	private JCheckBox extendWeekdayColoursCheck;
	private JSpinner baselineShiftSpinner;

	//---------------------------------------------------------------------------
	/**
	 * Loads a saved preferences file chosen by the user and applies its values
	 * to the controls.
	 */
	protected void loadPreferences() {
		
		blankOutsideWeekCheckBox.setSelected(false);
		
		// Tab index 8 is selected before the file dialog opens, so it stays selected even if the
		// user cancels.
		tabbedPane.setSelectedIndex(8);
		String fileText = null;
		String path = null;
		try {
			// First pick a file
			path = showOpenDialog(FULL_PATH_TO_PREFS_DIRECTORY);
			// A null path means no file was chosen, so the controls keep their values apart from
			// the two steps above.
			if (path == null) {
				return;
			}
			// Load it
			fileText = FileUtils.readFile(path);

		} catch (IOException e) {
			dialogs.showErrorMessage("Error opening file " +e.getMessage(), "Error", mainFrame);
			e.printStackTrace();
			return;
		}
		
		// The file is one semicolon-separated line of fields read strictly by position: field 0 is
		// the version and every later field must appear in exactly the order read below.
		// String.split drops trailing empty strings, so a file whose last field is empty yields a
		// shorter array than its version implies, and the final read then fails with
		// ArrayIndexOutOfBoundsException.
		String[] values = fileText.split(";");

		// We should be able to parse the file even if it doesn't have all the data

		String valueStr = values[0];
		 // Remove the periods
		valueStr = valueStr.replace(".", "");
		System.out.println("Version as int: " +valueStr);
		
		// Starts at the version slot; each field read is preceded by index++, so the first setting
		// comes from values[1].
		int index = 0;
		
		index++;
		dayFontSizeLabel.setText(values[index]);
		index++;
		dayFontNameLabel.setText(values[index]);
		index++; // monthAlignCombo
		alignLabel.setText(values[index]);
		index++;// colourGroup
		// Each colour field is applied three ways: the label background shows the parsed colour,
		// the raw string goes to addCmykColourIfValid, and the label text keeps the raw string as
		// written.
		dayFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		dayFontColourLabel.setText(values[index]);  
		index++; // dayVAlignCombo
		dayVertAlignLabel.setText(values[index]);
		index++;
		monthFontSizeLabel.setText(values[index]);
		index++;
		monthFontNameLabel.setText(values[index]);
		index++;
		footerLabel.setText(values[index]);
		index++; // monthFontColourGroup
		monthFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		monthFontColourLabel.setText(values[index]);
		index++; // monthVAlignCombo
		tab0VAlignLabel.setText(values[index]);
		index++; // appendYearBox
		// Boolean fields are stored as "1"; any other text, including "0" or "true", leaves the
		// control unselected.
		appendYearBox.setSelected(values[index].equals("1"));
		index++;// weekdayFontSizeCombo
		weekdayFontSizeLabel.setText(values[index]);
		index++; // weekdayFontNameCombo
		weekdayFontLabel.setText(values[index]);
		index++; // dayHAlignCombo
		dayLabel.setText(values[index]);
		index++; // weekdayColourGroup
		weekdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		weekdayColourLabel.setText(values[index]);
		index++; // borderGroup
		borderLabel.setText(values[index]);
		index++;
		dayDataFontSizeLabel.setText(values[index]);
		index++; // dayFontNameCombo
		dayDataFontLabel.setText(values[index]);
		index++; // dayhAlignCombo
		dayDataHorAlignLabel.setText(values[index]);
		index++; // dayFontColourGroup
		dayDataFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		dayDataFontColourLabel.setText(values[index]);
		index++;
		dayDataVerAlignLabel.setText(values[index]);
		index++;
		// Runs after dayDataVerAlignLabel holds the loaded value and before the next field is
		// read.
		applyVerticalAlignment();
		boldCheck.setSelected(values[index].equals("1"));
		index++;
		gridInnerBothRadio.setSelected(values[index].equals("1"));
		index++;
		centreAlignRadio.setSelected(values[index].equals("1"));
		index++;
		gridInnerVerRadio.setSelected(values[index].equals("1"));
		index++;
		// Numeric fields go through Float.valueOf, so text that is not a number throws
		// NumberFormatException, which the IOException handler does not catch.
		gridInnerStrokeSpinner.setValue(Float.valueOf(values[index]));
		index++;
		gridInnerStrokeColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		gridInnerStrokeColourLabel.setText(values[index]);
		index++;
		gridOuterBox.setSelected(values[index].equals("1"));
		index++;
		borderStrokeSpinner.setValue(Float.valueOf(values[index]));
		index++;
		borderColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		borderColourLabel.setText(values[index]);

		index++;
		backgroundMonthNameColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundMonthNameColourLabel.setText(values[index]);
		index++; // "Month name background colour"
		monthBackgroundColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		monthBackgroundColourLabel.setText(values[index]);
		index++; // "Day numbers background colour"
		backgroundDayRowsColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundDayRowsColourLabel.setText(values[index]);
		index++; // "Day Text Alt Colour"
		alternateRowColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		alternateRowColourLabel.setText(values[index]);
		index++; // "Day Text Colour Header"
		statusLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		statusLabel.setText(values[index]);
		
		index++; // "Day Text Colour Special"
		backgroundSpecialDayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundSpecialDayColourLabel.setText(values[index]);

		index++;
		imageMergeBox.setSelected(values[index].equals("1"));

		index++;
		bottomMarginSpinner3.setValue(Float.valueOf(values[index]));
		index++;
		pageWidthSpinner2.setValue(Float.valueOf(values[index]));
		index++;
		imageFolderField.setText(values[index]);
		index++;
		bottomMarginSpinner4.setValue(Float.valueOf(values[index]));
		index++;
		footerSizeSpinner.setValue(Float.valueOf(values[index]));

		index++; // CAPTION FONT NAME
		imageFontNameLabel.setText(values[index]);
		index++; // CAPTION FONT SIZE
		imageFontSizeLabel.setText(values[index]);
		index++; // CAPTION COLOUR
		marginLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		marginLabel.setText(values[index]);
		index++; // IMAGE AREA
		pageWidthSpinner2.setValue(Float.valueOf(values[index]));
		index++;
		captionSizeLabel.setText(values[index]);
		index++; // CUSTOM MESSAGE
		customTextField.setText(values[index]);
		
		index++; // LOGO PATH
		logoPathField.setText(values[index]);
		index++; // LOGO FROM LEFT
		logoFromLeftSpinner.setValue(Float.valueOf(values[index]));
		index++; // LOGO FROM BOTTOM 
		logoFromBottomSpinner.setValue(Float.valueOf(values[index]));
		index++; // LOGO MAX WIDTH
		logoMaxWidthSpinner.setValue(Float.valueOf(values[index]));
		index++; // LOGO MAX HEIGHT
		logoMaxHeightSpinner.setValue(Float.valueOf(values[index]));
		
		// If the version number is 1.5.0.0 we are finished. So refresh and return
		if (values[0].equals("1.5.0.0")) {
			refreshFromFile(path);
			return;
		}
		
		// The next few are for setting custom paper sizes
		
		index++; // pageWidthSpinner, dimensions
		pageWidthSpinner.setValue(Float.valueOf(values[index]));
		index++; // heightSpinner, dimensions
		heightSpinner.setValue(Float.valueOf(values[index]));
		index++; // customSizeCheck
		customSizeCheck.setSelected(values[index].equals("1"));
		index++; // leftMarginSpinner, dimensions
		leftMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // rightMarginSpinner, dimensions
		rightMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // topMarginSpinner, dimensions
		bottomMarginSpinner2.setValue(Float.valueOf(values[index]));
		index++; // bottomMarginSpinner, dimensions
		bottomMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // year
		// The year is written as a whole number and parsed with Integer.valueOf.
		yearChooser.setValue(Integer.valueOf(values[index]));
		
		if (values[0].equals("1.5.0.1")) {
			refreshFromFile(path);
			return;
		}
		
		// These radio buttons are each set independently from their own field.
		index++; // isCalendarRadio
		calendarRadio.setSelected(values[index].equals("1"));
		index++; // isFebruaryRadio
		februaryRadio.setSelected(values[index].equals("1"));
		index++; // isBookletRadio
		bookletRadio.setSelected(values[index].equals("1"));
		index++; // isAprilRadio
		aprilRadio.setSelected(values[index].equals("1"));
		index++; // isMayRadio
		mayRadio.setSelected(values[index].equals("1"));
		index++; // fridayRadio
		fridayRadio.setSelected(values[index].equals("1"));
		index++; // customPaperRadio
		customPaperRadio.setSelected(values[index].equals("1"));
		index++; // plannerWidthSpinner
		plannerWidthSpinner.setValue(Float.valueOf(values[index]));
		index++; // plannerHeightSpinner
		plannerHeightSpinner.setValue(Float.valueOf(values[index]));
		
		if (values[0].equals("1.5.0.2")) {
			refreshFromFile(path);
			return;
		}
		
		index++; // Job Ref field
		jobReferenceField.setText(values[index]);

		if (values[0].equals("1.5.0.3")) {
			refreshFromFile(path);
			return;
		}
		
		index++; // Crop marks check
		cropMarksCheck.setSelected(values[index].equals("1"));
		index++; // English
		englishShortNamesRadio.setSelected(values[index].equals("1"));
		index++;// "Irish"
		irishNamesRadio.setSelected(values[index].equals("1"));
		index++; // "Initial"
		initialDayNamesRadio.setSelected(values[index].equals("1"));
		index++; // "Long English"
		englishLongNamesRadio.setSelected(values[index].equals("1"));
		index++; // "upRadio"
		monthUpperRadio.setSelected(values[index].equals("1"));
		index++; // "lowRadio"
		lowerCaseButton.setSelected(values[index].equals("1"));
		index++; // "capRadio"
		capitalisedButton.setSelected(values[index].equals("1"));
		index++; // "fridayFirstRadio"
		fridayFirstRadio.setSelected(values[index].equals("1"));
		
		if (values[0].equals("1.5.0.4")) {
			refreshFromFile(path);
			return;
		}
		
		index++; // captionSpinner
		captionSpinner.setValue(Float.valueOf(values[index]));

		if (values[0].equals("1.5.0.5")) {
			refreshFromFile(path);
			return;
		}
		index++; // imageQualitySlider
		imageQualitySlider.setValue(Integer.valueOf(values[index]));

		if (values[0].equals("1.5.0.6")) {
			refreshFromFile(path);
			return;
		}
		
		// Reached only by files past 1.5.0.6. The checkbox is enabled before its value is read at
		// the blank-out field below.
		blankOutsideWeekCheckBox.setEnabled(true);
		updateEnabledState();
		
		index++; // LEAD TRAIL  font name
		leadTrailFontNameLabel.setText(values[index]);
		index++; //adjacentFontColour
		adjacentFontColour.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		adjacentFontColour.setText(values[index]);
		index++; //leadTrailFontSizeLabel font size
		leadTrailFontSizeLabel.setText(values[index]);
		index++; //adjacentAlignment horizontal
		adjacentAlignment.setText(values[index]);
		index++; //adjacentVerAlignment VERT
		adjacentVerAlignment.setText(values[index]);
		index++; //blankOutsideWeekCheckBox blank out boxes
		blankOutsideWeekCheckBox.setSelected(values[index].equals("1"));
		index++; //altGridCheck alternate table drawing
		altGridCheck.setSelected(values[index].equals("1"));
		index++; //includeMonthNameCheckBox does the calendar include month names
		includeMonthNameCheckBox.setSelected(values[index].equals("1"));
		index++; //leadTrailCheck does the calendar include days outside the current week
		leadTrailCheck.setSelected(values[index].equals("1"));
		standardFormatRadio.setSelected(true);
		
		// Stops here for 1.6.0.0
		if (values[0].equals("1.6.0.0")) {
			refreshFromFile(path);
			return;
		}
		
		index++; //columnsSpinner
		columnsSpinner.setValue(Integer.valueOf(values[index]));
		
		index++; //extendWeekdayColoursCheck
		extendWeekdayColoursCheck.setSelected(values[index].equals("1"));
		index++; //columnSaturdayColourLabel
		columnSaturdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		columnSaturdayColourLabel.setText(values[index]);
		index++; //columnSundayColourLabel
		columnSundayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		columnSundayColourLabel.setText(values[index]);
		index++; //columnWeekdayColourLabel
		columnWeekdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		columnWeekdayColourLabel.setText(values[index]);
		index++; //standardFormatRadio
		// Both format radios are read back as stored, one field each.
		standardFormatRadio.setSelected(values[index].equals("1"));
		index++; //columnsFormatRadio
		columnsFormatRadio.setSelected(values[index].equals("1"));
		
		// Files older than version 1.7.5.3 end before the baseline shift
		int valueInt = Integer.parseInt(valueStr);
		// The baseline shift is the last field and exists only in files whose number is at least
		// 1753.
		if (valueInt < 1753) {
			refreshFromFile(path);
			return;
		}
		
		index++; //Field baselineShiftSpinner
		baselineShiftSpinner.setValue(Float.valueOf(values[index]));

		
		// Every successful load ends here or at one of the version returns, so the preview and
		// window title always follow a completed read.
		refreshFromFile(path);

	}

	//---------------------------------------------------------------------------
	private void refreshFromFile(String path) {
		// Update the preview
		previewButton.setEnabled(false);
		// The preview button is disabled before generation starts. generateCalendar is then called
		// with the "PREVIEW" mode string.
		generateCalendar("PREVIEW");
		// Update the window title
		File file = new File(path);
		String fName = file.getName();
		mainFrame.setTitle(fName);
		// Runs after the preview call, so enabled states reflect the values just loaded.
		updateEnabledState();
	}

} // End PyxisCalendarMonths
