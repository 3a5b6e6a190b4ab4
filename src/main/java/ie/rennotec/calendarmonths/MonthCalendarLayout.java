package ie.rennotec.calendarmonths;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import ie.rennotec.layout.PageDimensions;
import ie.rennotec.layout.PagePrefs;
import ie.rennotec.layout.SpecialDays;

/** Class to manage the layout geometry and fonts required to write the
 * day cells, day labels and special-day labels of a month row to the page. */
public class MonthCalendarLayout implements LineItem, CalendarExportable {

	ArrayList<String> dayLabels;
	ArrayList<String> specialLabels; // descriptions of the special days found in the month
	TextFormat labelFont;
	ArrayList<Position> labelPositions;
	ArrayList<Position> specialPositions;

	PositionedColour background;

	ArrayList<CalendarShape> shapes;

	PageDimensions page;
	PagePrefs preferences;
	int specialCounter = 0; // store how many specials hit on the same day for composing line spacing
	/**
	 * special, specialFound, currentShape, dayColumn and specialCounter are fields rather than locals
	 * because the forEach lambda in buildDayShapes writes them, and a lambda may only capture
	 * effectively final locals.
	 */
	boolean special = false;
	SpecialDay currentSpecial = null;

	int dayOfMonth = 1;
	CalendarShape currentShape = null;
	boolean specialFound = false;
	int dayColumn = 0;
	Position endPosition = null;
	//
	// pass design dimensions here
	//
	public MonthCalendarLayout(final PagePrefs preferences) {

		// Order matters: chooseLabelCase sets widthSample and createLabelFont sets labelFont
		// before layoutLabelPositions and buildDayShapes measure with them, and loadDayLabels must
		// fill dayLabels before both.
		chooseLabelCase();
		this.page = preferences.getDimensions();
		this.preferences = preferences;
		createLabelFont();
		loadDayLabels();
		layoutLabelPositions();
		buildDayShapes(); // grey or other colour

		// replace the day labels with the special-day labels collected while building shapes
		this.dayLabels = null; // gc
		// From here getMonthNames and getPositions return the special-day labels and their
		// positions. If no special day fell on a valid date, both are null, since those lists are
		// only created in addSpecialLabel.
		this.dayLabels = specialLabels;
		this.labelPositions = specialPositions;

	}

