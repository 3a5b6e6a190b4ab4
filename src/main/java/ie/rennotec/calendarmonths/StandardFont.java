/*
 * Lists the eight Times and Helvetica styles available to the calendar, each tied to a string
 * value such as the font names in the page preferences, and maps them to PDFBox's built-in Type 1
 * fonts. Callers chain fromValue and toPdfFont to turn a stored name into a PDFont.
 */
package ie.rennotec.calendarmonths;

import java.io.Serializable;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public enum StandardFont implements Serializable {

	TIMES("TIMES"),TIMES_BOLD("TIMES_BOLD"),TIMES_ITALIC("TIMES_ITALIC"),TIMES_BOLD_ITALIC("TIMES_BOLD_ITALIC"),
	HELVETICA("HELVETICA"),HELVETICA_BOLD("HELVETICA_BOLD"),HELVETICA_ITALIC("HELVETICA_ITALIC"),HELVETICA_BOLD_ITALIC("HELVETICA_BOLD_ITALIC");
	
	
	   private final String value;
	   private StandardFont(String value) {
	       this.value = value;
	   }
	
	   public static StandardFont fromValue(String value) {
	       // Matching is exact and case-sensitive, so "HELVETICA_BOLD" maps to HELVETICA_BOLD,
	       // while "helvetica_bold", an unknown name or null all give HELVETICA; the result is
	       // never null.
	       if (value != null) {
	           for (StandardFont font : StandardFont.values()) {
	               if (font.value.equals(value)) {
	                   return font;
	               }
	           }
	       }
	       return defaultFont();
	   }
	   
	   public static StandardFont defaultFont() {
		   return StandardFont.HELVETICA;
	   }

	   public static PDFont toPdfFont(StandardFont font) {
		   // Every constant has its own case, so TIMES_ROMAN only ever survives as the initial
		   // value; a null argument throws NullPointerException at the switch.
		   PDFont pdFont =  PDType1Font.TIMES_ROMAN;
		   
		   switch(font) {
		   case TIMES:
			   pdFont =  PDType1Font.TIMES_ROMAN;
			   break;
		   case TIMES_BOLD:
			   pdFont =  PDType1Font.TIMES_BOLD;
			   break;
		   case TIMES_ITALIC:
			   pdFont =  PDType1Font.TIMES_ITALIC;
			   break;
		   case TIMES_BOLD_ITALIC:
			   pdFont =  PDType1Font.TIMES_BOLD_ITALIC;
			   break;
		   case HELVETICA:
			   pdFont =  PDType1Font.HELVETICA;
			   break;
		   case HELVETICA_BOLD:
			   pdFont =  PDType1Font.HELVETICA_BOLD;
			   break;
		   case HELVETICA_ITALIC:
			   // PDFBox names Helvetica's italic faces Oblique.
			   pdFont =  PDType1Font.HELVETICA_OBLIQUE;
			   break;
		   case HELVETICA_BOLD_ITALIC:
			   pdFont =  PDType1Font.HELVETICA_BOLD_OBLIQUE;
			   break;
			default:
				break;
		   }
		   
		   return pdFont;
	   }

	}
