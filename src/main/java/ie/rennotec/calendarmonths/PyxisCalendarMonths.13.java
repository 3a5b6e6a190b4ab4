package ie.rennotec.calendarmonths;

import com.toedter.calendar.JYearChooser;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Holds the month-calendar settings shown in the window and the static PDF document, year chooser
 * and frame shared across the program.
 */
public class PyxisCalendarMonths implements CalendarExportable, ActionListener {
    /**
     * Sheet height starts at 0 and shares the min, max and step limits with the grid padding
     * model.
     */
    SpinnerNumberModel sheetHeightModel = new SpinnerNumberModel((float) 0, min, max, step);
    SpinnerNumberModel gridPaddingModel = new SpinnerNumberModel((float) 10D, min, max, step);
    /**
     * Header height starts at 30 and is limited to the range 10 to 999.
     */
    SpinnerNumberModel headerHeightModel = new SpinnerNumberModel((float) 30D, (float) 10D, (float) 999D, step);
    MessageDialogs dialogs;
    /**
     * Static so that dialogs and other classes can use the frame as a parent and read its title,
     * which names the current settings file.
     */
    public static JFrame mainFrame;

    private static TextPosition monthNamePosition;
    private static TextPosition weekdayNamePosition;
    private static TextPosition weekendColumns;

    LocalDate startDate = null;
    SpecialDay currentSpecialDay = new SpecialDay();

    private float pageHeight;
    /**
     * Static, so every instance and every static caller works on the same PDDocument.
     */
    static PDDocument document = new PDDocument();
    private float calendarPageWidth;
    private float calendarPageHeight;
    public static JYearChooser yearChooser;
    private JSpinner pageWidthSpinner;
    private JSpinner pageHeightSpinner;
    private JCheckBox customSizeBox;
    private JSpinner bottomMarginSpinner;
    private JSpinner bottomMarginSpinner2;
    private JSpinner rightMarginSpinner;
    private JSpinner leftMarginSpinner;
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
    private JLabel backgroundWeekdayColourLabel;
    private JLabel backgroundMonthNameColourLabel;
    static JLabel backgroundSpecialDayColourLabel;
    public static JTextField jobReferenceField;
    private JCheckBox appendYearBox;
    private JRadioButton englishShortNamesRadio;
    private JRadioButton irishNamesRadio;
    private JRadioButton initialDayNamesRadio;
    private JRadioButton englishLongNamesRadio;
    private JCheckBox gridOuterBox;
    private JTextField imageFolderField;
    private JCheckBox imageMergeBox;
    private JSpinner bottomMarginSpinner3;
    private JSpinner pageWidthSpinner2;
    private JLabel imageFontNameLabel;
    private JLabel imageFontSizeLabel;
    private JLabel marginLabel;
    private JLabel captionSizeLabel;
    private JSpinner captionSpinner;
    private JTextField customTextField;
    private JSpinner bottomMarginSpinner4;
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
    private JCheckBox cropMarksCheckBox;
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
    private JCheckBox extendWeekdayColoursCheckBox;
    private JSpinner baselineShiftSpinner;

