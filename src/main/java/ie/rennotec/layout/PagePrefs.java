/*
 * Common view of a cell's text settings, implemented by DayPrefs and MonthPrefs. Only DayPrefs
 * keeps the month and week rows; MonthPrefs returns 0 and null for them.
 */
package ie.rennotec.layout;

import ie.rennotec.calendarmonths.CalendarExportable;
import ie.rennotec.calendarmonths.TextFormat;

import java.util.ArrayList;

/** 
 * Serves as an interface to unify the details required
 *  for the other page generators. 
 * */
public interface PagePrefs {
	void setMonth(int monthInt);

	int getMonth();

	String getFontName();

	float getFontSize();

	String getFontColour();

	CalendarExportable.Alignment getAlignment();

	CalendarExportable.VerticalAlignment getPosition();

	PageDimensions getDimensions();

	String getLabel();

	float getLineSpacing();

	String getDateFormat();

	/**
	 * Implementations may ignore this call, so getMonthWeeks can return null after it.
	 */
	void setMonthWeeks(ArrayList<String[]> monthWeeks);

	ArrayList<String[]> getMonthWeeks();

	void setFontSpec(TextFormat fontSpec);

	TextFormat getFontSpec();

}
