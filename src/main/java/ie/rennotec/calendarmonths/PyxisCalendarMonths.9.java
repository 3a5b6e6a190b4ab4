package ie.rennotec.calendarmonths;
import com.toedter.calendar.JYearChooser;

import ie.rennotec.variabledata.PyxisVariableDataUI;
import java.awt.event.ActionListener;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Builds the LineItems for one calendar month page: title, weekday names, day numbers,
 * adjacent-month days and special-day fills.
 */
public class PyxisCalendarMonths implements CalendarExportable, ActionListener {
	
	static Vector<String> monthNameCache = new Vector<String>();
	
	ButtonGroup alignGroup;
	ButtonGroup gridStyleGroup;
	ButtonGroup buttonGroup;
	
	SpinnerNumberModel xOffsetModel = new SpinnerNumberModel(new Float(0), min, max, step);
	SpinnerNumberModel sheetHeightModel = new SpinnerNumberModel(new Float(0), min, max, step);
	SpinnerNumberModel topMarginModel2 = new SpinnerNumberModel(new Float(0.0f), 
			new Float(0.0f), new Float(100.0f), step);
	SpinnerNumberModel borderWidthModel = new SpinnerNumberModel(new Float(0.0f), 
			new Float(0.0f), new Float(500.0f), step);
	SpinnerNumberModel gapModel = new SpinnerNumberModel(new Float(10.0f), 
			new Float(0.0f), new Float(500.0f), step);	
	SpinnerNumberModel logoFromLeftModel = new SpinnerNumberModel(new Float(2), 
			new Float(0), new Float(999), step);
	SpinnerNumberModel columnSpacingModel = new SpinnerNumberModel(new Float(2), 
			new Float(0), new Float(999), step);
	SpinnerNumberModel maxWidthModel = new SpinnerNumberModel(new Float(100), 
			new Float(10), new Float(999), step);
	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30), 
			new Float(10), new Float(999), step);
	/**
	 * The values stay Float because the initial value is a Float. buildWeekLine casts getValue()
	 * to Float and depends on this.
	 */
	SpinnerNumberModel baselineShiftModel = new SpinnerNumberModel(new Float(0), 
			new Float(-100), new Float(300), new Float(0.1f));
	
	MessageDialogs dialogs;
		
	PyxisVariableDataUI variableDataUI = null;
	CalendarMonth currentPage = null;
	
	int customCount = 0;
	ArrayList<String> dateStrings = null;
	private float pageHeight;
	private float bottomY;
	public static JYearChooser yearChooser;
	//GUI components below here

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
	private JLabel tab0VAlignLabel;
	private JLabel borderLabel;
	private JLabel dayVertAlignLabel;
	private JLabel backgroundMonthNameColourLabel;
	static JLabel backgroundSpecialDayColourLabel;
	private JCheckBox appendYearBox;
	private JRadioButton englishShortNamesRadio;
	private JRadioButton irishNamesRadio;
	private JRadioButton initialDayNamesRadio;
	private JRadioButton englishLongNamesRadio;
	
	private JSpinner bottomMarginSpinner3;
	private JSpinner pageWidthSpinner2;
	private JCheckBox blankOutsideWeekCheckBox;
	private JLabel leadTrailFontNameLabel;
	private JLabel leadTrailFontSizeLabel;
	private JLabel adjacentFontColour;
	private JLabel adjacentAlignment;
	private JLabel adjacentVerAlignment;
	private JCheckBox includeMonthNameCheckBox;
	private JCheckBox leadTrailCheck;
	private JSpinner columnsSpinner;
	private JSpinner baselineShiftSpinner;
	
	
	/**
	 * Builds one filled rectangle per special day of the month, placed in the same column-major
	 * grid as the day numbers.
	 */
	private LineItem buildDayGrid(int columns, int dayCount, FontSpec fo, String monthName,
			 int yearVal, ArrayList<String[]> daysInMonth) {
		
		FontSpec fo1 = PyxisCalendarMonths.monthFontOptions();
		customCount = 0;
		dateStrings = new ArrayList<String>();
		ArrayList<SpecialDay> specialDaysAL = new ArrayList<SpecialDay>();
		specialDaysAL = findMonthSpecialDays(monthName, daysInMonth);
		// The grid width always comes from columnsSpinner, whatever columns was passed in.
		columns = (Integer)columnsSpinner.getValue();
		// The month is reduced to a title-cased three-letter form so the UK "MMM" pattern can
		// parse it. For example, "MARCH" becomes "Mar" and "01-Mar-" plus yearVal is parsed. Names
		// shorter than three characters throw.
		String mn = monthName.substring(0, 3);
		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first + secondTwo;
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.UK );
		
		String dtf = "01-" + all + "-" + yearVal;
		// This throws DateTimeParseException when the abbreviation is not a month name in UK
		// English.
		LocalDate date = LocalDate.parse(dtf, formatter);
		date.getMonth();
		
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		
		float textHeightPts = fo1.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());
		getHeaderAreaHeight();
		// This value is set only as a side effect of buildHeaderShape. Grid height then works out
		// to yForBottomOfHeader minus bottomPts. For example, page 842, header bottom 700 and
		// bottom margin 36 give header space 142 and grid height 664.
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts - totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		// These are float divisions, so zero rows or columns give Infinity rather than an
		// exception.
		float rowHeight = totalGridHeight/rows;
		float majorColumnWidths = totalGridWidth/columns;
		fo1.getFontWidth("SUN");
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		
		float yAdustment = (rowHeight - textHeightPts)/2;
		
		int day = 1;
		CalendarShape shape;
		int specialDayInt = 0;
		String sundayColour = "RED";
		ColourParser.convertValueToCMYKArray(sundayColour);
		String saturdayColour = "YELLOW";
		ColourParser.convertValueToCMYKArray(saturdayColour);
		SpecialDay specialDay = null;
		int[] cmyk = null;
		String fontColourSpecialDayBg = PyxisCalendarMonths.backgroundSpecialDayColourLabel.getText();
		cmyk = ColourParser.convertValueToCMYKArray(fontColourSpecialDayBg);
		
		// Cells are walked column by column, top to bottom, so day numbers run down each column
		// before moving right. buildDayNumbers uses the same order.
		for(int i1 = 0; i1 < columns; i1++) {
			for (int c1 = 0; c1 < rows; c1++) {
				specialDayInt = 0;
				
				if (specialDaysAL == null) {
					day++;
					
				} else {
					if(specialDaysAL.size() == 0) {
						day++;
 
					} else {
						// If no entry matches, specialDayInt keeps the last entry's day. The cell
						// is then skipped with day still advanced. Only days that are special and
						// not past dayCount get a rectangle.
						for (SpecialDay sd : specialDaysAL){
							specialDayInt = sd.getDay();
							specialDay = sd;
							if(specialDayInt == day) {
								break;
							}
						}
						if(specialDayInt != day) {
							day++;
							continue;
						} else {
							shape = new CalendarShape();
							// The rectangle starts after two narrow columns and is narrowed by the
							// same amount, so it covers the rest of the major column.
							float startX = leftPts + (getNarrowColumnWidth() * 2) + (majorColumnWidths * i1);
							// This is the top edge of the grid, moved down by c1 + 1 rows plus one
							// point, giving the rectangle's lower-left corner.
							float startY = totalGridHeight + bottomPts - rowHeight - ((rowHeight * c1) +1);
							TextPosition startPosition = new TextPosition(startX, startY);
							startPosition.setWidth(majorColumnWidths - (getNarrowColumnWidth() * 2));
							startPosition.setHeight(rowHeight);
							
							shape.setStartPosition(startPosition);
							
							// Every special-day rectangle is given this same array.
							shape.setFillCmyk(cmyk);
							shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
							
							if(day <= dayCount) {
								shapes.add(shape);
								day++;
							} else
								continue;
						}
					}
				}
			}
		}
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem(
					"MONTH_NAME", null, null, null, null, shapes);
				
		return weekendShapesLineItem;
	}
	
	
	/**
	 * Lays out the labels "1" to dayCount in the column-major grid, shrinking the font to fit a
	 * row.
	 */
	private LineItem buildDayNumbers(int columns, int dayCount) {
		float fontSizeWeekday = Float.valueOf(dayFontSizeLabel.getText());
		String fontNameWeekday = dayFontNameLabel.getText();
		String fontColourWeekday = dayFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = alignLabel.getText();
		String fontAlignmentVerWeekday = dayVertAlignLabel.getText();
		FontSpec fontObject = new FontSpec(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));

		ArrayList<String> textAl = new ArrayList<String>();
			
		for(int x = 0; x < dayCount; x++) {
			textAl.add(String.valueOf(x+1));
		}
		
		columns = (Integer)columnsSpinner.getValue();
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		
		float textWidthPts = fontObject.getFontWidth("29");
		float textHeightPts = fontObject.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());
		getHeaderAreaHeight();
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		System.out.println("rows " + rows + "  days in month " + dayCount + "  columns " + columns);
		
		float totalGridHeight = pageHPts - bottomPts - totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		float rowHeight = totalGridHeight/rows;
		float majorColumnWidths = totalGridWidth/columns;
		
		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		
		float fontSize = fontObject.getFontSize();
		System.out.println("font size " + fontSize + " text height in pts (5031) " + textHeightPts);
		
		float horSpace = 0.0f;
		// shrink the font until a line fits in one row
		if(textHeightPts > rowHeight) {
			// fontObject is changed in place, one point at a time, so the returned LineItem
			// carries the reduced size. For example, size 24 with height 30 in a 26-point row
			// steps down until computeFontHeight() is no more than rowHeight.
			while(textHeightPts > rowHeight) {
				fontSize = fontSize -1;
				fontObject.setFontSize(fontSize);
				textHeightPts = fontObject.computeFontHeight();
				fontObject.getFontSize();
			}			
		}
		fontSize = fontObject.getFontSize();
		textHeightPts = fontObject.computeFontHeight();
		System.out.println("font size " + fontSize + " text height in pts (5043) " + textHeightPts);
		float verSpace = (rowHeight - textHeightPts)/2;
		System.out.println("ver space " + verSpace + " text height pts (5046) " + textHeightPts + " rowh " + rowHeight);
		
		float startYPosition = (bottomPts + totalGridHeight) - rowHeight + (verSpace);
		textWidthPts = fontObject.getFontWidth("29");
		horSpace = textWidthPts/2;
		int textCounter = 0;
		// Each number is centred in a strip 1.5 times the width of "29". For example, "29" at
		// width 10 gives a strip of 15, and "7" at width 5 is offset 5.
		float narrowColWidth = textWidthPts * 1.5f;
		// The extra column takes the days left over when columns × rows is less than dayCount.
		// Both loops stop once every label has a position, so positions never outnumber textAl.
		for(int i1 = 0; i1 < columns + 1; i1++) {
			for (int r = 0; r < rows; r++) {
				if(textCounter >= textAl.size()) {
					break;
				}
					textWidthPts = fontObject.getFontWidth(textAl.get(textCounter));
					horSpace = narrowColWidth - textWidthPts;
					System.out.println("Horizontal Space " + horSpace);
					float startX = leftPts + (horSpace/2) + (majorColumnWidths * i1);
					float startY = startYPosition + (textHeightPts * 0.2f) - (rowHeight * r);
					System.out.println("x y " + startX + " " + startY);
					TextPosition position = new TextPosition(startX, startY);
					positions.add(position);
					textCounter++;
			}
			if(textCounter >= textAl.size()) {
				break;
			}
		}
		
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAl, positions, fontObject, null, null);
			
		return weekendShapesLineItem;
	}

	/**
	 * Builds the month title, with the year optionally appended, together with its background
	 * shape. Calling this also fixes the header's bottom y for the grid layout.
	 */
	private LineItem buildMonthNameLine(String monthName, ArrayList<String[]> daysInMonth) {
		float fontSizeMonth = Float.valueOf(monthFontSizeLabel.getText());
		String fontNameMonth = monthFontNameLabel.getText();
		String fontColourMonth = monthFontColourLabel.getText();
		
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourMonth);
		
		String fontAlignmentMonth = footerLabel.getText();
		String fontAlignmentVerMonth = tab0VAlignLabel.getText();
		FontSpec monthNameFontObject = new FontSpec(fontNameMonth, cmyk, 
				fontSizeMonth, false, 2, parseHorizontalAlignment(fontAlignmentMonth), 
				parseVerticalAlignment(fontAlignmentVerMonth));
		
		float[] xy = layoutHeader(monthNameFontObject, monthName);
		TextPosition p = new TextPosition(xy[0], xy[1]);
		
		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		positions.add(p);
		
	
		ArrayList<String> textAL = new ArrayList<String>();		
		if(appendYearBox.isSelected()) {
			int selectedYear = yearChooser.getYear();
			textAL.add(monthName + " " + selectedYear);
		} else {
			textAL.add(monthName);
		}
		CalendarShape shape = buildHeaderShape();
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		shapes.add(shape);
		LineItem monthNameLI = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAL, positions, monthNameFontObject, null, shapes);
			
		return monthNameLI;
	}

	private CalendarShape buildHeaderShape() {
		CalendarShape shape = new CalendarShape();
		
		String gridMonthHeadingBackground = backgroundMonthNameColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridMonthHeadingBackground);
		
		shape.setFillCmyk(cmyk);
		TextPosition startPosition = new TextPosition(
				getPts(getLeftMargin()), getPts(getCalendarPageHeight()) - getMonthNameY() - (getHeaderAreaHeight()/3));
		startPosition.setWidth(getPts(getCalendarPageWidth() - getLeftMargin() - getRightMargin()));
		startPosition.setHeight(getHeaderAreaHeight());
		shape.setStartPosition(startPosition);
		shape.setCornerRadius(10.0f);
		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		// The grid builders read this value back through getBottomYforHeader(), so
		// buildMonthNameLine (which calls this method) must run before buildDayGrid or
		// buildDayNumbers for the same page. Otherwise they lay out against the previous page's
		// header.
		setBottomYforHeader(getPts(getCalendarPageHeight()) - getMonthNameY()
					- (getHeaderAreaHeight()/3));
		startPosition.toString();
		System.out.println("bottom y for header: " + getBottomYforHeader());
		return shape;
	}

	/**
	 * Builds the current month's day numbers for each week, optionally blanking the days that
	 * belong to neighbouring months.
	 */
	private LineItem buildWeekLine(float startY, ArrayList<String[]> daysInMonth) {
		float fontSizeWeekday = Float.valueOf(dayFontSizeLabel.getText());
		String fontNameWeekday = dayFontNameLabel.getText();
		String fontColourWeekday = dayFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = alignLabel.getText();
		String fontAlignmentVerWeekday = dayVertAlignLabel.getText();
		FontSpec fontObject = new FontSpec(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));
		
		
		float baselineShift = (Float) baselineShiftSpinner.getValue();
		
		ArrayList<TextPosition> positions = layoutDayNumbersShifted(startY, fontObject, daysInMonth, baselineShift);
		
		ArrayList<String> textAL = new ArrayList<String>();
	
		int count = 0;
		
		// In week 0, numbers above 7 belong to the previous month. From week 4 on, numbers below 7
		// belong to the next month; these are blanked. Every cell must parse as an integer after
		// trim, or NumberFormatException is thrown.
		if(blankOutsideWeekCheckBox.isSelected()) {
			for(String[] week : daysInMonth) {
				if(count == 0) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) > 7) {
							textAL.add("");
						} else {
							textAL.add(d);
						}
					}
				} else if(count > 3) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) < 7) {
							textAL.add("");
						} else {
							textAL.add(d);
						}
					}
				} else {
					for(String d : week) {
						textAL.add(d);
					}
				}
				count++;
			}
		} else {
			// Either branch adds one entry per cell, keeping textAL the same length as the
			// week-by-week positions.
			daysInMonth.forEach((String[] week) -> {
				for(String day : week) {
					textAL.add(day);
				}
			});
		}
		createTitleShape();
	
		LineItem weekdays = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAL, positions, fontObject, null, null);

		return weekdays;
	}
	
	
	private LineItem buildAdjacentDaysLine(float startY, ArrayList<String[]> daysInMonth, String monthName) {
		float fontSizeWeekday = Float.valueOf(leadTrailFontSizeLabel.getText());
		String fontNameWeekday = leadTrailFontNameLabel.getText();
		String fontColourWeekday = adjacentFontColour.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = adjacentAlignment.getText();
		String fontAlignmentVerWeekday = adjacentVerAlignment.getText();
		FontSpec fontObject = new FontSpec(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));
		
		
		
		ArrayList<TextPosition> positions = layoutDayNumbers(startY, fontObject, daysInMonth);
		
		int count = 0;
		
		ArrayList<String> textAL = new ArrayList<String>();
		int selectedYear = yearChooser.getYear();
		// monthName needs at least three characters, or substring throws. The year comes from
		// yearChooser, not from the page.
		String shortMonth = monthName.substring(1, 3).toLowerCase();
		String firstLet = monthName.substring(0, 1).toUpperCase();
		String fullShort = firstLet + shortMonth;
		String dateStr = "01-" + fullShort + "-" + selectedYear;
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.UK );
		LocalDate ld1 = LocalDate.parse(dateStr, formatter);
		String blankString = new String("");
		boolean addMonthName = includeMonthNameCheckBox.isSelected();
		
		// minusMonths and plusMonths cross year boundaries, so the prefix for a January page names
		// the previous December.
		String previousMonthName = addMonthName ? shortMonthName(ld1.minusMonths(1)) + " " : blankString;
		String followingMonthName = addMonthName ? shortMonthName(ld1.plusMonths(1)) + " " : blankString;
	
		// This is the mirror of the blanking in buildWeekLine: only the previous or next month's
		// days are shown, each optionally prefixed by its short month name.
		if(leadTrailCheck.isSelected()) {
			for(String[] week: daysInMonth) {
				if(count == 0) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) > 7) {
							textAL.add(previousMonthName + d);
						} else {
							textAL.add("");
						}
					}
				} else if(count > 3) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) < 7) {
							textAL.add(followingMonthName + d);
						} else {
							textAL.add("");
						}
					}
				} else {
					for(String d : week) {
						textAL.add("");
					}
				}
				count++;
			}
		} else {
			// Empty strings are still added per cell so the text count keeps matching positions.
			daysInMonth.forEach((String[] week) -> {
				for(String day : week) {
					textAL.add(blankString);
				}
			});
		}
		createTitleShape();

		LineItem weekdays = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAL, positions, fontObject, null, null);

		return weekdays;
	}

	private LineItem buildHeaderLine() {
	
		CalendarShape shape = createTitleShape();
	
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		shapes.add(shape);
		LineItem weekendShapes = LineItemFactory.createMonthNameItem(
			"MONTH_NAME", null, null, null, null, shapes);
		return weekendShapes;
	}
	
	private LineItem buildGridLine(int rowsOfDays) {
		
		ArrayList<CalendarShape> shapes = createOptionalGridLines(rowsOfDays);
		
		LineItem grid = LineItemFactory.createMonthNameItem(
		"MONTH_NAME", null, null, null, null, shapes);
		
		return grid;
	}

	private LineItem buildDayNameLine(float startY) {

		float fontSizeWeekday = Float.valueOf(weekdayFontSizeLabel.getText());
		String fontNameWeekday = weekdayFontLabel.getText();
		String fontColourWeekday = weekdayColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = dayLabel.getText();
		String fontAlignmentVerWeekday = borderLabel.getText();
		FontSpec fontObject = new FontSpec(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));

		ArrayList<TextPosition> positions = layoutWeekdayNames(startY, fontObject);

		ArrayList<String> textAL = new ArrayList<String>();
		
		// If no radio button is selected, textAL stays empty while positions and the header shape
		// are still built.
		if(englishShortNamesRadio.isSelected()) {
			for(String day : WEEKDAY_NAMES) {
				textAL.add(day);
			}
		} else if(irishNamesRadio.isSelected()) {
			for(String day : WEEKDAY_LOWER_NAMES){
				textAL.add(day);
			}
		} else if(initialDayNamesRadio.isSelected()) {
			for(String day : WEEKDAY_TITLE_NAMES) {
				textAL.add(day);
			}
		} else if(englishLongNamesRadio.isSelected()) {
			for(String day : WEEKDAY_SHORT_NAMES) {
				textAL.add(day);
			}
		}


		
		CalendarShape shape = createWeekdayHeaderShape(getWeekdayNamePosition());
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		shapes.add(shape);
		LineItem weekdays = LineItemFactory.createMonthNameItem(
			"MONTH_NAME", textAL, positions, fontObject, null, shapes);
		
		return weekdays;
	}

}
