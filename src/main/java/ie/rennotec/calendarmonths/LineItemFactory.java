/*
 * Builds LineItem objects from a type name through two static switch methods. One wraps month-name
 * data that is already prepared; the other builds planner items that compute their own layout from
 * the page preferences.
 */
package ie.rennotec.calendarmonths;

import java.util.ArrayList;

import ie.rennotec.layout.PagePrefs;

public class LineItemFactory {
	
	static int counter = 0;
	
	public LineItemFactory() {
		
	}

	public static LineItem createMonthNameItem(String name, ArrayList<String> textAL, ArrayList<Position> positions, 
			TextFormat format, PositionedColour background, ArrayList<CalendarShape> shapes) {
		
		// Only "MONTH_NAME" is recognised; any other name gives null, and a null name throws
		// NullPointerException at the switch.
		switch(name) {
		case "MONTH_NAME":
			return new MonthNameLineItem (textAL, format, positions, background, shapes);	
		}
		
		return null;
	}

	
	public static LineItem createLineItem(String name, PagePrefs prefs ) {
		LineItem lineItem = null;
		
		// An unrecognised name leaves lineItem null, so callers must check the result before using
		// it.
		switch(name) {
		case "PLANNER_DAY":
			lineItem = new PlannerDayLineItem (prefs);	
			break;
		case "PLANNER_MONTH_NAME":
			lineItem = new MonthLabelLayout (prefs);
			break;
		case "PLANNER_DAY_BACKGROUNDS":
			lineItem = new MonthCalendarLayout(prefs);
			break;
		case "PLANNER_INNER_GRID":
			lineItem = new MonthGridLayout(prefs);
			break;
		}
		
		return lineItem;
	}
	
	

}
