package ie.rennotec.calendarmonths;

import java.awt.Color;

/**
 *  Can be called by other classes to convert value strings into a cmyk value set - or a colour
 * 
 * 
 */
	
public class ColourParser implements CalendarExportable{
	/**
	 * Converts a colour name or a "[c,m,y,k]" string into CMYK values.
	 * @param fill
	 * @return an int[4] for a CMYK colour to apply
	 */
	public static int[] convertValueToCMYKArray(String fill){
		
		
		
		// fill must not be null. Names match case-sensitively, so "red" falls through to the
		// all-zero branch.
		int[] colourArray = new int[4];
		if (fill.equals("CYAN"))
		 colourArray = new int[] {255,0,0,0};
		else if (fill.equals("MAGENTA"))
		 colourArray = new int[] {0,255,0,0};
		else if (fill.equals("YELLOW"))
		 colourArray = new int[] {0,0,255,0};
		else if (fill.equals("BLACK"))
		 colourArray = new int[] {0,0,0,255};
		else if (fill.equals("RED"))
		 colourArray = new int[] {0,255,255,0};
		else if (fill.equals("BLUE"))
		 colourArray = new int[] {255,255,0,0};
		else if (fill.equals("GREEN"))
		 colourArray = new int[] {255,0,255,0};
		else if (fill.equals("LIGHT_GRAY"))
		colourArray = new int[] {0,0,0,40};
		
		
		else if (fill.contains("[") )// might contain cmyk colours
		{
			// Any string containing "[" is parsed as four comma-separated integers. Fewer tokens
			// throw ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
			colourArray = parseCmykString(fill);
		}
		else
		 colourArray = new int[] {0,0,0,0}; // any other value, e.g. TRANSPARENT or WHITE
		
		return colourArray;
		
		
	}
	/**
	 * Extract CMYK Colour value from string array
	 * @param mix
	 * @return
	 */
	private static int[] parseCmykString(String mix){
	
	// Brackets are removed anywhere in the string and tokens after the fourth are ignored: "[10,
	// 20, 30, 40]" gives {10,20,30,40}.
	mix = mix.replace("[", "");
	mix = mix.replace("]", "");
	
	String[] colourTokens = mix.split(",");
	int i = 0;
	int c = Integer.parseInt(colourTokens[i].trim());i++;
	int m = Integer.parseInt(colourTokens[i].trim()); i++;	
	int y = Integer.parseInt(colourTokens[i].trim());i++;	
	int k = Integer.parseInt(colourTokens[i].trim());i++;	
	
	return new int[] {c,m,y,k};
	
	}
	
	/**
	 *  Returns the colour for a colour name or a mixed CMYK string; black if the name is unknown
	 * @param val
	 * @return
	 */
	public static java.awt.Color getColourFromStringValue(String val){
		java.awt.Color color = java.awt.Color.black;
// Here any comma triggers CMYK parsing, even without brackets, whereas convertValueToCMYKArray
// keys on "[".
if (val.contains(","))
{
	int i =0;
	val = val.replace("[", "");
	val = val.replace("]", "");
	String[] colourTokens = val.split(",");
	
	int c = Integer.parseInt(colourTokens[i].trim());i++;
	int m = Integer.parseInt(colourTokens[i].trim()); i++;	
	int y = Integer.parseInt(colourTokens[i].trim());i++;	
	int k = Integer.parseInt(colourTokens[i].trim());i++;	
	CmykColour cmykObj = new CmykColour(c,m,y,k);
	
	// For example "[0,255,255,0]" becomes Color(255,0,0).
	int [] rgb = cmykObj.getRGBfromCMYK();
	color = new Color(rgb[0], rgb[1], rgb[2]);
}
else{
    	// Names not listed, such as TRANSPARENT, keep the black default.
    	switch(val){
		case "CYAN" : color = java.awt.Color.cyan;
	    
		break;
    	case "MAGENTA" : color = java.awt.Color.magenta;
    	break;
    	case "YELLOW" : color = java.awt.Color.yellow;
    	break;
    	case "BLACK" : color = java.awt.Color.black;
    	break;
    	case "LIGHT_GRAY" : color = java.awt.Color.LIGHT_GRAY;
    	break;
    	
    	case "RED" : color = java.awt.Color.red;
    	break;
    	case "BLUE" : color = java.awt.Color.blue;
    	break;
    	case "GREEN" : color = java.awt.Color.green;
    	break;
    	
    	
    	case "WHITE" : color = java.awt.Color.white;
    	break;
    	}// end switch
}

				
				return color;
				
	}
	
}
