package ie.rennotec.calendarmonths;

import com.a.registration.LicenceManager;
import com.a.registration.LoadingDialog;
import com.toedter.calendar.JYearChooser;
import ie.rennotec.imaging.PdfAssembler;
import ie.rennotec.layout.DayPrefs;
import ie.rennotec.layout.MonthPrefs;
import ie.rennotec.layout.PageDimensions;
import ie.rennotec.layout.PageFactory;
import ie.rennotec.layout.PagePrefs;
import ie.rennotec.update.UpdateChecker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

public class PyxisCalendarMonths implements CalendarExportable, ActionListener {

	static Vector<String>			monthNameCache	= new Vector<>();
	static Vector<Vector<Object>>	cellData		= new Vector<>();

	ButtonGroup						buttonGroup, formatGroup;

	SpinnerNumberModel				offsetSpinnerModel		= new SpinnerNumberModel(new Float(0.0F), new Float(0.0F),
			new Float(500.0F), step);
	SpinnerNumberModel				marginSpinnerModel		= new SpinnerNumberModel(new Float(10.0F), new Float(0.0F),
			new Float(500.0F), step);
	SpinnerNumberModel				spacingSpinnerModel		= new SpinnerNumberModel(new Float(0.0F), new Float(0.0F),
			new Float(999.0F), step);
	SpinnerNumberModel				strokeSpinnerModel		= new SpinnerNumberModel(new Float(2.0F), new Float(0.0F),
			new Float(999.0F), step);
	SpinnerNumberModel				paddingSpinnerModel		= new SpinnerNumberModel(new Float(2.0F), new Float(0.0F),
			new Float(999.0F), step);
	SpinnerNumberModel				fontSizeSpinnerModel	= new SpinnerNumberModel(new Float(30.0F), new Float(10.0F),
			new Float(999.0F), step);
	SpinnerNumberModel				pageSizeSpinnerModel	= new SpinnerNumberModel(new Float(297.0F), new Float(10.0F),
			new Float(5000.0F), step);
	/**
	 * This is the only model that allows negative values, down to -100, and that steps by 0.1; the
	 * others use the shared step.
	 */
	SpinnerNumberModel				fineOffsetSpinnerModel	= new SpinnerNumberModel(new Float(0.0F), new Float(-100.0F),
			new Float(300.0F), new Float(0.1F));

	Dialogs							dialogs;

	public static JFrame			mainFrame;
	boolean							fullyLoaded		= false;

	ArrayList<String>				fontNames		= null;
	String							statusText		= "";

	private float					pageHeight, bottomYforHeader, weekdayNameShapesY, gridArea[], weekdayNamesY,
			dayVerticalSpaceAvailable, monthNameY, bottomY;

	private static JTable			calendarTable;
	
	public static JYearChooser		yearChooser;

	private JComboBox<PaperSize>	cmbWidth;
	private JSpinner				widthSpinner, heightSpinner;

	private JCheckBox				customSizeCheck;
	private JSpinner				bottomMarginSpinner, bottomMarginSpinner2, rightMarginSpinner, leftMarginSpinner,
			fontSizeSpinner;
	private JTabbedPane				tabbedPane;
	private JLabel					monthFontNameLabel, monthNameFontSize0Label, monthNameFontColour0Label,
			monthAlignLabel, weekdayFontLabel, alignLabel, dayFontColourLabel, fontSizeLabel, fontNameLabel;
	private JComboBox<String>		colourNameCombo;
	private JRadioButton			alignRightRadio, alignLeftRadio, alignCentreRadio, t0alignTopRadio, t0alignBottomRadio,
			t0alignMiddleRadio;
	private JLabel					tab0VAlignLabel, vAlignLabel;
	private JRadioButton			gridInnerVerticalRadio, centreAlignRadio, gridInnerBothRadio;
	private JSpinner				gridInnerStrokeSpinner;
	private JLabel					gridInnerStrokeColourLabel, innerTextFontSizeLabel;
	private JTabbedPane				gridTabs;
	private JRadioButton			backgroundDayAltRowsRadio, backgroundWeekdayRadio;
	static JLabel					statusLabel2;
	private JLabel					backgroundDayColourLabel, backgroundMonthNameColourLabel, previewImageLabel;
	private JTable					specialDaysTable;
	private JCheckBox				appendYearBox;
	private static JButton			generateButton, previewButton;
	private JSpinner				logoWidthSpinner, logoHeightSpinner;
	private JLabel					customTextLabel;
	private JTextField				customTextField;
	private JLabel					logoPathLabel;
	private JTextField				logoPathField;
	private JLabel					logoLabel, lblOffsetFromLeft;
	private JSpinner				picOffsetHorSpinner;
	private JLabel					lblOffsetFromBottom;
	private JSpinner				picOffsetVerSpinner;
	private JLabel					lblToWidth, lblToHeight;
	private JSpinner				picWidthSppinner, picHeightSppinner;
	private JLabel					logoSizeLabel;
	private JScrollPane				previewScrollPane;
	private static JButton			btnBack, btnNext;
	static LoadingDialog			messageDialog	= null;
	private static JButton			createPdfButton;
	private PageDimensions			pageSettings;
	LineItem						currentItem		= null;
	private static JButton			closeButton;

