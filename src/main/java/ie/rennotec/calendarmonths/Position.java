package ie.rennotec.calendarmonths;

/**
 * <p>
 * Simple class to hold the position values for an object like a shape
 * </p>
 * <p>
 * Methods:
 * <ul>
 * <li>{@link #setXPosition(float)}</li>
 * </ul>
 * </p>
 */
public class Position implements CalendarExportable {

	/**
	 * Construct an instance with initial values for the x and y position.
	 * 
	 * @param x
	 *            X value in points.
	 * @param y
	 *            Y value in points.
	 */
	public Position(float x, float y) {
		// Width and height stay 0 with this constructor.
		this.xPosition = x;
		this.yPosition = y;
	}

	/**
	 * Construct an instance with initial values for the x and y position as
	 * well as the width and height of the block in PDF points.
	 * 
	 * @param x
	 *            X value in points.
	 * @param y
	 *            Y value in points.
	 * @param width
	 *            Width in points
	 * @param height
	 *            Height in points
	 */
	public Position(float x, float y, float width, float height) {
		this.xPosition = x;
		this.yPosition = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * A flag that indicates whether the data in a object is valid or not.
	 */
	boolean dataOk = true;

	/**
	 * A log to hold all error messages
	 */
	String dataErrors = "Please fix the following errors:" + Position.NEWLINE + Position.NEWLINE;

	/**
	 * Platform specific new line character
	 */
	final static String NEWLINE = String.format("%n");

	/**
	 * The X position of the object in PDF points.
	 */
	private float xPosition;
	/**
	 * The Y position of the object in PDF points.
	 */
	private float yPosition;

	/**
	 * The width dimension of the object in PDF points
	 */
	private float width;

	/**
	 * The height of the object in PDF points.
	 */
	private float height;

	/**
	 * Empty constructor
	 */
	public Position() {

	}

	/**
	 * Set the X position of the object in PDF points
	 * 
	 * @param xposition
	 */
	public void setXPosition(float xposition) {
		// This setter is public, while the y, width and height setters are protected.
		this.xPosition = xposition;
	}

	/**
	 * Get the X position of the object in PDF points
	 * 
	 * @return An X position value
	 */
	public float getXPosition() {
		return this.xPosition;
	}

	/**
	 * Set the Y position of the object in PDF points
	 * 
	 * @param yPosition
	 */
	protected void setYPosition(float yPosition) {
		// Protected, so only this package and subclasses can change y, width and height after
		// construction.
		this.yPosition = yPosition;
	}

	/**
	 * @return the y position of the object in PDF points.
	 */
	public float getYPosition() {
		return this.yPosition;
	}

	/**
	 * Set the width of the object
	 * 
	 * @param width
	 *            Width value measured in PDF points.
	 */
	protected void setWidth(float width) {
		this.width = width;
	}

	/**
	 * @return The width of the object in PDF points
	 */
	public float getWidth() {
		return this.width;
	}

	/**
	 * Set the height of the object
	 * 
	 * @param height
	 *            measureed in PDF points
	 */
	protected void setHeight(float height) {
		this.height = height;

	}

	/**
	 * @return The height of the object in PDF points
	 */
	protected float getHeight() {
		// Protected, unlike getWidth.
		return this.height;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Starts with a line break so the block begins on its own line when appended to other
		// text.
		sb.append(NEWLINE);
		sb.append("------ Position ------" + NEWLINE);
		sb.append("X Position: " + this.xPosition + NEWLINE);
		sb.append("Y Position: " + this.yPosition + NEWLINE);
		sb.append("Width: " + this.width + NEWLINE);
		sb.append("Height: " + this.height + NEWLINE);

		// Also writes the text to standard output on every call.
		System.out.println(sb.toString());
		return sb.toString();
	}
}
