package ie.rennotec.calendarmonths;
import com.toedter.calendar.JYearChooser;

import ie.rennotec.variabledata.PyxisVariableDataUI;
import java.awt.event.ActionListener;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Builds one calendar month page in points, with y increasing upwards from the bottom margin. Text
 * and backgrounds go in one block and the optional grid lines in a second.
 */
public class PyxisCalendarMonths implements CalendarExportable, ActionListener {
	
static Vector<String> monthNameCache = new Vector<String>(); 

private
JPanel calendarPanel;
ButtonGroup monthCaseGroup;
ButtonGroup layoutGroup;
ButtonGroup styleGroup;

SpinnerNumberModel xOffsetModel = new SpinnerNumberModel(new Float(0.0), min, max, step);
SpinnerNumberModel gridPaddingModel = new SpinnerNumberModel(new Float(10.0), min, max, step);

SpinnerNumberModel topMarginModel2 = new SpinnerNumberModel(new Float(0f), new Float(0f), new Float(100f), step);
SpinnerNumberModel	borderWidthModel = new SpinnerNumberModel(new Float(0f), new Float(0f), new Float(500f), step);
SpinnerNumberModel gapModel = new SpinnerNumberModel(new Float(10f), new Float(0f), new Float(500f), step);

SpinnerNumberModel logoFromLeftModel = new SpinnerNumberModel(new Float(2f), new Float(0f), new Float(999f), step);
SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30f), new Float(10f), new Float(999f), step);
SpinnerNumberModel pageHeightModel = new SpinnerNumberModel(new Float(297f), new Float(10f), new Float(5000f), step);
SpinnerNumberModel baselineShiftModel = new SpinnerNumberModel(new Float(0f), new Float(-100f), new Float(300f), new Float(0.1f));
MessageDialogs dialogs;

public static 
PyxisCalendarMonths instance; 
public static
JFrame mainFrame;
PyxisVariableDataUI variableDataUI = null;
CalendarMonth currentPage = null;

private static
ArrayList<String> generatedPageNames;

TextPosition currentPosition = null;
int customCount = 0;
int lastDay = 0;

ArrayList<CalendarShape> gridShapes = null;

ArrayList<String> dateStrings = null; 

LocalDate 
startDate = null;

ArrayList<SpecialDay> 
	matchedSpecialDays = null;
SpecialDay 
	currentSpecialDay = new SpecialDay();

String
	currentFile = "";
boolean
	jobMatches = false;
boolean
	filter = false;

private
float pageHeight;

private
float[] gridAreaValues;

public static
JYearChooser yearChooser;

private
javax.swing.JLabel dayLabel;
private
javax.swing.JLabel weekdayColourLabel;
private
javax.swing.JLabel weekdayFontSizeLabel;
private
javax.swing.JLabel weekdayFontLabel;
private static
javax.swing.JLabel dayDataHorAlignLabel;
private static
javax.swing.JLabel dayDataFontColourLabel;
private static
javax.swing.JLabel dayDataFontSizeLabel;
private static
javax.swing.JLabel dayDataFontLabel;
private 
javax.swing.JLabel borderLabel;
private static
javax.swing.JLabel dayDataVerAlignLabel;

private
javax.swing.JCheckBox boldCheck;
private
javax.swing.JSpinner borderStrokeSpinner;

private
javax.swing.JLabel borderColourLabel;
private
javax.swing.JLabel alternateRowColourLabel;
private
javax.swing.JLabel backgroundDayRowsColourLabel;
public static
JTextField jobReferenceField;
private
javax.swing.JCheckBox gridOuterBox;

private
javax.swing.JSpinner bottomMarginSpinner3;
private
javax.swing.JSpinner pageWidthSpinner2;
private
javax.swing.JLabel imageFontNameLabel;
static
JRadioButton monthUpperRadio;
static
JRadioButton lowerCaseButton;
static
JRadioButton capitalisedButton;
static
JRadioButton fridayFirstRadio;

