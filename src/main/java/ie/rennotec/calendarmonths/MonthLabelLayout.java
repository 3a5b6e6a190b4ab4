package ie.rennotec.calendarmonths;

import java.util.ArrayList;
import java.util.Collections;

import ie.rennotec.layout.PageDimensions;
import ie.rennotec.layout.PagePrefs;
import ie.rennotec.layout.SpecialDays;

/**
 * Class mapping the data required to show and position the months of the year
 * on the calendar. Call {@link #getMonthNames()} to get the correct format of
 * the month names - eg. capitalised, UC, LC On a PDF page, 12 equal sized
 * blocks are prepared for the month names. This class calculates the correct
 * position of each of them so that alignment within the blocks is preserved.
 * 
 * @see Position
 * @see TextFormat
 */
public class MonthLabelLayout implements LineItem, CalendarExportable {

	/**
	 * List of all the months as they should look on the calendar.
	 */
	ArrayList<String> monthNames;

	/**
	 * 
	 * Style information required to format and apply to the month names.
	 */
	TextFormat textStyle;

	/**
	 * 12 {@link Position} instances one for each month name that is drawn to
	 * the PDF.
	 */
	ArrayList<Position> positions;

	/**
	 * {@link PositionedColour} containing the Cyan, Magenta, Yellow and Black
	 * values for an area where the month names are drawn.
	 */
	PositionedColour background;

	/**
	 * Background shapes, one for each month name.
	 */
	ArrayList<CalendarShape> shapes;

	/**
	 * An instance of the PageDimensions class that represents the shape of the
	 * configured page.
	 */
	PageDimensions page;

	/**
	 * Instance of the page preferences.
	 */
	PagePrefs preferences;

	/**
	 * The widest possible value that could be drawn on the page.
	 */
	private String widthSample = "SEPTEMBER123";

	/**
	 * Indicates the chosen case of the sequence of month names.
	 */
	CaseStyle nameCase = null;

	/**
	 * Holder for the capitalised first letter of a month name.
	 */
	String initial = "J";

	/**
	 * Counter used to keep track of the month name being looked at. 0 - 11 The
	 * order of the month names is reversed by the end.
	 */
	int monthIndex = 0;

	/**
	 * Used to create the true width sample to align to on the page.
	 * 
	 * @return Text sample for the appropriate width.
	 */
	private String getSampleText() {
		// Holds "SEPTEMBER123" until applyNameCase replaces it to suit the chosen case.
		return this.widthSample;
	}

	/**
	 * Process to determine the chosen case. Then create the correct width
	 * sample to match what could be printed on the page based on the chosen
	 * case.
	 */
	private void applyNameCase() {

		// The buttons are checked in this order, so the first selected one wins. If none is
		// selected, nameCase stays null and the widest sample is kept.
		if (PyxisCalendarMonths.monthUpperRadio.isSelected()) {
			this.nameCase = CaseStyle.UPPER;
		} else if (PyxisCalendarMonths.lowerCaseButton.isSelected()) {
			this.nameCase = CaseStyle.LOWER;
		} else if (PyxisCalendarMonths.capitalisedButton.isSelected()) {
			this.nameCase = CaseStyle.INITIAL;
		} else if (PyxisCalendarMonths.monthShortRadio.isSelected()) {
			this.nameCase = CaseStyle.SHORT;
		}

		String widthString = this.getSampleText();
		if (this.nameCase != null) {
			// Shorter samples give narrower blocks. Three-letter names use "SEP123", and lower or
			// capitalised names use "SEPTEMBER1".
			if (this.nameCase == CaseStyle.SHORT) {
				widthString = "SEP123";
			} else if (this.nameCase == CaseStyle.INITIAL || this.nameCase == CaseStyle.LOWER) {
				widthString = "SEPTEMBER1";
			}
		}
		this.widthSample = widthString;
	}

