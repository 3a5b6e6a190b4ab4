/*
 * Computes the grid shapes for one month's preferences: horizontal rules between month rows and
 * vertical rules between day columns. The constructor works in a fixed order. The month-name case
 * picks a sample string whose width is reserved left of the day columns. Next, one placeholder
 * label per non-blank day entry sets how many vertical lines are drawn, and only then are the
 * font, positions and shapes built. The placeholders are then dropped, so getMonthNames returns
 * null once construction ends.
 */
package ie.rennotec.calendarmonths;

import java.util.ArrayList;
import ie.rennotec.layout.PageDimensions;
import ie.rennotec.layout.PagePrefs;
import ie.rennotec.layout.SpecialDays;

/** Class to manage the layout geometry required to draw the
 * grid lines of the month calendar to the page. */
public class MonthGridLayout implements LineItem, CalendarExportable {

	ArrayList<String> dayLabels;
	TextFormat labelFont;
	ArrayList<Position> labelPositions;
	
	PositionedColour background;
	   
	ArrayList<CalendarShape> shapes;
	
	PageDimensions page;
	PagePrefs preferences;
	
	//
	// pass design dimensions here
	//
	
	public MonthGridLayout(PagePrefs preferences) {
		// This can run before preferences are stored because it reads only the UI buttons;
		// widthSample already holds its field initializer here.
		chooseLabelCase();
		this.page = preferences.getDimensions();
		this.preferences = preferences;
		
		loadDayLabels(); //to establish dimensions
		
		createLabelFont();
		
		layoutLabelPositions();
		
		buildGridShapes();
		
		this.dayLabels = null;
	}
	
	
	// horizontal lines between the months and vertical lines between the days
	private void buildGridShapes() {
		
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		
		CalendarShape shape = null;
		
		int[] cmyk = ColourParser.convertValueToCMYKArray(preferences.getDateFormat());
		Position startPosition = null;
		Position endPosition = null;
		
		float availableWidth = SpecialDays.getAvailableWidth(preferences,0.0f);
		float avalableHeight = SpecialDays.getContentHeight(preferences);
		
		float heightPerMonth = avalableHeight / 12;
		
		float x = page.getLeftMargin();
		
		float y = page.getBottomMargin();
		
		// Thirteen lines bound twelve month rows. With a content height of 720, each row is 60
		// high and the lines sit at the bottom margin plus 0, 60, up to 720. They span the full
		// width because zero is reserved for month names.
		for (int idx = 0; idx < 13; idx++) {
			
			x = page.getLeftMargin();
			shape = new CalendarShape();
			shape.setFillCmyk(cmyk);
			shape.setStrokeCmyk(cmyk);
			shape.setStrokeWeight(preferences.getLineSpacing());
			shape.setShapeType(ShapeType.HOR_LINE);
			startPosition = new Position(x,y+(idx*heightPerMonth),availableWidth,heightPerMonth);
			endPosition = new Position(x+availableWidth,y+(idx*heightPerMonth),availableWidth,heightPerMonth);
			shape.setStartPosition(startPosition);
			shape.setEndPosition(endPosition);
			shapes.add(shape);
		}
		
		// vertical lines start after the space reserved for the month names
		float availableWidthForVertLines = SpecialDays.getAvailableWidth(preferences,
				preferences.getFontSpec().getFontWidth(getWidthSample()));
		 
		// The width left after the month-name sample is split into 31 columns. With 620 available,
		// widthPerDay is 20, and the line at idx 3 sits 60 right of the month-name column.
		float widthPerDay = availableWidthForVertLines / 31;
		float monthSpaceWidth = preferences.getFontSpec().getFontWidth(getWidthSample());
		 
		
		for (int idx = 0; idx < dayLabels.size(); idx++) {
			x = page.getLeftMargin()+monthSpaceWidth;
			
			shape = new CalendarShape();
			shape.setFillCmyk(cmyk);
			shape.setStrokeCmyk(cmyk);
			shape.setFillCmyk(cmyk);
			// Vertical lines use half the stroke weight of the horizontal lines.
			shape.setStrokeWeight(preferences.getLineSpacing()/2);
			shape.setShapeType(ShapeType.VER_LINE);
			startPosition = new Position(x+widthPerDay*idx,y,widthPerDay,heightPerMonth);
			// Each vertical line runs the whole content height, crossing all twelve rows, not only
			// this month's row.
			endPosition = new Position(x+(widthPerDay*idx),y+avalableHeight,widthPerDay,heightPerMonth);
			shape.setStartPosition(startPosition);
			shape.setEndPosition(endPosition);
			shapes.add(shape);
		}
		
		this.shapes = shapes;
		
	}
	
	
	//
	// load the labels
	//
	