	public static int getDayOfMonth(LocalDate date1) {
		
		int day= date1.getDayOfMonth();

		return day;

	}

	public static String getDayOfWeekName(LocalDate date1) {
		
		
		DayOfWeek dow = date1.getDayOfWeek();
		
		 // DayOfWeek.toString gives the upper-case constant name, such as "MONDAY", whatever the
		 // locale.
		 return dow.toString();

	}

	public float getMonthNameY() {
		return monthNameY;
	}

	public void setMonthNameY(float startY1) {
		monthNameY = startY1;
	}

	public void setWeekdayNamesY(float startY2) {
		weekdayNamesY = startY2;
	}

	public float getWeekdayNameShapesY() {
		return weekdayNameShapesY;
	}

	public void setWeekdayNameShapesY(float startY3) {
		weekdayNameShapesY = startY3;
	}

	public void setDayVerticalSpaceAvailable(float dayVerticalSpaceAvailable) {
		this.dayVerticalSpaceAvailable = dayVerticalSpaceAvailable;
	}
	
	public JSpinner getLogoWidthSpinner() {
		return logoWidthSpinner;
	}

	public JSpinner getLogoHeightSpinner() {
		return logoHeightSpinner;
	}

	/**
	 * Returns at once because the changes run on a new thread. The close button changes about one
	 * second after the other controls.
	 */
	public static void setControlsEnabled(boolean enabled){
		
		Runnable task2 = () -> {
			
						previewButton.setEnabled(enabled);
						calendarTable.setEnabled(enabled);
						createPdfButton.setEnabled(enabled);
						
						yearChooser.setEnabled(enabled);
						generateButton.setEnabled(enabled);
						btnBack.setEnabled(enabled);
						btnNext.setEnabled(enabled);
						
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						closeButton.setEnabled(enabled);
					
		};
		new Thread (task2).start();
		
	}

	/**
	 * Waits, runs the licence start-up checks, waits again and then checks for updates.
	 */

	private void registerApplication() {
		
		// Blocks the calling thread for about ten seconds in total. An interrupt is only printed,
		// and the following steps still run.
		try {Thread.sleep(5000);} catch (InterruptedException e1) {e1.printStackTrace();}
		
		LicenceManager l = new LicenceManager().getInstance(mainFrame);
				
		l.runStartupChecks();
		
		try {Thread.sleep(5000);} catch (InterruptedException e1) {e1.printStackTrace();}
		
		try {UpdateChecker.checkForUpdate();} catch (Exception e1) {e1.printStackTrace();}
		
		
	}
	
	
	/**
	 * Needs showMessageDialog to have run first, because messageDialog starts as null.
	 */
	public static void disposeMessageDialog() {
				
		System.out.println("-dispose getting started-");
		messageDialog.setVisible(false);
		messageDialog.dispose();
		
	} 
	
	
	/**
	 * Replaces messageDialog without disposing the previous one, so disposeMessageDialog only
	 * reaches the latest dialog.
	 */
	public static void showMessageDialog(String messageHeader, String messageText) {
		
		messageDialog = LoadingDialog.show(messageHeader, messageText);

		messageDialog.setLocationRelativeTo(mainFrame);
		messageDialog.setVisible(true);
		messageDialog.toFront();
		
		
	}
	
	
	
	/**
	 * Initialises the licence only once the GUI has been flagged as fully loaded.
	 */

	protected void verifyRegistration() {

		if (fullyLoaded) {

			try {
							
				if (fullyLoaded) {

					LicenceManager.initialise(mainFrame,true);

				}

			} catch (Exception e1) {
				e1.printStackTrace();
				dialogs.showWarningMessage("There was a problem registering this application. "
						+ NEWLINE + "Please contact support. "
						+ e1.getMessage(), "Error 2354", mainFrame);

			}
		}

	}