private
javax.swing.JCheckBox blankOutsideWeekCheckBox;
private
javax.swing.JSpinner columnsSpinner;
/**
 * Each String[] in daysInMonth is one week row, so its size is the grid row count. This also
 * resets gridShapes, customCount and dateStrings, and appends to generatedPageNames.
 */
private CalendarMonth buildMonthPage2(String monthName,  
		ArrayList<String[]> daysInMonth) {
	int rowsOfDays = daysInMonth.size();
	
	String firstLetter = "J";
	if (monthUpperRadio.isSelected()) {
		monthName = monthName.toUpperCase();
	} else if (lowerCaseButton.isSelected()) {
		monthName = monthName.toLowerCase();
	} else if (capitalisedButton.isSelected()) {
		monthName = monthName.toLowerCase();
		firstLetter = monthName.substring(0, 1).toUpperCase();
		monthName = firstLetter + monthName.substring(1);
	} else if (fridayFirstRadio.isSelected()) {
		// This needs a name of at least three characters, or substring throws.
		monthName = monthName.substring(0, 3).toUpperCase();
	}
	LineItem monthNameLItem = buildMonthNameLine(monthName, daysInMonth);
	// Each line takes its y from the first position of the line above it, so these three must be
	// built in this order, and each must have at least one position.
	LineItem weekdayNameItem = buildDayNameLine(((TextPosition) monthNameLItem.getPositions().get(0)).getYPosition());
	LineItem dayItem = buildWeekLine(((TextPosition) weekdayNameItem.getPositions().get(0)).getYPosition(), daysInMonth);
	
	boolean addLeadingAndTrailing = blankOutsideWeekCheckBox.isSelected();
	LineItem dayItemLeadingTrailing = null;
	if (addLeadingAndTrailing) {
		dayItemLeadingTrailing = buildAdjacentDaysLine(((TextPosition) weekdayNameItem.getPositions().get(0)).getYPosition(), 
				daysInMonth, monthName);
	}
	// This is cleared before createSpecialDaysItem, which hands gridShapes to its line item.
	// Otherwise a list left over from the previous page would be passed on again.
	gridShapes = null;
	LineItem weekendShapes = buildHeaderLine();
	LineItem specialDayLineItem = createSpecialDaysItem(monthName, daysInMonth, rowsOfDays);		
	
	LineItem dayRowsBackgroundColourItem = createRowBackgroundItem(rowsOfDays);
	LineItem dayAlternateColourBackgroundsItem = createAlternateRowsItem(rowsOfDays);
	
	ArrayList<LineItem> items = new ArrayList<LineItem>();
	items.add(monthNameLItem);
	items.add(weekdayNameItem);
	items.add(dayRowsBackgroundColourItem);
	items.add(dayAlternateColourBackgroundsItem);
	items.add(weekendShapes);
	items.add(specialDayLineItem);
	items.add(dayItem);
	if (addLeadingAndTrailing) {
		items.add(dayItemLeadingTrailing);
	}

	Block block = new Block();
	block.setLines(items);
	
	ArrayList<Block> blocks= new ArrayList<Block>();
	blocks.add(block);
	
	// This is the second block, holding only the optional grid lines. It is empty when neither box
	// is ticked.
	items = new ArrayList<LineItem>();
	
	if (boldCheck.isSelected()) {
		LineItem innerGridItem = buildGridLine(rowsOfDays);
		items.add(innerGridItem);
	}
	if (gridOuterBox.isSelected()) {
		LineItem outerGridItem = createOuterGridItem(rowsOfDays);
		items.add(outerGridItem);
	}
	
	block = new Block();
	block.setLines(items);
	blocks.add(block);

	
	float pageWPts = getPts(getCalendarPageWidth());
	float pageHPts = getPts(getCalendarPageHeight());
		
	CalendarMonth pxPage = new CalendarMonth(pageWPts, pageHPts, blocks);
	int yearVal = yearChooser.getYear();
	// The name uses the case chosen above, e.g. "JANUARY_2025", or "JAN_2025" for the three-letter
	// option.
	generatedPageNames.add(monthName + "_" + yearVal);
	return pxPage;
}