	private void loadDayLabels() {
		
		
		dayLabels = new ArrayList<String>();
        
		for (int row = 0; row < preferences.getMonthWeeks().size(); row++) {
			for (String s: preferences.getMonthWeeks().get(row)) {
				 
				if (s.trim().length() == 0) // skip blanks
					continue;
				// Only the count of these placeholders matters, since each non-blank entry yields
				// one vertical line.
				dayLabels.add("x"); // just grid, thus no labels 
		
			}
		}
		
	}
	
	//
	// font properties
	//
	
	private void createLabelFont() {
		
		float fontSize = preferences.getFontSize();
		               
		int cmyk[] = ColourParser.convertValueToCMYKArray(preferences.getFontColour());
		
		TextFormat fnt = new TextFormat(preferences.getFontName(),
				cmyk, fontSize, false,
				4, preferences.getAlignment(), preferences.getPosition());
		// Replaces the font built from the raw name with the PDF font mapped from that name.
		fnt.setFont(StandardFont.toPdfFont(StandardFont.fromValue(preferences.getFontName())));
		labelFont = fnt;
		
	}
	
	//
	// one position per grid column in the month's row
	//
	
	private void layoutLabelPositions() {

		float avalableHeight = SpecialDays.getContentHeight(preferences);
		float heightPerMonth = avalableHeight / 12;
		float availableWidth = SpecialDays.getAvailableWidth(preferences, 0.0f);
		float widthPerDay = availableWidth / 31;

		float x = page.getLeftMargin();
		float y = page.getBottomMargin();

		ArrayList<Position> positions = new ArrayList<>();
		Position pos = null;

		int iMonth = preferences.getMonth();

		// Thirteen positions step along x by widthPerDay from the left margin with no month-name
		// offset, all at the bottom of this month's row. Month index 2 with rows 60 high gives y
		// equal to the bottom margin plus 120.
		for (int idx = 0; idx < 13; idx++) {
			x = page.getLeftMargin();
			x += idx * widthPerDay;
			y = page.getBottomMargin() + (iMonth * heightPerMonth);
			pos = new Position(x, y);
			pos.setHeight(heightPerMonth);
			pos.setWidth(widthPerDay);
			positions.add(pos);
			this.labelPositions = positions;
		}
	}
	
	//
	// cases the sample name to fit correctly
	//
	private void chooseLabelCase() {
		
		// The first selected button wins. If none is selected, labelCase stays null and the sample
		// keeps its full-length default.
		if (PyxisCalendarMonths.monthUpperRadio.isSelected())
			labelCase = CaseStyle.UPPER;
		else if ( PyxisCalendarMonths.lowerCaseButton.isSelected())	
			labelCase = CaseStyle.LOWER;
		else if (PyxisCalendarMonths.capitalisedButton.isSelected())
			labelCase = CaseStyle.INITIAL;
		else if (PyxisCalendarMonths.monthShortRadio.isSelected())
			labelCase = CaseStyle.SHORT;
			
		String widthString = getWidthSample();
		
		if (labelCase != null) {
			// Shorter samples for short or non-upper names narrow the reserved month-name column
			// and so widen every day column.
			if (labelCase == CaseStyle.SHORT)
				widthString = "SEP123"; 
			else if (labelCase == CaseStyle.INITIAL || labelCase == CaseStyle.LOWER)
				widthString = "SEPTEMBER1"; 
		}
		this.widthSample = widthString;
	}
	
	
	
	
	// private widthSample can be set before calculating the widths
	private String getWidthSample() { 
	
		return widthSample;
		
	}
	
	private String widthSample = "SEPTEMBER123";
	
	private CaseStyle labelCase = null;
	
	

	
	//
	// accessors
	//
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