    // Collects all settings as a ';'-separated string; unless collectOnly, also writes them to a .prop file
    private String saveSettings(boolean collectOnly) {
        // With an empty or blank frame title the dialog suggests "Pyxis_Calendar.prop". Otherwise
        // it suggests the title, which after an earlier save holds that file's name.
        String name = mainFrame.getTitle().trim().length() == 0 ? "Pyxis_Calendar.prop" : mainFrame.getTitle().trim();
        String fileName = null;
        if (!collectOnly) {     // save file
            try {
                // An IOException here is only printed and leaves fileName null, so the method
                // returns null without collecting anything, the same as when no file is chosen.
                fileName = showSaveDialog(FULL_PATH_TO_PREFS_DIRECTORY, name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only reached when saving to a file. With collectOnly the dialog is skipped and
            // fileName stays null, which is harmless because that path returns before fileName is
            // used.
            if (fileName == null) {
                return null;
            }
        }
        // The field order below is the file layout. Each value is followed by ';', including the
        // last, so inserting, removing or reordering an append shifts every later field and breaks
        // older or newer .prop files.
        StringBuilder settings = new StringBuilder();
        // The layout version is always the first field, ahead of every setting, so a reader can
        // check it before interpreting the fields that follow.
        String fileVersion = "2.0.0.3";
        settings.append(fileVersion + ";");
        String dayfontSize = dayFontSizeLabel.getText();       // day numbers font size
        String dayFont = dayFontNameLabel.getText();
        String dayHorAlignment = alignLabel.getText();
        String dayFontColour = dayFontColourLabel.getText();
        String dayVertAlignment = dayVertAlignLabel.getText();
        settings.append(dayfontSize + ";");
        settings.append(dayFont + ";");
        settings.append(dayHorAlignment + ";");
        settings.append(dayFontColour + ";");
        settings.append(dayVertAlignment + ";");

        String monthFontSize = monthFontSizeLabel.getText();        // month name band
        String monthFont = monthFontNameLabel.getText();
        String monthHorAlignment = footerLabel.getText();
        String monthFontColor = monthFontColourLabel.getText();
        String monthVerAlignment = tab0VAlignLabel.getText();
        // Check boxes and radio buttons are always stored as "1" (selected) or "0", never as
        // true/false.
        String monthAppendYear = appendYearBox.isSelected() ? "1" : "0";        // boolean saved as int
        settings.append(monthFontSize + ";");
        settings.append(monthFont + ";");
        settings.append(monthHorAlignment + ";");
        settings.append(monthFontColor + ";");
        settings.append(monthVerAlignment + ";");
        settings.append(monthAppendYear + ";");

        String weekdayNameFontSize = weekdayFontSizeLabel.getText();        // weekday name row of cells
        String wekdayFont = weekdayFontLabel.getText();
        String weekdayHorAlignment = dayLabel.getText();
        String weekdayFontColour = weekdayColourLabel.getText();
        String weekdayVerAlignment = borderLabel.getText();
        settings.append(weekdayNameFontSize + ";");
        settings.append(wekdayFont + ";");
        settings.append(weekdayHorAlignment + ";");
        settings.append(weekdayFontColour + ";");
        settings.append(weekdayVerAlignment + ";");

        String dayDatafontSize = dayDataFontSizeLabel.getText();        // main calendar table
        String dayDataFont = dayDataFontLabel.getText();
        String dayDataHorAlignment = dayDataHorAlignLabel.getText();
        String dayDataFontColour = dayDataFontColourLabel.getText();
        String dayDataVerAlignment = dayDataVerAlignLabel.getText();
        settings.append(dayDatafontSize + ";");
        settings.append(dayDataFont + ";");
        settings.append(dayDataHorAlignment + ";");
        settings.append(dayDataFontColour + ";");
        settings.append(dayDataVerAlignment + ";");

        String gridInnerEnable = boldCheck.isSelected() ? "1" : "0";
        String gridInnerHorAndVertRadio = gridInnerBothRadio.isSelected() ? "1" : "0";
        String gridInnerHorRadio = centreAlignRadio.isSelected() ? "1" : "0";
        String gridInnerVerValue = gridInnerVerRadio.isSelected() ? "1" : "0";
        // Spinner values are written with toString() of the model value, so their text follows the
        // model's number type (for example "10.0" for a float model rather than "10").
        String gridInnerStroke = gridInnerStrokeSpinner.getValue().toString();
        String gridInnerStrokeColour = gridInnerStrokeColourLabel.getText();
        settings.append(gridInnerEnable + ";");
        settings.append(gridInnerHorAndVertRadio + ";");
        settings.append(gridInnerHorRadio + ";");
        settings.append(gridInnerVerValue + ";");
        settings.append(gridInnerStroke + ";");
        settings.append(gridInnerStrokeColour + ";");

        String gridOuterEnable = gridOuterBox.isSelected() ? "1" : "0";
        String gridOuterStroke = borderStrokeSpinner.getValue().toString();
        String gridOuterStrokeColour = borderColourLabel.getText();
        settings.append(gridOuterEnable + ";");
        settings.append(gridOuterStroke + ";");
        settings.append(gridOuterStrokeColour + ";");

        String bgMonthName = backgroundMonthNameColourLabel.getText();
        String bgWeekdayName = backgroundWeekdayColourLabel.getText();
        String bgDayRows = backgroundDayRowsColourLabel.getText();
        String bgDayAltRow = alternateRowColourLabel.getText();
        String bgWeekendColumn = statusLabel.getText();
        String bgSpecialDay = backgroundSpecialDayColourLabel.getText();
        settings.append(bgMonthName + ";");
        settings.append(bgWeekdayName + ";");
        settings.append(bgDayRows + ";");
        settings.append(bgDayAltRow + ";");
        settings.append(bgWeekendColumn + ";");
        settings.append(bgSpecialDay + ";");

        String imageMerge = imageMergeBox.isSelected() ? "1" : "0";
        String imageTopBorder = bottomMarginSpinner3.getValue().toString();
        String imageBottoomBorder = pageWidthSpinner2.getValue().toString();
        String imageFolder = imageFolderField.getText();
        String imageLeftBorder = bottomMarginSpinner4.getValue().toString();
        String imageRightBorder = footerSizeSpinner.getValue().toString();
        settings.append(imageMerge + ";");
        settings.append(imageTopBorder + ";");
        settings.append(imageBottoomBorder + ";");
        settings.append(imageFolder + ";");
        settings.append(imageLeftBorder + ";");
        settings.append(imageRightBorder + ";");

        String imageFontName = imageFontNameLabel.getText();
        String imageFontSize = imageFontSizeLabel.getText();
        String imageFontColour = marginLabel.getText();
        String imageFromBottom = pageWidthSpinner2.getValue().toString();
        String imageFontAlignment = captionSizeLabel.getText();
        String imageText = customTextField.getText();
        settings.append(imageFontName + ";");
        settings.append(imageFontSize + ";");
        settings.append(imageFontColour + ";");
        settings.append(imageFromBottom + ";");
        settings.append(imageFontAlignment + ";");
        settings.append(imageText + ";");

        String text = logoPathField.getText();
        // A ';' inside the logo path would split it into two fields when the file is read back, so
        // each one becomes '_'. The field is updated too, so the screen shows the path that is
        // actually stored.
        if (text.contains(";")) {
            text = text.replace(";", "_");
            logoPathField.setText(text);
        }
        String logoPath = text;

        String logoFromLeft = logoFromLeftSpinner.getValue().toString();
        String logoFromBottom = logoFromBottomSpinner.getValue().toString();
        String logoMaxWidth = logoMaxWidthSpinner.getValue().toString();
        String logoMaxHeight = logoMaxHeightSpinner.getValue().toString();
        settings.append(logoPath + ";");
        settings.append(logoFromLeft + ";");
        settings.append(logoFromBottom + ";");
        settings.append(logoMaxWidth + ";");
        settings.append(logoMaxHeight + ";");

        String pageWidth = pageWidthSpinner.getValue().toString();
        String pageHeight = pageHeightSpinner.getValue().toString();
        String customSize = customSizeBox.isSelected() ? "1" : "0";
        String leftBorder = leftMarginSpinner.getValue().toString();
        String rightBorder = rightMarginSpinner.getValue().toString();
        String topBorder = bottomMarginSpinner2.getValue().toString();
        String bottomBorder = bottomMarginSpinner.getValue().toString();
        // The year is stored as plain decimal digits, for example 2025 becomes "2025".
        int year = yearChooser.getYear();
        String calendarYear = String.valueOf(year);
        settings.append(pageWidth + ";");
        settings.append(pageHeight + ";");
        settings.append(customSize + ";");
        settings.append(leftBorder + ";");
        settings.append(rightBorder + ";");
        settings.append(topBorder + ";");
        settings.append(bottomBorder + ";");
        settings.append(calendarYear + ";");

        // Each output-type radio gets its own 1/0 field in this fixed order rather than one index,
        // so adding a type means adding a field.
        String pdfMonthsOnly = calendarRadio.isSelected() ? "1" : "0";
        String pdfMonthsAndImages = februaryRadio.isSelected() ? "1" : "0";
        String pdfMonthsMagazine = bookletRadio.isSelected() ? "1" : "0";
        String pdfMonthsImagesMagazine = aprilRadio.isSelected() ? "1" : "0";
        String pdfTwoDocs = mayRadio.isSelected() ? "1" : "0";
        String pdfSingleRowPlanner = fridayRadio.isSelected() ? "1" : "0";
        String pdfMonthsPlanner = customPaperRadio.isSelected() ? "1" : "0";
        settings.append(pdfMonthsOnly + ";");
        settings.append(pdfMonthsAndImages + ";");
        settings.append(pdfMonthsMagazine + ";");
        settings.append(pdfMonthsImagesMagazine + ";");
        settings.append(pdfTwoDocs + ";");
        settings.append(pdfSingleRowPlanner + ";");
        settings.append(pdfMonthsPlanner + ";");
        String plannerWidth = plannerWidthSpinner.getValue().toString();
        String plannerHeight = plannerHeightSpinner.getValue().toString();
        settings.append(plannerWidth + ";");
        settings.append(plannerHeight + ";");
        String jobReference = jobReferenceField.getText();
        settings.append(jobReference + ";");
        String cropsSelected = cropMarksCheckBox.isSelected() ? "1" : "0";
        settings.append(cropsSelected + ";");
        String weekdayUppercase = englishShortNamesRadio.isSelected() ? "1" : "0";
        String weekdayLowercase = irishNamesRadio.isSelected() ? "1" : "0";
        String weekdayInitialCap = initialDayNamesRadio.isSelected() ? "1" : "0";
        String weekdayShort = englishLongNamesRadio.isSelected() ? "1" : "0";
        settings.append(weekdayUppercase + ";");
        settings.append(weekdayLowercase + ";");
        settings.append(weekdayInitialCap + ";");
        settings.append(weekdayShort + ";");
        String monthUppercase = monthUpperRadio.isSelected() ? "1" : "0";
        String monthLowercase = lowerCaseButton.isSelected() ? "1" : "0";
        String monthInitialCap = capitalisedButton.isSelected() ? "1" : "0";
        String monthShort = fridayFirstRadio.isSelected() ? "1" : "0";
        settings.append(monthUppercase + ";");
        settings.append(monthLowercase + ";");
        settings.append(monthInitialCap + ";");
        settings.append(monthShort + ";");
        String positionForExtraText = captionSpinner.getValue().toString();
        settings.append(positionForExtraText + ";");

        // The slider's int position is stored as decimal text, for example 75 becomes "75".
        int quality = imageQualitySlider.getValue();
        String imageQuality = String.valueOf(quality);
        settings.append(imageQuality + ";");
        String leadTrailFontName = leadTrailFontNameLabel.getText();
        String leadTrailFontColour = adjacentFontColour.getText();
        String leadTrailFontSize = leadTrailFontSizeLabel.getText();
        String leadTrailFontHAlign = adjacentAlignment.getText();
        String leadTrailFontVAlign = adjacentVerAlignment.getText();

        String sixRows = blankOutsideWeekCheckBox.isSelected() ? "1" : "0";
        String setLeadTrailColour = altGridCheck.isSelected() ? "1" : "0";
        String addLeadTrailMonthName = includeMonthNameCheckBox.isSelected() ? "1" : "0";
        String addLeadTrailText = leadTrailCheck.isSelected() ? "1" : "0";

        settings.append(leadTrailFontName + ";");
        settings.append(leadTrailFontColour + ";");
        settings.append(leadTrailFontSize + ";");
        settings.append(leadTrailFontHAlign + ";");
        settings.append(leadTrailFontVAlign + ";");
        settings.append(sixRows + ";");
        settings.append(setLeadTrailColour + ";");
        settings.append(addLeadTrailMonthName + ";");
        settings.append(addLeadTrailText + ";");

        String tuamColumns = columnsSpinner.getValue().toString();
        String tuamExtendColours = extendWeekdayColoursCheckBox.isSelected() ? "1" : "0";
        String tuamSaturdayBackgroundColour = columnSaturdayColourLabel.getText();
        String tuamSundayBackgroundColour = columnSundayColourLabel.getText();
        String tuamWeekdayBackgroundColour = columnWeekdayColourLabel.getText();
        String standardMnths = standardFormatRadio.isSelected() ? "1" : "0";
        String tuamColumnMonths = columnsFormatRadio.isSelected() ? "1" : "0";

        settings.append(tuamColumns + ";");
        settings.append(tuamExtendColours + ";");
        settings.append(tuamSaturdayBackgroundColour + ";");
        settings.append(tuamSundayBackgroundColour + ";");
        settings.append(tuamWeekdayBackgroundColour + ";");
        settings.append(standardMnths + ";");  //       standard months radio
        settings.append(tuamColumnMonths + ";");
        // Last field. The value goes straight into string concatenation, so it is written through
        // its toString() like the other spinners.
        settings.append(baselineShiftSpinner.getValue() + ";");

        // Collect-only callers get the string with no dialog, no directory creation, no file write
        // and no change to the frame title.
        if (collectOnly) {
            return settings.toString();
        }

        // The prefs directory is created first so that the write below does not fail just because
        // the folder does not exist yet.
        FileUtils.createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
        try {
            // The check is case-sensitive, so "winter" becomes "winter.prop" and "winter.PROP"
            // becomes "winter.PROP.prop".
            if (!fileName.endsWith(".prop")) {
                fileName += ".prop";
            }
            FileUtils.saveFile(settings.toString(), fileName);
        } catch (IOException e) {
            dialogs.showWarningMessage("Error saving application data . ." + e.getMessage(), "Save Error", mainFrame);
            e.printStackTrace();
        }
        File f = new File(fileName);
        String fName = f.getName();
        // Only the file name, without its folder, goes into the title, and it becomes the
        // suggested name on the next save (see the name chosen at the top).
        mainFrame.setTitle(fName);        // set top caption
        return settings.toString();
    }

    /**
     * Returns the radio that selects both horizontal and vertical inner grid lines, saved as the
     * second inner-grid field.
     */
    public JRadioButton getGridInnerHorVertRadio() {
        return gridInnerBothRadio;
    }

    public float getCalendarPageWidth() {
        return calendarPageWidth;
    }

    public void setCalendarPageWidth(float calendarPageWidth) {
        this.calendarPageWidth = calendarPageWidth;
    }

    public float getCalendarPageHeight() {
        return calendarPageHeight;
    }

    public void setCalendarPageHeight(float calendarPageHeight) {
        this.calendarPageHeight = calendarPageHeight;
    }

    /**
     * The position is static, so setting it changes it for every instance of this class.
     */
    public static void setMonthNamePosition(TextPosition monthNamePosition) {
        PyxisCalendarMonths.monthNamePosition = monthNamePosition;
    }

    public static TextPosition getWeekdayNamePosition() {
        return weekdayNamePosition;
    }

    public static void setWeekdayNamePosition(TextPosition weekdayNamePosition) {
        PyxisCalendarMonths.weekdayNamePosition = weekdayNamePosition;
    }

    public static TextPosition getWeekendColumns() {
        return weekendColumns;
    }

    public static void setWeekendColumns(TextPosition weekendColumns) {
        PyxisCalendarMonths.weekendColumns = weekendColumns;
    }
}
