/*
 * Holds a block's background fill and its list of line items; both stay null until their setters
 * are called.
 */
package ie.rennotec.calendarmonths;

import java.util.ArrayList;

public class Block {
	
	private FillSpec background;
	private ArrayList<LineItem> lines;

	public Block() {
		
	}

	public FillSpec getBackground() {
		return background;
	}

	public void setBackground(FillSpec blockBackground) {
		this.background = blockBackground;
	}

	public ArrayList<LineItem> getLines() {
		return lines;
	}

	public void setLines(ArrayList<LineItem> blockLinesArray) {
		this.lines = blockLinesArray;
	}
}
