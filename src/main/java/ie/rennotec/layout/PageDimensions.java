/*
 * Stores a page's size and four margins exactly as given and hands each one back through getPts,
 * so the getters and setters work in different units.
 */
package ie.rennotec.layout;

import ie.rennotec.calendarmonths.CalendarExportable;

/** 
 * Brings the page dimensions together as one entity. 
 * It also makes the values available in PTS(postscript points).
 * */
public class PageDimensions implements CalendarExportable{

	/**
	 * Each field keeps the raw setter value; a field that is never set stays 0, and its getter
	 * returns getPts(0).
	 */
	private float width;

	private float height;

	private float leftMargin;

	private float rightMargin;

	private float topMargin;

	private float bottomMargin;

	/**
	 * Returns getPts(width), not width itself, so setting a value and then reading it back gives
	 * the converted figure, not the one passed in.
	 */
	public float getWidth() {
		return getPts(width);
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return getPts(height);
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getLeftMargin() {
		return getPts(leftMargin);
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public float getRightMargin() {
		return getPts(rightMargin);
	}

	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	public float getTopMargin() {
		return getPts(topMargin);
	}

	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	public float getBottomMargin() {
		return getPts(bottomMargin);
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
}
