package ie.rennotec.calendarmonths;

/**
 * Class required to store the position and settings data relative to the size
 * of an area that defines a shape that should be drawn to the PDF.
 */
public class CalendarShape implements CalendarExportable {

	/**
	 * Position of the one point on the block
	 */
	private Position startPosition;
	/**
	 * Position of another point on the block
	 */
	private Position endPosition;

	/**
	 * Width of the block
	 */
	private float width;
	/**
	 * Height of the block
	 */
	private float height;

	/**
	 * Corner radius. A value of 0 indicates a normal, non curved corner. A
	 * larger value gives the shape a more oval look.
	 */
	private float cornerRadius;

	/**
	 * Type of shape to draw such as a rectangle
	 */
	private ShapeType shapeType;

	/**
	 * CMYK stroke values.
	 */
	private int[] strokeCmyk = new int[] { 0, 0, 0, 255 };

	/**
	 * CMYK fill values
	 */
	private int[] fillCmyk = new int[4];

	/**
	 * Weight of the line drawn around the shape.
	 */
	private float strokeWeight;

	/**
	 * Tile image path. This can be blank if no image is required to be places
	 * in the block.
	 */
	private String imagePath;

	/**
	 * Multiplier for the scaling of the originally loaded image.
	 */
	private float scale;

	/**
	 * Constructor that takes no arguments
	 */
	public CalendarShape() {

	}

	/**
	 * Get the path of the image used on this shape.
	 * 
	 * @return
	 */
	public String getImagePath() {
		// May be null when no image was set.
		return imagePath;
	}

	/**
	 * Set the path of the image that will be added to this shape block.
	 * 
	 * @param imagePath
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Get the weight or width that the stroke lines around this shape will have
	 * when drawn to the PDF file.
	 * 
	 * @return Stroke weight value.
	 */
	public float getStrokeWeight() {
		return strokeWeight;
	}

	/**
	 * Set the weight of the line that will be used to draw the border around
	 * the block.
	 * 
	 * @param strokeWeight
	 */
	public void setStrokeWeight(float strokeWeight) {
		this.strokeWeight = strokeWeight;
	}

	/**
	 * @return the startPosition
	 */
	public Position getStartPosition() {
		return startPosition;
	}

	/**
	 * @param startPosition
	 *            the startPosition to set
	 */
	public void setStartPosition(Position startPosition) {
		// In buildShapes, the start is the bottom-left corner and the end is the top-right corner.
		this.startPosition = startPosition;
	}

	/**
	 * @return the endPosition
	 */
	public Position getEndPosition() {
		return endPosition;
	}

	/**
	 * @param endPosition
	 *            the endPosition to set
	 */
	public void setEndPosition(Position endPosition) {
		this.endPosition = endPosition;
	}

	/**
	 * @return the width
	 */
	public float getWidth() {
		// buildShapes never sets this; there the size comes from the start and end positions.
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * @return the cornerRadius
	 */
	public float getCornerRadius() {
		return cornerRadius;
	}

	/**
	 * @param cornerRadius
	 *            the cornerRadius to set
	 */
	public void setCornerRadius(float cornerRadius) {
		// A value of 0 keeps square corners.
		this.cornerRadius = cornerRadius;
	}

	/**
	 * @return the shapeType
	 */
	public ShapeType getShapeType() {
		return shapeType;
	}

	/**
	 * @param shapeType
	 *            the shapeType to set
	 */
	public void setShapeType(ShapeType shapeType) {
		this.shapeType = shapeType;
	}

	/**
	 * @return the cmykStroke
	 */
	public int[] getStrokeCmyk() {
		// Defaults to the black channel only, as {0, 0, 0, 255}.
		return strokeCmyk;
	}

	/**
	 * @param cmykStroke
	 *            the cmykStroke to set
	 */
	public void setStrokeCmyk(int[] cmykStroke) {
		this.strokeCmyk = cmykStroke;
	}

	/**
	 * Get an array of 4 integer values representing the Cyan, Magenta, Yellow
	 * and Black values that represent the fill colour of the block
	 *
	 * @return An array of 4 integer values.
	 */
	public int[] getFillCmyk() {
		// Defaults to four zeros until set.
		return fillCmyk;
	}

	/**
	 * Set an array of 4 integer values representing the Cyan, Magenta, Yellow
	 * and Black values of the block
	 * 
	 * @param cmykFill
	 *            Array of ints
	 */
	public void setFillCmyk(int[] cmykFill) {
		// Keeps the caller's array, so shapes given the same array share one colour.
		this.fillCmyk = cmykFill;
	}

	/**
	 * Get the multiplier value of how much this shape has been scaled.
	 *
	 * @return Scale value of this shape.
	 */
	public float getScale() {
		// Defaults to 0 until set.
		return scale;
	}

	/**
	 * Set the multiplier value of how much the original shape has been scaled.
	 *
	 * @param scale Value of scaling multiplier.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
}