	private void readPageSettings() {
		
		PageDimensions p = new PageDimensions();
		
		// Each cast needs the spinner to hold a Float value; any other Number type throws
		// ClassCastException.
		p.setWidth((float) widthSpinner.getValue());
		p.setHeight((float) heightSpinner.getValue());
		p.setLeftMargin((float) leftMarginSpinner.getValue());
		p.setRightMargin((float) rightMarginSpinner.getValue());
		// The top margin comes from bottomMarginSpinner2.
		p.setTopMargin((float) bottomMarginSpinner2.getValue());
		p.setBottomMargin((float) bottomMarginSpinner.getValue());
		
		pageSettings = p;
		
	}
	
	private PageDimensions getPageSettings() {
		return pageSettings;
	}
	
	private void generatePlannerPdf(){
		
		ArrayList<LineItem> items = new ArrayList<>();
		
		ArrayList<Block> blocks = new ArrayList<>();
		
		 PagePrefs p = (PagePrefs) readMonthPreferences();
		
		
		// PLANNER_MONTH_NAME
		
		LineItem plannerMonthNameLI = LineItemFactory.createLineItem("PLANNER_MONTH_NAME", p);
		
		items.add(plannerMonthNameLI);

		Block b = new Block();
		b.setLines(items);
		
		blocks.add(b);
		
		
		//PLANNER_DAY_BACKGROUNDS
		
		 items = createDayBackgroundItems();
		
		b = new Block();
		b.setLines(items);

		blocks.add(b);

		
		// custom text, only when some has been entered
		
		boolean addCustomText = this.customTextField.getText().trim().length() != 0;
		
		// A field holding only spaces adds no custom text block. When the block is present, it
		// sits between the backgrounds and the days.
		if (addCustomText) {
			
			LineItem i = createPlannerLineItem("LINES");
		
			items = new ArrayList<>();

			items.add(i);
			
			b = new Block();
			b.setLines(items);

			blocks.add(b);
			
		}
		
		
		//PLANNER_DAY
		
		items = createDayItems();
		
		b = new Block();
		b.setLines(items);

		blocks.add(b);
	
		
		//PLANNER_INNER_GRID
		
		items = createInnerGridItems();
		
		b = new Block();
		b.setLines(items);

		blocks.add(b);
	
		
		CalendarMonth page = new CalendarMonth(p.getDimensions().getWidth(), p.getDimensions().getHeight(), blocks);
		
		ArrayList<CalendarMonth> pages = new ArrayList<>();
		
		pages.add(page);
		
		// The writer is given the bare name "planner.pdf", and fullPlannerPath below must name the
		// same file for the logo step.
		new PdfWriter(pages,"planner.pdf");
				
		String fullPlannerPath = FULL_PATH_TO_WORKING_DIRECTORY+"planner"+".pdf";
		
		// Only a trimmed path longer than five characters adds a logo. For example, "a.png" (5) is
		// skipped and "ab.png" (6) is used.
		if (logoPathField.getText().trim().length()>5) {addLogoToPdf(fullPlannerPath);}
		
		
		resetProgress();
		
	}

	private void addLogoToPdf(String outputPath) {
		
        CalendarShape shape = new CalendarShape();
		
		shape.setImagePath(logoPathField.getText().trim());
		
		shape.setWidth(getPts((float) picWidthSppinner.getValue()));
		shape.setHeight(getPts((float) picHeightSppinner.getValue()));
		
		
		PdfAssembler merger = new PdfAssembler();
		merger.prepareShape(outputPath,shape);

		// The vertical offset is passed first and the horizontal second. prepareShape has already
		// run with the size set above, before any start position exists.
		TextPosition p2 = new TextPosition(getPts((float) picOffsetVerSpinner.getValue()), getPts((float) picOffsetHorSpinner.getValue()));
		
		shape.setStartPosition(p2);
		
		merger.mergeImage(outputPath,shape);
		
			
	}
	