	/**
	 * Create all the shapes required for all the possible month labels. This
	 * will be come the background that the month label will sit on.
	 */
	private void buildShapes() {
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		CalendarShape shape = null;
		int[] cmyk = ColourParser.convertValueToCMYKArray(this.preferences.getLabel());

		Position startPosition = null;
		Position endPosition = null;

		// Twelve equal rows share the content height. For example, 240 points gives 20 points per
		// row.
		float avalableHeight = SpecialDays.getContentHeight(this.preferences);
		float heightPerMonth = (avalableHeight / 12);
		float x = this.page.getLeftMargin();
		float y = this.page.getBottomMargin();
		// Every block is as wide as the sample text in the current font, so all twelve rows line
		// up.
		float availableWidth = this.textStyle.getFontWidth(this.getSampleText());

		for (int row = 0; row < 12; row++) {
			shape = new CalendarShape();
			// The same cmyk array is handed to all twelve shapes.
			shape.setFillCmyk(cmyk);
			shape.setShapeType(ShapeType.RECT_SQUARE_FILL);

			// The start is the bottom-left corner of the row and the end is the top-right corner.
			// Row 0 sits on the bottom margin.
			startPosition = new Position(x, y + (heightPerMonth * row), availableWidth, heightPerMonth);
			endPosition = new Position(x + availableWidth, y + (heightPerMonth * row) + heightPerMonth, availableWidth,
					heightPerMonth);

			shape.setStartPosition(startPosition);
			shape.setEndPosition(endPosition);

			shapes.add(shape);
		}

		this.shapes = shapes;

	}

	/**
	 * <p>
	 * Reformat the month names based on the previously supplied case. The order
	 * of the month names is then reversed so that they read upwards.
	 * </p>
	 */
	private void formatMonthNames() {
		// The case is read again from the buttons here, separately from applyNameCase.
		this.nameCase = null;
		this.monthNames = new ArrayList<>();

		for (int index = 0; index < 12; index++) {
			// Starts from MONTH_NAMES in calendar order. The SHORT case needs each name to be at
			// least three characters long.
			this.monthNames.add(MONTH_NAMES[index]);
		}

		if (PyxisCalendarMonths.monthUpperRadio.isSelected()) {
			this.nameCase = CaseStyle.UPPER;
		} else if (PyxisCalendarMonths.lowerCaseButton.isSelected()) {
			this.nameCase = CaseStyle.LOWER;
		} else if (PyxisCalendarMonths.capitalisedButton.isSelected()) {
			this.nameCase = CaseStyle.INITIAL;
		} else if (PyxisCalendarMonths.monthShortRadio.isSelected()) {
			this.nameCase = CaseStyle.SHORT;
		}

		// Iterate through the names and apply the correct name case.
		this.monthNames.forEach(monthName -> {

			if (this.nameCase == CaseStyle.UPPER) {
				monthName = monthName.toUpperCase();
			} else if (this.nameCase == CaseStyle.LOWER) {
				monthName = monthName.toLowerCase();
			} else if (this.nameCase == CaseStyle.INITIAL) {
				monthName = monthName.toLowerCase();
				// Capitalise the first letter
				this.initial = monthName.substring(0, 1).toUpperCase();
				monthName = this.initial + monthName.substring(1);

			} else if (this.nameCase == CaseStyle.SHORT) {
				// For example, "September" becomes "SEP".
				monthName = monthName.substring(0, 3).toUpperCase();
			}

			this.monthNames.set(this.monthIndex, monthName);
			this.monthIndex++;
		});

		// Rows are numbered upwards from the bottom margin. After reversing, December sits in row
		// 0 at the bottom and January in row 11 at the top.
		Collections.reverse(this.monthNames);

	}

	/**
	 * @see ie.rennotec.calendarmonths.LineItem#roundFloatToStr(float)
	 */
	@Override
	public String roundFloatToStr(float val) {
		return LineItem.super.roundFloatToStr(val);
	}

	/**
	 * @see ie.rennotec.calendarmonths.CalendarExportable#getPts(float)
	 */
	@Override
	public float getPts(float mm) {
		return CalendarExportable.super.getPts(mm);
	}

	/**
	 * Create a text style for the month name texts based on the style settings
	 * in the font dialog and the selected case.
	 */
	private void createTextStyle() {

		float fontSize = this.preferences.getFontSize();
		int[] cmyk = ColourParser.convertValueToCMYKArray(preferences.getFontColour());

		TextFormat fontSpec = new TextFormat(this.preferences.getFontName(), cmyk, fontSize, false, 4,
				this.preferences.getAlignment(), this.preferences.getPosition());
		// Replaces the font with the standard PDF font that matches the configured font name.
		fontSpec.setFont(StandardFont.toPdfFont(StandardFont.fromValue(this.preferences.getFontName())));
		this.textStyle = fontSpec;
	}

