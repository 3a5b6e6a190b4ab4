package ie.rennotec.calendarmonths;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JYearChooser;

import ie.rennotec.imposition.PdfBookletBuilder;
import ie.rennotec.imposition.PdfImposer;
import ie.rennotec.variabledata.PyxisVariableDataUI;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import org.pojava.datetime.DateTime;
import org.pojava.datetime.DateTimeConfig;
import org.pojava.datetime.DateTimeConfigBuilder;
import org.pojava.datetime.IDateTimeConfig;

public class PyxisCalendarMonths implements CalendarConstants, ActionListener {

	ButtonGroup monthCaseGroup;
	ButtonGroup outputTypeGroup;
	ButtonGroup paperSizeGroup;
	SpinnerNumberModel xOffsetModel = new SpinnerNumberModel(Float.valueOf(0.0F), min, max, step);
	SpinnerNumberModel borderWidthModel = new SpinnerNumberModel(Float.valueOf(0.0F), Float.valueOf(0.0F), Float.valueOf(500.0F), step);
	SpinnerNumberModel gapModel = new SpinnerNumberModel(Float.valueOf(10.0F), Float.valueOf(0.0F), Float.valueOf(500.0F), step);
	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(Float.valueOf(30.0F), Float.valueOf(10.0F), Float.valueOf(999.0F), step);
	SpinnerNumberModel pageHeightModel = new SpinnerNumberModel(Float.valueOf(297.0F), Float.valueOf(10.0F), Float.valueOf(5000.0F), step);
	MessageDialogs dialogs;
	JFileChooser fc;
	public static JFrame mainFrame;
	PyxisVariableDataUI variableDataUI = null;
	/**
	 * These are fields rather than locals because the lambdas in insertSpecialDays change them;
	 * insertSpecialDays resets them at the start of each run.
	 */
	boolean duplicatesFound = false;
	boolean isNewRecord = true;
	boolean duplicateLimitReached = false;
	int duplicateCount = 0;
	String currentJobReference = "";
	String duplicatesMessage = "DUPLICATE RECORDS FOUND: " + PyxisCalendarMonths.NEWLINE;
	FileDialog dirLoadFileDialog;
	CalendarMonth currentPage = null;
	boolean isBusy = false;
	private static ArrayList<String> generatedPageNames;
	LocalDate yearStartDate = null;
	private float pageHeight;
	private float bottomY;
	int monthCount = 1;
	public static JYearChooser yearChooser;
	private JSpinner pageWidthSpinner;
	private JSpinner heightSpinner;
	private JLabel weekdayStyleLabel;
	private JLabel alignLabel;
	private JLabel dayFontColourLabel;
	private JLabel dayFontSizeLabel;
	private JLabel dayFontNameLabel;
	private static JLabel dayDataFontSizeLabel;
	private JLabel dayVertAlignLabel;
	private static JLabel dayDataFontNameLabel;
	private JLabel dayDataColourLabel;
	private JLabel dayDataAlignLabel;
	static JLabel statusLabel;
	private JLabel monthFontNameLabel;
	private JLabel monthFontSizeLabel;
	private JLabel monthFontColourLabel;
	private JLabel monthAlignLabel;
	private JTable specialDaysTable;
	private JTextField specialDayDescriptionField;
	private JDateChooser specialDayDateChooser;
	public static JTextField jobReferenceField;
	private JTextField outputFolderField;
	private JCheckBox useOutputFolderCheck;
	private JSpinner marginSpinner;
	private JLabel specialDayFontNameLabel;
	private JLabel specialDayFontSizeLabel;
	private JLabel specialDayColourLabel;
	private JLabel specialDayAlignLabel;
	private JTextField logoPathField;
	private JRadioButton calendarRadio;
	private JRadioButton customPaperRadio;
	private JCheckBox cropMarksCheck;
	private JComboBox<PaperSize> paperSizeCombo;
	private JSpinner customWidthSpinner;
	private JSpinner customHeightSpinner;
	private JButton deleteButton;
	private JLabel specialDayIdLabel;
	static JRadioButton monthUpperRadio;
	static JRadioButton lowerCaseButton;
	static JRadioButton capitalisedButton;
	static JRadioButton fridayFirstRadio;
	private JSlider imageQualitySlider;
	private JCheckBox optionsCheck;
	private JPanel optionsPanel;
	private JSpinner columnsSpinner;
	private JCheckBox extendWeekdayColoursCheck;