private
LineItem createAlternateRowsItem(int rowsOfDays) {
	
	ArrayList<CalendarShape> shapes = alternateRowShapes(rowsOfDays);
	LineItem rowColourShapes = 
	LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);						
	return rowColourShapes;
}

private
LineItem createRowBackgroundItem(int rowsOfDays) {
	
	ArrayList<CalendarShape> shapes = rowBackgroundShapes(rowsOfDays);
	LineItem rowColourShapes = 
	LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);						
	return rowColourShapes;
}

private
ArrayList<CalendarShape> rowBackgroundShapes(int rowsOfDays) {
	String gridWeekdayHeadingBackground = backgroundDayRowsColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		
	float usablePageWidth = getPts(getCalendarPageWidth()) - 
			getPts(getRightMargin()) - getPts(getLeftMargin());
	ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
	
	float	xStart = getPts(getLeftMargin());
	float	yStart = getPts(getBottomMargin());
	TextPosition p = null;
	CalendarShape shape = null;
	float usablePageHeight = getWeekendColumns().getHeight();
	// Each row gets an equal share, e.g. 600 pt over 6 rows is 100 pt. Row i spans from yStart -
	// 100(i+1) up to yStart - 100i.
	float rowHeight = usablePageHeight / rowsOfDays;
	// rows are laid out downwards from the top of the usable area
	yStart += usablePageHeight ;
	
	for (int i = 0; i < rowsOfDays; i++) {
		// This is the lower-left corner of row i, since y grows upwards.
		p = new TextPosition(xStart, yStart - (rowHeight * i) - rowHeight);
		p.setWidth(usablePageWidth);
		p.setHeight(rowHeight);
		
		shape = new CalendarShape();
		shape.setFillCmyk(cmyk);
		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
		shape.setStartPosition(p);
		shapes.add(shape);
	}
	
	return shapes;
}

private
ArrayList<CalendarShape> alternateRowShapes(int rowsOfDays) {
	String gridWeekdayHeadingBackground = alternateRowColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		
	float usablePageWidth = getPts(getCalendarPageWidth()) - 
			getPts(getRightMargin()) - getPts(getLeftMargin());
	ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
	
	float	xStart = getPts(getLeftMargin());
	float	yStart = getPts(getBottomMargin());
	TextPosition p = null;
	CalendarShape shape = null;
	float usablePageHeight = getWeekendColumns().getHeight();
	float rowHeight = usablePageHeight / rowsOfDays;
	// rows are laid out downwards from the top of the usable area
	yStart += usablePageHeight ;
	
	// Starting at 1 and stepping by 2 shades the second, fourth and sixth rows from the top. With
	// 5 rows only rows 1 and 3 are filled.
	for (int i = 1; i < rowsOfDays; i += 2) {
		p = new TextPosition(xStart, yStart - (rowHeight * i) - rowHeight);
		p.setWidth(usablePageWidth);
		p.setHeight(rowHeight);
		
		shape = new CalendarShape();
		shape.setFillCmyk(cmyk);
		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
		shape.setStartPosition(p);
		shapes.add(shape);
	}
	
	return shapes;
}

private
LineItem createOuterGridItem(int rowsOfDays) {
	
	ArrayList<CalendarShape> shapes = createGridLines(rowsOfDays);
	LineItem grid = LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);				
	return grid;
}



/**
 * This is built from the day-data labels, the same ones createSpecialDaysItem reads.
 */
public static
FontSpec monthFontOptions() {
	
	// This throws NumberFormatException when the label text is not a number.
	float fontSizeMonth = Float.valueOf(dayDataFontSizeLabel.getText());
	String fontNameMonth = dayDataFontLabel.getText();
	String fontColourMonth = dayDataFontColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourMonth);
	String fontAlignmentMonth = dayDataHorAlignLabel.getText();
	String fontAlignmentVerMonth = dayDataVerAlignLabel.getText();
	FontSpec fo = new FontSpec(fontNameMonth, cmyk, 
			fontSizeMonth, true, 
			4, 
			parseHorizontalAlignment(fontAlignmentMonth), 
			parseVerticalAlignment(fontAlignmentVerMonth ));
	return fo;
}


