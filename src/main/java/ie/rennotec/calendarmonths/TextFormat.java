/*
 * Holds text styling (font, size, CMYK colour, shrink flag with minimum size, horizontal and
 * vertical alignment) and measures text by scaling PDFBox glyph metrics, given per 1000 units, by
 * the font size. One constructor takes a PDFont and the other a font name. When a name is present,
 * each measuring call re-resolves the font through StandardFont, replacing any PDFont set earlier.
 * computeFontHeight caches its result, and getFontHeight returns that cached value if measuring
 * fails.
 */
package ie.rennotec.calendarmonths;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

public class TextFormat implements CalendarExportable {

	private PDFont font;
	private Color fontColor;
	private int[] cmyk;	
	private float fontSize;
	private boolean shrink;
	private int minFontSize;
	private Alignment align;
	private VerticalAlignment verAlign;
	/**
	 * No code here assigns this, so it stays 0.
	 */
	private float fallbackWidth;
	/**
	 * Set only by computeFontHeight; until then it is 0, and getFontHeight falls back to it on
	 * failure.
	 */
	private float fontHeight;
	private String fontName;

	public TextFormat() {} 
	
	public TextFormat(PDFont font, int[] cmyk, float fontSize, boolean shrink, int minFontSize, Alignment align, VerticalAlignment verAlign) {
		this.font = font;
		this.cmyk = cmyk;
		this.fontSize = fontSize;
		this.shrink = shrink;
		this.minFontSize = minFontSize;
		this.align = align;
		this.verAlign = verAlign;
	}

	public TextFormat(String fontName, int[] cmyk, float fontSize, boolean shrink, int minFontSize, Alignment align, VerticalAlignment verAlign) {
		this.fontName = fontName;
		this.cmyk = cmyk;
		this.fontSize = fontSize;
		this.shrink = shrink;
		this.minFontSize = minFontSize;
		this.align = align;
		this.verAlign = verAlign;
	}
	
	public float computeFontHeight() {
		
		System.out.println("Font name "+this.fontName);
		if(this.fontName == null && this.font == null) {
			System.out.println("Font name string is null "+this.fontName);
			fontName = "Times";
		}
		// A format built with a PDFont and no name keeps that font.
		if(this.fontName != null)
			font = StandardFont.toPdfFont(StandardFont.fromValue(fontName));
		// A bounding-box height of 1200 units at fontSize 10 gives 1200 / 1000 * 10 = 12; the
		// height comes from the font's box, not from any particular text.
		fontHeight = font.getFontDescriptor().getFontBoundingBox().getHeight()/1000*fontSize;
		return fontHeight;
	}
	
	public VerticalAlignment getVerAlign() {
		return verAlign;
	}

	public Alignment getAlign() {
		return align;
	}

	public PDFont getFont() {
		return font;
	}

	protected void setFont(PDFont font) {
		this.font = font;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public float getFontSize() {
		return fontSize;
	}

	protected void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isShrink() {
		return shrink;
	}

	public int getMinFontSize() {
		return minFontSize;
	}
	
	/*
	 * Gets the width of a string at this TextFormat's member value font size and font type
	 */
	public float getFontWidth(String text) {
		// If measuring fails the result is fallbackWidth, which is 0.
		float width = fallbackWidth; 
		try {

			// Replaces any font given through setFont with the one resolved from fontName; a
			// format built with a PDFont and no name keeps that font.
			if(fontName != null || font == null)
				font = StandardFont.toPdfFont(StandardFont.fromValue(fontName));
			if(font == null) {
				try {
					System.out.println("MEASURING "+fontName);
					File fontFile = new File(FONTS_PATH+FILE_SEPARATOR+fontName+".ttf");
					font = PDType0Font.load(null, fontFile);
				} catch (IOException  e) {
					e.printStackTrace();
				}
			}
			// A string whose glyph widths total 2000 units gives 24 at fontSize 12; only
			// IOException is caught here, while getFontHeight catches any Exception.
			width = font.getStringWidth(text)/1000*fontSize;

		} catch (IOException e) {
			e.printStackTrace();
			width = fallbackWidth; 
		}
		return width;
	}

	/*
	 * Gets the height of a string at this TextFormat's member value font size and font type
	 */
	public float getFontHeight(String text) {
		float height = fontHeight; 
		try {
			 
			if(fontName != null || font == null)
				font = StandardFont.toPdfFont(StandardFont.fromValue(fontName));
			if(font == null) {
				try {
					System.out.println("MEASURING "+fontName);
					File fontFile = new File(FONTS_PATH+FILE_SEPARATOR+fontName+".ttf");
					font = PDType0Font.load(null, fontFile);
				} catch (IOException  e) {
					e.printStackTrace();
				}
			}
			// The text argument does not affect the result: the height is the font's bounding box
			// scaled by fontSize.
			height = font.getFontDescriptor().getFontBoundingBox().getHeight()/1000*fontSize;

		} catch (Exception e) {
			e.printStackTrace();
			height = fontHeight; 
		}
		return height;		
	}

	public int[] getCmyk(){
		return this.cmyk;
	}

	public String toString() {
		// The resolved PDFont's name is shown when one is set; otherwise the stored name is shown.
		if(this.font != null)
			return "Font -> "+font.getName()+"  - Size: "+fontSize;
		else
			return "Font -> "+this.fontName+"  - Size: "+fontSize;
	}
	
	public String getFontNameString() {
		return fontName;
	}

	
}
