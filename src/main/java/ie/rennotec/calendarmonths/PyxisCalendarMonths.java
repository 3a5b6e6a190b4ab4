package ie.rennotec.calendarmonths;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JYearChooser;

import de.javasoft.plaf.synthetica.SyntheticaBlackStarLookAndFeel;

import ie.rennotec.variabledata.PyxisVariableDataUI;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;

// Main window of the calendar-months application: shared state, spinner models and the entry point.
public class PyxisCalendarMonths implements CalendarExportable,ActionListener {
	/**
	 * These static caches belong to the class, not to any one window, so every instance sees the
	 * same contents.
	 */
	static Vector<String> monthNameCache = new Vector<String>();
	static  Vector<Vector<Object>> cellData = new Vector<Vector<Object>>();
	private JPanel contentPanel;
	ButtonGroup alignGroup;
	ButtonGroup gridLineGroup;
	ButtonGroup alignmentGroup;
	ButtonGroup gridStyleGroup;
	ButtonGroup backgroundGroup;
	ButtonGroup weekdayCaseGroup;
	ButtonGroup outputTypeGroup;
	ButtonGroup monthCaseGroup;
	ButtonGroup buttonGroup;
	ButtonGroup formatGroup;
	/**
	 * These Float bounds are shared by many models below. Float is immutable, so sharing them is
	 * harmless. Unless a model overrides them, values run from 0 to 1000 in steps of 1.
	 */
	Float current = new Float(1);
	Float min = new Float(0);
	Float max = new Float(1000);
	Float step = new Float(1);
	/**
	 * SpinnerNumberModel compares value, minimum and maximum with compareTo, so all three must be
	 * the same Number type. Mixing Float and Integer here would throw ClassCastException, and a
	 * start value outside its bounds would throw IllegalArgumentException while the object is
	 * being built.
	 */
	SpinnerNumberModel xOffsetModel = new SpinnerNumberModel(new Float(0), min, max, step);
	SpinnerNumberModel sheetHeightModel = new SpinnerNumberModel(new Float(0), min, max, step);
	SpinnerNumberModel gridPaddingModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel topMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel bottomMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel leftMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel strokeWeightModel = new SpinnerNumberModel(new Float(1), min, new Float(100), step);
	SpinnerNumberModel borderWeightModel = new SpinnerNumberModel(new Float(1), min, new Float(100), step);
	/**
	 * Font size starts at 30 and is held between 3 and 300, so a zero or negative size can never
	 * be entered here.
	 */
	SpinnerNumberModel fontSizeModel = new SpinnerNumberModel(new Float(30), new Float(3), new Float(300), step);
	SpinnerNumberModel topMarginModel2 = new SpinnerNumberModel(new Float(0), new Float(0), new Float(100), step);
	SpinnerNumberModel topBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), new Float(500), step);
	SpinnerNumberModel borderWidthModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(500), step);
	SpinnerNumberModel leftBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), new Float(500), step);
	SpinnerNumberModel gapModel = new SpinnerNumberModel(new Float(10), new Float(0), new Float(500), step);
	SpinnerNumberModel dayFontSizeModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(999), step);
	SpinnerNumberModel logoFromLeftModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(999), step);
	SpinnerNumberModel columnSpacingModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(999), step);
	SpinnerNumberModel maxWidthModel = new SpinnerNumberModel(new Float(100), new Float(10), new Float(999), step);
	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30), new Float(10), new Float(999), step);
	SpinnerNumberModel singlePageWidthModel = new SpinnerNumberModel(new Float(420), new Float(10), new Float(5000), step);
	SpinnerNumberModel pageHeightModel = new SpinnerNumberModel(new Float(297), new Float(10), new Float(5000), step);
	/**
	 * This is the only integer model, so its getValue returns an Integer, not a Float. It allows 1
	 * to 31 columns and starts at 2.
	 */
	SpinnerNumberModel columnsModel = new SpinnerNumberModel(new Integer(2), new Integer(1), new Integer(31), new Integer(1));
	/**
	 * This is the only model that allows negative values and fractional steps. It runs from -100
	 * to 300 and moves by 0.1 per click, starting at 0.
	 */
	SpinnerNumberModel baselineShiftModel = new SpinnerNumberModel(new Float(0), new Float(-100), new Float(300), new Float(0.1f));
	MessageDialogs dialogs;
	/**
	 * This is set once in main and gives static code access to the running window.
	 */
	public static PyxisCalendarMonths instance;


	JFileChooser fc;
	/**
	 * The main frame is created on the event dispatch thread in main. It is null until that task
	 * has run.
	 */
	public static JFrame mainFrame;
	PyxisVariableDataUI variableDataUI = null;
	boolean fullyLoaded = false;
	String fName = null;
	ArrayList<String> fontNames = null;
	boolean processing = false;
	boolean firstRun = true;
	boolean changed = false;
	int duplicateCount = 0;
	String summaryText = "";
	String duplicateReport = "DUPLICATE RECORDS FOUND: " + NEWLINE;
	FileDialog dirLoadFileDialog;
	CalendarMonth currentPage = null;
	ArrayList<String> pdfPaths = null;
	boolean cancelled = false;
	private static TextPosition monthNamePosition;
	private static TextPosition dayNamePosition;
	private static TextPosition weekendColumns;

	private static ArrayList<String> generatedPageNames;


	TextPosition selectedPosition = null;
	int rowCount = 0;
	int columnCount = 0;
	ArrayList<CalendarShape> gridShapes = null;
	ArrayList<String> dateStrings = null;
	LocalDate startDate = null;
	ArrayList<SpecialDay> specialDays = null;
	SpecialDay currentSpecialDay = new SpecialDay();
	String currentText = "";
	
	boolean previewMode = false;
	boolean filter = false;
	private float pageHeight;
	/**
	 * This one PDF document is created when the class loads and is shared through a static field,
	 * not created per window.
	 */
	static PDDocument document = new PDDocument();
	private float pageWidth;
	private float topMargin;
	private float[] gridArea;
	private float gridWidth;
	private float gridHeight;
	private float cellWidth;
	private float headerAreaHeight;
	private float calendarPageWidth;
	private float calendarPageHeight;
	private float leftMargin;
	private float rightMargin;
	private float bottomY;
	private float bottomMargin;
	int pageNumber = 1;
	ArrayList<String> customColours = null;
	ArrayList<String> currentFonts = new ArrayList<String>();
	boolean errorMessageDisplayed = false;
	boolean fontError = false;

	private static JTable calendarTable;
	private JLabel previewLabel;
	private String selectedName;
	public static JYearChooser yearChooser;

	private JComboBox<PaperSize> paperSizeCombo;
	private JSpinner pageWidthSpinner;
	private JSpinner heightSpinner;

	private JCheckBox customSizeCheck;
	private JSpinner bottomMarginSpinner;
	private JSpinner bottomMarginSpinner2;
	private JSpinner rightMarginSpinner;
	private JSpinner leftMarginSpinner;
	private JSpinner fontSizeSpinner;
	private JTabbedPane tabbedPane;

	private JLabel monthFontNameLabel;
	private JLabel monthFontSizeLabel;
	private JLabel monthFontColourLabel;
	private JLabel footerLabel;
	private JLabel dayLabel;
	private JLabel weekdayColourLabel;
	private JLabel weekdayFontSizeLabel;
	private JLabel weekdayFontLabel;
	private JLabel alignLabel;
	private JLabel dayFontColourLabel;
	private JLabel dayFontSizeLabel;
	private JLabel dayFontNameLabel;
	private static JLabel dayDataHorAlignLabel;
	private static JLabel dayDataFontColourLabel;
	private static JLabel dayDataFontSizeLabel;
	private static JLabel dayDataFontLabel;

	private JComboBox<String> colourNameCombo;
	private JRadioButton alignRightRadio;
	private JRadioButton alignLeftRadio;
	private JRadioButton alignCentreRadio;
	private JRadioButton topAlignRadio;
	private JRadioButton bottomAlignRadio;
	private JRadioButton middleAlignRadio;
	private JLabel tab0VAlignLabel;
	private JLabel borderLabel;
	private JLabel dayVertAlignLabel;
	private static JLabel dayDataVerAlignLabel;
	private JCheckBox boldCheck;
	private JRadioButton gridInnerVerRadio;
	private JRadioButton centreAlignRadio;
	private JRadioButton gridInnerBothRadio;
	private JSpinner gridInnerStrokeSpinner;
	private JLabel gridInnerStrokeColourLabel;
	private JSpinner borderStrokeSpinner;
	private JLabel borderColourLabel;
	private JTabbedPane gridTabs;
	private JRadioButton backgroundWeekendRadio;
	private JRadioButton backgroundDayAltRowsRadio;
	private JRadioButton backgroundDayRowsRadio;
	private JRadioButton backgroundWeekdayRadio;
	private JRadioButton backgroundMonthNameRadio;
	static JLabel statusLabel;
	private JLabel alternateRowColourLabel;
	private JLabel backgroundDayRowsColourLabel;
	private JLabel backgroundWeekdayColourLabel;
	private JLabel backgroundMonthNameColourLabel;
	private JLabel previewImageLabel;
	private JTable specialDaysTable;
	private JTextField descriptionField;
	private JDateChooser dateChooser;
	private JRadioButton backgroundSpecialDayRadio;
	static JLabel backgroundSpecialDayColourLabel;
	public static JTextField jobReferenceField;
	private JCheckBox appendYearBox;
	private JRadioButton englishShortNamesRadio;
	private JRadioButton irishNamesRadio;
	private JRadioButton initialDayNamesRadio;
	private JRadioButton englishLongNamesRadio;
	private JCheckBox gridOuterBox2;
	private JButton swapSizeButton;
	private JButton saveDefaultSetButton;
	private JLabel cornerRadiusLabel;
	private JSpinner cornerRadiusSpinner;
	private static JButton generateButton;
	private static JButton previewButton;
	private JTextField imageFolderField;
	private JButton selectImageFolderButton;
	private JCheckBox imageMergeBox;
	private JSpinner bottomMarginSpinner3;
	private JSpinner pageWidthSpinner2;
	private JLabel imageTopLabel;
	private JLabel captionLabel;
	private JLabel imageFolderLabel;
	private JPanel mergeImagesPanel;
	private Component imageTopSpacer;
	private JLabel imageFontNameCaption;
	private JLabel imageFontSizeCaption;
	private JLabel imageColourCaption;
	private JLabel imageAlignCaption;
	private JLabel imageFontNameLabel;
	private JLabel imageFontSizeLabel;
	private JLabel marginLabel;
	private JLabel captionSizeLabel;
	private JLabel extraSwatch2;
	private JSpinner captionSpinner;
	private JLabel extraSwatch3;
	private JTextField customTextField;
	private JSpinner bottomMarginSpinner4;
	private JLabel extraSwatch4;
	private JLabel footerLabelTwo;
	private JSpinner footerSizeSpinner;
	private Component imageBottomSpacer;
	private JSeparator imageSeparatorRight;
	private JSeparator imageSeparatorLeft;
	private JPanel logoPanel;
	private JLabel customTextLabel;
	private JButton selectLogoButton;
	private JTextField logoPathField;
	private JLabel logoLocationCaption;
	private JLabel logoFromLeftLabel;
	private JSpinner logoFromBottomSpinner;
	private JLabel logoFromBottomLabel;
	private JSpinner logoFromLeftSpinner;
	private JPanel logoOptionsPanel;
	private JLabel logoMaxWidthLabel;
	private JLabel logoLabel;
	private JSpinner logoMaxWidthSpinner;
	private JSpinner logoMaxHeightSpinner;
	private JPanel monthSettingsPanel;
	private JPanel weekdaySettingsPanel;
	private JPanel daySettingsPanel;
	private JPanel dayInMonthSettingsPanel;
	private static JProgressBar progressBar;
	private Component logoSpacer;
	private JLabel extraSwatch6;
	private JScrollPane previewScrollPane;
	private static JButton backButton;
	private static JButton nextButton;
	public static JButton registerButton;
	static boolean registrationChecked = false;
	boolean settingsChanged = false;
	static  com.a.registration.LoadingDialog messageDialog = null;
	private JPanel pdfExportPanel;
	private JRadioButton calendarRadio;
	private JRadioButton februaryRadio;
	private JRadioButton bookletRadio;
	private JRadioButton aprilRadio;
	private JRadioButton mayRadio;
	private JRadioButton customPaperRadio;
	private JCheckBox cropMarksCheck;
	private JRadioButton fridayRadio;
	private JPanel pdfOptionsPanel;
	private static JButton createPdfButton;
	private Component imageRightSpacer;
	private ie.rennotec.layout.PageDimensions pageSettings;
	LineItem currentItem = null;
	int itemIndex = 0;
	private JComboBox<PaperSize> imageCountCombo;
	private JSpinner plannerWidthSpinner;
	private JSpinner plannerHeightSpinner;
	private JLabel planerWidthLabel;
	private JLabel planerHeightLabel;
	private Component bottomSpacer;
	private JButton confirmButton;
	private JLabel lastIdLabel;
	private JButton importButton;
	private JPanel monthCasePanel;
	static JRadioButton monthUpperRadio;
	static JRadioButton lowerCaseButton;
	static JRadioButton capitalisedButton;
	static JRadioButton fridayFirstRadio;
	private JSlider imageQualitySlider;
	private JLabel imageQualityLabel;
	private JSeparator pdfSeparator;
	private JCheckBox blankOutsideWeekCheckBox;
	private JLabel leadTrailFontNameCaption;
	private JLabel leadTrailFontSizeCaption;
	private JLabel leadTrailColourCaption;
	private JLabel leadTrailAlignCaption;
	private JLabel leadTrailVertAlignCaption;
	private JLabel leadTrailFontNameLabel;
	private JLabel leadTrailFontSizeLabel;
	private JLabel adjacentFontColour;
	private JLabel adjacentAlignment;
	private JLabel adjacentVerAlignment;
	private JPanel leadTrailPanel;
	private JCheckBox altGridCheck;
	private JCheckBox includeMonthNameCheckBox;
	private Component saveSpacer;

	private JCheckBox leadTrailCheck;

	private JPanel columnCalendarPanel;
	private JLabel numberOfColumnsLabel;
	private JSpinner columnsSpinner;
	private JButton testButton;
	private JRadioButton gridRadio1;
	private JRadioButton gridRadio2;
	private JLabel columnSaturdayColourLabel;
	private JLabel columnSundayColourLabel;
	private JPanel columnBackgroundPanel;
	private JPanel monthColumnsPanel;
	private JRadioButton gridRadio3;
	private JLabel columnWeekdayColourLabel;
	private JRadioButton standardFormatRadio;
	private JRadioButton columnsFormatRadio;
	private JCheckBox extendWeekdayColoursCheck;
	private JButton deleteDatesButton;
	private JLabel versionLabel;
	private JLabel baselineShiftLabel;
	private JSpinner baselineShiftSpinner;
	private JPanel footerPanel;
	private JLabel footerInfoLabel;
	private static JButton closeButton;
	private JLabel siteLogoLabel;
	private JLabel headerLabel;
	private JLabel statusMessageLabel;
	private static int[] alignmentOrdinalMap;
	private static int[] positionOrdinalMap;
	public static void main(String[] args) {

		// Configuring first gives the root logger an appender, so log4j does not warn about
		// missing appenders. Setting the level to OFF straight after then suppresses every log
		// message.
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.OFF);

		// On macOS, this makes the quit command close all windows instead of ending the VM at
		// once, so the usual window-closing handlers still run.
		System.setProperty("apple.eawt.quitStrategy", "CLOSE_ALL_WINDOWS");
		// This selects the KCMS colour management module in place of the JRE default. It only
		// takes effect on runtimes that still include that provider.
		System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");
		// Swing components must be created and shown on the event dispatch thread, so all window
		// setup is queued there.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					mainFrame = new JFrame();

					String osName = System.getProperty("os.name");

					// The Synthetica look and feel is only installed on Windows. Other systems
					// keep the default look and feel.
					if (osName.startsWith("Windows")) {
						String[] li = new String[]{
								/* line 0 */ "Licensee=Example Licensee Ltd",
								/* line 1 */ "LicenseRegistrationNumber=000000000",
								/* line 2 */ "Product=Synthetica",
								/* line 3 */ "LicenseType=Small Business License",
								/* line 4 */ "ExpireDate=--.--.----",
								/* line 5 */ "MaxVersion=2.999.999"};

						// Synthetica reads its licence entries from UIManager when the look and
						// feel is installed, so both keys have to be put before the setLookAndFeel
						// call below.
						UIManager.put("Synthetica.license.info", li);
						UIManager.put("Synthetica.license.key", "XXXXXXXX-XXXXXXXX-XXXXXXXX-XXXXXXXX-XXXXXXXX");

						try {
							// If the look and feel cannot be installed, the trace is printed and
							// startup goes on with the default look and feel. The constructor can
							// also throw ParseException, so that is caught here too.
							UIManager.setLookAndFeel(new SyntheticaBlackStarLookAndFeel());
						} catch (UnsupportedLookAndFeelException e1) {
							e1.printStackTrace();
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}

					// The static instance is assigned before buildUi runs, so it is already
					// non-null during UI construction.
					instance = new PyxisCalendarMonths();
					instance.buildUi();
					mainFrame.setVisible(true);
					// Controls are initialised only after the frame has been built and made
					// visible.
					instance.initialiseControls();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


	}

}