public 
FontSpec weekdayFontOptions() {
	
	float fontSize = Float.valueOf(weekdayFontSizeLabel.getText());
	String fontName = weekdayFontLabel.getText();
	String fontColour = weekdayColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(fontColour);
	// Horizontal alignment comes from dayLabel and vertical alignment from borderLabel.
	String fontAlignmentMonth = dayLabel.getText();
	String fontAlignmentVerMonth = borderLabel.getText();
	FontSpec fo = new FontSpec(fontName, cmyk, 
			fontSize, true, 
			4, 
			parseHorizontalAlignment(fontAlignmentMonth), 
			parseVerticalAlignment(fontAlignmentVerMonth ));
	return fo;
}

private
LineItem createSpecialDaysItem(String monthName, ArrayList<String[]> daysInMonth, int rowsOfDays) {
	int gridRows = daysInMonth.size();
	customCount = 0;
	dateStrings = new ArrayList<String>();
	
	ArrayList<SpecialDay> specialDaysAL = new ArrayList<SpecialDay>();
	specialDaysAL = findMonthSpecialDays(monthName, daysInMonth);
	float fontSizeMonth = Float.valueOf(dayDataFontSizeLabel.getText());
	String fontNameMonth = dayDataFontLabel.getText();
	String fontColourMonth = dayDataFontColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourMonth);
	String fontAlignmentMonth = dayDataHorAlignLabel.getText();
	String fontAlignmentVerMonth = dayDataVerAlignLabel.getText();
	FontSpec fo = new FontSpec(fontNameMonth, cmyk, 
			fontSizeMonth, true, 
			4, 
			parseHorizontalAlignment(fontAlignmentMonth), 
			parseVerticalAlignment(fontAlignmentVerMonth ));
	ArrayList<String> textAL = new ArrayList<String>();
	ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
	// With no special days, the item is built with empty text and position lists, carrying only
	// gridShapes.
	if ( !(specialDaysAL==null || specialDaysAL.size() <= 0)) {

		specialDaysAL.forEach(sd -> {
					// customCount counts entries already placed on the same day, so a second or
					// third entry for one date is stacked by one text height. Only entries that
					// are next to each other in the list stack; lastDay is kept between calls.
					if (lastDay != sd.getDay()) {
						customCount = 0;
					}
					currentPosition = placeSpecialDay(fo, sd, gridRows);
					textAL.add(sd.getDescription());
					positions.add(currentPosition);
					lastDay = sd.getDay();
				});
		}
	LineItem monthNameLI = 
			LineItemFactory.createMonthNameItem("MONTH_NAME", 
				textAL, 
				positions, 
				fo, 
				null, 
				gridShapes);						
		
	return monthNameLI;
}

