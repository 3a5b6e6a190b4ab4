/*
 * Builds the day-number labels for one month row of a planner page, with a position for each
 * label. The constructor reads the case-style buttons held as static fields on PyxisCalendarMonths
 * to choose a sample string whose width sets the month-label column. It then builds a TextFormat
 * from the page preferences and flattens the non-blank week cells into labels. Finally it places
 * label i in the i-th of 31 equal day columns, in the preferences' month row counted up from the
 * bottom margin. The labels are returned through the month-names getter.
 */
package ie.rennotec.calendarmonths;

import java.util.ArrayList;

import ie.rennotec.layout.PageDimensions;
import ie.rennotec.layout.PagePrefs;
import ie.rennotec.layout.SpecialDays;

public class PlannerDayLineItem implements LineItem, CalendarExportable {

	ArrayList<String> dayLabels;
	TextFormat format;
	ArrayList<Position> positions;
	PositionedColour background;
	ArrayList<CalendarShape> shapes;
	PageDimensions page;
	PagePrefs preferences;
	private CaseStyle caseStyle = null;


	private String sampleText = "SEPTEMBER123";
	private String getSampleText() {
		return sampleText;
	}

	public PlannerDayLineItem(PagePrefs preferences) {
		// The order is required: computePositions reads sampleText, format, page and dayLabels, so
		// all four must be set before it runs.
		initCaseStyle();
		page = preferences.getDimensions();
		this.preferences = preferences; 
		initFormat();
		collectDayLabels();
		computePositions();
	}

/*
 * Find case settings and the sample text used to measure
 * the width of the month label column.
 */
	private void initCaseStyle() {
		// The first selected button wins; if none is selected, caseStyle stays null and the full
		// sample string is kept.
		if(PyxisCalendarMonths.monthUpperRadio.isSelected())
			caseStyle = CaseStyle.UPPER;
		else if(PyxisCalendarMonths.lowerCaseButton.isSelected())
			caseStyle = CaseStyle.LOWER;
		else if(PyxisCalendarMonths.capitalisedButton.isSelected())
			caseStyle = CaseStyle.INITIAL;
		else if(PyxisCalendarMonths.monthShortRadio.isSelected())
			caseStyle = CaseStyle.SHORT;

		String widthString = getSampleText();
		if(caseStyle != null) {
			if(caseStyle == CaseStyle.SHORT)
				widthString = "SEP123";
			else if(caseStyle == CaseStyle.INITIAL || caseStyle == CaseStyle.LOWER)
				widthString = "SEPTEMBER1";
		}

		this.sampleText = widthString;
	}
	/*
	 * Find the active day labels
	 */
	private void collectDayLabels() {

		dayLabels = new ArrayList<String>();
		// Cells are flattened in week order, so label i always matches position i; blank or
		// whitespace-only cells are skipped.
		for (int week = 0; week < preferences.getMonthWeeks().size(); week++) {
			for (String cell : preferences.getMonthWeeks().get(week)) {
				if (cell.trim().length() == 0)
					continue;
				dayLabels.add(cell);
			}
		}
	}

	/*
	 * Builds the text format for the planner day labels.
	 */
	private void initFormat() {

		float fontSize = this.preferences.getFontSize();
		int[] cmyk = ColourParser.convertValueToCMYKArray(this.preferences.getFontColour());
		// Shrinking is off and the minimum size is 4; since the font name is also kept,
		// TextFormat's measuring methods re-resolve the font from that name.
		TextFormat fontFormat = new TextFormat(this.preferences.getFontName(), cmyk,
				fontSize, false, 4, this.preferences.getAlignment(),
				this.preferences.getPosition());
		fontFormat.setFont(StandardFont.toPdfFont(StandardFont.fromValue(preferences.getFontName())));
		this.format = fontFormat;
	}


	/*
	 * Computes the x and y positions for all the labels. 
	 * 
	 * Is related to the capitalisation of the month labels.
	 */
	private void computePositions() {

		float avalableHeight = SpecialDays.getContentHeight(preferences);
		// Twelve equal rows and 31 equal columns: a content height of 600 gives rows of 50, and an
		// available width of 620 gives columns of 20.
		float heightPerMonth = avalableHeight / 12.0f;
		float availableWidth = SpecialDays.getAvailableWidth(preferences, preferences.getFontSpec().getFontWidth(getSampleText()));
		// Columns are sized for 31 days whatever the month's length, so a 30-day month leaves the
		// last column empty.
		float widthPerDay = availableWidth / 31.0f;

		float x = page.getLeftMargin() + format.getFontWidth(getSampleText());	

		float y = page.getBottomMargin();

		ArrayList<Position> positions = new ArrayList<Position>();
		Position position = null;
		int iMonth = preferences.getMonth();
		float xAdjustment = 0;
		float yCenterCompensation = (heightPerMonth - format.computeFontHeight()) / 2.0f;
		float yTopCompensation = heightPerMonth - format.computeFontHeight();

		float xCompensatioin = 0;

		for (int dayIndex = 0; dayIndex < dayLabels.size(); dayIndex++) {

			xCompensatioin = widthPerDay - format.getFontWidth(dayLabels.get(dayIndex));
			// Every label starts from the same base, the left margin plus the sample width
			// measured with the preferences' font spec, so the day columns begin after the
			// month-label column.
			x = page.getLeftMargin() + preferences.getFontSpec().getFontWidth(getSampleText());	

			switch (format.getAlign()) {
			case RIGHT:	

				// With columns 20 wide and a label 8 wide, the compensation is 12, so label 2 sits
				// at base + 12 + 40, flush with the right edge of its column.
				x = x + xCompensatioin + (dayIndex * widthPerDay);
				break;

			case CENTER:

				// With the same numbers, label 2 sits at base + 6 + 40.
				xAdjustment = xCompensatioin / 2;

				x = x + xAdjustment + (dayIndex * widthPerDay);
				break;

			case LEFT:
				// The left edge uses a fixed inset of 5 instead of the label width; any other
				// alignment leaves every label at the base.
				x = x + 5 + (dayIndex * widthPerDay);
				break;
			default:
				break;
			}

			y = page.getBottomMargin();
			switch (format.getVerAlign()) {
			case TOP:
				// With a bottom margin of 30, rows of 50, a font height of 10 and month 3: TOP
				// gives 30 - 5 + 150 + 40 = 215, BOTTOM gives 185, and CENTER gives 185 + 20 =
				// 205.
				y = y - 5 + (iMonth * heightPerMonth);
				y += yTopCompensation;
				break;

			case BOTTOM:
				y = y + 5 + (iMonth * heightPerMonth);
				break;

			case CENTER:
				y = y + 5 + (iMonth * heightPerMonth);
				y += yCenterCompensation;
				break;
			default:
				break;
			}

			position = new Position(x, y);
			// Each position carries the full cell size (row height by column width) as well as the
			// text origin.
			position.setHeight(heightPerMonth);
			position.setWidth(widthPerDay);
			positions.add(position);
		}
		
		this.positions = positions;
	}




	public ArrayList<String> getMonthNames() {
		return dayLabels;
	}

	public TextFormat getFormat() {
		return format;
	}

	public  ArrayList<Position> getPositions(){
		return positions;
	}

	@Override
	public PositionedColour getBackground() {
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