	// builds the day cells, shading weekends and marking special days
	private void buildDayShapes() {
		specialCounter = 0;
		special = false;
		ArrayList<CalendarShape> shapes = new ArrayList<>();

		int[] cmyk = ColourParser.convertValueToCMYKArray(preferences.getLabel());
		Position startPosition = null;
		float availableWidth = SpecialDays.getAvailableWidth(preferences,
				preferences.getFontSpec().getFontWidth(getWidthSample()));
		// Always 31 columns, so every month row uses the same column width whatever the month's
		// length.
		float widthPerDay = availableWidth / 31;

		// layout positions

		float avalableHeight = SpecialDays.getContentHeight(preferences);

		float heightPerMonth = avalableHeight / 12;

		float x = page.getLeftMargin();

		float pageHeight = page.getHeight();
		float topMargin = page.getTopMargin();
		// topRowY is the bottom of the top row, and rows are counted down from it. Example: page height
		// 842, top margin 36 and row height 60 give topRowY = 746, and month index 2 sits at 626.
		float topRowY = pageHeight - topMargin - heightPerMonth;
		String weekendBackgroundColour = PyxisCalendarMonths.weekendColumnColourLabel.getText();
		int[] cmykWeekend = ColourParser.convertValueToCMYKArray(weekendBackgroundColour);
		int[] cmykSpecialBackground = ColourParser
				.convertValueToCMYKArray(PyxisCalendarMonths.backgroundSpecialDayColourLabel.getText());

		// Zero-based month index (0 = January), hence the + 1 wherever a calendar month is needed.
		int iMonth = preferences.getMonth();

		final ArrayList<SpecialDay> specials = new ArrayList<>();
		ArrayList<SpecialDay> specialDaysAL = SpecialDays
				.getSpecialDaysForMonth(Month.of(iMonth + 1).name());

		final ArrayList<Integer> days = new ArrayList<>();
        if (specialDaysAL != null)
		    specialDaysAL.forEach((d) -> {
		    	currentSpecial = d;
		        specials.add(d);
		        days.add(d.getDay());
		    });

		int year = PyxisCalendarMonths.yearChooser.getYear();

		for (int dayIdx = 0; dayIdx < 31; dayIdx++) {
			specialCounter = 0;
			dayColumn = dayIdx;
			special = false;
			specialFound = false;
			x = page.getLeftMargin() + preferences.getFontSpec().getFontWidth(getWidthSample());
			currentShape = new CalendarShape(); // dont re-use as a short cut
			
			// Index 0 keeps the initial dayOfMonth of 1, and later columns parse their label, so a
			// non-numeric label throws NumberFormatException. Columns beyond the label count add
			// no shape.
			if (dayIdx < dayLabels.size()) {
				if (dayIdx > 0)dayOfMonth = Integer.valueOf(dayLabels.get(dayIdx));
			} else {
			    currentShape.setFillCmyk(new int[4]);
				continue;
			}
			currentShape.setShapeType(ShapeType.RECT_SQUARE_FILL);
			startPosition = new Position(x + widthPerDay * dayIdx, topRowY - (iMonth * heightPerMonth), widthPerDay,
					heightPerMonth);
			endPosition = new Position(x + widthPerDay + widthPerDay * dayIdx, topRowY - (iMonth * heightPerMonth),
					widthPerDay, heightPerMonth);

			currentShape.setStartPosition(startPosition);
			currentShape.setEndPosition(endPosition);

			// days past the end of the month get an empty fill
			if (!isValidDate(dayOfMonth, iMonth + 1, year)) {
    			    currentShape.setFillCmyk(new int[4]);

			} else {

				// if a special matches the day, add its label
				specials.forEach((specialDay) -> {
					if (specialDay.getDay() == dayOfMonth) {
						// Adds the full cell once per matching special, before the special
						// background below, so the cell is drawn underneath it.
						shapes.add(currentShape);  
						// if not added by default then specials get no shading 
						specialFound = true;
						System.out.println (("adding special -> day "+dayOfMonth+" month "+(iMonth+1)+" year "+year));
						special = true;
					
						currentShape.setFillCmyk((isWeekend(dayOfMonth, iMonth + 1, year) ? cmykWeekend : cmyk));
						addSpecialLabel(specialDay, currentShape, specialCounter);
						// Each further special on the same day moves its label one more line along
						// (see addSpecialLabel).
						specialCounter++;
						} // if
					
				});
				
				// if not found add the weekend shading	
				if (specialFound == false) {
					currentShape.setFillCmyk((isWeekend(dayOfMonth, iMonth + 1, year) ? cmykWeekend : cmyk));

				} else {
					// special days get a second, shorter rectangle in the special background colour
					currentShape = new CalendarShape();
					currentShape.setShapeType(ShapeType.RECT_SQUARE_FILL);
					currentShape.setFillCmyk(cmykSpecialBackground);
					int startX = (int)(page.getLeftMargin() + preferences.getFontSpec().getFontWidth(getWidthSample()));
					Position specialStartPosition = new Position(startX + widthPerDay * dayColumn, 
						 topRowY - (iMonth * heightPerMonth)+(heightPerMonth/5), widthPerDay,0.8f* heightPerMonth);
					
					currentShape.setEndPosition(endPosition);
					currentShape.setStartPosition(specialStartPosition);
					shapes.add(currentShape);
				}
				// Ordinary days add the plain cell here; special days add the special background.
				shapes.add(currentShape);  


			}
		} // end over days

		this.shapes = shapes;

	}
	
	//utility methods for making shapes
 