private
TextPosition placeSpecialDay(FontSpec fo, SpecialDay sd, int gridRows) {
	int index = 0;
	float[] areaXYWH = getGridArea();
	float xPos = areaXYWH[index++];
	float yPos = areaXYWH[index++];
	float w = areaXYWH[index++];
	float h = areaXYWH[index++];
	// There are always seven columns, Monday in column 0 through Sunday in column 6.
	float columnWidth = w / 7;
	float rowHeight = h / gridRows;
	// The base row is never below 4, so grids of five rows or fewer use the same base. Y grows
	// upwards here, so row 0 gets the largest offset. With 6 rows, rowBase is 5 and row 0 sits 5
	// row heights above the grid bottom.
	int rowBase = (gridRows - 1) > 4 ? gridRows - 1 : 4; 	// the last row has the lower figures
	int row = sd.getRow();
	// A row beyond the base is clamped to the bottom row instead of going below the grid.
	int rowMultiplier = (rowBase - row) > -1 ? (rowBase - row) : 0;
	int col = sd.getColumn();
	float sdX = xPos + col * columnWidth;
	float sdY = yPos + rowHeight * rowMultiplier;
	// The cell shape is inset by 1 pt so it stays inside the grid lines.
	createRoundedRectShape(sdX + 1,  sdY + 1, columnWidth -1, rowHeight -1);
	float textWidthPts = 0f, textHeightPts;
	TextPosition p = null;
	try {
		String text = sd.getDescription();
		// Tabs become spaces for measuring only. The description given to the line item keeps its
		// tabs.
		text = text.replaceAll("\t", " ");
		textWidthPts = fo.getFontWidth(text);
	} catch (Exception ex) {
		dialogs.showWarningMessage("There is an error with this font " + fo.toString()
			+ NEWLINE + ex.getMessage(), "Font Error", mainFrame);
		resetProgress();
		ex.printStackTrace();
		// On a font error the user is warned and progress is reset. The method returns null,
		// leaving customCount and dateStrings unchanged.
		return null;
	}
	textHeightPts = fo.computeFontHeight();
	switch (fo.getAlign()) {
	case RIGHT:
		// A string end point is in the right hand side of the rectangle
		p = new TextPosition(sdX + columnWidth - textWidthPts - 2, 	sdY);
		break;
	case CENTRE:
		float freeSpace = columnWidth - textWidthPts;
		p = new TextPosition(sdX + freeSpace / 2, 	sdY);
		break;
	case LEFT:
		// A string is in the left hand side of the rectangle
		p = new TextPosition(sdX + 2, 				sdY);
		break;
	default:
		break;
	}
	switch (fo.getVerAlign()) {
	case BOTTOM:
		// Each further entry on the same day moves by one text height: BOTTOM subtracts it, TOP
		// and MIDDLE add it. With row height 60, text height 10 and customCount 2, BOTTOM gives
		// sdY + 60 - 10 - 20 = sdY + 30.
		sdY += rowHeight - textHeightPts - (textHeightPts * customCount);
		p.setYPosition(sdY);
		break;
	case TOP:
		sdY += 4 + (textHeightPts * customCount);
		p.setYPosition(sdY);
		break;
	case MIDDLE:
		sdY += (rowHeight / 2) - textHeightPts + (textHeightPts * customCount);
		p.setYPosition(sdY);
		break;
	default:
		break;
	}

	// This is only reached after a successful measure, so a failed entry does not use up a
	// stacking slot.
	customCount++;	
	dateStrings.add(sd.getDateString());
	p.setWidth(columnWidth);
	p.setHeight(rowHeight);
 	return p;
}


private ArrayList<SpecialDay> findMonthSpecialDays(String monthName, ArrayList<String[]> daysInMonth) {
	matchedSpecialDays = null;
	ArrayList<SpecialDay> sdStrs = new ArrayList<SpecialDay>();
	SpecialDay sd = new SpecialDay();
	sdStrs = sd.selectAllSpecialDaysObjectsFromDatabase();
	int chosenYear = yearChooser.getYear();
	String optionalJobRef = jobReferenceField.getText();

	if (optionalJobRef.trim().length() != 0) {
		filter = true;
	} else {
		jobMatches = true;
	}

	sdStrs.forEach((SpecialDay sp) -> {
		// A date string that does not parse throws DateTimeParseException and stops the whole
		// loop.
		startDate = LocalDate.parse(sp.getDateString(), DAY_MONTH_YEAR_FORMATTER);
		int currentYear = startDate.getYear();

		if (filter == true) {
			currentFile = sp.getJobReference();
			if (currentFile==null) currentFile = ""; 
			// With a job reference entered, an entry matches when its reference equals it exactly
			// or is blank. A null reference counts as blank.
			if (currentFile.equals(optionalJobRef) || 
					currentFile.trim().length() == 0) {
				jobMatches = true;
			} else {
				jobMatches = false;
			}
		}

		// The name is matched, upper-cased, against the Month constant name, so only a full
		// English month name in any case can match.
		if (monthName.toUpperCase().equals(startDate.getMonth().toString()) && chosenYear == currentYear && jobMatches) {
			if (matchedSpecialDays == null) {
				matchedSpecialDays = new ArrayList<SpecialDay>();
			}
			currentSpecialDay = new SpecialDay();									
			currentSpecialDay.setDayName(getDayOfWeekName(startDate));									
			currentSpecialDay.setDay(getDayOfMonth(startDate));
			currentSpecialDay.setColumn(dayNameToColumn(currentSpecialDay.getDayName()));
			currentSpecialDay.setDay(currentSpecialDay.getDay());									
			currentSpecialDay.setRow(findDayRow(currentSpecialDay.getDay(), daysInMonth));										
			currentSpecialDay.setDescription(sp.getDescription());									
			matchedSpecialDays.add(currentSpecialDay);										
		}
	});
	// This returns null, not an empty list, when nothing matches.
	return matchedSpecialDays;
}

