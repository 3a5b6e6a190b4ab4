package ie.rennotec.calendarmonths;

/**
 *  Mixed colour converts to RGB which we can use.
 * 
 * 
 */
public class CmykColour implements CalendarExportable{
	
	private int [] cmykValues;
	  
	public CmykColour( int c, int m, int y, int k){ 
		setCmyk(new int[]{c,m,y,k});
	}
	
	public CmykColour( int[] cmyk){ 
		setCmyk(cmyk);
	}
	
	
		
	public int [] getCmyk() { return this.cmykValues; }
	
	public int getC255() { return this.cmykValues[0]; }
	public int getM255() { return this.cmykValues[1]; }
	public int getY255() { return this.cmykValues[2]; }
	public int getK255() { return this.cmykValues[3]; }
	
	/**
	 * The array is kept as passed, and getCmyk returns that same array, so later changes by the
	 * caller show through.
	 */
	public void setCmyk(int[] cmyk) { this.cmykValues = cmyk; }	

	/*
	 * conversion routine.         
			R=255×(1−C)×(1−K)         
			G=255×(1−M)×(1−K)         
			B=255×(1−Y)×(1−K)   
	 *
	 * When K is 255 the K factor is 0, so the result is black whatever C, M and Y are.
	 */
	public int[] getRGBfromCMYK(){

		// Channels are 0..255 and integer division truncates: [0,255,255,128] gives (127,0,0).
		if (this.getK255() != 255){
			int R = (255 - this.getC255()) * (255 - this.getK255()) / 255;
			int G = (255 - this.getM255()) * (255 - this.getK255()) / 255;
			int B = (255 - this.getY255()) * (255 - this.getK255()) / 255;
			
			R = R < 0 ? 0 : R;
			G = G < 0 ? 0 : G;
			B = B < 0 ? 0 : B;
			return new int[] { R, G, B };
		}
		else
		{
			// So [0,0,0,255] yields (0,0,0), black.
			int R = 0;
			int G = 0;
			int B = 0;
			
			R = R < 0 ? 0 : R;
			G = G < 0 ? 0 : G;
			B = B < 0 ? 0 : B;
			return new int[] { R, G, B };	
		}
		 
	}
	

}
