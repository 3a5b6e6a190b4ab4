package ie.rennotec.calendarmonths;

import java.awt.Color;

/**
 *  Stores colour fill information
 * 
 * 
 */
public class PositionedColour implements CalendarExportable{
 
	/**
	 * "%n" yields the platform line separator, e.g. "\r\n" on Windows.
	 */
	static final String NEWLINE = String.format("%n");
		
	 // to associate fill with a particular zone
	private Position position;

	// To hold chosen Colour
	private Color colour  ;


	
	// getters

	protected Position getPosition() {return this.position;}
	

	protected Color getColour() {return this.colour;}

	
}
