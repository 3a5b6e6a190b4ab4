package ie.rennotec.calendarmonths;

import java.awt.Color;

/**
 *   Picture or colour fill data for a position
 * 
 */
public class FillSpec {
 
	// to associate fill with a particular zone
	private Position position;

	// To hold chosen Colour
	private Color color  ;
	
	// Get the tint for the given position - apply to picture only
	private int tint ;
	
		
	private String imagePath;
		
	private boolean image;

	/**
	 * Leaves the references null, tint 0 and image false until they are set.
	 */
	public FillSpec(){} // for setting the members explicitly
	public FillSpec(Position position, Color color, int tint, String imagePath, boolean image){
		this.position = position;
		this.color  = color;
		this.tint  = tint;
		this.imagePath  = imagePath;
		this.image  = image;
	}
	
	// getters 
	public Color getColor() {return this.color;}
	public Position getPosition() {return this.position;}
	public String getImagePath() {return this.imagePath;}
	/**
	 * imagePath can change after construction; the image flag cannot.
	 */
	public void setImagePath(String imagePath) { this.imagePath = imagePath;}
	public boolean isImage() { return this.image;}
	/**
	 * Not set by either constructor, so it stays 0 unless setImageQuality is called.
	 */
	private int imageQuality;
	public int getImageQuality() {return this.imageQuality;}
	public void setImageQuality(int imageQuality) {this.imageQuality = imageQuality;}

}
