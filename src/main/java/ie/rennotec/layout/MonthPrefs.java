/*
 * Holds the text settings for the month cell, parsed from the same eleven-field layout as
 * DayPrefs, with a TextFormat set afterwards. It fills the PagePrefs contract but keeps no month
 * number or week rows, so code that reaches this type through PagePrefs gets 0 and null for those.
 */
package ie.rennotec.layout;

import ie.rennotec.calendarmonths.CalendarExportable;
import ie.rennotec.calendarmonths.TextFormat;

import java.util.ArrayList;

public class MonthPrefs implements PagePrefs{

	/**
	 * Reads eleven positions of vals in order, so it needs at least eleven entries. Parse failures throw
	 * as they do in DayPrefs. Flags are true only for the exact string "1".
	 */
	public MonthPrefs(String[] vals, PageDimensions dimensions) {
		int index = 0;

		// Field order is the same as in the DayPrefs constructor: size, font, alignment, colour,
		// position, bold, label, italic, underlined, spacing, date format.
		fontSize = Float.valueOf(vals[index]);
		index++;

		fontName = vals[index];
		index++;

		alignment = CalendarExportable.Alignment.valueOf(vals[index]);
		index++;

		fontColour = vals[index];
		index++;

		position = CalendarExportable.VerticalAlignment.valueOf(vals[index]);
		index++;

		bold = vals[index].equals("1");
		index++;

		label = vals[index];
		index++;
		
		italic = vals[index].equals("1");
		index++;

		underlined = vals[index].equals("1");
		index++;

		lineSpacing = Float.valueOf(vals[index]);
		index++;

		// The last field is read without advancing index, so vals[10] is the final entry used and
		// anything after it is ignored.
		dateFormat = vals[index];
		
		this.dimensions = dimensions;

	}

	private boolean bold = false;

	private boolean italic = false;

	private boolean underlined = false;

	private float lineSpacing = 0f;

	private String dateFormat;

	private TextFormat fontSpec;

	private String fontName;

	private float fontSize;

	private String fontColour;

	private CalendarExportable.Alignment alignment;

	private CalendarExportable.VerticalAlignment position;

	private PageDimensions dimensions;

	private String label;

	public String getFontName() {
		return fontName;
	}

	public float getFontSize() {
		return fontSize;
	}

	public String getFontColour() {
		return fontColour;
	}

	public CalendarExportable.Alignment getAlignment() {
		return alignment;
	}

	public CalendarExportable.VerticalAlignment getPosition() {
		return position;
	}

	public PageDimensions getDimensions() {
		return dimensions;
	}

	public String getLabel() {
		return label;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * Discards the list, so getMonthWeeks stays null whatever is passed.
	 */
	@Override
	public void setMonthWeeks(ArrayList<String[]> monthWeeks) {

	}

	@Override
	public ArrayList<String[]> getMonthWeeks() {
		return null;
	}

	/**
	 * Discards the value, so getMonth returns 0 even after a call.
	 */
	@Override
	public void setMonth(int month) {

	}

	@Override
	public int getMonth() {
		return 0;
	}

	@Override
	public void setFontSpec(TextFormat fontSpec) {
		this.fontSpec = fontSpec;

	}

	@Override
	public TextFormat getFontSpec() {

		return fontSpec;
	}

}