	private void showPdfPreview(String pathToPDF) {
	
		
	File file = new File(pathToPDF);
		
		// A missing PDF returns silently, with no warning and no thread started.
		if (!file.exists()) {return;}
							
		 Runnable previewRunnable = () -> {
		
		// For example, "planner.pdf" becomes "planner.jpg". Every ".pdf" in the path is replaced,
		// not only the extension.
		String imgPath =pathToPDF.replace(".pdf", ".jpg");		
		
		
        try {
      
        	ImageUtils.processSinglePageWithPDFBoxTwo(pathToPDF,imgPath);

			} catch (IOException e1) {

				dialogs.showWarningMessage("Error creating preview image " + e1.getMessage(), "Preview Error",
						mainFrame);

				e1.printStackTrace();
				}
			 
        		// This runs even when the conversion above failed, so a jpg left at imgPath by an
        		// earlier run can still be shown.
        		try {
					
        			previewImageLabel.setIcon(null);
                	previewScrollPane.repaint();
                			
        			// The placeholder stays on screen when the jpg is missing or remoteZoom
        			// returns null.
        			previewImageLabel.setIcon(new ImageIcon(PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/Pyxis.png")));
        			
					File f = new File(imgPath);
					
					if (!f.exists()) {return;}
							
					 // The image is scaled to 5 pixels less than the scroll pane in each
					 // direction, then written back over the same jpg at 72 dpi.
					 BufferedImage bi = ImageUtils.remoteZoom(imgPath,previewScrollPane.getWidth()-5, previewScrollPane.getHeight()-5);
					 if (bi==null) {return;}
					 
					 ImageIOUtil.writeImage(bi, imgPath, 72);
					 
					 ImageIcon img = new ImageIcon(bi);
					 previewImageLabel.setIcon(img);
					 bi.flush();
		
		} catch (IOException e) {
			
			resetProgress();
			dialogs.showWarningMessage("Error creating and displaying preview image " + e.getMessage(), "Preview Error",
					mainFrame);
			e.printStackTrace();
		}
        	
         };
         
		new Thread(previewRunnable).start();
		
	}


	private ArrayList<LineItem> createInnerGridItems() {
		
		itemIndex=0;
		
		ArrayList<LineItem> items = new ArrayList<>();
			
		ArrayList<ArrayList<String[]>> yearMonthsAL = getYearMonthsList();
		
		// After the reverse, indexes 0 and 1 are the last two entries of getYearMonthsList. Fewer
		// than two entries makes the loop below throw IndexOutOfBoundsException.
		Collections.reverse(yearMonthsAL);
		
		PagePrefs p = (PagePrefs) readDayPreferences();
		
		// only the first two months get an inner grid
		for (int i = 0; i < 2; i++) {
		
			p.setMonthWeeks(yearMonthsAL.get(i));
			p.setMonth(i);
			
			currentItem = LineItemFactory.createLineItem("PLANNER_INNER_GRID", p);
		
			items.add(currentItem);
		
		}
		
		return items;
	}
	
	private ArrayList<LineItem> createDayBackgroundItems() {
		
		itemIndex=0;
		
		ArrayList<LineItem> items = new ArrayList<>();
			
		ArrayList<ArrayList<String[]>> yearMonthsAL = getYearMonthsList();
	
		Collections.reverse(yearMonthsAL);
		
		PagePrefs p = (PagePrefs) readDayPreferences();
	
		yearMonthsAL.forEach(m -> {
			
			// The same prefs object is changed for every month, so each LineItem is created before
			// the next month's values are set.
			p.setMonthWeeks(m);
			
			p.setMonth(itemIndex);
			
			currentItem = LineItemFactory.createLineItem("PLANNER_DAY_BACKGROUNDS", p);
		
			items.add(currentItem);
		
			itemIndex++;
		
		});
		
		return items;
	}

	/**
	 * This is a field because the forEach lambdas cannot assign to a local. Each builder resets it
	 * to 0 first, so month 0 is the last entry of the unreversed list.
	 */
	int itemIndex=0; 
	
	private ArrayList<LineItem> createDayItems() {
		
		itemIndex=0;
		
		ArrayList<LineItem> items = new ArrayList<>();
		
		ArrayList<ArrayList<String[]>> yearMonthsAL = getYearMonthsList();
		
		Collections.reverse(yearMonthsAL);
		
		PagePrefs p = (PagePrefs) readDayPreferences();
		yearMonthsAL.forEach(m -> {
			
			p.setMonthWeeks(m);
			
			p.setMonth(itemIndex);
			
			currentItem = LineItemFactory.createLineItem("PLANNER_DAY", p);
		
			items.add(currentItem);
		
			itemIndex++;
		
		});
		
		return items;
	
		
	}

	private DayPrefs readDayPreferences() {
		
		readPageSettings();
		
		String fontSize = fontSizeLabel.getText();
		String fontName = fontNameLabel.getText();
		String horAlignment = alignLabel.getText();
		String fontColor = dayFontColourLabel.getText();
		String verAlignment = vAlignLabel.getText();
		String appendYear = appendYearBox.isSelected() ? "1" : "0";
		String backgroundColour = backgroundDayColourLabel.getText();
		String gridInnerHorRadio = centreAlignRadio.isSelected() ? "1" : "0";
		String gridInnerVerRadio = gridInnerVerticalRadio.isSelected() ? "1" : "0";
		
		
		String gridInnerStroke = gridInnerStrokeSpinner.getValue().toString();
		String gridInnerStrokeColour =  gridInnerStrokeColourLabel.getText();
		
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(fontSize + ";");
		sb.append(fontName + ";");
		sb.append(horAlignment + ";");
		sb.append(fontColor + ";");
		sb.append(verAlignment + ";");
		sb.append(appendYear + ";");
		sb.append(backgroundColour + ";");
		
		// Must run before the two grid flags are appended. The "both" radio overrides whatever the
		// single radios say.
		if (gridInnerBothRadio.isSelected()) {
			gridInnerHorRadio="1";
			gridInnerVerRadio="1";
		}
		
			
		sb.append(gridInnerHorRadio + ";");
		sb.append(gridInnerVerRadio + ";");
		
		sb.append(gridInnerStroke + ";");
		sb.append(gridInnerStrokeColour);  
		
		
		// The fields are joined and split again, so their order is the order PageFactory reads:
		// size, font, horizontal, colour, vertical, year flag, background, two grid flags, stroke,
		// stroke colour. A label holding ';' shifts every later field. Because split drops
		// trailing empty strings, an empty stroke colour gives 10 parts instead of 11.
		String[] parts = sb.toString().split(";");
								
		PagePrefs p  = PageFactory.createPrefs(parts, CalendarExportable.CellType.DAY, getPageSettings());
		
		// On a null result the user is warned and null is returned before any font spec is set.
		if (p == null) {
			dialogs.showWarningMessage("Day prefs are null", "Error", mainFrame);
			return null;
		}
	    
		// Day cells take their font spec from the month name preferences, not from the day fields
		// read above.
		MonthPrefs monthPrefs = (MonthPrefs) readMonthPreferences();
		FontSpec fo = buildFontOptions(monthPrefs);
		
		p.setFontSpec(fo);
					
		return (DayPrefs) p;
		
		}
	
	
	private MonthPrefs readMonthPreferences() {
		
		readPageSettings();
		
		String monthFontSize = monthNameFontSize0Label.getText();
		String monthFont = monthFontNameLabel.getText();
		String monthHorAlignment = monthAlignLabel.getText();
		String monthFontColor = monthNameFontColour0Label.getText();
		String monthVerAlignment = tab0VAlignLabel.getText();
		String monthAppendYear = appendYearBox.isSelected() ? "1" : "0";
		String backgroundColour = backgroundMonthNameColourLabel.getText();
		String gridInnerHorRadio = centreAlignRadio.isSelected() ? "1" : "0";
		String gridInnerVerRadio = gridInnerVerticalRadio.isSelected() ? "1" : "0";
		String gridInnerStroke = gridInnerStrokeSpinner.getValue().toString();
		String gridInnerStrokeColour =  gridInnerStrokeColourLabel.getText();
		
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(monthFontSize + ";");
		sb.append(monthFont + ";");
		sb.append(monthHorAlignment + ";");
		sb.append(monthFontColor + ";");
		sb.append(monthVerAlignment + ";");
		sb.append(monthAppendYear + ";");
		sb.append(backgroundColour + ";");
		
		if (gridInnerBothRadio.isSelected()) {
			gridInnerHorRadio="1";
			gridInnerVerRadio="1";
		}
		
			
		sb.append(gridInnerHorRadio + ";");
		sb.append(gridInnerVerRadio + ";");
		
		sb.append(gridInnerStroke + ";");
		sb.append(gridInnerStrokeColour);
		
		// Same eleven-field layout and the same ';' and trailing-empty rules as in
		// readDayPreferences.
		String[] parts = sb.toString().split(";");
				
		
		PagePrefs p  = PageFactory.createPrefs(parts, CalendarExportable.CellType.MONTH, getPageSettings());
		
			
		return (MonthPrefs) p;
		
	}
	
	
	private FontSpec buildFontOptions(MonthPrefs preferences) {
				
				float fontSize= preferences.getFontSize();
				
				// The font colour is passed on as a CMYK array built from the month preferences'
				// colour value.
				int[] cmyk = ColourParser.convertValueToCMYKArray(preferences.getFontColour());
				
				FontSpec fo = new FontSpec(
			 			StandardFont.toPdfFont(StandardFont.fromValue(preferences.getFontName())),
			 			cmyk,
			 			fontSize,false,
			 			4,
			 			preferences.getAlignment(),
			 			preferences.getPosition()
				);
				
				return fo;
		
	}
	
	
	  protected void refreshSpecialDaysTable() {

		  SpecialDay specialdaysObject= new SpecialDay();
		  ArrayList<SpecialDay> specialDaysArrayList = specialdaysObject.selectAllSpecialDaysObjectsFromDatabase();
		  
		  // The headers:
		  monthNameCache.clear();
		  monthNameCache.add("id");
		  monthNameCache.add("Date");
		  monthNameCache.add("Description");
		  monthNameCache.add("jobReference");
		 	
		  SpecialDay specialDays = null;
		  // cellData and the headers in monthNameCache are static, so every instance shares them,
		  // and both are cleared and refilled on each refresh.
		  cellData.clear();

			// for the data:

			for (int i=0; i<specialDaysArrayList.size(); i++) {

				specialDays = specialDaysArrayList.get(i);

			Vector<Object> row = new Vector<>(8);

			row.addElement(specialDays.getId());
			row.addElement(specialDays.getDateString());
			row.addElement(specialDays.getDescription());
			row.addElement(specialDays.getJobReference());
	  	    row.addElement(true);
		     
			
			cellData.add(row);

			}

			TableModel specialdaysTableModel = this.specialDaysTable.getModel();
			this.specialDaysTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);			
			((DefaultTableModel) specialdaysTableModel).setDataVector(cellData, monthNameCache);
			setJTableCoumnWidthsFromName(specialDaysTable, "id", 0);
			setJTableCoumnWidthsFromName(specialDaysTable, "Date", 100);
	
	  }
	  
	  
	  @Override
		public void actionPerformed(ActionEvent e) {

			// Every action event this listener receives only refreshes the custom size controls.
			setCustomSizeEnabled();

		}


	/**
	 * Enables or disables the alignment, colour and font size controls according to the selected tab.
	 */
	
	private void updateTabControls() {

		int idx = tabbedPane.getSelectedIndex();

		switch (idx) {

		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			
			// The break sits inside this if, so when gridTabs is not on its first tab, tabs 0 to 4
			// fall through into case 6 and enable the same controls there.
			if (gridTabs.getSelectedIndex() == 0) {

			alignLeftRadio.setEnabled(true);
			alignCentreRadio.setEnabled(true);
			alignRightRadio.setEnabled(true);
			t0alignTopRadio.setEnabled(true);
			t0alignMiddleRadio.setEnabled(true);
			t0alignBottomRadio.setEnabled(true);

			colourNameCombo.setEnabled(true);
			fontSizeSpinner.setEnabled(true);
		
			break;
			
			}
			
		case 6:

			alignLeftRadio.setEnabled(true);
			alignCentreRadio.setEnabled(true);
			alignRightRadio.setEnabled(true);
			t0alignTopRadio.setEnabled(true);
			t0alignMiddleRadio.setEnabled(true);
			t0alignBottomRadio.setEnabled(true);

			colourNameCombo.setEnabled(true);
			fontSizeSpinner.setEnabled(true);
			
			break;
			

		case 5:
		case 7:
		case 8:
			
			alignLeftRadio.setEnabled(false);
			alignCentreRadio.setEnabled(false);
			alignRightRadio.setEnabled(false);
			t0alignTopRadio.setEnabled(false);
			t0alignMiddleRadio.setEnabled(false);
			t0alignBottomRadio.setEnabled(false);

			colourNameCombo.setEnabled(false);
			fontSizeSpinner.setEnabled(false);
			break;

		default:
			break;

		}

	}

	
	
	public float getBottomYforHeader() {
		return bottomYforHeader;
	}

	public void setBottomYforHeader(float bottomYforHeader) {
		this.bottomYforHeader = bottomYforHeader;
	}

	/**
	 * Reads the pageHeight field; the setter below writes the same field.
	 */
	public float getNarrowColumnWidth() {
		return pageHeight;
	}

	public void setNarrowColumnWidth(float narrowColumnWidth) {
		this.pageHeight = narrowColumnWidth;
	}

	/**
	 * Casting to the unchecked type parameter lets a checked exception escape without a throws
	 * clause. It never returns normally; the RuntimeException return type lets callers write throw
	 * rethrow(x).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}

}
