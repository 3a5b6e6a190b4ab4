package ie.rennotec.layout;

import ie.rennotec.calendarmonths.CalendarExportable;

/**
 * Delivers page settings from the various text descriptor strings.
 * These descriptors are unified as one entity called PagePrefs.
 * */
public class PageFactory {

	/**
	 * Only MONTH and DAY produce prefs; WEEKDAY, WEEKEND, DAY_INFO and LOGO return null, so
	 * callers must check for null. A null type throws NullPointerException at the switch.
	 */
	public static PagePrefs createPrefs(String[] prefs, CalendarExportable.CellType type, PageDimensions page) {
		PagePrefs result = null;

		switch (type) {
		case MONTH:
			System.out.println("month");
			result = new MonthPrefs(prefs, page);
			break;
		case WEEKDAY:
			System.out.println("weekday");
			break;
		case WEEKEND:
			System.out.println("weekend");
			break;
		case DAY:
			System.out.println("day");
			result = new DayPrefs(prefs, page);
			break;
		case DAY_INFO:
			System.out.println("day info");
			break;
		case LOGO:
			System.out.println("logo");
			break;
		}
		
		return result;

	}

}
