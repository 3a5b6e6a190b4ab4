package ie.rennotec.calendarmonths;
import com.toedter.calendar.JYearChooser;

import ie.rennotec.variabledata.PyxisVariableDataUI;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Lays out one calendar month page: header, weekday-name row, day-number grid, weekend-column
 * background and grid lines. Sizes are in points, and most settings are read from the Swing
 * controls each time a layout method runs.
 */
public class PyxisCalendarMonths implements CalendarExportable, ActionListener {

	ButtonGroup alignmentGroup;
	ButtonGroup gridStyleGroup;
	ButtonGroup buttonGroup;
	ButtonGroup formatGroup;

	SpinnerNumberModel gridPaddingModel = new SpinnerNumberModel(new Float(10.0), min, max, step);
	SpinnerNumberModel topMarginModel2 = new SpinnerNumberModel(new Float(0.0), new Float(0.0), new Float(100.0), step);
	SpinnerNumberModel dayFontSizeModel = new SpinnerNumberModel(new Float(0.0), new Float(0.0), new Float(999.0), step);
	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30.0f), new Float(10.0f), new Float(999.0f), step);
	

	SpinnerNumberModel baselineShiftModel = new SpinnerNumberModel(new Float(0.0F), new Float(-100.0F), new Float(300.0F), new Float(0.1F));

	public static PyxisCalendarMonths instance;

	PyxisVariableDataUI variableDataUI = null;

	CalendarMonth currentPage = null;
	ArrayList<CalendarShape> gridShapes = null;
	SpecialDay currentSpecialDay = new SpecialDay();

	// CALENDAR
	private float pageHeight;

	static PDDocument document = new PDDocument();

	private float[] gridArea; // X, Y, Width, Height
	private float headerAreaHeight;
	private float leftMargin,
			rightMargin,
			bottomY,
			bottomMargin;

	public static JYearChooser yearChooser;
	private JSpinner bottomMarginSpinner;
	private JSpinner bottomMarginSpinner2;
	private JSpinner rightMarginSpinner;
	private JSpinner leftMarginSpinner;
	private JRadioButton gridInnerVerRadio;
	private JRadioButton centreAlignRadio;
	private JSpinner gridInnerStrokeSpinner;
	private JLabel gridInnerStrokeColourLabel;
	private JSpinner borderStrokeSpinner;
	private JLabel borderColourLabel;
	static JLabel statusLabel;
	private JLabel headerBackgroundLabel;

	static JLabel backgroundSpecialDayColourLabel;
	private JCheckBox appendYearBox;
	private JRadioButton englishShortNamesRadio;
	private JRadioButton irishNamesRadio;
	private JRadioButton initialDayNamesRadio;
	private JRadioButton englishLongNamesRadio;
	private JSpinner cornerRadiusSpinner;
	private JSpinner bottomMarginSpinner3;
	private JSpinner pageWidthSpinner2;
	private JLabel imageFontSizeLabel;
	private JLabel marginLabel;
	private JCheckBox includeMonthNameCheckBox;

	
	/**
	 * Creates a filled rectangle shape, rounded when a corner radius is set,
	 * and adds it to the grid shapes.
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	private CalendarShape createRoundedRectShape(float x, float y, float width, float height) {

		// Created lazily and only appended to here, so shapes accumulate across calls.
		if (gridShapes == null){
			gridShapes = new ArrayList<CalendarShape>();
		}
		CalendarShape shape = new CalendarShape();

		// The label's text holds the colour value that ColourParser turns into CMYK.
		String gridWeekdayHeadingBackground = backgroundSpecialDayColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		shape.setFillCmyk(cmyk);

		TextPosition position = new TextPosition(x, y);
		position.setWidth(width);
		position.setHeight(height);
		shape.setStartPosition(position);

		// Cast requires the spinner model to hold a Float.
		float cornerRaidus = (Float) cornerRadiusSpinner.getValue();
		shape.setCornerRadius(cornerRaidus);

		// Only exactly 0 gives a square fill. Any other value, including a negative one, gives a
		// rounded fill.
		if (cornerRaidus == 0){
			shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		}else{
			shape.setShapeType(ShapeType.RECT_ROUND_FILL);
		}

		gridShapes.add(shape);

		return shape;
	}


	


	/**
	 * Creates a square fill CalendarShape object according to the parameters
	 * passed or the defaults set via the default settings GUI panel:
	 * 
	 * @param weekdayNamePosition
	 * @return
	 */
	private CalendarShape createWeekdayHeaderShape(TextPosition weekdayNamePosition2) {

		CalendarShape shape = new CalendarShape();

		String gridWeekdayHeadingBackground = headerBackgroundLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		shape.setFillCmyk(cmyk);

		shape.setStartPosition(weekdayNamePosition2);

		// End corner is start plus size, e.g. x 36 + width 523 = 559.
		TextPosition endPosition = new TextPosition();
		endPosition.setXPosition(weekdayNamePosition2.getXPosition() + weekdayNamePosition2.getWidth());
		endPosition.setYPosition(weekdayNamePosition2.getYPosition() + weekdayNamePosition2.getHeight());
		shape.setEndPosition(endPosition);

		shape.setCornerRadius(10);

		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);

		// Start Y + height - height, so this stores the box's start Y. For example y 700, height
		// 30 gives 730 - 30 = 700. The day-grid layouts use it as the top of their available
		// space.
		setWeekdayNameShapesY(endPosition.getYPosition() - weekdayNamePosition2.getHeight());

		return shape;

	}


	private CalendarShape createTitleShape() {
		
		CalendarShape shape = new CalendarShape();

		String gridWeekdayHeadingBackground = statusLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		shape.setFillCmyk(cmyk);

		// Uses the weekend-column rectangle, so setWeekendColumns must have run first.
		shape.setStartPosition(getWeekendColumns());

		shape.setCornerRadius(0);

		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);

		return shape;
	}


	/**
	 * @return the grid area
	 * float[]
	 * <br>index 0 : grid start X
	 * <br>index 1 : grid start Y
	 * <br>index 2 : grid width
	 * <br>index 3 : grid height
	 * <br>All dimensions in points
	 * <br><b>NOT</b> pixels or inches...
	 */
	public float[] getGridArea() {
		return gridArea;
	}


	/**
	 * Takes one argument: an array with the following elements: <br>
	 * index 0 : grid start X <br>
	 * index 1 : grid start Y <br>
	 * index 2 : grid width <br>
	 * index 3 : grid height <br>
	 * All dimensions in points nor pixels or inches...
	 * 
	 * @param totalGridAreaXYWH
	 */
	public void setGridArea(float[] totalGridAreaXYWH) {
		this.gridArea = totalGridAreaXYWH;
	}


	/**
	 * Takes Y and height from the weekend-column rectangle, so it must run after
	 * setWeekendColumns. layoutDayNumbersShifted keeps that order. Width example: 595 - 36 - 36 =
	 * 523 pt.
	 */
	private void computeGridArea() {

		float xStart = getPts(getLeftMargin());
		float yStart = getWeekendColumns().getYPosition();
		float usablePageWidth = getPts(getCalendarPageWidth()) - getPts(getRightMargin()) - getPts(getLeftMargin());
		float usablePageHeight = getWeekendColumns().getHeight();

		setGridArea(new float[]{xStart, yStart, usablePageWidth, usablePageHeight});
	}


	/**
	 * Creates a list of lines for the outside grid of the time table grid.
	 * 
	 * @param rowsOfDays
	 * @return
	 */
	private ArrayList<CalendarShape> createGridLines(int rowsOfDays) {

		String gridWeekdayHeadingBackground = borderColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		float usablePageWidth = getPts(getCalendarPageWidth()) - getPts(getRightMargin()) - getPts(getLeftMargin());
		float columnWidth = usablePageWidth / 7f;

		ArrayList<CalendarShape> shapes = new ArrayList();

		float xStart = getPts(getLeftMargin());
		float yStart = getPts(getBottomMargin());
		TextPosition position = null;
		float xEnd = xStart;
		float yEnd = getWeekendColumns().getHeight() + yStart;
		float stroke = (Float) borderStrokeSpinner.getValue();

		CalendarShape shape = null;
		/* vertical lines : 2 */
		for (int i = 0; i < 8; i += 7) {
			position = new TextPosition(xStart + columnWidth * i, yStart);
			shape = new CalendarShape();
			shape.setStrokeCmyk(cmyk);
			shape.setStartPosition(position);
			shape.setShapeType(ShapeType.VER_LINE);
			// end position calculation
			position = new TextPosition(xEnd + columnWidth * i, yEnd);
			shape.setEndPosition(position);
			shape.setStrokeWeight(stroke);
			shapes.add(shape);
		}

		float usablePageHeight = getWeekendColumns().getHeight();
		// rowsOfDays must be at least 1. With 0 the row height is Infinity and the loop below
		// steps by 0, so it never ends.
		float rowHeight = usablePageHeight / rowsOfDays;
		// Moves yStart to the top of the grid so rows are counted downwards from there.
		yStart += usablePageHeight;
		xEnd = xStart + usablePageWidth;
		/* horizontal lines : 2 (top and bottom) */
		for (int i = 0; i < rowsOfDays + 1; i += rowsOfDays) {
			position = new TextPosition(xStart, yStart - rowHeight * i);
			shape = new CalendarShape();
			shape.setStrokeCmyk(cmyk);
			shape.setStartPosition(position);
			shape.setShapeType(ShapeType.HOR_LINE);
			// end position calculation
			position = new TextPosition(xEnd, yEnd - rowHeight * i);
			shape.setEndPosition(position);
			shape.setStrokeWeight(stroke);
			shapes.add(shape);
		}
		return shapes;
	}


	/**
	 * Creates a list of lines for the inside grid of the time table grid.
	 * @param rowsOfDays
	 * @return
	 */
	private ArrayList<CalendarShape> createOptionalGridLines(int rowsOfDays) {

		String gridWeekdayHeadingBackground = gridInnerStrokeColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);

		float usablePageWidth = getPts(getCalendarPageWidth()) - getPts(getRightMargin()) - getPts(getLeftMargin());
		float columnWidth = usablePageWidth / 7f;

		ArrayList<CalendarShape> shapes = new ArrayList();

		float xStart = getPts(getLeftMargin());
		float yStart = getPts(getBottomMargin());
		TextPosition position = null;
		float xEnd = xStart;
		float yEnd = getWeekendColumns().getHeight() + yStart;
		float stroke = (Float) gridInnerStrokeSpinner.getValue();

		CalendarShape shape = null;
		/* inner vertical lines : 6 */
		if (gridInnerVerRadio.isSelected() || getGridInnerHorVertRadio().isSelected()) {
			// Six inner lines for columns 1 to 6. The two outer edges come from createGridLines.
			for (int i = 1; i < 7; i++) {
				position = new TextPosition(xStart + columnWidth * i, yStart);
				shape = new CalendarShape();
				shape.setStrokeCmyk(cmyk);
				shape.setStartPosition(position);
				shape.setShapeType(ShapeType.VER_LINE);
				// end position calculation
				position = new TextPosition(xEnd + columnWidth * i, yEnd);
				shape.setEndPosition(position);
				shape.setStrokeWeight(stroke);
				shapes.add(shape);
			}
		}

		// centreAlignRadio selects the horizontal inner lines here. Its name does not reflect
		// that.
		if (centreAlignRadio.isSelected() || getGridInnerHorVertRadio().isSelected()) {
			float usablePageHeight = getWeekendColumns().getHeight();
			float rowHeight = usablePageHeight / rowsOfDays;
			yStart += usablePageHeight;
			xEnd = xStart + usablePageWidth;
			// rowsOfDays - 1 inner lines, so a single row draws none.
			for (int i = 1; i < rowsOfDays; i++) {
				position = new TextPosition(xStart, yStart - rowHeight * i);
				shape = new CalendarShape();
				shape.setStrokeCmyk(cmyk);
				shape.setStartPosition(position);
				shape.setShapeType(ShapeType.HOR_LINE);
				// end position calculation
				position = new TextPosition(xEnd, yEnd - rowHeight * i);
				shape.setEndPosition(position);
				shape.setStrokeWeight(stroke);
				shapes.add(shape);
			}
			return shapes;
		}

		return shapes;
	}


	private ArrayList<TextPosition> layoutWeekdayNames(float startY, TextFormat fontObject) {

		// First create the weekday name header rectangle:
		TextPosition weekdayHeaderPosition = new TextPosition();

		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textWidthPts = fontObject.getFontWidth("MONDAY");
		float textHeightPts = fontObject.computeFontHeight();

		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float topPts = getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());

		// 10 pt padding on top of the font height, e.g. 12 + 10 = 22 pt.
		float rowHeight = textHeightPts + 10F;
		float horSpaceAvailabel = pageWPts - leftPts - rightPts;
		float columnWidth = horSpaceAvailabel / 7f;

		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		TextPosition position = null;
		float xValue = 0F;
		float yValue = 0F;
		float columnFreeSpace = 0F;

		weekdayHeaderPosition.setXPosition(leftPts);
		weekdayHeaderPosition.setWidth(horSpaceAvailabel);
		weekdayHeaderPosition.setHeight(rowHeight);

		// If no radio is selected, this stays seven nulls and each null is measured by
		// getFontWidth.
		String[] dayNames = new String[7];
		if (englishShortNamesRadio.isSelected()) {
			dayNames = WEEKDAY_NAMES;
		} else if (irishNamesRadio.isSelected()) {
			dayNames = WEEKDAY_LOWER_NAMES;
		} else if (initialDayNamesRadio.isSelected()) {
			dayNames = WEEKDAY_TITLE_NAMES;
		} else if (englishLongNamesRadio.isSelected()) {
			dayNames = WEEKDAY_SHORT_NAMES;
		}

		for (int dayIndex = 0; dayIndex < 7; dayIndex++) {

			textWidthPts = fontObject.getFontWidth(dayNames[dayIndex]);

			switch (fontObject.getAlign()) {
			case RIGHT:
				xValue = (float) leftPts + columnWidth + (columnWidth * dayIndex + 1) - textWidthPts;
				break;
			case CENTER:
				// Equal space each side, e.g. (74.7 - 30) / 2 = 22.35 pt.
				columnFreeSpace = (columnWidth - textWidthPts) / 2;
				xValue = (float) leftPts + (columnWidth * dayIndex) + columnFreeSpace;
				break;
			case LEFT:
				xValue = (float) leftPts + (columnWidth * dayIndex);
				break;
			default:
				break;
			}

			switch (fontObject.getVerAlign()) {
			case TOP:
				yValue = 10F + textHeightPts;
				break;
			case BOTTOM:
				yValue = 10F + textHeightPts + rowHeight;

				break;
			case CENTER:
				// Reduces to 10 + rowHeight, e.g. 10 + 22 = 32 pt below startY for a 12 pt font.
				// BOTTOM gives 44 and TOP gives 22.
				yValue = (float) (10F + textHeightPts + (rowHeight - textHeightPts));
				break;

			default:
				break;
			}
			yValue = startY - yValue;

			position = new TextPosition(xValue, yValue);
			positions.add(position);
		}

		// Every day shares the same Y because yValue does not depend on dayIndex.
		setWeekdayNamesY(yValue);

		// Compute the placement of the header background rectangle:
		float rh = weekdayHeaderPosition.getHeight();
		float fh = textHeightPts;
		// rowHeight is always font height + 10, so this is always 7.5 pt. The header box starts
		// 7.5 pt below the last name's baseline.
		float fontSpace = (rh - fh) * 0.75F;
		weekdayHeaderPosition.setYPosition(yValue - fontSpace);
		setWeekdayNamePosition(weekdayHeaderPosition);

		return positions;
	}



	/**
	 * This version of the method shifts the baseline of the day numbers relative to the top of their background
	 * 
	 * @param startY
	 * @param fontObject
	 * @param daysInMonth
	 * @param baselineShift
	 * @return ArrayList<TextPosition> -- one position for each day number in the month. All the cells
	 * 			in the month are represented here, whether or not they hold valid day numbers.
	 */
	private ArrayList<TextPosition> layoutDayNumbersShifted(float startY, TextFormat fontObject, ArrayList<String[]> daysInMonth,
			float baselineShift) {

		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textWidthPts = fontObject.getFontWidth("MONDAY");
		float textHeightPts = fontObject.getFontHeight("MONDAY");

		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float topPts = getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());

		float horSpaceAvailabel = pageWPts - leftPts - rightPts;
		// Reduces to getWeekdayNameShapesY() - bottomPts, e.g. 700 - 36 = 664 pt.
		// createWeekdayHeaderShape must have set that Y first.
		float verSpaceAvailable = pageHPts - (pageHPts - getWeekdayNameShapesY()) - bottomPts;
		setDayVerticalSpaceAvailable(verSpaceAvailable);
		float columnWidth = horSpaceAvailabel / 7f;

		// One row per String[] in daysInMonth, e.g. 664 / 5 = 132.8 pt. An empty list divides by
		// zero, giving Infinity, and produces no positions.
		float rowHeight = verSpaceAvailable / daysInMonth.size();

		System.out.println("Row Height " + rowHeight + " - Vertical Space Available " + verSpaceAvailable + " - Rows In Month " + daysInMonth.size());

		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		TextPosition position = null;
		float xValue = 0F;
		float yValue = 0F;
		float columnFreeSpace = 0F;
		float rowFreeSpace = 0F;

		// Weekend columns background:
		float columnX = (float) leftPts + columnWidth * 5;
		float columnY = bottomPts;
		float satSunWidth = columnWidth * 2;
		float satSunHeight = verSpaceAvailable;

		TextPosition weekend = new TextPosition(columnX, columnY);
		weekend.setWidth(satSunWidth);
		weekend.setHeight(satSunHeight);

		// Must be set before computeGridArea, which reads these bounds back.
		setWeekendColumns(weekend);
		
		computeGridArea();

		int rowCounter = 0;
		for (String[] days : daysInMonth) {
			for (int dayIndex = 0; dayIndex < 7; dayIndex++) {

				// Each String[] needs at least seven entries, otherwise indexing throws
				// ArrayIndexOutOfBoundsException.
				textWidthPts = fontObject.getFontWidth(days[dayIndex]);
				switch (fontObject.getAlign()) {
				case RIGHT:
					xValue = (float) leftPts - 5 + columnWidth + (columnWidth * dayIndex + 1) - textWidthPts;
					break;
				case CENTER:
					columnFreeSpace = (columnWidth - textWidthPts) / 2;
					xValue = (float) leftPts + (columnWidth * dayIndex) + columnFreeSpace;
					break;
				case LEFT:
					xValue = (float) leftPts + 5 + (columnWidth * dayIndex);
					break;
				default:
					break;
				}

				switch (fontObject.getVerAlign()) {
				case TOP:
					// The offset grows by one rowHeight per row. Row 2 with a 12 pt font: 5 + 12 +
					// 2 × 132.8 = 282.6 pt below startY.
					yValue = (float) (5F + textHeightPts) + (rowHeight * rowCounter);
					break;
				case BOTTOM:
					rowFreeSpace = rowHeight - textHeightPts;
					// Baseline sits 5 pt above the bottom of the row.
					yValue = rowHeight * (rowCounter + 1) - 5;
					break;
				case CENTER:
					rowFreeSpace = (rowHeight - textHeightPts) / 2;
					yValue = (float) ((float) textHeightPts + (rowHeight * rowCounter) + rowFreeSpace);
					break;

				default:
					break;
				}
				yValue = startY - yValue;
				System.out.println("Stary Y: " + startY + " - yValue " + yValue);
				// Applied after subtraction from startY, so the shift is in the same coordinates
				// as the returned position.
				yValue = yValue + baselineShift; // shift the baseline of the numerals up (-ve)
													// or down (+ve) from the top of the grey rectangle
				position = new TextPosition(xValue, yValue);
				positions.add(position);
			}
			rowCounter = rowCounter + 1;
		}
		return positions;
	}


	/**
	 * Used when there is no factor requiring the shifting of the day numerals relative to their
	 * respective boxes.
	 * 
	 * @param startY
	 * @param fontObject
	 * @param daysInMonth
	 * @return
	 */
	private ArrayList<TextPosition> layoutDayNumbers(float startY, TextFormat fontObject, ArrayList<String[]> daysInMonth) {

		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textWidthPts = fontObject.getFontWidth("MONDAY");
		float textHeightPts = fontObject.computeFontHeight();

		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());

		boolean addMonthName = includeMonthNameCheckBox.isSelected();
		// Widths are measured as if " ABC" followed each number, so RIGHT and CENTER alignment are
		// computed for that longer string.
		String extra = addMonthName ? " ABC" : new String("");

		float horSpaceAvailabel = pageWPts - leftPts - rightPts;
		float verSpaceAvailable = pageHPts - (pageHPts - getWeekdayNameShapesY()) - bottomPts;
		setDayVerticalSpaceAvailable(verSpaceAvailable);
		float columnWidth = horSpaceAvailabel / 7f;

		float rowHeight = verSpaceAvailable / daysInMonth.size();

		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		TextPosition position = null;
		float xValue = 0F;
		float yValue = 0F;
		float columnFreeSpace = 0F;
		float rowFreeSpace = 0F;

		int rowCounter = 0;
		for (String[] days : daysInMonth) {
			for (int dayIndex = 0; dayIndex < 7; dayIndex++) {

				textWidthPts = fontObject.getFontWidth(days[dayIndex] + extra);
				switch (fontObject.getAlign()) {
				case RIGHT:
					xValue = (float) leftPts - 5 + columnWidth + (columnWidth * dayIndex + 1) - textWidthPts;
					break;
				case CENTER:
					columnFreeSpace = (columnWidth - textWidthPts) / 2;
					xValue = (float) leftPts + (columnWidth * dayIndex) + columnFreeSpace;
					break;
				case LEFT:
					xValue = (float) leftPts + 5 + (columnWidth * dayIndex);
					break;
				default:
					break;
				}

				switch (fontObject.getVerAlign()) {
				case TOP:
					yValue = 7F + textHeightPts + (rowHeight * rowCounter);
					break;
				case BOTTOM:
					rowFreeSpace = rowHeight - textHeightPts;
					// textHeightPts + rowFreeSpace equals rowHeight, so this is rowHeight × (row +
					// 1) - 5.
					yValue = (float) textHeightPts - 5 + (rowHeight * rowCounter) + rowFreeSpace;
					break;
				case CENTER:
					rowFreeSpace = (rowHeight - textHeightPts) / 2;
					yValue = (float) ((float) textHeightPts + (rowHeight * rowCounter) + rowFreeSpace);
					break;

				default:
					break;
				}
				yValue = startY - yValue;
				position = new TextPosition(xValue, yValue);
				positions.add(position);
			}
			rowCounter = rowCounter + 1;
		}
		return positions;
	}


	/**
	 * Computes the start position of the calendar header
	 * 
	 * @param fo
	 * @param text
	 * @return float[] { xValue, yValue } ->(float) XY start position in PS points
	 */
	private float[] layoutHeader(TextFormat fo, String text) {

		// Create a TextPosition object to store the Header XY and Width and Height
		TextPosition headerPosition = new TextPosition();

		// Add the year to the header if requested
		if (appendYearBox.isSelected()) {
			// Appended before the width is measured, so alignment covers the month name, a space
			// and the year.
			int selectedYear = yearChooser.getYear();
			text += " " + selectedYear;
		}

		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textWidthPts = fo.getFontWidth(text);
		float textHeightPts = fo.computeFontHeight();

		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float topPts = getPts(getTopMargin());

		float horSpaceAvailabel = pageWPts - leftPts - rightPts;

		float xValue = 0F;
		switch (fo.getAlign()) {
		case RIGHT:
			xValue = (float) leftPts + horSpaceAvailabel - textWidthPts - 5;
			break;
		case CENTER:
			xValue = (float) leftPts + (horSpaceAvailabel / 2) - (textWidthPts / 2);
			break;
		case LEFT:
			xValue = (float) leftPts + 5;
			// Only LEFT sets the header box X and width. Other alignments leave the TextPosition
			// defaults.
			headerPosition.setXPosition(leftPts);
			headerPosition.setWidth(horSpaceAvailabel);
			break;
		default:
			break;
		}

		float yValue = 0F;
		switch (fo.getVerAlign()) {
		case TOP:
			// Y is measured downwards from the top margin until it is converted below.
			yValue = topPts + ((textHeightPts) * 0.75F);
			headerPosition.setHeight((float) (textHeightPts * 1.5));
			break;
		case BOTTOM:
			yValue = (float) (topPts + (textHeightPts * 1.5));
			headerPosition.setHeight((float) (textHeightPts * 1.5));
			break;
		case CENTER:
			yValue = (float) (topPts + (textHeightPts * 1.2));
			headerPosition.setHeight((float) (textHeightPts * 1.5));
			break;
		default:
			break;
		}

		// Always 1.5 × font height whatever the alignment, e.g. 20 → 30 pt.
		setHeaderAreaHeight((float) (textHeightPts * 1.5));

		setMonthNameY(yValue);
		// Converts the top-down distance to PDF's bottom-up origin, e.g. 842 - 50 = 792.
		yValue = pageHPts - yValue; // Coordinate conversion
		
		headerPosition.setYPosition(yValue);
		setMonthNamePosition(headerPosition);

		// Create a float array to return both the X and Y value for the position of
		// the header text:
		float[] headerXY = new float[] { xValue, yValue };

		return headerXY;
	}


	public float getHeaderAreaHeight() {
		return headerAreaHeight;
	}


	public void setHeaderAreaHeight(float headerAreaHeight) {
		this.headerAreaHeight = headerAreaHeight;
	}


	public float getLeftMargin() {
		return leftMargin;
	}


	public float getRightMargin() {
		return rightMargin;
	}


	/**
	 * The top margin is held in bottomY, which readMarginSpinners fills from bottomMarginSpinner2.
	 */
	public float getTopMargin() {
		return bottomY;
	}


	public float getBottomMargin() {
		return bottomMargin;
	}


	/**
	 * Must run before any layout method. Until then every margin is 0.
	 */
	private void readMarginSpinners() {

		// Each cast requires the spinner's model to hold Float values, otherwise
		// ClassCastException.
		leftMargin = (Float) leftMarginSpinner.getValue();
		rightMargin = (Float) rightMarginSpinner.getValue();
		bottomY = (Float) bottomMarginSpinner2.getValue();
		bottomMargin = (Float) bottomMarginSpinner.getValue();
	}


	/**
	 * Returns a Alignment with value determined by string argument.
	 * Defaults to CENTER;
	 * @param alignVal
	 * @return
	 */
	private static Alignment parseHorizontalAlignment(String alignVal) {
		Alignment align = Alignment.CENTER;
		// Matching is case-sensitive. Unknown text gives CENTER, and a null string throws
		// NullPointerException.
		switch (alignVal) {
		case "RIGHT":
			align = Alignment.RIGHT;
			break;
		case "CENTER":
			align = Alignment.CENTER;
			break;
		case "LEFT":
			align = Alignment.LEFT;
			break;
		default:
			break;
		}
		return align;
	}


	/**
	 * Returns a Vertical Alignment with value determined by string argument.
	 * Defaults to CENTER;
	 * @param alignVal
	 * @return
	 */
	private static VerticalAlignment parseVerticalAlignment(String alignVal) {
		VerticalAlignment vergknAlignment = VerticalAlignment.CENTER;

		// Same rules as parseHorizontalAlignment: case-sensitive, CENTER for unknown text,
		// NullPointerException on null.
		switch (alignVal) {
		case "TOP":
			return VerticalAlignment.TOP;
		case "CENTER":
			return VerticalAlignment.CENTER;
		case "BOTTOM":
			return VerticalAlignment.BOTTOM;
		}
		return vergknAlignment;
	}

	
}