	private void addSpecialLabel(SpecialDay sd, CalendarShape shape, int labelCounter) {
        
	    
		// piggyback special info in current structures as hacky shortcut 
		// and clean up later
		if (specialsInitialised == false) {
			// Lists are created only on the first special. specialsInitialised is a field set to
			// false before the constructor body runs.
			specialLabels = new ArrayList<>();
			specialPositions = new ArrayList<>();
			specialsInitialised = true;
		}
		Position pos = new Position();
		TextFormat font = PyxisCalendarMonths.monthFontOptions();
		// Overwrites the day-label font, so getFormat returns this font once any special is found.
		labelFont = font;
		System.out.println ("Special Day font " + font.getFontNameString() + "  size " + font.getFontSize());
		Position startBox = shape.getStartPosition();
		Position endBox = shape.getEndPosition();
		float stringHeight = font.computeFontHeight();
		float availableWidth = endBox.getXPosition() - startBox.getXPosition();
		float stringWidth = font.getFontWidth(sd.getDescription());
		// Negative when the description is wider than the cell, so RIGHT and CENTER then start
		// left of the cell.
		float space = availableWidth - stringWidth;
		
		switch (font.getAlign()) {
			case RIGHT:
				pos.setXPosition(startBox.getXPosition() + space);
				break;
			case CENTER:
				pos.setXPosition(startBox.getXPosition() + (space / 2));
				break;
			case LEFT:
				pos.setXPosition(startBox.getXPosition());

		}
		
		// must account for font size when aligning to bottom
		switch (font.getVerAlign()) {
		case TOP:
			// TOP stacks labels downward from 5 points below the cell top, one line per earlier
			// label. Example: cell y 626, height 60, line height 10, counter 1 gives 661.
			pos.setYPosition(startBox.getYPosition() + startBox.getHeight() - stringHeight - (stringHeight *
					labelCounter) - 5);
			break;
		case BOTTOM:
			// BOTTOM stacks labels upward from 5 points above the cell bottom.
			pos.setYPosition(startBox.getYPosition() + 5 + (stringHeight * labelCounter));
			break;
		case CENTER:
			// CENTER shifts each later label up by half a line.
			pos.setYPosition(startBox.getYPosition() + (startBox.getHeight() - stringHeight) / 2 + (stringHeight * labelCounter)/2 );
		}
		specialLabels.add(sd.getDescription());
		specialPositions.add(pos);
	}


	// month (0-11) + 1
	private boolean isWeekend(int day, int month, int year) {
		// Expects a month of 1-12 and returns false for any date isValidDate rejects.
		boolean satOrSun = false;
		if (!isValidDate(day, month, year)) {
			return satOrSun;
		}
		LocalDate date = LocalDate.of(year, month, 1);
		int length = date.getMonth().length(true);

		if (day > length) {
			return false;
		}

		if (day == 0) {
			return false;
		}
		LocalDate targetDate = LocalDate.of(year, month, day);
		DayOfWeek dayOfWeek = targetDate.getDayOfWeek();

		if (dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY)
			satOrSun = true;
		return satOrSun;
	}

	/**
	 * validate a day, month and year combination, filtering out e.g. 30 February
	 * 
	 * @return whether it is a valid date
	 */
	private boolean isValidDate(int day, int month, int year) {
		// February needs its own check because Month.length(true) always gives the leap-year
		// length, so on its own it would accept 29 February in every year.
		GregorianCalendar gc = new GregorianCalendar();
		if (gc.isLeapYear(year)) {
			if (month == 2)
				if (day > 29)
					return false;
		} else if (!gc.isLeapYear(year)) { // check day corresponds to month
			if (month == 2)
				if (day > 28) {
					return false;
				}
		}
		// Throws DateTimeException if month is outside 1-12.
		LocalDate date = LocalDate.of(year, month, 1);
		int length = date.getMonth().length(true);

		if (day > length || day < 1) {
			return false;
		}

		return true;
	}
	// end methods

	//
	// load the labels
	//

	private void loadDayLabels() {

		// Flattens the week rows into one list in row order, dropping blank or whitespace-only
		// cells. A null cell would throw on trim.
		dayLabels = new ArrayList<String>();

		for (int row = 0; row < preferences.getMonthWeeks().size(); row++) {
			for (String s : preferences.getMonthWeeks().get(row)) {
				if (s.trim().length() == 0) // skip blanks
					continue;
				dayLabels.add(s);
			}
		}

	}

	//
	// font properties
	//

	private void createLabelFont() {

		float fontSize = preferences.getFontSize();
		int cmyk[] = ColourParser.convertValueToCMYKArray(preferences.getFontColour());
		labelFont = new TextFormat(StandardFont.toPdfFont(StandardFont.fromValue(preferences.getFontName())), cmyk,
				fontSize, false, 4, preferences.getAlignment(), preferences.getPosition());

	}

	//
	// width of monthnames for dummy alignment
	//

	private String getWidthSample() {
		return widthSample;
	}

	//
	// cases the sample name to fit correctly
	//

	private String widthSample = "SEPTEMBER123";

