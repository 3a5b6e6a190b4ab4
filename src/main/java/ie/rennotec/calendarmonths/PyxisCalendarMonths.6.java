package ie.rennotec.calendarmonths;
import com.toedter.calendar.JYearChooser;

import ie.rennotec.imaging.ImageFileLister;
import ie.rennotec.imaging.ImageResizer;
import ie.rennotec.imaging.LayoutFactory;
import ie.rennotec.variabledata.PyxisVariableDataUI;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

public class PyxisCalendarMonths implements CalendarExportable, ActionListener{
	

	//Hold data for the calendar
	static Vector<Vector<Object>> cellData = new Vector<Vector<Object>>();


	ButtonGroup buttonGroup;

	ButtonGroup formatGroup;


	/**
	 * These models hold Float values, so getValue() results must be cast to Float.
	 */
	SpinnerNumberModel borderWidthModel = new SpinnerNumberModel(new Float(0f), new Float(0), new Float(500f), step);

	SpinnerNumberModel gapModel = new SpinnerNumberModel(new Float(10f), new Float(0), new Float(500f), step);

	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30f), new Float(10), new Float(999f), step);
	SpinnerNumberModel pageHeightModel = new SpinnerNumberModel(new Float(297f), new Float(10), new Float(5000f), step);


	MessageDialogs dialogs;


	public static JFrame mainFrame;


	PyxisVariableDataUI variableDataUI = null;


	boolean drawBorders = false;

	ArrayList<String> pdfPaths = null;


	boolean generating = false;


	private static ArrayList<String> generatedPageNames;
	private float pageHeight;


	int monthCount = 1;


	private static JTable calendarTable;
	
	public static JYearChooser yearChooser;
	
	
	private JComboBox<PaperSize> paperSizeCombo;
	private JSpinner rightMarginSpinner;
	private JSpinner leftMarginSpinner;
	private JRadioButton backgroundDayAltRowsRadio;
	private JRadioButton backgroundDayRowsRadio;
	private JLabel previewImageLabel;
	private JTextField imageFolderField;
	private JSpinner pageWidthSpinner2;
	private JLabel imageAlignCaption;
	private JLabel imageFontNameLabel;
	private JLabel imageFontSizeLabel;
	private JLabel marginLabel;
	private JLabel captionSizeLabel;
	private JSpinner captionSpinner;
	private JTextField customTextField;
	private JSpinner bottomMarginSpinner4;
	private JSpinner footerSizeSpinner;
	private JScrollPane previewScrollPane;
	private JSpinner plannerWidthSpinner;
	private JSlider imageQualitySlider;
	private JCheckBox blankOutsideWeekCheckBox;


	/*Collects the week rows of each month of the selected year,
	 * optionally filling the blank days of the first and last weeks*/

	private ArrayList<ArrayList<String[]>> collectYearMonths() {
		// Empties the working directory first, so files from an earlier run are gone before new
		// pages are written.
		showProgress();

		setProgress(5);

		//Delete any existing files in working directory
		dialogs.emptyDirectory(PATH_TO_WORKING_DIRECTORY);



		int yearVal = yearChooser.getYear();

		boolean leapYear = false;
		//Use the GregorianCalendar class to determine leap year
		GregorianCalendar gc = new GregorianCalendar();
		if(gc.isLeapYear(yearVal)) leapYear = true;


		generatedPageNames = new ArrayList<String>();
		ArrayList<ArrayList<String[]>> yearMonthsAL = new ArrayList<ArrayList<String[]>>();


		LocalDate yearStart = LocalDate.of(yearVal, Month.JANUARY, 1);
		LocalDate yearEnd = LocalDate.of(yearVal+1, Month.JANUARY, 1);

		for (LocalDate yStart = yearStart; yStart.isBefore(yearEnd); yStart = yStart.plusMonths(1)) {

			LocalDate start = LocalDate.of(yearVal, yStart.getMonth(), 1); 
			int length = start.getMonth().length(true);
			// Month.length(true) always gives the leap-year length, so February comes back as 29
			// and is cut to 28 here; no other month reaches 29.
			if(!(leapYear) && length == 29) {
				length = 28;
			}
			// The end date is exclusive, the first day of the next month, e.g. 1 March plus 31
			// days gives 1 April.
			LocalDate end = start.plusDays(length);



			ArrayList<String[]> month = buildMonthRowsCollapsed(start, end,leapYear);

			yearMonthsAL.add(month);


			if(blankOutsideWeekCheckBox.isSelected()) {
				// Both padding calls work on the last month in the list, so they must run right
				// after that month is added.
				yearMonthsAL = padFirstWeek(yStart, yearVal,yearMonthsAL);
				yearMonthsAL = padLastWeek(yStart, yearVal,yearMonthsAL);
			}

		}

		monthCount=1;

		setProgress(25);


		// The lambda can only change a field, not a local. Starting from 1, the count ends one
		// above the number of months, 13 for a full year.
		yearMonthsAL.forEach((m)->{monthCount ++;});


		return yearMonthsAL;

	}

	private ArrayList<ArrayList<String[]>> padLastWeek(LocalDate yStart, int yearVal,
			ArrayList<ArrayList<String[]>> yearMonthsAL) {


		int monthsCollected = yearMonthsAL.size();



		//Get last month
		ArrayList<String[]> month = yearMonthsAL.get(monthsCollected-1);
		int weekNo = month.size();
		String[] week = month.get(month.size()-1);
		int blankCounter=0;
		for(String s:week) {
			if(s.trim().length()==0) {
				blankCounter++;
			}

		}


		// Counts every blank cell in the last week row but fills from index 6 backwards, so the
		// blanks are taken to be trailing and the row to have seven cells. Example: 2 blanks give
		// week[5]="1" and week[6]="2". A count of 7 matches no case and leaves the row as it is.
		switch(blankCounter) {
		case 0:
			break;
		case 1:
			// The week array is changed in place; the set calls below store the same objects
			// again.
			week[6] = String.valueOf(1);
			month.set(weekNo-1, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 2:
			week[5] = String.valueOf(1);
			week[6] = String.valueOf(2);
			month.set(weekNo-1, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 3:
			week[4] = String.valueOf(1);
			week[5] = String.valueOf(2);
			week[6] = String.valueOf(3);
			month.set(weekNo-1, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 4:
			week[3] = String.valueOf(1);
			week[4] = String.valueOf(2);
			week[5] = String.valueOf(3);
			week[6] = String.valueOf(4);
			month.set(weekNo-1, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 5:
			week[2] = String.valueOf(1);
			week[3] = String.valueOf(2);
			week[4] = String.valueOf(3);
			week[5] = String.valueOf(4);
			week[6] = String.valueOf(5);
			month.set(weekNo-1, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 6:
			week[1] = String.valueOf(1);
			week[2] = String.valueOf(2);
			week[3] = String.valueOf(3);
			week[4] = String.valueOf(4);
			week[5] = String.valueOf(5);
			week[6] = String.valueOf(6);
			month.set(weekNo-1, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;

		}


		return yearMonthsAL;
	}

	private ArrayList<ArrayList<String[]>> padFirstWeek(LocalDate yStart, int yearVal,
			ArrayList<ArrayList<String[]>> yearMonthsAL) {


		int monthLength = monthLengthFor(yStart,yearVal);

		int monthsCollected = yearMonthsAL.size();

		//Get last month
		ArrayList<String[]> month = yearMonthsAL.get(monthsCollected-1);
		String[] week = month.get(0);
		int blankCounter=0;
		for(String s:week) {
			if(s.trim().length()==0) {
				blankCounter++;
			}

		}


		// Leading blanks get the last days of the previous month, ending at index blankCounter-1.
		// Example: March in a non-leap year with 3 blanks gives 26, 27 and 28.
		switch(blankCounter) {
		case 0:
			break;
		case 1:
			week[0] = String.valueOf(monthLength);
			month.set(0, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 2:
			week[0] = String.valueOf(monthLength-1);
			week[1] = String.valueOf(monthLength);
			month.set(0, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 3:

			week[0] = String.valueOf(monthLength-2);
			week[1] = String.valueOf(monthLength-1);
			week[2] = String.valueOf(monthLength);
			month.set(0, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 4:
			week[0] = String.valueOf(monthLength-3);
			week[1] = String.valueOf(monthLength-2);
			week[2] = String.valueOf(monthLength-1);
			week[3] = String.valueOf(monthLength);
			month.set(0, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 5:
			week[0] = String.valueOf(monthLength-4);
			week[1] = String.valueOf(monthLength-3);
			week[2] = String.valueOf(monthLength-2);
			week[3] = String.valueOf(monthLength-1);
			week[4] = String.valueOf(monthLength);
			month.set(0, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;
		case 6:
			week[0] = String.valueOf(monthLength-5);
			week[1] = String.valueOf(monthLength-4);
			week[2] = String.valueOf(monthLength-3);
			week[3] = String.valueOf(monthLength-2);
			week[4] = String.valueOf(monthLength-1);
			week[5] = String.valueOf(monthLength);
			month.set(0, week);
			yearMonthsAL.set(monthsCollected-1,month);
			break;

		}


		return yearMonthsAL;

	}

	//Length of the month before the given one, in the selected year
	private int monthLengthFor(LocalDate yStart, int yearVal) {

		// For January this steps back to December of the year before; only the month is kept, so
		// the result is 31. February is checked against yearVal, which is its own year.
		yStart = yStart.minusMonths(1);

		LocalDate start = LocalDate.of(yearVal, yStart.getMonth(), 1); 
		int length = start.getMonth().length(true);

		LocalDate selYear = LocalDate.of(yearVal, 1, 1);

		if(!(selYear.isLeapYear()) && length == 29) {
			length = 28;
		}
		return length;
	}

	private String shortMonthName(LocalDate yStart) {
		String monthName = yStart.getMonth().toString();
		// Month.toString gives the upper-case constant name, e.g. "JANUARY" becomes "JAN".
		return monthName.substring(0,3);
	}

	/*Collects the plain week rows of each month of the selected year*/

	private ArrayList<ArrayList<String[]>> collectPlainYearMonths() {
		showProgress();

		setProgress(5);

		//Delete any existing files in working directory
		dialogs.emptyDirectory(PATH_TO_WORKING_DIRECTORY);



		int yearVal = yearChooser.getYear();

		boolean leapYear = false;
		//Use the GregorianCalendar class to determine leap year
		GregorianCalendar gc = new GregorianCalendar();

		if(gc.isLeapYear(yearVal)) leapYear = true;



		generatedPageNames = new ArrayList<String>();
		ArrayList<ArrayList<String[]>> yearMonthsAL = new ArrayList<ArrayList<String[]>>();

		LocalDate yearStart = LocalDate.of(yearVal, Month.JANUARY, 1);
		LocalDate yearEnd = LocalDate.of(yearVal+1, Month.JANUARY, 1);

		for (LocalDate yStart = yearStart; yStart.isBefore(yearEnd);
				yStart = yStart.plusMonths(1)) {

			LocalDate start = LocalDate.of(yearVal, yStart.getMonth(), 1); 
			int length = start.getMonth().length(true);

			if(!(leapYear) && length == 29) {
				length = 28;
			}
			LocalDate end = start.plusDays(length);

			ArrayList<String[]> month = buildMonthRows(start, end,leapYear);


			yearMonthsAL.add(month);

		}



		monthCount=1;

		setProgress(25);


		yearMonthsAL.forEach((m)->{monthCount ++;});


		return yearMonthsAL;

	}

	private void showPreview(String pathToPDF){


		// Runs on its own thread, so the PDF conversion and scaling happen away from the caller.
		Runnable previewRunnable = () -> {

			File f = new File(pathToPDF);
			if(!f.exists()) return;


			String fileName = f.getName();
			// Drops the last four characters of the name, e.g. "JANUARY.pdf" gives "JANUARY".
			String token = fileName.substring(0, fileName.length()-4);


			String imgPath = FULL_PATH_TO_WORKING_DIRECTORY+token+".jpg";

			PdfToImageConverter.convertPdfToJpg(pathToPDF,imgPath);


			BufferedImage bi;
			try {
				previewImageLabel.setIcon(null);
				previewScrollPane.repaint();
				// A placeholder icon is shown while the preview image is built.
				previewImageLabel.setIcon(
						new ImageIcon(
								PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/Pyxis.png")));

				f = new File(imgPath);
				if(!f.exists()) return;

				// Scales to 5 pixels under the scroll pane size so the image fits inside it.
				bi = PdfToImageConverter.remoteZoom( imgPath,previewScrollPane.getWidth()-5,previewScrollPane.getHeight()-5);


				if(bi==null) return;

				// Overwrites the converted JPG with the scaled image at 72 dpi.
				ImageIOUtil.writeImage(bi, imgPath, 72);
				ImageIcon img = new ImageIcon(bi);


				previewImageLabel.setIcon(img);
				bi.flush();

			} catch (IOException e) {



				resetProgress();
				e.printStackTrace();
			} 

		};


		new Thread(previewRunnable).start();


	}

	private int loadSourcePaths() {

		pdfPaths = null;

		// An empty folder field, or one with no file separator, gives 0 and leaves pdfPaths null.
		if(imageFolderField.getText().trim().length()==0 	
				|| !imageFolderField.getText().contains(FILE_SEPARATOR)) {
			return 0;



		} else {


			ArrayList<String> paths = ImageFileLister.forFolder(
					imageFolderField.getText())
					.getImagePaths();
			if(paths==null) {

				return 0;

			} else {
				// Sorted by path, so the n-th image in name order becomes month n.
				Collections.sort(paths);

				pdfPaths = paths;
			}


		}
		return pdfPaths.size();


	}



	private ArrayList<CalendarMonth> buildPages(boolean previewOnly){

		loadSourcePaths();


		// A null or empty list stops generation and returns null, not an empty page list.
		if(pdfPaths==null) {           
			generating = false;
			return null;
		}

		if(pdfPaths.size()==0) {
			generating = false;
			return null;
		}

		Block block = null;
		ArrayList<Block> blocks = null;
		FillSpec bo = null;
		CalendarMonth p = null;
		ArrayList<CalendarMonth> pages = new ArrayList<CalendarMonth>();
		LineItem ili = null;
		ArrayList<LineItem> lineItemsAl = null;
		int i=0;


		for(String s1:pdfPaths) {



			blocks = new ArrayList<Block>();
			bo = new FillSpec();
			block = new Block();
			bo = LayoutFactory.createFrame(
					getPts((Float)bottomMarginSpinner4.getValue()),
					getPts((Float)footerSizeSpinner.getValue()),
					getPts((Float)getLogoWidthSpinner().getValue()),
					getPts((Float)getLogoHeightSpinner().getValue()),
					getPts(getCalendarPageWidth()), 
					getPts(getCalendarPageHeight()), 
					pdfPaths.get(i),
					imageQualitySlider.getValue()
					);
			// This name must match the file name passed to saveScaledJpg below, e.g. index 0 gives
			// "JANUARY.jpg" in both places.
			bo.setImagePath(FULL_PATH_TO_WORKING_DIRECTORY+Month.of(i+1)+".jpg");
			lineItemsAl = new ArrayList<LineItem>();
			ili = createLineItem("SINGLE_LINE");
			lineItemsAl.add(ili);


			// Only the first month name is checked.
			if(ili.getMonthNames().get(0)==null) {
				dialogs.showErrorMessage("ili is null", "", mainFrame); 
			}



			ImageResizer.saveScaledJpg(
					s1,
					bo.getPosition().getWidth(),
					bo.getPosition().getHeight(),
					Month.of(i+1)+".jpg",
					imageQualitySlider.getValue()
					);


			block.setBackground(bo);
			block.setLines(lineItemsAl);


			blocks.add(block);


			p = new CalendarMonth(getPts(getCalendarPageWidth()),getPts(getCalendarPageHeight()),blocks);

			pages.add(p);
			bo=null;
			i++;
			setProgress((i+1));
			//Generate all pages other if required by user
			if((previewOnly && i>=1)||i==12) {
				//User just wants to see the pages, not save the pdf
				break;
			}
		}

		return pages;
	}

	private LineItem createLineItem(String type) {

		// The font size is read from a label's text and must parse as a number.
		float fontSize = Float.valueOf(imageFontSizeLabel.getText());
		String fontName = imageFontNameLabel.getText();

		String fontColour = marginLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColour);
		String fontAlignment = captionSizeLabel.getText();

		FontSpec fontObject = new FontSpec(fontName, cmyk, fontSize, false, 2,parseHorizontalAlignment(fontAlignment),  CalendarExportable.VerticalAlignment.CENTER);

		LineItem imageLineItem = null;

		ArrayList<String> textItems = new ArrayList<String>();		


		ArrayList<TextPosition> positions = null;
		// "SINGLE_LINE" uses rightAlignedPositions; that method still places text by the font's
		// own alignment.
		if(type.equals("SINGLE_LINE")) {
			positions = rightAlignedPositions(fontObject);
		} else {
			positions = centredPositions(fontObject);
		}

		textItems.add(customTextField.getText());


		imageLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME",textItems,positions,fontObject,null,null);

		return imageLineItem;

	}

	private LineItem createPlannerLineItem(String planner) {

		float fontSize = Float.valueOf(imageFontSizeLabel.getText());
		String fontName = imageFontNameLabel.getText();

		String fontColour = marginLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColour);
		String fontAlignment = captionSizeLabel.getText();

		FontSpec fontObject = new FontSpec(fontName, cmyk, fontSize, false, 2,parseHorizontalAlignment(fontAlignment),  CalendarExportable.VerticalAlignment.CENTER);

		LineItem imageLineItem = null;

		ArrayList<String> textItems = new ArrayList<String>();		


		ArrayList<TextPosition> positions = null;
		if(planner.equals("MONTHS")) {
			positions = centredPositions(fontObject);
		} else {
			positions = leftAlignedPositions(fontObject);
		}

		textItems.add(customTextField.getText());


		imageLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME",textItems,positions,fontObject,null,null);

		return imageLineItem;

	}

	private ArrayList<TextPosition> leftAlignedPositions(FontSpec fo){

		float y1 = getPts((Float)captionSpinner.getValue());


		float xPos = getPts((Float)leftMarginSpinner.getValue());
		float rightBorder = getPts((Float)rightMarginSpinner.getValue());
		float w = getPts(getCalendarPageWidth()) - xPos - rightBorder;

		float textWidthPts = fo.getFontWidth(customTextField.getText());



		//1) Get the writeable area ie. the calendar month image width: w


		TextPosition p = null;



		switch(fo.getAlign()){
		case RIGHT:
			p = new TextPosition(xPos+(w-textWidthPts)-2, y1);
			break;
		case CENTER:
			float freeSpace = w-textWidthPts;
			p = new TextPosition(xPos + (freeSpace)/2f, y1);
			break;
		case LEFT:
			p = new TextPosition(xPos+2, y1);
			break;
		}



		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		positions.add(p);

		return positions;
	}




	private ArrayList<TextPosition> centredPositions(FontSpec fo){

		float distanceFromBottom = getPts((Float)captionSpinner.getValue());


			// The horizontal margins come from bottomMarginSpinner4 and footerSizeSpinner, and the
			// width from plannerWidthSpinner rather than the page width.
			float xPos = getPts((Float)bottomMarginSpinner4.getValue());
			float rightBorder = getPts((Float)footerSizeSpinner.getValue());
			float yPos = distanceFromBottom;
			float w = getPts((Float)plannerWidthSpinner.getValue()) - xPos - rightBorder;

			float textWidthPts = fo.getFontWidth(customTextField.getText());



			//1) Get the writeable area ie. the calendar month image width: w


			TextPosition p = null;



			switch(fo.getAlign()){
			case RIGHT:
				p = new TextPosition(xPos+(w-textWidthPts)-2, yPos);
				break;
			case CENTER:
				float freeSpace = w-textWidthPts;
				p = new TextPosition(xPos + (freeSpace)/2f, yPos);
				break;
			case LEFT:
				p = new TextPosition(xPos+2, yPos);
				break;
			}



			ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
			positions.add(p);

			return positions;
	
	}




	private ArrayList<TextPosition> rightAlignedPositions(FontSpec fo){


		float distanceFromBottom = getPts((Float)captionSpinner.getValue());


		// Uses the same margin spinners as centredPositions but with the full page width; y is the
		// caption value in points.
		float xPos = getPts((Float)bottomMarginSpinner4.getValue());
		float rightBorder = getPts((Float)footerSizeSpinner.getValue());
		float yPos = distanceFromBottom;
		float w = getPts(getCalendarPageWidth()) - xPos - rightBorder;

		float textWidthPts = fo.getFontWidth(customTextField.getText());



		//1) Get the writeable area ie. the calendar month image width: w


		TextPosition p = null;



		switch(fo.getAlign()){
		case RIGHT:
			p = new TextPosition(xPos+(w-textWidthPts)-2, yPos);
			break;
		case CENTER:
			float freeSpace = w-textWidthPts;
			p = new TextPosition(xPos + (freeSpace)/2f, yPos);
			break;
		case LEFT:
			p = new TextPosition(xPos+2, yPos);
			break;
		}



		ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
		positions.add(p);

		return positions;

	}

}
