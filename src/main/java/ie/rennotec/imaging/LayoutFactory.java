/*
 * Builds a FillSpec frame covering the page area inside four borders, then attaches the image path
 * and quality to it; createFrame is the public entry and buildFrame computes the geometry.
 */
package ie.rennotec.imaging;

import ie.rennotec.calendarmonths.FillSpec;
import ie.rennotec.calendarmonths.Position;

public class LayoutFactory {

	
	/**
	 * @param lBorder
	 * @param rBorder
	 * @param tBorder
	 * @param bBorder
	 * @param pageWidth
	 * @param pageHeight
	 * @param path
	 * @param quality
	 * @return the frame filling the page inside the borders
	 */
	public static FillSpec createFrame(float lBorder,
			                           float rBorder,
			                           float tBorder,
			                           float bBorder,
			                           float pageWidth,
			                           float pageHeight,
			                           String path,
			                           int quality) {
		FillSpec frame = buildFrame(lBorder,
				                     rBorder,
				                     tBorder,
				                     bBorder,
				                     pageWidth,
				                     pageHeight);	
		
		frame.setImageQuality(quality);
		frame.setImagePath(path);
		return frame;
	}

	private static FillSpec buildFrame(float lBorder,
			                           float rBorder,
			                           float tBorder,
			                           float bBorder,
			                           float pageWidth,
			                           float pageHeight) {
		
		// Position receives the left and bottom borders as its first two values, then the inner
		// width and height; e.g. a 595-wide page with borders of 20 and 30 gives a width of 545.
		Position position = new Position(lBorder, 
				bBorder, 
				pageWidth  - lBorder - rBorder,
				pageHeight - tBorder - bBorder);
		
		return new FillSpec(position,
				               null, 
				               1, 
				               null, 
				               true);
	}
	
}
