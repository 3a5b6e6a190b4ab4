/*
 * Named paper sizes, each storing its two dimensions as one comma-separated string, width first,
 * so each landscape entry swaps its portrait pair.
 */
package ie.rennotec.calendarmonths;

import java.io.Serializable;

public enum PageSize implements Serializable {
	A4_LANDSCAPE("297,210"),
	A4("210,297"),
	SRA3("320,450"),
	SRA3_LANDSCAPE("450,320"),
	A3("297,420"),
	A3_LANDSCAPE("420,297"),
	A5("148,210"),
	A5_LANDSCAPE("210,148"),
	A6("105,148"),
	A2("420,594"),
	A2_LANDSCAPE("594,420"),
	SRA2("450,640"),
	SRA2_LANDSCAPE("640,450");
	
	private final String value;

	private PageSize(final String value2) 
	{
		value = value2;
	}

	/**
	 * Returns the stored string unparsed, for example "297,210" for A4_LANDSCAPE.
	 */
	public String toValue() {
		return value;
	}

}
