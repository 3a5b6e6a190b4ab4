package ie.rennotec.calendarmonths;

import java.util.ArrayList;

/**
 * Class that contains all data and rules required to draw the months, dates and
 * number of a single calendar page.
 */
public class PageLayout {

	/**
	 * A list of {@link Block} objects in the order that they will define the
	 * areas on the Page.
	 */
	private ArrayList<Block> pageBlocks;
	/**
	 * Area available for the page content.
	 */
	private FillSpec layoutBounds;

	/**
	 * Width of the final printed page.
	 */
	private float pageWidth;

	/**
	 * Total height of the printed item.
	 */
	private float pageHeight;

	/**
	 * Leaves both sizes at 0 and the block list and bounds null.
	 */
	public PageLayout() {

	}

	/**
	 * Class constructor that takes an overall page width and height and the
	 * list of blocks on the page.
	 * 
	 * @param width
	 *            Page width
	 * @param height
	 *            Page height
	 * @param pageBlocks
	 *            List of all the Block instances that represent different
	 *            sections of the layout of the final page.
	 */
	public PageLayout(float width, float height, ArrayList<Block> pageBlocks) {
		// Stores the values as given. The list is held by reference, so later edits by the caller
		// show up here.
		this.setPageWidth(width);
		this.setPageHeight(height);
		this.setPageBlocks(pageBlocks);

	}

	/**
	 * Get available blocks
	 * 
	 * @return
	 */
	public ArrayList<Block> getPageBlocks() {
		return pageBlocks;
	}

	/**
	 * Set available blocks
	 * 
	 * @param pageBlocks
	 */
	protected void setPageBlocks(ArrayList<Block> pageBlocks) {
		// No copy is made.
		this.pageBlocks = pageBlocks;
	}

	/**
	 * Get the largest area that the contents in this object can occupy
	 * 
	 * @return FillSpec instance containing the available area for PDF content.
	 */
	protected FillSpec getLayoutBounds() {
		return layoutBounds;
	}

	/**
	 * Set the final width of the page that will be used to contain the printed
	 * content
	 * 
	 * @param pageWidth
	 */
	public void setPageWidth(float pageWidth) {
		this.pageWidth = pageWidth;
	}

	/**
	 * Get the final width of the page that will be used to contain the printed
	 * content
	 * 
	 * @return
	 */
	public float getPageWidth() {
		return pageWidth;
	}

	/**
	 * set the final height of the page that will be used to contain the printed
	 * content
	 * 
	 * @param pageHeight
	 */
	public void setPageHeight(float pageHeight) {
		this.pageHeight = pageHeight;
	}

	/**
	 * Get the final height of the page that will be used to contain the printed
	 * content
	 * 
	 * @return
	 */
	public float getPageHeight() {
		return pageHeight;
	}

}
