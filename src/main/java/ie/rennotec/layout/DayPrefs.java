/*
 * Holds the text settings for day cells, parsed once from a positional string array, plus a month
 * number, week rows and a TextFormat that callers set afterwards. PageFactory builds it for the
 * DAY cell type and returns it as PagePrefs.
 */
package ie.rennotec.layout;

import ie.rennotec.calendarmonths.CalendarExportable;
import ie.rennotec.calendarmonths.TextFormat;

import java.util.ArrayList;

public class DayPrefs implements PagePrefs {

	/**
	 * Reads vals[0] to vals[10] in fixed order: size, font, alignment, colour, position, bold,
	 * label, italic, underlined, line spacing, date format. Fewer than eleven entries throws
	 * ArrayIndexOutOfBoundsException, and extra entries are ignored. A non-numeric size or spacing
	 * throws NumberFormatException, and an enum name that does not match exactly throws
	 * IllegalArgumentException.
	 */
	public DayPrefs(String[] vals, PageDimensions dimensions) {
		int index = 0;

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

		// Only the exact string "1" gives true; "true" or " 1" give false.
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

		dateFormat = vals[index];
		index++;
		
		this.dimensions = dimensions;

	}

	private boolean bold = false;

	private boolean italic = false;

	private boolean underlined = false;

	private float lineSpacing = 0f;

	private String dateFormat;

	private TextFormat fontSpec;

	private int month;

	private String fontName;

	private float fontSize;

	private String fontColour;

	private CalendarExportable.Alignment alignment;

	private CalendarExportable.VerticalAlignment position;

	private PageDimensions dimensions;

	private String label;

	private ArrayList<String[]> monthWeeks;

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

	public ArrayList<String[]> getMonthWeeks() {
		return monthWeeks;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getMonthWeeks. The list
	 * stays null until this is called.
	 */
	public void setMonthWeeks(ArrayList<String[]> monthWeeks) {
		this.monthWeeks = monthWeeks;

	}

	public void setMonth(int month) {
		this.month = month;

	}

	public int getMonth() {

		return this.month;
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
