/*
 * Describes one printable line of calendar text: its strings, format, one position per string, a
 * background and shapes.
 */
package ie.rennotec.calendarmonths;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public interface LineItem {

	ArrayList<String> getMonthNames();
	TextFormat getFormat();
	ArrayList<Position> getPositions();
	PositionedColour getBackground();
	ArrayList<CalendarShape> getShapes();
	

	/*
	 * Rounds to two decimal places
	 */
	public default String roundFloatToStr(float val) {
		// Two decimals are always kept, so 3f gives "3.00".
		BigDecimal bd = new BigDecimal(val).setScale(2,RoundingMode.HALF_EVEN);

		return bd.toString();
	}

}