	/**
	 * based on the template and style settings, calculate the exact position of
	 * each month name.
	 */
	private void computeLabelPositions() {
		float avalableHeight = SpecialDays.getContentHeight(this.preferences);
		float heightPerMonth = (avalableHeight / 12);

		// The absolute PDF position to start drawing the month labels at.
		float x = this.page.getLeftMargin();
		float y = this.page.getBottomMargin();

		ArrayList<Position> positionList = new ArrayList<>();

		float sampleWidth = this.textStyle.getFontWidth(this.getSampleText());
		Position position = null;
		float fontWidth = 0f;
		float xAdjustment = 0f;
		// This is the spare height in a row once the font height is taken out, and centring uses
		// half of it. For example, a 20 point row with a 12 point font gives 8 for top and 4 for
		// centre.
		float yCenterCompensation = (heightPerMonth - this.textStyle.computeFontHeight()) / 2;
		float yTopCompensation = (heightPerMonth - this.textStyle.computeFontHeight());

		for (int row = 0; row < 12; row++) {
			// x is reset on every row because each alignment case adds to it.
			x = this.page.getLeftMargin();

			switch (this.textStyle.getAlign()) {
			case RIGHT:
				// Right edges line up 5 points inside the sample width. For example, sample 100
				// and name 60 put x at margin + 35.
				x = x - 5 + (sampleWidth - this.textStyle.getFontWidth(this.monthNames.get(row)));
				break;
			case CENTER:
				// Calculate the amount to be added to the x position that
				// aligns this piece of text as if it were aligned to the
				// longest piece of text i.e. September123
				fontWidth = this.textStyle.getFontWidth(this.monthNames.get(row));
				// For example, sample 100 and name 60 give a 20 point shift.
				xAdjustment = (sampleWidth - fontWidth) / 2;
				x = x + xAdjustment;
				break;
			case LEFT:
				// Left-aligned text gets a fixed 5 point inset.
				x = x + 5;
				break;
			// Any other alignment leaves x on the left margin.
			default:
				break;
			}

			y = this.page.getBottomMargin();

			switch (this.textStyle.getVerAlign()) {
			case TOP:
				// Lifts the text by the spare height, then drops it 5 points from the row's top
				// edge.
				y = y - 5 + (row * heightPerMonth) + yTopCompensation;
				break;

			case BOTTOM:
				y = y + 5 + (row * heightPerMonth);

				break;

			case CENTER:
				// Adds the same 5 point lift as bottom alignment, on top of half the spare height.
				y = y + 5 + (row * heightPerMonth) + yCenterCompensation;
				break;

			default:
				break;
			}

			// Each position carries the full row height and the sample width, not the measured
			// width of its own name.
			position = new Position(x, y);
			position.setHeight(heightPerMonth);
			position.setWidth(sampleWidth);
			positionList.add(position);
		}
		this.positions = positionList;
	}

	/**
	 * Object constructor requires an object that contains the preferences for
	 * building this object.
	 * 
	 * @param preferences
	 *            instance of {@link PagePrefs} class.
	 */
	public MonthLabelLayout(PagePrefs preferences) {

		// Order matters. applyNameCase sets the width sample first, and it does not need
		// preferences. createTextStyle and formatMonthNames must both run before
		// computeLabelPositions and buildShapes, since those read textStyle and monthNames.
		this.applyNameCase();
		this.page = preferences.getDimensions();
		this.preferences = preferences;
		this.createTextStyle();
		this.formatMonthNames();
		this.computeLabelPositions();
		this.buildShapes();

	}

	/**
	 * Default constructor
	 */
	public MonthLabelLayout() {

	}

	/**
	 * @return the formatted version of the 12 month names as a list in the
	 *         order that they should be printed, reversed to accommodate
	 *         upward reading.
	 */
	@Override
	public ArrayList<String> getMonthNames() {

		// Index 0 is the bottom row's name, which matches index 0 of getPositions.
		return this.monthNames;
	}

	/**
	 * @return an instance of an object containing the style information
	 */
	@Override
	public TextFormat getFormat() {
		return this.textStyle;
	}

	/**
	 * @return The list of {@link Position} instances that represent the 12
	 *         month positions
	 */
	@Override
	public ArrayList<Position> getPositions() {
		return this.positions;
	}

	/**
	 * @return An object containing the CMYK values for the month name area.
	 */
	@Override
	public PositionedColour getBackground() {
		return this.background;
	}

	@Override
	public ArrayList<CalendarShape> getShapes() {
		return this.shapes;
	}

}