	protected void initVariableDataUI() {
		variableDataUI = PyxisVariableDataUI.getInstance(mainFrame, "Pyxis Calendar", DB_URL);
	}

	/**
	 * Defaults to the year after the current one by the system clock.
	 */
	private void setNextYear() {
		LocalDate ld = LocalDate.now();
		LocalDate ld2 = ld.plusYears(1L);
		yearChooser.setYear(ld2.getYear());
	}

	protected void startPrintThread() {
		// Generation runs on a new thread so the caller is not blocked while pages are built.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PyxisCalendarMonths.this.printCalendar();
			}
		}).start();
	}

	private void printCalendar() {
		String command = "PRINT";
		boolean preview = (command.equals("PREVIEW"));
		int safedSliderPosition = 1;

		if(preview) {
			safedSliderPosition = imageQualitySlider.getValue();
			imageQualitySlider.setValue(1);
		} else {
			safedSliderPosition = imageQualitySlider.getValue();
		  }

		// The PDF is read back from the working directory under the fixed name below, so
		// imposition and display must use the same name as the writer.
		dialogs.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		showProgress();

		// Page width and height are set before the pages are built, because buildMonthPage reads
		// them.
		setCalendarPageWidth(((Float)pageWidthSpinner.getValue()).floatValue());
		setCalendarPageHeight(((Float)heightSpinner.getValue()).floatValue());
		readMarginSpinners();

		ArrayList<ArrayList<String[]>> yearMonthsAL = this.collectYearMonths();

		ArrayList<CalendarMonth> pages = this.buildPages(yearMonthsAL);

		boolean logoNeeded = logoPathField.getText().trim().length() != 0;

		PdfBookletBuilder imposer = null;
		if(calendarRadio.isSelected()) {

			new CalendarPdfWriter(pages, "Pyxis_Calendar2.pdf");

		    imageQualitySlider.setValue(safedSliderPosition);
			resetProgress();
			if(!preview) {
				showProgress();
				// Crop marks are imposed on the file before it is displayed.
				if(cropMarksCheck.isSelected()) {
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY+"Pyxis_Calendar2.pdf");
				}
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY +"Pyxis_Calendar2.pdf");
			} else {
				 //Show preview
				String pathToPDF = FULL_PATH_TO_WORKING_DIRECTORY +"Pyxis_Calendar2.pdf";
				showPdfPreview(pathToPDF);
			  }
		  }
		resetProgress();
    }

    private ArrayList<CalendarMonth> buildPages(ArrayList<ArrayList<String[]>> yearMonthsAL) {
	    ArrayList<CalendarMonth> pages = new ArrayList<CalendarMonth>();
	    monthCount=1;

		// Months are numbered by list position, so the first entry is January. More than 12
		// entries make Month.of throw. monthCount is a field because the lambda cannot change a
		// local, and it is reset to 1 above on every call.
		yearMonthsAL.forEach(monthDays -> {
		  CalendarMonth calMonth = buildMonthPage(Month.of(monthCount).name(), monthDays);
		  pages.add(currentPage = calMonth);
		  setProgress(monthCount);
		  monthCount++;
		});

		return pages;
    }

    private int getMonthNumber(String monthName) {
    	// Expects an English month name in any case, e.g. "February" gives 2; an unknown name
    	// throws IllegalArgumentException.
    	return Month.valueOf(monthName.toUpperCase()).getValue();
    }

    private CalendarMonth buildMonthPage(String monthName, ArrayList<String[]> daysInMonth) {
    	int columns = (Integer)columnsSpinner.getValue();
    	int yearVal = yearChooser.getYear();
    	int monthNumber = getMonthNumber(monthName);
  		YearMonth yearMonthObject = YearMonth.of(yearVal, monthNumber);
  		// lengthOfMonth follows leap years, giving 29 days for February in a leap year and 28
  		// otherwise.
  		int dayCount = yearMonthObject.lengthOfMonth();
    	String firstLetter = "J";

		  // monthName arrives as an enum name such as "FEBRUARY". Capitalised gives "February",
		  // the fourth option gives "FEB", and with no option selected it stays upper case. The
		  // cased name also goes into the page name, e.g. "February_" plus the year.
		  if(monthUpperRadio.isSelected()) {
			  monthName = monthName.toUpperCase();
		} else if(lowerCaseButton.isSelected()) {
			monthName  = monthName.toLowerCase();
		  } else if(capitalisedButton.isSelected()) {
			  monthName = monthName.toLowerCase();
			  firstLetter = monthName.substring(0, 1).toUpperCase();
			  monthName   = firstLetter + monthName.substring(1);
		    } else if(fridayFirstRadio.isSelected()) {
		    	monthName  = monthName.substring(0,3).toUpperCase();
		      }

      // The font size label must hold a number, or Float.valueOf throws.
      float fontSizeWeekday = Float.valueOf(dayFontSizeLabel.getText());
	  String fontNameWeekday  = dayFontNameLabel.getText();
	  String fontColourWeekday = dayFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);

	  String fontAlignmentWeekday = alignLabel.getText();
	  String fontAlignmentVerWeekday = dayVertAlignLabel.getText();

	  //create a font that controls the weekday styling

		FontSpec fontObject = new FontSpec(fontNameWeekday, cmyk, fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), parseVerticalAlignment(fontAlignmentVerWeekday));

		LineItem monthNameLItem = buildMonthNameLine(monthName,
				daysInMonth);

		LineItem tuamGrid = createGridLinesItem(columns, dayCount,
				fontObject);

		LineItem tuamDayBackground = createMonthLineItem(columns, dayCount,
				fontObject, monthName, yearVal);

		LineItem tuamWeekdayBackground = null;

		if(extendWeekdayColoursCheck.isSelected()) {
			tuamWeekdayBackground = createMonthLineItemShifted(columns, dayCount,
					fontObject, monthName, yearVal);
		}

		LineItem tuamDayPositions = buildDayNumbers(columns, dayCount);

		LineItem specialDays = createSpecialDaysLineItem(columns, dayCount,
				  fontObject, monthName, yearVal, daysInMonth);

		LineItem specialDayShapes = buildDayGrid(columns, dayCount, fontObject, monthName, yearVal, daysInMonth);

		LineItem tuamWeekdays = createWeekdayNamesLineItem(columns, dayCount, fontObject, monthName, yearVal);

		// the order of the items is the drawing order on the page
		ArrayList<LineItem>items = new ArrayList<LineItem>();
		// Backgrounds go in first so text is drawn over them, and the grid goes last so its lines
		// sit on top of everything.
		items.add(monthNameLItem);
		items.add(tuamDayBackground);
		if(tuamWeekdayBackground!=null) {
			items.add(tuamWeekdayBackground);
		}
		items.add(specialDayShapes);
		items.add(tuamDayPositions);
		items.add(tuamWeekdays);
	    items.add(specialDays);
		items.add(tuamGrid);
		Block block = new Block();
		block.setLines(items);
	    ArrayList<Block>blocks = new ArrayList<Block>();
		blocks.add(block);

        float pageWPts = getPts(getCalendarPageWidth());
        float pageHPts = getPts(getCalendarPageHeight());

        CalendarMonth pxPage = new CalendarMonth(pageWPts,  pageHPts, blocks);

        generatedPageNames.add(monthName+"_"+yearVal);

        return pxPage;
	}

	public void updateOptionsPanelEnabled() {
		Component[] c = optionsPanel.getComponents();
		if(optionsCheck.isSelected()) {
			// setEnabled on a Swing container does not reach its children, so each direct child is
			// switched here. Components nested deeper keep their state.
			for(Component comp : c) {
				comp.setEnabled(true);
			}
			optionsPanel.setEnabled(true);
			return;
		}
		for(Component comp : c) {
			comp.setEnabled(false);
		}
		optionsPanel.setEnabled(false);
	}

	// true when the prefs file named by the frame title holds the current settings
	private boolean isPrefsUnchanged() {
		String fileData = collectPrefsText(true);
		String fileText = null;
		// With an empty title there is no prefs file to compare, so the settings count as changed.
		if(mainFrame.getTitle().trim().length() == 0) {
			return false;
		}
		String path = FULL_PATH_TO_PREFS_DIRECTORY + mainFrame.getTitle();
		try {
			fileText = FileUtil.readFile(path);
			if(fileText == null) {
				return false;
			}
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		// Both texts are trimmed, so leading and trailing whitespace never counts as a change.
		if(fileData.trim().equals(fileText.trim())) {
			return true;
		}
		return false;
	}

	protected void importSpecialDays() {
		String title = "Import Special Days TXT or CSV file";
		String fileText = chooseImportFile(title, (String)null);
		// chooseImportFile returns an empty string when the dialog is cancelled; the length check
		// below handles that case.
		if(fileText == null) {
			return;
		}
		if(fileText.trim().length() == 0) {
			return;
		}
		ArrayList<String> linesOfText = new ArrayList<String>();
		// If reading fails partway, the error is printed and the lines read so far are still
		// inserted.
		try(BufferedReader br = new BufferedReader(new FileReader(fileText))) {
			try {
				String readLine;
				while((readLine = br.readLine()) != null) {
					linesOfText.add(readLine.trim());
				}
			} catch(IOException e2) {
				e2.printStackTrace();
			}
		} catch(IOException e1) {
			e1.printStackTrace();
		}
		insertSpecialDays(linesOfText);
	}

	// each line is "date;description" or "date;description;job reference"
	private void insertSpecialDays(ArrayList<String> linesOfText) {
		duplicatesMessage = "DUPLICATE RECORDS FOUND: " + NEWLINE;
		duplicatesFound = false;
		duplicateLimitReached = false;
		duplicateCount = 0;
		SpecialDay sd = new SpecialDay();
		ArrayList<SpecialDay> sdAL = sd.selectAllSpecialDaysObjectsFromDatabase();
		linesOfText.forEach(lineText -> {
			isNewRecord = true;
			String[] line = lineText.split(";");
			if(line.length == 3) {
				currentJobReference = line[2];
			} else {
				currentJobReference = "";
			}
			String dateString = normaliseDateString(line[0]);
			// The list is loaded once before the loop, so lines repeated inside the same file are
			// not checked against each other; only rows already stored count as duplicates.
			sdAL.forEach(existing -> {
				// A duplicate needs the same date, job reference and description, compared without
				// case and surrounding spaces.
				if(existing.getDateString().toLowerCase().equals(dateString.trim().toLowerCase())
						&& existing.getJobReference().toLowerCase().equals(currentJobReference.trim().toLowerCase())
						&& existing.getDescription().toLowerCase().equals(line[1].trim().toLowerCase())) {
					isNewRecord = false;
					// Only the first 15 duplicates are listed, and the limit note is added once.
					// With 20 duplicates: 15 lines, the note, then "A total of 20 records were not
					// entered."
					if(duplicateCount < 15) {
						duplicatesMessage = duplicatesMessage + lineText + NEWLINE;
					} else {
						if(!duplicateLimitReached) {
							duplicatesMessage = duplicatesMessage + "(Only the first 15 duplicates are shown)" + NEWLINE;
						}
						duplicateLimitReached = true;
					}
					duplicatesFound = true;
					duplicateCount++;
				}
			});
			// Only lines with two or three fields are inserted; a line with four or more fields is
			// skipped without a message.
			if(isNewRecord) {
				// One SpecialDay instance is reused for every insert; date, description and job
				// reference are all set each time, so no value carries over from the previous
				// line.
				if(line.length == 3) {
					sd.setDateString(normaliseDateString(line[0].trim()));
					sd.setDescription(line[1].trim());
					sd.setJobReference(line[2].trim());
					sd.insertSpecialDay(sd);
				} else if(line.length == 2) {
					sd.setDateString(normaliseDateString(line[0].trim()));
					sd.setDescription(line[1].trim());
					sd.setJobReference("");
					sd.insertSpecialDay(sd);
				}
			}
		});
		refreshSpecialDaysTable();
		if(duplicatesFound) {
			if(duplicateLimitReached) {
				duplicatesMessage = duplicatesMessage
						+ String.format("A total of %s records were not entered.", Integer.valueOf(duplicateCount));
			}
			dialogs.showWarningMessage(duplicatesMessage, "Duplicates", mainFrame);
		}
	}

	// parses a free-form date and returns it in the stored date format
	private String normaliseDateString(String dateString) {
		DateTimeConfigBuilder builder = DateTimeConfigBuilder.newInstance();
		builder.setDmyOrder(false);
		// Input and output both use Europe/London, so the date part does not shift between zones.
		builder.setInputTimeZone(TimeZone.getTimeZone("Europe/London"));
		builder.setOutputTimeZone(TimeZone.getTimeZone("Europe/London"));
		IDateTimeConfig config = DateTimeConfig.fromBuilder(builder);
		DateTime dt1 = new DateTime(dateString, config);
		// Only the first space-separated token of the DateTime text is used, and it must parse as
		// an ISO date.
		String[] ds = dt1.toString().split(" ");
		// The result is compared with stored date strings, so it must keep the format they were
		// saved in.
		LocalDate ld = LocalDate.parse(ds[0], isoDateFormatter);
		String lds = ld.format(dayMonthYearFormatter);
		return lds;
	}

	private String chooseImportFile(String title, String defDir) {
		FileDialog fd = new FileDialog(mainFrame, title, FileDialog.LOAD);
		// FileDialog filename filters are not applied on Windows, so other file types can still be
		// chosen there.
		fd.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if(!name.toLowerCase().endsWith(".*") && !name.toLowerCase().endsWith(".txt")
						&& !name.toLowerCase().endsWith(".csv")) {
					return false;
				}
				return true;
			}
		});
		fd.setDirectory(defDir);
		fd.setLocationRelativeTo(mainFrame);
		fd.setVisible(true);
		// A cancelled dialog has no directory; the empty result tells the caller nothing was
		// chosen.
		if(fd.getDirectory() == null) {
			return "";
		}
		return fd.getDirectory() + System.getProperty("file.separator") + fd.getFile();
	}

	protected void addSpecialDay() {
		Date date = specialDayDateChooser.getDate();
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
		String dateStr = date != null ? f.format(date) : null;
		String specialDayData = specialDayDescriptionField.getText();
		String jobReference = jobReferenceField.getText();
		// Nothing happens if no date is picked or the description is blank.
		if(date != null && specialDayData.trim().length() != 0) {
			SpecialDay special = new SpecialDay();
			special.setDateString(dateStr);
			special.setDescription(specialDayData);
			special.setJobReference(jobReference);
			// The id label holds -1 after a delete; the id returned by saving is written back so
			// the label follows the saved row. Non-numeric label text makes Integer.valueOf throw.
			special.setId(Integer.valueOf(specialDayIdLabel.getText()));
			if(special.dataOk) {
				int id = special.saveSpecialDay(special);
				specialDayIdLabel.setText(String.valueOf(id));
				deleteButton.setEnabled(true);
			} else {
				// The errors collected by the SpecialDay are shown instead of saving.
				dialogs.showErrorMessage(special.dataErrors, "Errors", mainFrame);
			}
			refreshSpecialDaysTable();
			return;
		}
	}

	protected void setCustomSizeEnabled() {
		if(customPaperRadio.isSelected()) {
			paperSizeCombo.setEnabled(true);
			customWidthSpinner.setEnabled(true);
			customHeightSpinner.setEnabled(true);
		} else {
			paperSizeCombo.setEnabled(false);
			customWidthSpinner.setEnabled(false);
			customHeightSpinner.setEnabled(false);
		}
	}

	// the paper size value is "width,height"
	protected void applyPaperSize() {
		PaperSize selectedPaperSizeEnum = (PaperSize)paperSizeCombo.getSelectedItem();
		String[] val = selectedPaperSizeEnum.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);
		customWidthSpinner.setValue(w);
		customHeightSpinner.setValue(h);
	}

	protected void chooseLogoFile() {
		// Set explicitly so this dialog picks files even if a folder dialog ran before it.
		System.setProperty("apple.awt.fileDialogForDirectories", "false");
		dirLoadFileDialog = new FileDialog(mainFrame, "Choose Logo", FileDialog.LOAD);
		dirLoadFileDialog.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if(!name.toLowerCase().endsWith(".*") && !name.toLowerCase().endsWith(".jpg")
						&& !name.toLowerCase().endsWith(".png") && !name.toLowerCase().endsWith(".pdf")
						&& !name.toLowerCase().endsWith(".psd") && !name.toLowerCase().endsWith(".tiff")
						&& !name.toLowerCase().endsWith(".bmp") && !name.toLowerCase().endsWith(".tif")) {
					return false;
				}
				return true;
			}
		});
		dirLoadFileDialog.setFile("");
		dirLoadFileDialog.setLocationRelativeTo(mainFrame);
		dirLoadFileDialog.setVisible(true);
		String fullPath = dirLoadFileDialog.getDirectory() + dirLoadFileDialog.getFile();
		if(fullPath != null) {
			// a cancelled dialog leaves "null" in the concatenated path
			if(fullPath.contains("null")) {
				fullPath = fullPath.replace("null", "");
			}
			logoPathField.setText(fullPath);
		}
	}

	protected void chooseOutputFolder() {
		String osName = System.getProperty("os.name");
		// Windows uses a directories-only JFileChooser; other systems use FileDialog with the
		// macOS folder property.
		if(osName.startsWith("Windows")) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.showSaveDialog(mainFrame);
			File file = fc.getSelectedFile();
			if(file == null) {
				return;
			}
			String fullPath = file.getAbsolutePath() + FILE_SEPARATOR;
			if(fullPath != null) {
				if(fullPath.contains("null")) {
					fullPath = fullPath.replace("null", "");
				}
				outputFolderField.setText(fullPath);
				useOutputFolderCheck.setSelected(true);
			}
		} else {
			// lets the macOS file dialog pick folders
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			dirLoadFileDialog = new FileDialog(mainFrame, "Choose Source Folder", FileDialog.LOAD);
			dirLoadFileDialog.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if(dir.getAbsolutePath() != null) {
						return true;
					}
					return false;
				}
			});
			dirLoadFileDialog.setFile("");
			dirLoadFileDialog.setLocationRelativeTo(mainFrame);
			dirLoadFileDialog.setVisible(true);
			String fullPath = dirLoadFileDialog.getDirectory() + dirLoadFileDialog.getFile();
			if(fullPath != null) {
				if(fullPath.contains("null")) {
					fullPath = fullPath.replace("null", "");
				}
				outputFolderField.setText(fullPath);
				useOutputFolderCheck.setSelected(true);
			}
			// Reset so later FileDialogs pick files again.
			System.setProperty("apple.awt.fileDialogForDirectories", "false");
		}
	}

	protected void swapPageDimensions() {
		// Both values are read before either is set, so neither is lost in the swap.
		float papWidth = (Float)pageWidthSpinner.getValue();
		float papHeight = (Float)heightSpinner.getValue();
		heightSpinner.setValue(papWidth);
		pageWidthSpinner.setValue(papHeight);
	}

	protected void loadSelectedSpecialDay() {
		int id = getSelectedRowId(specialDaysTable, "id");
		// -1 means no row is selected.
		if(id == -1) {
			return;
		}
		SpecialDay sd = new SpecialDay();
		sd = sd.selectSpecialDay(id);
		String to = sd.getDateString();
		// If the stored date does not parse, the date chooser keeps its old value but the other
		// fields are still loaded.
		try {
			Date d = dayMonthYearDateFormat.parse(to);
			specialDayDateChooser.setDate(d);
		} catch(ParseException e) {
			e.printStackTrace();
		}
		deleteButton.setEnabled(true);
		jobReferenceField.setText(sd.getJobReference());
		specialDayDescriptionField.setText(sd.getDescription());
		specialDayIdLabel.setText(String.valueOf(id));
	}

	protected void deleteSelectedSpecialDay() {
		int id = getSelectedRowId(specialDaysTable, "id");
		if(id != -1) {
			String title = "Confirm Delete";
			String question = "Are you sure you wish to delete the selected row?";
			if(dialogs.confirm(mainFrame, question, title)) {
				SpecialDay s = new SpecialDay();
				s.deleteSpecialDay(id);
				refreshSpecialDaysTable();
				// After a delete the id is reset to -1 and Delete is disabled, so the next save
				// starts a new record.
				deleteButton.setEnabled(false);
				specialDayIdLabel.setText("-1");
			}
		}
	}
}
