package ie.rennotec.calendarmonths;

import java.awt.event.ActionListener;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Builds the line items of a month page grid: coloured day-number blocks, weekday labels and
 * special-day descriptions. All of them are laid out in points from the page size and margins.
 */
public class PyxisCalendarMonths implements CalendarExportable, ActionListener{
	static Vector<String> monthNameCache  = new Vector<>();
 	ButtonGroup buttonGroup;
	
	/**
	 * These models hold Float values, so getValue on their spinners returns a Float. The baseline
	 * shift alone may go negative, down to -100, in steps of 0.1.
	 */
	SpinnerNumberModel
	topMarginModel2 = new SpinnerNumberModel(new Float(0F), new Float(0F), new Float(100F), step),
	borderWidthModel = new SpinnerNumberModel(new Float(0F), new Float(0F), new Float(500F), step),
	logoFromLeftModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(999), step),
	columnSpacingModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(999), step),
	headerHeightModel = new SpinnerNumberModel(new Float(30), new Float(10), new Float(999), step),
	baselineShiftModel = new SpinnerNumberModel(new Float(0), new Float(-100F), new Float(300), new Float(0.1f));
	
	int customCount = 0;
	ArrayList<String> dateStrings = null;
	private float pageHeight;
	private JLabel weekdayFontLabel;
	private JSpinner bottomMarginSpinner3;
	private JSpinner pageWidthSpinner2;
	private JSpinner columnsSpinner;
	private JLabel columnSaturdayColourLabel;
	private JLabel columnSundayColourLabel;
	private JLabel columnWeekdayColourLabel;

	/**
	 * Builds the narrow day-number column of a month page: one filled rectangle per day,
	 * coloured according to whether the day is a Sunday, a Saturday or a weekday.
	 * @param columns ignored; the value of the columns spinner is used instead
	 * @param dayCount number of days in the month
	 * @param fo text format used to size the day numbers
	 * @param monthName name of the month
	 * @param yearVal the year
	 * @return a line item holding the coloured shapes
	 */
	
	private LineItem createMonthLineItem(int columns, int dayCount, TextFormat fo, String monthName, int yearVal
			) {
		// The columns argument is always replaced by the spinner value. The cast unboxes, so the
		// spinner must hold an Integer.
		columns = (int) columnsSpinner.getValue();
	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		// The name is reduced to "Jan" style because "MMM" parsing is case sensitive under
		// Locale.UK. "JANUARY" gives "Jan". A name shorter than three characters makes substring
		// throw.
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		// The parsing pattern needs a two-digit day, an English short month and a four-digit year,
		// as in "01-Jan-2024".
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.UK );
		
		String dtf = "01-"+all+"-"+yearVal;		
		// An unrecognised month abbreviation throws DateTimeParseException here, before any layout
		// is done.
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());
		getHeaderAreaHeight();
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		// For example, a grid height of 706 points split into 11 rows gives rows about 64.2 points
		// high.
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		float fontSize = fo.getFontSize();
		
		//first make sure the font is not too big
		if (textHeightPts > rowHeight) {
			while (textHeightPts > rowHeight) {
				fontSize = fontSize -1;
				fo.setFontSize(fontSize);
				textHeightPts = fo.computeFontHeight();
				fo.getFontSize();
			}
		}
		fontSize = fo.getFontSize();
		textHeightPts = fo.computeFontHeight();
	
		
		float textWidthPts = fo.getFontWidth("29");
		
		int day =1;
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		// The block is one and a half times the width of "29" in the current, possibly reduced,
		// font.
		float narrowColWidth = 1.5f * textWidthPts;
		// The width is stored for later items. The shifted column and the weekday names both read
		// it through getNarrowColumnWidth, so this item has to be built before them.
		setNarrowColumnWidth(narrowColWidth);
		
		
		String sundayColour = columnSundayColourLabel.getText();
		int[] cmykSunday = ColourParser.convertValueToCMYKArray(sundayColour);
		
		
		String saturdayColour = columnSaturdayColourLabel.getText();
		int[] cmykSaturday = ColourParser.convertValueToCMYKArray(saturdayColour);
		
		String weekdayColour = columnWeekdayColourLabel.getText();
		int[] cmykWeekday = ColourParser.convertValueToCMYKArray(weekdayColour);
		
		// Slots are filled column by column, top to bottom. Day numbers run on from one column
		// into the next. Slots past dayCount are built but never added, so a short month leaves
		// the trailing slots empty.
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			// go down the column until run out of slots
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				CalendarShape shape = new CalendarShape();
				
				float startX = (leftPts + majorColumnWidths * colIndex); 
				
				// Grid y runs upward from the bottom margin, so row 0 sits just under the header.
				// The "+1" inside the brackets and the trailing "+1" cancel, giving top of grid
				// minus (rowIndex+1)*rowHeight. For example, with grid 706, bottom 36 and
				// rowHeight 64, row 0 starts at y 678 and row 1 at 614.
				float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1;
				
				Position startPosition = new Position(startX, startY);
				startPosition.setWidth(narrowColWidth);
				startPosition.setHeight(rowHeight);
				shape.setStartPosition(startPosition);		
				shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					// "dd" parses exactly two digits, so the day is zero-padded and a third
					// character is dropped. Day 5 becomes "05", and day 12 becomes "012", then
					// "12".
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						String dayName = date.getDayOfWeek().name();
						
						// DayOfWeek.name() is upper case, such as "SUNDAY", so it is lower-cased
						// before the prefix test.
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						} else {
							shape.setFillCmyk(cmykWeekday);
						}
						shapes.add(shape);
						day ++;		
					}	
				}
			
				
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", null, null, null, null, shapes);
		return weekendShapesLineItem;
	}


	
	/**
	 * Same as the day-number column, but each rectangle is moved right by the narrow column width.
	 */
	private LineItem createMonthLineItemShifted(int columns, int dayCount, TextFormat fo, String monthName, int yearVal
			) {
		columns = (int) columnsSpinner.getValue();
	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.UK );
		
		String dtf = "01-"+all+"-"+yearVal;		
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		float fontSize = fo.getFontSize();
		
		//first make sure the font is not too big
		if (textHeightPts > rowHeight) {
			while (textHeightPts > rowHeight) {
				fontSize = fontSize -1;
				fo.setFontSize(fontSize);
				textHeightPts = fo.computeFontHeight();
				fo.getFontSize();
			}
		}
		fontSize = fo.getFontSize();
		textHeightPts = fo.computeFontHeight();
	
		
		float textWidthPts = fo.getFontWidth("29");
		
		int day =1;
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		float narrowColWidth = 1.5f * textWidthPts;
		setNarrowColumnWidth(narrowColWidth);
		
		
		String sundayColour = columnSundayColourLabel.getText();
		int[] cmykSunday = ColourParser.convertValueToCMYKArray(sundayColour);
		
		
		String saturdayColour = columnSaturdayColourLabel.getText();
		int[] cmykSaturday = ColourParser.convertValueToCMYKArray(saturdayColour);
		
		String weekdayColour = columnWeekdayColourLabel.getText();
		int[] cmykWeekday = ColourParser.convertValueToCMYKArray(weekdayColour);
		
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			// go down the column until run out of slots
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				CalendarShape shape = new CalendarShape();
				
				// This matches the day-number column except that x moves right by the narrow
				// width, which was just set above.
				float startX = (leftPts + majorColumnWidths * colIndex + getNarrowColumnWidth() ); 

				
				float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1;
				
				Position startPosition = new Position(startX, startY);
				startPosition.setWidth(narrowColWidth);
				startPosition.setHeight(rowHeight);
				shape.setStartPosition(startPosition);		
				shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						String dayName = date.getDayOfWeek().name();
						
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						} else {
							shape.setFillCmyk(cmykWeekday);
						}
						shapes.add(shape);
						day ++;		
					}	
				}
			
				
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", null, null, null, null, shapes);
		return weekendShapesLineItem;
	}
	
	

	/**
	 * Places the short weekday name (MON, TUE, ...) of each day next to the narrow day-number column.
	 */
	private LineItem createWeekdayNamesLineItem(int columns, int dayCount, TextFormat baseFormat, String monthName, int yearVal
			) {
		TextFormat fo = weekdayFontOptions();
		
		columns = (int) columnsSpinner.getValue();

	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.UK );
		
		String dtf = "01-"+all+"-"+yearVal;		
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		float fontSize = fo.getFontSize();
		
		//first make sure the font is not too wide: "SUN" needs to fit in the narrow column.
		float fontWidth = fo.getFontWidth("SUN");
		// This width comes from whichever day-number item ran last. This method never sets it, so
		// the day-number item must be built first.
		float narrowColumnWidth = getNarrowColumnWidth();
		// The weekday font shrinks a point at a time until "SUN" fits in the narrow column. This
		// changes the format returned by weekdayFontOptions.
		if (fontWidth > narrowColumnWidth	) {
			while (fontWidth > narrowColumnWidth) {
				fontSize = fontSize -1;
				fo.setFontSize(fontSize);
				fo.getFontSize();
				fontWidth = fo.getFontWidth("SUN");
			}
		}
		fontSize = fo.getFontSize();
		
		textHeightPts = fo.computeFontHeight();
		float textWidthPts = fo.getFontWidth("MON");
		// The default is horizontal centring. With a narrow width of 18 and a text width of 14,
		// the text starts 2 points in.
		float xAdjustment = (getNarrowColumnWidth() - textWidthPts)/2;
		
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		// This centres the text vertically. With a row of 64 and text of 12, the offset is 26.
		float yAdustment = (rowHeight-textHeightPts)/2;
		
		
		String sundayColour = "RED";
		int[] cmykSunday = ColourParser.convertValueToCMYKArray(sundayColour);
		
		String saturdayColour = "YELLOW";
		int[] cmykSaturday = ColourParser.convertValueToCMYKArray(saturdayColour);
		
		
		int day = 1;
		
		ArrayList<String> weekdayNamesAl = new ArrayList<>();
		ArrayList<Position> weekdayNamePositions = new ArrayList<>();
		String shortDayName = "MON";
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				CalendarShape shape = new CalendarShape();
				
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						String dayName = date.getDayOfWeek().name();
						
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						}
						// One label is added per real day, using the first three letters of the
						// DayOfWeek name.
						switch (dayName.toUpperCase().substring(0,3)) {
						case "SUN" : weekdayNamesAl.add("SUN");shortDayName = "SUN";break;
						case "MON" : weekdayNamesAl.add("MON");shortDayName = "MON"; break;
						case "TUE" : weekdayNamesAl.add("TUE");shortDayName = "TUE"; break;
						case "WED" : weekdayNamesAl.add("WED");shortDayName = "WED"; break;
						case "THU" : weekdayNamesAl.add("THU");shortDayName = "THU"; break;
						case "FRI" : weekdayNamesAl.add("FRI");shortDayName = "FRI"; break;
						case "SAT" : weekdayNamesAl.add("SAT");shortDayName = "SAT"; break;
						}
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						}		
						textWidthPts = fo.getFontWidth(shortDayName);
						switch (fo.getAlign()) {
						case LEFT: 
							xAdjustment = narrowColumnWidth-textWidthPts;
							break;
						case CENTER: 
							xAdjustment = (getNarrowColumnWidth() - textWidthPts)/2;
							break;
						case RIGHT: 
							xAdjustment = 2f;
							break;
							default: break;
						}
						
						//start next column after the narrow column 
						float startX = (leftPts + narrowColumnWidth + majorColumnWidths * colIndex + xAdjustment); 
						float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1+yAdustment;
						Position startPosition = new Position(startX, startY);
						startPosition.setWidth(getNarrowColumnWidth());
						startPosition.setHeight(rowHeight);
						shape.setStartPosition(startPosition);		
						// Labels and positions are appended together, so index i of each list
						// refers to the same day.
						weekdayNamePositions.add(startPosition);
						shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
						shapes.add(shape);
						day ++;		
					}	
				}		
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", weekdayNamesAl, 
				weekdayNamePositions, fo, null, null);

		return weekendShapesLineItem;
	}


	/**
	 * Places the description of each special day of the month in the grid row of that day.
	 */
	private LineItem createSpecialDaysLineItem(int columns, int dayCount, TextFormat baseFormat, String monthName, int yearVal,
			ArrayList<String[]> daysInMonth
			) {
		TextFormat fo = monthFontOptions();
		// These fields are reset on every call, so results from an earlier month do not carry
		// over.
		customCount = 0;
		dateStrings = new ArrayList<>();
	
		ArrayList<SpecialDay> specialDaysAL = new ArrayList<>();
		specialDaysAL = findMonthSpecialDays(monthName, daysInMonth);		
		
		columns = (int) columnsSpinner.getValue();
	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.UK );
		
		String dtf = "01-"+all+"-"+yearVal;		
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		
		fo.getFontSize();
		textHeightPts = fo.computeFontHeight();
	
		ArrayList<CalendarShape> shapes = new ArrayList<>();
			
		float yAdustment = (rowHeight-textHeightPts)/2;
		int day = 1;
		int specialDayInt = 0;
		
		
		// BOTTOM and TOP keep a 2 point inset from the row edge. CENTER keeps the centring
		// computed above.
		switch (fo.getVerAlign()) {
		case BOTTOM:
			yAdustment = rowHeight-textHeightPts-2f;
			break;
		case CENTER:
			
			break;
		case TOP: 
			yAdustment = 2f;
			break;
			default: break;
		}

		ArrayList<String> weekdayNamesAl = new ArrayList<>();
		ArrayList<Position> weekdayNamePositions = new ArrayList<>();
		
		SpecialDay specialDay = null;		
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				specialDayInt = 0;
				// With no special days only the counter advances, so the item comes back with
				// empty lists.
				if (specialDaysAL == null) {
					day ++;
					continue;
				}
				if (specialDaysAL.size() == 0) {
					day ++;
					continue;
				}
				// This is a linear search in which the first entry for a day wins. If nothing
				// matches, specialDay still points at the last entry, so the check below is what
				// skips the slot.
				for (SpecialDay sd : specialDaysAL) {
					specialDayInt = sd.getDay();
					specialDay = sd;
					if (specialDayInt == day) {
						break;
					}
				}
				if (specialDayInt != day) {
					day ++;
					continue;
				}
				// The description is added before the position, so both lists stay index-aligned
				// for the line item.
				weekdayNamesAl.add(specialDay.getDescription());

				CalendarShape shape = new CalendarShape();
				float startX = (leftPts + pageHeight * 2 + majorColumnWidths * colIndex + 5); 

				float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1+yAdustment;
				
				Position startPosition = new Position(startX, startY);
				startPosition.setWidth(getNarrowColumnWidth());
				startPosition.setHeight(rowHeight);
				shape.setStartPosition(startPosition);		
				weekdayNamePositions.add(startPosition);
				shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
							
			// if we get here then day will be equal to 'day' of the month 
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						date.getDayOfWeek().name();
						shapes.add(shape);
						day ++;			
				}			
			}
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", weekdayNamesAl, 
				weekdayNamePositions, fo, null, null);

		return weekendShapesLineItem;
	}

	
	
	
}