private
int dayNameToColumn(String dayName) {
	// Any name not listed falls to column 0, the same as Monday.
	int colInt = 0;
	switch (dayName) {
	case "MONDAY" : 
		colInt = 0;
		break;
	case "TUESDAY" : 
		colInt = 1;
		break;
	case "WEDNESDAY" : 
		colInt = 2;
		break;
	case "THURSDAY" : 
		colInt = 3;
		break;
	case "FRIDAY" : 
		colInt = 4;
		break;
	case "SATURDAY" : 
		colInt = 5;
		break;
	case "SUNDAY" : 
		colInt = 6;
		break;
	default:
		break;
	}
	return colInt;
}

private
int findDayRow(int specialDay, ArrayList<String[]> daysInMonth ) {
	int row = 0;

	for (int dim = 0; dim < daysInMonth.size(); dim++) {
		
		// low day numbers are not looked for in late weeks, nor high ones in the first week
		if ((specialDay > 7 && dim < 1) || (specialDay < 7 && dim > 2)) {
			continue;
		}
		String[] week = daysInMonth.get(dim);
		for (int i = 0; i < week.length; i++) {
			if (week[i].trim().equals(String.valueOf(specialDay))) {
				row = dim;
				return row;
			}					
		}
	}
	return row;
}

/**
 * The result always leaves at least one spare cell, so rows times columns is greater than the day
 * count. For example, 31 days in 3 columns gives 31/3 = 10, then 10 % 3 = 1 so 11, and 33 > 31 so
 * it stays 11. 28 days in 4 columns gives 7, then 8. A column count of 0 throws
 * ArithmeticException.
 */
private
int countGridRows(int daysInMonth, int columns) {
	int rows = daysInMonth / columns;
	if (rows % columns != 0) {
		rows++;
	}
	if (columns * rows <= daysInMonth) {
		rows++;
	}
	return rows;
}