	/**
	 * The first selected option wins. The sample string sets the width reserved on the left for
	 * month names, and UPPER or no selection keeps the 12-character default.
	 */
	private void chooseLabelCase() {
		String widthString = getWidthSample();
		if (PyxisCalendarMonths.monthUpperRadio.isSelected())
			labelCase = CaseStyle.UPPER;
		else if (PyxisCalendarMonths.lowerCaseButton.isSelected())
			labelCase = CaseStyle.LOWER;
		else if (PyxisCalendarMonths.capitalisedButton.isSelected())
			labelCase = CaseStyle.INITIAL;
		else if (PyxisCalendarMonths.monthShortRadio.isSelected())
			labelCase = CaseStyle.SHORT;
		if (labelCase != null) {
			if (labelCase == CaseStyle.SHORT)
				widthString = "SEP123";
			else if (labelCase == CaseStyle.INITIAL || labelCase == CaseStyle.LOWER)
				widthString = "SEPTEMBER1";
		}
		this.widthSample = widthString;
	}

	private CaseStyle labelCase = null;
	private String defaultSuffix = "J";
	int dayOffset = 0;

	private void layoutLabelPositions() {

		float avalableHeight = SpecialDays.getContentHeight(preferences);

		float heightPerMonth = avalableHeight / 12;
		float availableWidth = SpecialDays.getAvailableWidth(preferences,
				preferences.getFontSpec().getFontWidth(getWidthSample()));
		float widthPerDay = availableWidth / 31;

		float x = page.getLeftMargin() + labelFont.getFontWidth(getWidthSample());

		float y = page.getBottomMargin();

		ArrayList<Position> positions = new ArrayList<>();
		Position pos = null;

		int iMonth = preferences.getMonth();

		float xAdjustment = 0.0f;
		// Offsets inside a row: centre leaves equal space above and below the text, while top
		// leaves one text height below the row top.
		float yCenterCompensation = ((heightPerMonth - labelFont.computeFontHeight()) / 2);
		float yTopCompensation = heightPerMonth - labelFont.computeFontHeight();
		float xCompensatioin = 0.0f;

		for (int idx = 0; idx < dayLabels.size(); idx++) {

			// Space left in the column after the label, negative if the label is wider than the
			// column.
			xCompensatioin = widthPerDay - labelFont.getFontWidth(dayLabels.get(idx));
			x = page.getLeftMargin() + preferences.getFontSpec().getFontWidth(getWidthSample());

			switch (labelFont.getAlign()) {
			case RIGHT:
				x = x + xCompensatioin + (idx * widthPerDay);
				break;
			case CENTER:

				// Example: a column 20 wide and a label 8 wide give an offset of 6.
				xAdjustment = xCompensatioin / 2;
				x = x + (xAdjustment) + (idx * widthPerDay);
				break;
			case LEFT:

				// LEFT uses a 5-point inset from the column edge.
				x = x + 5 + (idx * widthPerDay);
			}

			// Rows are counted upward from the bottom margin here.
			y = page.getBottomMargin();
			switch (labelFont.getVerAlign()) {
			case TOP:
				y = y - 5 + (iMonth * heightPerMonth) + (yTopCompensation);

				break;
			case BOTTOM:
				y = y + 5 + (iMonth * heightPerMonth);

				break;
			case CENTER:

				y = y + (iMonth * heightPerMonth) + (yCenterCompensation);
				break;
			}
			pos = new Position(x, y);
			pos.setHeight(heightPerMonth);
			pos.setWidth(widthPerDay);
		    
			positions.add(pos);

		}

		labelPositions = positions;

	}

	//
	// accessors
	//
	boolean specialsInitialised = false;

	// in this case actually returns a reference to the dayLabels which is just a collection of strings
	@Override
	public ArrayList<String> getMonthNames() {
		return dayLabels;
	}

	@Override
	public TextFormat getFormat() {
		return labelFont;
	}

	@Override
	public ArrayList<Position> getPositions() {
		return labelPositions;
	}

    @Override public PositionedColour getBackground() {
        return background;
    }

    @Override
    public ArrayList<CalendarShape> getShapes() {
        return shapes;
    }

    @Override
    public String roundFloatToStr(float val) {
        return LineItem.super.roundFloatToStr(val);
    }

    @Override
    public float getPts(float mm) {
        return CalendarExportable.super.getPts(mm);
    }

}
