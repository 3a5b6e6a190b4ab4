/*
 * Holds prepared month-name text with its format, one position per string, a background and
 * shapes, and hands them out through the LineItem getters.
 */
package ie.rennotec.calendarmonths;

import java.util.ArrayList;

public class MonthNameLineItem implements LineItem{

	ArrayList<String> monthNames;
	TextFormat format;
	ArrayList<Position> positions;
	PositionedColour background;
	ArrayList<CalendarShape> shapes;

	public MonthNameLineItem(ArrayList<String> monthNames, TextFormat format, ArrayList<Position> positions, PositionedColour background, ArrayList<CalendarShape> shapes) {
		// The given list references are stored directly, so later changes to those lists show
		// through the getters.
		this.monthNames = monthNames;
		this.format = format; 
		this.positions = positions;
		this.background = background;
		this.shapes = shapes;
	}

	/**
	 * Leaves every field null.
	 */
	public MonthNameLineItem() {
	}

	public ArrayList<String> getMonthNames() {
		return monthNames;
	}

	public TextFormat getFormat() {
		return format;
	}

	public  ArrayList<Position> getPositions(){
		return positions;
	}

	public PositionedColour getBackground() {
		return background;
	}

	public ArrayList<CalendarShape> getShapes(){
		return shapes;
	}
}