private 
LineItem createGridLinesItem(int columns, int dayCount, FontSpec fo ) {
	// The columns argument is ignored in favour of the spinner value, which must be an Integer for
	// this cast.
	columns = (int)columnsSpinner.getValue();
	/*
	 * The grid is computed from the page size, the margins and the space
	 * taken by the header
	 */

	float pageWPts = getPts(getCalendarPageWidth());
	float pageHPts = getPts(getCalendarPageHeight());
	float textWidthPts = fo.getFontWidth("29");
	float textHeightPts = fo.computeFontHeight();
	
	// Available space on the sheet
	float leftPts = getPts(getLeftMargin());
	float rightPts = getPts(getRightMargin());
	getPts(getTopMargin());
	float bottomPts = getPts(getBottomMargin());
	
	getHeaderAreaHeight();
	float yForBottomOfHeader = getBottomYforHeader();
	// This is the space from the page top down to the bottom of the header.
	float totalHeaderSpace = pageHPts - yForBottomOfHeader;
	
	/* Compute size and positions of the grid with minor rows and major columns */

	// Grid rows are computed from the day count and the number of columns
	int rows = countGridRows(dayCount, columns);
	
	// For example, with a page of 842 pt, a bottom margin of 28 and header space of 100, the grid
	// is 714 pt high.
	float totalGridHeight = pageHPts - bottomPts - totalHeaderSpace;
	float totalGridWidth = pageWPts - leftPts  - rightPts;
	float rowHeight = totalGridHeight / rows;				
	float majorColumnWidths = totalGridWidth / columns;

	// The lines are drawn in the border colour
	ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
	
	String gridWeekdayHeadingBackground = borderColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
			
	// Draw the minor horizontal grid lines
	float stroke = (float)borderStrokeSpinner.getValue();
	for (int index = 0; index < rows + 1; index++) {
		
		float startX = leftPts;
		float startY = bottomPts + (rowHeight * index);
		TextPosition startPosition = new TextPosition(startX, startY);
		float endX = startX + totalGridWidth;
		float endY = startY;
		TextPosition endPosition = new TextPosition(endX, endY);
		CalendarShape shape = new CalendarShape();
		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);
		shape.setShapeType(ShapeType.HOR_LINE);
		shapes.add(shape);
	}			
	// Draw the vertical lines
	for (int index = 0; index < columns+1; index++) {
		
		float startX = leftPts + (majorColumnWidths * index);
		float startY = bottomPts ;
		TextPosition startPosition = new TextPosition(startX, startY);
		float endX = startX;
		float endY = startY + totalGridHeight;
		TextPosition endPosition = new TextPosition(endX, endY);
		CalendarShape shape = new CalendarShape();
		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);
		shape.setShapeType(ShapeType.VER_LINE);
		shapes.add(shape);
	}			

	/* 
	 * compute available space for top left number in a tile and reduce 
	 * the user chosen font size to fit if necessary 
	 */

	float fontSize = fo.getFontSize();
	// The font is shrunk 1 pt at a time until its height fits a row or the minimum size is
	// reached. The FontSpec passed in is changed, so the caller sees the smaller size.
	if (textHeightPts > rowHeight) {
		do  {
			if (!(textHeightPts > rowHeight)) break;
			fontSize--;
			fo.setFontSize(fontSize);
			textHeightPts = fo.computeFontHeight();
			fo.getFontSize();
		} while(!(fontSize <= fo.getMinFontSize()));					
	}
	
	// Draw vertical minor grid lines 
	fontSize = fo.getFontSize();
	textHeightPts = fo.computeFontHeight();
	textWidthPts = fo.getFontWidth("29");
	// Each minor field is 1.5 times the width of "29". If "29" is 12 pt wide, the two minor lines
	// sit 18 and 36 pt right of each major column's left edge.
	float narrowColWidth = textWidthPts * 1.5f;

// Draw the lines for the 3 field column minor divisions

	for(int index = 0; index < columns; index++) {
		
		float startX = leftPts  + narrowColWidth + (majorColumnWidths * index);
		float startY = bottomPts;
		
		TextPosition startPosition = new TextPosition(startX, startY);
		
		float endX = startX;
		float endY = startY + totalGridHeight;
		TextPosition endPosition = new TextPosition(endX, endY);
		CalendarShape shape = new CalendarShape();
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);

		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setShapeType(ShapeType.VER_LINE);
		shapes.add(shape);
		
		startX = leftPts + (narrowColWidth * 2) + (majorColumnWidths * index);
		startY = bottomPts;
		
		startPosition = new TextPosition(startX, startY);
		
		endX = startX;
		endY = startY + totalGridHeight;
		endPosition = new TextPosition(endX, endY);
		shape = new CalendarShape();
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);

		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setShapeType(ShapeType.VER_LINE);
		shapes.add(shape);
	}
	
	// Create the grid object
	LineItem weekendShapesLineItem = 
	LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);						
	
	return weekendShapesLineItem;
}


	private
	String dayOfWeekName(int year, String month, int day) {
	    LocalDate	independenceDay = LocalDate.of(year, Month.JULY, day);
	    DayOfWeek dayOfWeek = independenceDay.getDayOfWeek();
	    // This returns the upper-case constant name, e.g. "MONDAY", which is the form
	    // dayNameToColumn switches on.
	    return dayOfWeek.name();
	}

}
