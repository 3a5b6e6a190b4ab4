package ie.rennotec.layout;

import ie.rennotec.calendarmonths.CalendarExportable;
import ie.rennotec.calendarmonths.PyxisCalendarMonths;
import ie.rennotec.calendarmonths.SpecialDay;

import java.time.LocalDate;
import java.util.ArrayList;

public class SpecialDays implements CalendarExportable {

	/**
	 * The result is in points because the PageDimensions getters convert. It goes negative when
	 * the margins exceed the height.
	 */
	public static float getContentHeight(PagePrefs prefs) {
		float totalH = prefs.getDimensions().getHeight();
		float topB = prefs.getDimensions().getTopMargin();
		float botB = prefs.getDimensions().getBottomMargin();
		return totalH - topB - botB;
	}

	/**
	 * Also subtracts monthWidth, which must be in points as well.
	 */
	public static float getAvailableWidth(PagePrefs prefs, float monthWidth) {
		float totalW = prefs.getDimensions().getWidth();
		float lB = prefs.getDimensions().getLeftMargin();
		float rB = prefs.getDimensions().getRightMargin();
		return totalW - lB - rB - monthWidth;
	}

	/**
	 * These are static fields rather than locals because the forEach lambda below assigns them,
	 * which Java forbids for local variables. Each call resets them first.
	 */
	static boolean filter = false;

	static boolean matchesFilter = false;

	static ArrayList<SpecialDay> matches = null;

	static ArrayList<SpecialDay> allSpecialDays = null;

	static LocalDate parsedDate = null;

	static SpecialDay currentDay = null;

	/** Retrieves the special days for the given month. */
	public static ArrayList<SpecialDay> getSpecialDaysForMonth(final String monthName) {
		filter = false;
		matchesFilter = false;
		matches = null;
		allSpecialDays = new ArrayList<>();
		parsedDate = null;
		currentDay = null;

		SpecialDay sd = new SpecialDay();
		allSpecialDays = sd.selectAllSpecialDaysObjectsFromDatabase();

		int chosenYear = PyxisCalendarMonths.yearChooser.getYear();

		/* filter by job reference */
		final String optionalJobRef = PyxisCalendarMonths.jobReferenceField.getText();

		// A blank job reference field turns filtering off, and whitespace-only text counts as
		// blank.
		if (optionalJobRef.trim().length() != 0) {
			filter = true;
		} else {
			matchesFilter = true; // no filter, so it matches filter :)
		}
		allSpecialDays.forEach(sp -> {
			// Throws DateTimeParseException if a stored date string does not fit
			// DAY_MONTH_YEAR_FORMATTER. monthName must be a full English month name, in any case,
			// because it is compared with Month enum names such as JANUARY.
			parsedDate = LocalDate.parse(sp.getDateString(), DAY_MONTH_YEAR_FORMATTER);
			int currentYear = parsedDate.getYear();
			if (filter) {
				String specialDayFilterText = sp.getJobReference();
				// With a filter, a day matches when its job reference equals the field text
				// exactly (untrimmed) or is blank. Blank references match every filter.
				if (!(specialDayFilterText.equals(optionalJobRef))
						&& !(specialDayFilterText.trim().length() == 0)) {
					matchesFilter = false;
				} else {
					matchesFilter = true;
				}
			}

			/*
			 * only consider if the month matches the one we are creating, the year too and
			 * if it matches the filter (if present)
			 */
			if (monthName.toUpperCase().equals(parsedDate.getMonth().toString()) && chosenYear == currentYear
					&& matchesFilter) {
				if (matches == null) {
					matches = new ArrayList<>();
				}
				currentDay = new SpecialDay();
				currentDay.setDayName(getDayName(parsedDate));
				currentDay.setDay(getDayNumber(parsedDate));
				currentDay.setColumn(SpecialDays.getColumnForDay(currentDay.getDayName()));
				currentDay.setDay(currentDay.getDay());
				currentDay.setDescription(sp.getDescription());
				matches.add(currentDay);
			}
		});

		// Returns null, not an empty list, when no day matches.
		return matches;
	}

	/**
	 * Returns the column number where this day will be placed - 0=Monday, 6 =
	 * Sunday
	 */
	private static int getColumnForDay(final String dayName) {
		int colInt = 0;
		// An unknown name falls through to 0, the same column as Monday.
		switch (dayName) {
		case "FRIDAY":
			colInt = 4;
			break;
		case "MONDAY":
			colInt = 0;
			break;
		case "SATURDAY":
			colInt = 5;
			break;
		case "TUESDAY":
			colInt = 1;
			break;
		case "WEDNESDAY":
			colInt = 2;
			break;
		case "THURSDAY":
			colInt = 3;
			break;
		case "SUNDAY":
			colInt = 6;
			break;
		}
		return colInt;
	}

	/** Returns the day of the month */
	public static int getDayNumber(LocalDate date) {
		return date.getDayOfMonth();
	}

	/** Returns the day's name */
	public static String getDayName(LocalDate date) {
		return date.getDayOfWeek().toString();
	}

	/**
	 * Converts a measurement from millimetres into standard pdf points (72 PPI).
	 * 
	 * @param mm - measurement in mm
	 * @return - that measurement as points
	 */
	public static float mmToPoints(float mm) {
		return ((mm * 72F) / 25.4F);
	}

}
