package ie.rennotec.calendarmonths;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableColumn;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class PyxisCalendarMonths implements CalendarExportable, ActionListener {
	ButtonGroup buttonGroup;

	/**
	 * Starts at 2 and is limited to the range 0 to 999.
	 */
	SpinnerNumberModel logoFromLeftModel = new SpinnerNumberModel(
			new Float(2.0F), new Float(0.0F), new Float(999.0F), step);

	MessageDialogs dialogs;

	public static JFrame mainFrame;

	boolean updating = false;

	int customCount = 0;
	ArrayList<String> customColours = null;

	private static JTable calendarTable;

	private JLabel previewLabel;
	private String selectedColour;
	private JComboBox<PaperSize> paperSizeCombo;
	private JSpinner fontSizeSpinner;
	private JTabbedPane tabbedPane;
	private JLabel monthFontColourLabel;
	private JLabel weekdayColourLabel;
	private JLabel dayFontColourLabel;
	private static JLabel dayDataFontColourLabel;
	private JComboBox<String> colourNameCombo;
	private static JLabel infoLabel;

	private JLabel columnWeekdayColourLabel;
	private JLabel columnSundayColourLabel;
	private JLabel columnSaturdayColourLabel;

	private JRadioButton gridRadio2;

	private JRadioButton gridRadio3;

	private JRadioButton gridRadio1;

	private JLabel adjacentFontColour;

	private JTabbedPane gridTabs;

	private JLabel gridInnerStrokeColourLabel;

	private JLabel borderColourLabel;

	private JRadioButton backgroundWeekendRadio;
	private JRadioButton backgroundDayAltRowsRadio;
	private JRadioButton backgroundDayRowsRadio;
	private JRadioButton backgroundWeekdayRadio;
	private JRadioButton backgroundMonthNameRadio;
	static JLabel statusLabel;
	private JLabel alternateRowColourLabel;
	private JLabel backgroundDayRowsColourLabel;
	private JLabel backgroundWeekdayColourLabel;
	private JLabel backgroundMonthNameColourLabel;
	private JRadioButton backgroundSpecialDayRadio;
	static JLabel backgroundSpecialDayColourLabel;
	private JLabel marginLabel;
	private JLabel captionLabel;
	private JLabel hintLabel;
	private JLabel detailLabel;
	private JLabel summaryLabel;
	private JLabel footerLabel;
	private JLabel headerLabel;
	private JComboBox<PaperSize> imageCountCombo;
	private JCheckBox sixWeekRowsCheck;
	private JCheckBox altGridCheck;

	// Splits the days from start (inclusive) to end (exclusive) into Monday-to-Sunday week rows.
	private ArrayList<String[]> buildMonthRows(LocalDate start, LocalDate end, boolean leapYear) {
		// Column 0 is Monday and column 6 is Sunday. Cells with no day hold a single space rather
		// than an empty string.
		String[] days = {" ", " ", " ", " ", " ", " ", " "};
		ArrayList<String[]> monthAL = new ArrayList<>();
		boolean sunday = false;
		// End is exclusive. When start is not before end, the list is empty. Example: a 31-day
		// month starting on Sunday gives six rows: [1], [2-8], [9-15], [16-22], [23-29], [30, 31].
		for (LocalDate date = start; date.isBefore(end); date = date.plusDays(1L)) {
			sunday = false;
			String day = date.getDayOfWeek().toString();
			if (day.equals("MONDAY")) {
				days[0] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.TUESDAY)) {
				days[1] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.WEDNESDAY)) {
				days[2] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.THURSDAY)) {
				days[3] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.FRIDAY)) {
				days[4] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SATURDAY)) {
				days[5] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SUNDAY)) {
				days[6] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
				// A Sunday closes the row. A fresh array replaces it so the stored row is not
				// overwritten by the next week.
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
				sunday = true;
			}
			// The last day closes a partial week. When it is a Sunday, that row was already added
			// above, so this check keeps it from being added twice.
			if (date.isEqual(end.minusDays(1L)) && !sunday) {
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
			}
		}
		return monthAL;
	}

	// As buildMonthRows, but when six week rows are not allowed a sixth row is
	// folded into the empty cells of the first row.
	private ArrayList<String[]> buildCompactMonthRows(LocalDate start, LocalDate end, boolean leapYear) {
		String[] days = {" ", " ", " ", " ", " ", " ", " "};
		ArrayList<String[]> monthAL = new ArrayList<>();
		boolean sunday = false;
		for (LocalDate date = start; date.isBefore(end); date = date.plusDays(1L)) {
			sunday = false;
			String day = date.getDayOfWeek().toString();
			if (day.equals("MONDAY")) {
				days[0] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.TUESDAY)) {
				days[1] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.WEDNESDAY)) {
				days[2] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.THURSDAY)) {
				days[3] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.FRIDAY)) {
				days[4] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SATURDAY)) {
				days[5] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SUNDAY)) {
				days[6] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
				sunday = true;
			}
			if (date.isEqual(end.minusDays(1L)) && !sunday) {
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
			}
		}
		// Only a month that spans six week rows is compacted. Its sixth row holds start + days -
		// 35 filled cells, which is never more than start for a month of at most 35 days, so they
		// fit into the empty leading cells of the first row. Example: a 31-day month starting on
		// Sunday has row one holding only 1 at index 6 and row six holding 30 and 31, which land
		// at indexes 0 and 1.
		if (!sixWeekRowsCheck.isSelected() && monthAL.size() == 6) {
			String[] firstRow = monthAL.get(0);
			String[] sixthRow = monthAL.get(5);
			if (!leapYear) {
				String[] row = monthAL.get(4);
				String[] ss = row;
				int length = row.length;
				for (int i1 = 0; i1 < length; i1++) {
					String str = ss[i1];
					if (str.trim().equals("1")) {
						str = str.replace("1", "");
					}
				}
				row = monthAL.get(5);
				String[] ss1 = row;
				int length1 = row.length;
				for (int i1 = 0; i1 < length1; i1++) {
					String str = ss1[i1];
					if (str.trim().equals("1")) {
						str = str.replace("1", "");
					}
				}
			}
			// The sixth row is filled from Monday without gaps, so the first blank cell ends the
			// copy.
			for (int i1 = 0; i1 < 7; i1++) {
				String day = sixthRow[i1];
				day = day.replace("-", "");
				if (day.trim().length() == 0) {
					break;
				}
				firstRow[i1] = day;
			}
			// The row is removed only after its days are copied into the first row, leaving five
			// rows.
			monthAL.remove(5);
			return monthAL;
		}
		return monthAL;
	}

	private void applyDefaultSize() {
		PDFont font = PDType1Font.COURIER;
		fontSizeSpinner.setValue(44.0F);
		refreshPreview();
	}

	private void initialiseControls() {
		Runnable task2 = () -> {
			applyDefaultSize();
		};
		new Thread(task2).start();
		addDefultColourSetToColoursTable();
		previewLabel.setBackground(Color.BLACK);

		for (PaperSize paperSize : PaperSize.values()) {
			paperSizeCombo.addItem(paperSize);
			imageCountCombo.addItem(paperSize);

		}

		for (StandardFont standardFont : StandardFont.values()) {
			colourNameCombo.addItem(standardFont.name());
		}
		refreshSpecialDaysTable();
		// Runs after the default set is in the table, because addColour sizes its array from the
		// current row count.
		loadDefaultColours();
	}

	protected void createCustomColour() {

		CmykColorDialog.show(mainFrame);

	}

	/**
	 * Uses a linear, exact, case-sensitive string match.
	 */
	protected boolean isThisADuplicate(String customColour) {
		boolean duplicate = false;
		for (String col : customColours) {
			if (col.equals(customColour)) {
				duplicate = true;
				break;
			}

		}

		return duplicate;
	}

	private void addCmykColourIfValid(String colourString) {
		// the colour is valid if it is a cmyk colour
		if (!colourString.contains("[")) {
			return;
		}
		// we have collected the cmyk value - now add it to the colours
		addColour(colourString);

	}

	public void addColour(String cmykColour) {

		// The list is created on first use, so isThisADuplicate below never sees null.
		if (customColours == null) {
			customColours = new ArrayList<>();
		}


		// A duplicate is ignored completely. A new colour without a comma is kept in the list, but
		// the table is not rebuilt for it.
		if (!isThisADuplicate(cmykColour)) {
			customColours.add(cmykColour);
			if (!cmykColour.contains(",")) {
				return;
			}
		}

		else {
			return;
		}

		// The size assumes the table already holds every built-in colour and every custom colour
		// listed so far, so one extra slot takes the new one.
		String[] newColoursArray = new String[calendarTable.getRowCount() + 1];
		newColoursArray = combineColours(newColoursArray);
		// The shared model instance is disposed before a new one is built from the combined rows.
		ie.rennotec.calendarmonths.ColourTableModel.disposeInstance();
		String[][] colsArray = toTableRows(2, newColoursArray);
		calendarTable.setModel(ie.rennotec.calendarmonths.ColourTableModel.initInstance(colsArray));
		// Setting a new model rebuilds the table columns, so the ICON width and the renderers must
		// be applied again after every setModel.
		setJTableCoumnWidthsFromName(calendarTable, "ICON", 50);
		setCellRenderers();

	}

	private String[] combineColours(String[] newColourArray) {

		int i = 0;

		// The built-in names come first and the custom colours follow, matching the row order of
		// the table.
		for (String col : COLOUR_NAMES) {
			newColourArray[i] = col;
			i++;
		}

		for (String col : customColours) {
			newColourArray[i] = col;
			i++;
		}

		return newColourArray;
	}

	// Add the default colour set to the colours table
	protected void addDefultColourSetToColoursTable() {
		String[][] colsArray = toTableRows(2, COLOUR_NAMES);
		calendarTable.setModel(ie.rennotec.calendarmonths.ColourTableModel.initInstance(colsArray));
		setJTableCoumnWidthsFromName(calendarTable, "ICON", 50);
		setCellRenderers();
	}

	protected static void setJTableCoumnWidthsFromName(JTable tableName,
			String columnName, int columnWidth) {
		// An empty table leaves the column widths untouched.
		if (tableName.getRowCount() > 0) {
			int columnIndex = getJTableCoumnlIndexFromName(tableName,
					columnName);
			tableName.getColumnModel().getColumn(columnIndex)
					.setPreferredWidth(columnWidth);
			tableName.getColumnModel().getColumn(columnIndex)
					.setMinWidth(columnWidth);
			tableName.getColumnModel().getColumn(columnIndex)
					.setMaxWidth(columnWidth);
		}
	}

	/**
	 * Columns 0 and 1 share the same renderer instance.
	 */
	protected static void setCellRenderers() {
		int f1 = 0;
		TableColumn tableColumn = calendarTable.getColumnModel().getColumn(f1);
		tableColumn
				.setCellRenderer(ie.rennotec.calendarmonths.ColourCellRenderer.getInstance());

		f1 = 1;
		tableColumn = calendarTable.getColumnModel().getColumn(f1);
		tableColumn
				.setCellRenderer(ie.rennotec.calendarmonths.ColourCellRenderer.getInstance());
	}


	protected static int getJTableCoumnlIndexFromName(JTable jTable,
			String columnName) {

		// Returns 0 when no column has this name, so a missing name affects the first column.
		int colIndexResult = 0;
		try {

			int numberOfColumnsInTable = jTable.getColumnCount();
			String[] columnNamesArray = new String[numberOfColumnsInTable];
			for (int c = 0; c < numberOfColumnsInTable; c++) {
				columnNamesArray[c] = jTable.getColumnName(c);
			}
			for (int i = 0; i < numberOfColumnsInTable; i++) {
				if (columnName.equals(columnNamesArray[i])) {
					colIndexResult = i;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return colIndexResult;
	}

	   private static String[][] toTableRows(int columns, String[] coloursArray) {

	        // Every row is replaced by a two-cell row, an empty icon cell and the description,
	        // whatever the columns argument says.
	        String[][] columnsArray = new String[coloursArray.length][columns];

	        for (int i = 0; i < coloursArray.length; i++) {
	            String icon = "";
	            String colourDescription = coloursArray[i];
	            String[] fullRow = new String[]{icon, colourDescription};
	            columnsArray[i] = fullRow;
	        }

	        return columnsArray;
	    }

	public void setSelectedColour(String selectedColour) {
		this.selectedColour = selectedColour;
	}
	
	private void loadDefaultColours() {
		DefaultColourDao dpc = new DefaultColourDao();

		ArrayList<DefaultColourDao> defaultColoursAL = dpc.findAll();

		// Each stored colour goes through addColour, so duplicates are skipped and each
		// comma-containing colour rebuilds the table.
		defaultColoursAL.forEach(col -> {addColour(col.getColourValueString());});


	}
	
	
	/**
	 * Only CMYK rows, recognised by a comma, are saved, and only when no stored default matches
	 * the text exactly.
	 */
	private void saveNewDefaultColours(String stage) {
		if (calendarTable.getRowCount() == 0) {
			// there are no colours to save
			return;
		}
		int numNewRowsSaved = 0;
		DefaultColourDao dpc = new DefaultColourDao();
		DefaultColourDao dpCol = null;
		ArrayList<DefaultColourDao> defaultColoursAL = dpc.findAll();

		// rows - look for additions , add to database.
		// tag the new colour to be default - so as to save to database
		for (int i = 0; i < calendarTable.getRowCount(); i++) {
			// Column 1 holds the colour text.
			String val = (String) calendarTable.getValueAt(i, 1);

			// a cmyk colour that is not yet a default colour is saved as one
			if (val.contains(",")) {
				if (!containsColour(defaultColoursAL, val)) {

					numNewRowsSaved++;

					dpCol = new DefaultColourDao();
					dpCol.setColourValueString(val);
					dpCol.setDefaultColour(true);
					dpCol.saveColour(dpCol);
				}
			}

		}
		// when exiting no message is shown
		if (stage.trim() == "EXITING") {
			return;
		}
		// The count of newly saved rows picks the message. Zero gives a warning instead.
		if (numNewRowsSaved == 1) {
			String message = "One new colour has been added to the default set.";
			dialogs.showMessage(message, "Success", mainFrame);
		} else if (numNewRowsSaved > 1) {
			String message = String
					.format("%s new colours have been added to the default set.",
							numNewRowsSaved);
			dialogs.showMessage(message, "Success", mainFrame);
		} else {
			String message = "No new colours have been added.";
			dialogs.showWarningMessage(message, "Warning", mainFrame);
		}

	}

	/**
	 * Returns true at the first CMYK row that has no exactly matching stored default.
	 */
	private boolean hasUnsavedColours() {
		if (calendarTable.getRowCount() == 0) {
			// there are no colours to save
			return false;
		}
		boolean unSaved = false;
		DefaultColourDao dpc = new DefaultColourDao();
		ArrayList<DefaultColourDao> defaultColoursAL = dpc.findAll();
		for (int i = 0; i < calendarTable.getRowCount(); i++) {
			String val = (String) calendarTable.getValueAt(i, 1);

			if (val.contains(",")) {
				if (!containsColour(defaultColoursAL, val)) {

					// this is a new colour
					return true;
				}
			}
		}
		return unSaved;
	}

	private boolean containsColour(ArrayList<DefaultColourDao> colourList,
			String colourVal) {
		for (DefaultColourDao col : colourList) {
			if (col.getColourValueString().equals(colourVal)) {
				return true;
			}
		}
		return false;
	}

	
	
	private void applySelectedColour() {

		// set the colour to the background of the colour preview.
		logStatus("Setting selected colour");
		// A row must be selected. With no selection this is -1 and getValueAt fails.
		int x = calendarTable.getSelectedRow();

		String val = (String) calendarTable.getValueAt(x, 1);

		// colourString keeps the original text with its brackets. The labels below show that text,
		// while val is stripped for parsing.
		String colourString = (String) calendarTable.getValueAt(x, 1);
		setSelectedColour(val.toString());

		// A CMYK value is read as "[c, m, y, k]". Example: "[0, 100, 100, 0]" gives c=0, m=100,
		// y=100, k=0. Fewer than four tokens throws ArrayIndexOutOfBoundsException, and a
		// non-numeric token throws NumberFormatException.
		if (val.contains(",")) {
			int i = 0;
			val = val.replace("[", "");
			val = val.replace("]", "");

			String[] colourTokens = val.split(",");

			int c1 = Integer.parseInt(colourTokens[i].trim());
			i++;
			int m = Integer.parseInt(colourTokens[i].trim());
			i++;
			int y = Integer.parseInt(colourTokens[i].trim());
			i++;
			int k = Integer.parseInt(colourTokens[i].trim());
			i++;

			CmykColour cmykObj = new CmykColour(c1, m, y, k);

			int[] rgb = cmykObj.getRGBfromCMYK();
			Color mixedColour = new Color(rgb[0], rgb[1], rgb[2]);

			previewLabel.setBackground(mixedColour);

		} else {

			// A named colour outside these nine leaves the preview unchanged.
			switch (val) {

			case "RED":
				previewLabel.setBackground(Color.RED);
				break;
			case "YELLOW":
				previewLabel.setBackground(Color.YELLOW);
				break;
			case "BLACK":
				previewLabel.setBackground(Color.BLACK);
				break;
			case "BLUE":
				previewLabel.setBackground(Color.BLUE);
				break;

			case "CYAN":
				previewLabel.setBackground(Color.CYAN);
				break;
			case "GREEN":
				previewLabel.setBackground(Color.GREEN);
				break;
			case "LIGHT_GRAY":
				previewLabel.setBackground(Color.LIGHT_GRAY);
				break;
			case "MAGENTA":
				previewLabel.setBackground(Color.MAGENTA);
				break;
			case "WHITE":
				previewLabel.setBackground(Color.WHITE);
				break;

			}

		}
		int tabIndex = tabbedPane.getSelectedIndex();

		// The open tab decides which label receives the colour. Any index not listed changes
		// nothing.
		switch (tabIndex) {
		case 0:
			monthFontColourLabel
					.setBackground(ColourConverter.getColourFromStringValue(colourString));
			monthFontColourLabel.setText(colourString);
			break;
		case 1:
			weekdayColourLabel
					.setBackground(ColourConverter.getColourFromStringValue(colourString));
			weekdayColourLabel.setText(colourString);
			break;
		case 2:
			dayFontColourLabel
					.setBackground(ColourConverter.getColourFromStringValue(colourString));
			dayFontColourLabel.setText(colourString);
			break;
		case 3:
			dayDataFontColourLabel
					.setBackground(ColourConverter.getColourFromStringValue(colourString));
			dayDataFontColourLabel.setText(colourString);
			break;
		case 4:
			// On the grid tab, the inner sub-tab, the border sub-tab or the column radio buttons
			// pick the target label.
			int gridTabbedPaneIndex = gridTabs.getSelectedIndex();
			if (gridTabbedPaneIndex == 0) {
				if(altGridCheck.isSelected()) {
					adjacentFontColour
					.setBackground(ColourConverter.getColourFromStringValue(colourString));
			adjacentFontColour.setText(colourString);
				}else {
					gridInnerStrokeColourLabel
					.setBackground(ColourConverter.getColourFromStringValue(colourString));
			gridInnerStrokeColourLabel.setText(colourString);
				}
			} else if (gridTabbedPaneIndex == 1) {
				borderColourLabel
						.setBackground(ColourConverter.getColourFromStringValue(colourString));
				borderColourLabel.setText(colourString);
			}
			else if (gridTabbedPaneIndex == 2) {
				if (gridRadio1.isSelected()) {
					columnSaturdayColourLabel
							.setBackground(ColourConverter.getColourFromStringValue(colourString));
					columnSaturdayColourLabel.setText(colourString);
				} else if (gridRadio2.isSelected()) {
					columnSundayColourLabel
							.setBackground(ColourConverter.getColourFromStringValue(colourString));
					columnSundayColourLabel.setText(colourString);
				}else if (gridRadio3.isSelected()) {
					columnWeekdayColourLabel
							.setBackground(ColourConverter.getColourFromStringValue(colourString));
					columnWeekdayColourLabel.setText(colourString);
				}
			}
			break;
		case 5:
			if (backgroundMonthNameRadio.isSelected()) {
				backgroundMonthNameColourLabel
						.setBackground(ColourConverter.getColourFromStringValue(colourString));
				backgroundMonthNameColourLabel.setText(colourString);
			} else if (backgroundWeekdayRadio.isSelected()) {
				backgroundWeekdayColourLabel
						.setBackground(ColourConverter.getColourFromStringValue(colourString));
				backgroundWeekdayColourLabel.setText(colourString);
			} else if (backgroundDayRowsRadio.isSelected()) {
				backgroundDayRowsColourLabel
						.setBackground(ColourConverter.getColourFromStringValue(colourString));
				backgroundDayRowsColourLabel.setText(colourString);
			} else if (backgroundDayAltRowsRadio.isSelected()) {
				alternateRowColourLabel
						.setBackground(ColourConverter.getColourFromStringValue(colourString));
				alternateRowColourLabel.setText(colourString);
			} else if (backgroundWeekendRadio.isSelected()) {
				// The weekend choice writes its colour to statusLabel.
				statusLabel.setBackground(ColourConverter.getColourFromStringValue(colourString));
				statusLabel.setText(colourString);
			} else if (backgroundSpecialDayRadio.isSelected()) {
				backgroundSpecialDayColourLabel
						.setBackground(ColourConverter.getColourFromStringValue(colourString));
				backgroundSpecialDayColourLabel.setText(colourString);
			}
			break;

		case 6:
			marginLabel.setBackground(ColourConverter.getColourFromStringValue(colourString));
			marginLabel.setText(colourString);
			break;
		}

	}


	private void logStatus(String text) {
	}

	public String showSaveDialog(String dir, String filePath)
			throws IOException {
		FileDialog fd = new FileDialog(mainFrame, "Save Settings", FileDialog.SAVE);
		fd.setDirectory(dir);
		fd.setFile(filePath.toString());
		fd.setVisible(true);
		// Returns null when the dialog is cancelled.
		if (fd.getFile() != null) {
			return fd.getDirectory() + fd.getFile();
		}
		return null;
	}

	public String showOpenDialog(String dir) throws IOException {
		// On macOS this makes the dialog choose files rather than directories.
		System.setProperty("apple.awt.fileDialogForDirectories", "false");

		FileDialog fd = new FileDialog(mainFrame, "Open Pyxis Calendar File", FileDialog.LOAD);
		fd.setDirectory(dir);

		fd.setVisible(true);
		if (fd.getFile() != null) {
			return fd.getDirectory() + fd.getFile();
		}
		return null;
	}

}
