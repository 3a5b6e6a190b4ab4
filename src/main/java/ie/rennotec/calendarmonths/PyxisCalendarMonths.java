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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import net.miginfocom.swing.MigLayout;
import ie.rennotec.imposition.PdfBookletBuilder;
import ie.rennotec.imposition.PdfImposer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Month;
import java.time.YearMonth;
import java.util.Date;
import java.util.TimeZone;
import org.pojava.datetime.DateTime;
import org.pojava.datetime.DateTimeConfig;
import org.pojava.datetime.DateTimeConfigBuilder;
import org.pojava.datetime.IDateTimeConfig;
import ie.rennotec.imaging.PdfAssembler;
import ie.rennotec.layout.PageDimensions;
import ie.rennotec.imaging.ImageFileLister;
import ie.rennotec.imaging.ImageResizer;
import ie.rennotec.imaging.LayoutFactory;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.GregorianCalendar;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;
import java.time.DayOfWeek;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import javax.swing.table.TableColumn;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import com.a.registration.LicenceManager;
import com.a.registration.LoadingDialog;
import ie.rennotec.layout.DayPrefs;
import ie.rennotec.layout.MonthPrefs;
import ie.rennotec.layout.PageFactory;
import ie.rennotec.layout.PagePrefs;
import ie.rennotec.update.UpdateChecker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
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
	ButtonGroup columnBackgroundGroup;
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
	SpinnerNumberModel sheetWidthModel = new SpinnerNumberModel(new Float(0), min, max, step);
	SpinnerNumberModel sheetHeightModel = new SpinnerNumberModel(new Float(0), min, max, step);
	SpinnerNumberModel leftMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel rightMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel topMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
	SpinnerNumberModel bottomMarginModel = new SpinnerNumberModel(new Float(10), min, max, step);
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
	SpinnerNumberModel captionFromBottomModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(999), step);
	SpinnerNumberModel logoFromLeftModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(999), step);
	SpinnerNumberModel logoFromBottomModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(999), step);
	SpinnerNumberModel maxWidthModel = new SpinnerNumberModel(new Float(100), new Float(10), new Float(999), step);
	SpinnerNumberModel logoMaxHeightModel = new SpinnerNumberModel(new Float(30), new Float(10), new Float(999), step);
	SpinnerNumberModel singlePageWidthModel = new SpinnerNumberModel(new Float(420), new Float(10), new Float(5000), step);
	SpinnerNumberModel singlePageHeightModel = new SpinnerNumberModel(new Float(297), new Float(10), new Float(5000), step);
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
	DialogHelper dialogs;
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
	PageLayout currentPage = null;
	ArrayList<String> pdfPaths = null;
	boolean cancelled = false;
	private static Position monthNamePosition;
	private static Position dayNamePosition;
	private static Position weekendColumns;

	private static ArrayList<String> generatedPageNames;


	Position selectedPosition = null;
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

	private JComboBox<PageSize> paperSizeCombo;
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
	private JLabel monthHorAlignLabel;
	private JLabel weekdayHorAlignLabel;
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

	private JComboBox<String> fontNameCombo;
	private JRadioButton alignRightRadio;
	private JRadioButton alignLeftRadio;
	private JRadioButton alignCentreRadio;
	private JRadioButton topAlignRadio;
	private JRadioButton bottomAlignRadio;
	private JRadioButton middleAlignRadio;
	private JLabel tab0VAlignLabel;
	private JLabel weekdayVertAlignLabel;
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
	static JLabel weekendColumnColourLabel;
	private JLabel alternateRowColourLabel;
	private JLabel backgroundDayRowsColourLabel;
	private JLabel backgroundWeekdayColourLabel;
	private JLabel backgroundMonthNameColourLabel;
	private JLabel previewImageLabel;
	private JTable specialDaysTable;
	private JTextField descriptionField;
	private JDateChooser specialDayDateChooser;
	private JRadioButton backgroundSpecialDayRadio;
	static JLabel backgroundSpecialDayColourLabel;
	public static JTextField jobReferenceField;
	private JCheckBox appendYearBox;
	private JRadioButton weekdayUpperRadio;
	private JRadioButton weekdayLowerRadio;
	private JRadioButton initialDayNamesRadio;
	private JRadioButton weekdayShortRadio;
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
	private JSpinner imageTopBorderSpinner;
	private JSpinner imageBottomBorderSpinner;
	private JLabel imageTopLabel;
	private JLabel captionLabel;
	private JLabel imageFolderLabel;
	private JPanel imageMergePanel;
	private Component imageTopSpacer;
	private JLabel imageFontNameCaption;
	private JLabel imageFontSizeCaption;
	private JLabel imageColourCaption;
	private JLabel imageAlignCaption;
	private JLabel imageFontNameLabel;
	private JLabel imageFontSizeLabel;
	private JLabel imageFontColourLabel;
	private JLabel imageAlignLabel;
	private JLabel imageFromBottomCaption;
	private JSpinner captionSpinner;
	private JLabel imageTextCaption;
	private JTextField customTextField;
	private JSpinner imageLeftBorderSpinner;
	private JLabel extraSwatch4;
	private JLabel footerLabelTwo;
	private JSpinner imageRightBorderSpinner;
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
	private JLabel logoSizeCaption;
	private JScrollPane previewScrollPane;
	private static JButton backButton;
	private static JButton nextButton;
	public static JButton registerButton;
	static boolean registrationChecked = false;
	boolean settingsChanged = false;
	static  com.a.registration.LoadingDialog messageDialog = null;
	private JPanel pdfExportPanel;
	private JRadioButton calendarRadio;
	private JRadioButton imagesWithMonthsRadio;
	private JRadioButton bookletRadio;
	private JRadioButton imagesMonthsMagazineRadio;
	private JRadioButton twoDocumentsRadio;
	private JRadioButton customPaperRadio;
	private JCheckBox cropMarksCheck;
	private JRadioButton monthPerRowPlannerRadio;
	private JPanel pdfOptionsPanel;
	private static JButton createPdfButton;
	private Component imageRightSpacer;
	private ie.rennotec.layout.PageDimensions pageSettings;
	LineItem currentItem = null;
	int itemIndex = 0;
	private JComboBox<PageSize> imageCountCombo;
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
	static JRadioButton monthShortRadio;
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
	private JRadioButton columnSaturdayRadio;
	private JRadioButton columnSundayRadio;
	private JLabel columnSaturdayColourLabel;
	private JLabel columnSundayColourLabel;
	private JPanel columnBackgroundPanel;
	private JPanel monthColumnsPanel;
	private JRadioButton columnWeekdayRadio;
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

	// Corner radius for the day in month backgrounds.
	SpinnerNumberModel cornerRadiusModel = new SpinnerNumberModel(new Float(0.0F), new Float(0.0F), new Float(100.0F),
			step);

	// Bottom border for merged images.
	SpinnerNumberModel bottomBorderModel = new SpinnerNumberModel(new Float(0.0F), new Float(0.0F), new Float(500.0F),
			step);

	// Right border for merged images.
	SpinnerNumberModel rightBorderModel = new SpinnerNumberModel(new Float(10.0F), new Float(0.0F), new Float(500.0F),
			step);

	boolean duplicateFound = false;

	boolean entryIsNew = true;

	String statusText = "";

	String duplicateMessage = "DUPLICATE RECORDS FOUND: " + NEWLINE;

	boolean generating = false;

	String currentFile = "";

	private String selectedColour;

	// The top margin on the calendar.
	private JSpinner topMarginSpinner;
	private JLabel leftBorderLabel;
	private JPanel diaryPanel;
	private JLabel diaryIconLabel;
	private JLabel diaryTextLabel;
	private JButton openDiaryButton;
	private JLabel diaryLogoLabel;

	/**
	 * Setup UI components.
	 */
	public void buildUi() {

		fc = new JFileChooser("Select Folder");

		// This is the first use of mainFrame, so it must be assigned before buildUi is called. The
		// leading slash resolves the icon from the classpath root, independent of this class's
		// package.
		mainFrame.setIconImage(Toolkit.getDefaultToolkit()
				.getImage(PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/pyxisCalendar.png")));

		dialogs = new DialogHelper();
		// The frame cannot be resized below 1024 x 768. setBounds later places it at 100,100 with
		// a size of 1024 x 791, slightly taller than this minimum.
		mainFrame.setMinimumSize(new Dimension(1024, 768));

		// ColorUIResource marks the colour as supplied by the look and feel, so a later
		// look-and-feel switch can replace it. UI defaults are read when a tooltip's UI is
		// installed, so this has to run before tooltips first appear.
		UIManager.put("ToolTip.background", new ColorUIResource(255, 255, 250));
		// The shared manager makes this global. Every tooltip in the application, including the
		// long HTML ones, stays up for 7000 ms, that is 7 seconds.
		ToolTipManager.sharedInstance().setDismissDelay(7000);

		// The close outcome is decided inside this listener. JFrame applies its default close
		// operation only after the window listeners return, so the operation set below governs
		// this same close. The order of prompts is fixed: offer to save settings first, then
		// confirm the exit, and only after a confirmed exit offer to save colours. A settings save
		// therefore still happens if the user then cancels the exit.
		mainFrame.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {

				String t = "";
				try {

					// This check alone decides whether the save prompt appears. When it reports
					// the data unchanged, only the exit confirmation is shown.
					boolean upToDate = isPrefsUnchanged();

					if (!upToDate) {

						t = "Current calendar settings have not been saved." + NEWLINE
								+ "If you would like to save it now, click YES";
						String s = "Data Not Saved";

						if (dialogs.confirmYesNo(mainFrame, t, s)) {
							// Answering No here does not stop the exit sequence; the exit
							// confirmation follows either way.
							saveSettings(false);
						}
					}

					t = ("You are exiting Pyxis Calendar.") + NEWLINE + "Click YES to close the application.";
					String u = "Pyxis Calendar Exit Confirmation";

					if (dialogs.confirmYesCancel(mainFrame, t, u)) {
						// Shutdown will continue.
						t = "One ore more unsaved colours exist. " + NEWLINE + "Would you like to update the default set"
								+ NEWLINE + "during the exit process?";
						u = "Unsaved Colours";
						if (hasUnsavedColours()) {
							if (dialogs.confirmYesNo(mainFrame, t, u)) {
								// The exit path passes "EXITING" and the Save As Default Set
								// button passes "WORKING", so saveNewDefaultColours can tell an
								// exit-time save from an ordinary one.
								saveNewDefaultColours("EXITING");
							}
						}

						// EXIT_ON_CLOSE takes effect as soon as this listener returns and ends the
						// JVM. Anything that must run before the application exits has to come
						// before this line.
						mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
					} else {
						// User has clicked cancel on exit message.
						mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						// Cancel leaves the close operation at DO_NOTHING_ON_CLOSE. The frame
						// stays open, and the next close attempt runs the whole prompt sequence
						// again from the unsaved-settings check.
						mainFrame.setVisible(true);
					}

				} catch (Exception ex) {
					// An exception from the save or dialog calls is only printed. The close then
					// goes ahead with whatever default close operation was set last, so a failure
					// can still close the window or keep it open depending on that earlier value.
					ex.printStackTrace();
				}
			}
		});

		// Each group has to exist before the first add that uses it. Several buttons only join
		// their groups near the end of buildUi.
		outputTypeGroup = new ButtonGroup();

		// Group the column background radio buttons together.
		columnBackgroundGroup = new ButtonGroup();

		// Group the Std. and Columns radio on the EXPORT tab.
		formatGroup = new ButtonGroup();

		mainFrame.setBounds(100, 100, 1024, 791);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainFrame.setContentPane(contentPanel);
		// The column spec gives a fixed 185px left column for colour, font and alignment controls,
		// a fixed 15px column for the vertical separator, and a growing right column for sheet
		// settings, preview and tabs. Row numbers in later cell strings index this row list. For
		// example, the separator spans rows 1–21 and the tabs rows 9–21, so adding or removing a
		// row spec shifts every later cell.
		contentPanel.setLayout(new MigLayout("", "[185px:n:185px][15px:n:15px][grow]",
				"[][][10px:n:10px][][][50px:n,grow][grow][40:n][][][][][][][][][][][][10px:n][][::33px]"));

		gridLineGroup = new ButtonGroup();
		alignmentGroup = new ButtonGroup();
		gridStyleGroup = new ButtonGroup();
		backgroundGroup = new ButtonGroup();
		weekdayCaseGroup = new ButtonGroup();
		monthCaseGroup = new ButtonGroup();

		JLabel lblNewLabel = new JLabel("Calendar Year");
		// "flowx" makes this cell lay out horizontally. The year chooser added much later to "cell
		// 0 1" appears to the right of this label.
		contentPanel.add(lblNewLabel, "flowx,cell 0 1");

		JLabel lblSheetSize = new JLabel("Sheet Size");
		lblSheetSize.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// Everything added to "cell 2 1" lines up left to right in add order: this label, the
		// paper size combo, Custom, Width, the width spinner, Height, the height spinner, Swap
		// W/H, a 2000px strut, Save and Open. Moving an add elsewhere in buildUi changes that
		// order.
		contentPanel.add(lblSheetSize, "flowx,cell 2 1");

		JSeparator separator_1 = new JSeparator();
		contentPanel.add(separator_1, "cell 2 2,growx");

		JLabel lblNewLabel_1 = new JLabel("Colour");
		// "cell 0 3" holds this label, then a 20px strut and the SELECTED preview label, in that
		// order.
		contentPanel.add(lblNewLabel_1, "flowx,cell 0 3");

		JLabel lblMargins = new JLabel("MARGINS");
		lblMargins.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// "cell 2 3" flows in add order too: MARGINS, a 20px strut, Left, its spinner, Right, its
		// spinner, Top, its spinner, Bottom, its spinner, then the hidden progress bar and the R
		// button.
		contentPanel.add(lblMargins, "flowx,cell 2 3");

		Component horizontalStrut_3 = Box.createHorizontalStrut(20);
		contentPanel.add(horizontalStrut_3, "cell 2 3");

		JLabel lblLeftMargin = new JLabel("Left");
		lblLeftMargin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblLeftMargin, "cell 2 3");

		JSeparator separator_3 = new JSeparator();
		contentPanel.add(separator_3, "cell 2 4,growx");

		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, "cell 0 5 1 3,grow");

		// The colour chooser table.
		calendarTable = new JTable();
		// Filling the viewport height makes the table cover the whole scroll pane. Clicks in the
		// empty area under the last row still reach the table's mouse listener.
		calendarTable.setFillsViewportHeight(true);
		// A plain click produces both mouseReleased and mouseClicked, so applySelectedColour runs
		// twice for it. A drag produces a release but no click, which mouseReleased alone covers.
		// applySelectedColour has to give the same result when repeated.
		calendarTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent arg0) {
				applySelectedColour();
			}

			@Override
			public void mouseClicked(MouseEvent arg0) {
				applySelectedColour();
			}
		});
		// SINGLE_INTERVAL_SELECTION allows a contiguous run of rows, not just one. Code reading
		// the selection may see several rows.
		calendarTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		scrollPane.setViewportView(calendarTable);

		// Vertical line.
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		// "cell 1 1 1 21" means column 1, row 1, spanning 1 column and 21 rows. The line therefore
		// runs from row 1 through row 21 beside the left column.
		contentPanel.add(separator, "cell 1 1 1 21,alignx center,growy");

		// The preview window.
		previewScrollPane = new JScrollPane();
		// "cell 2 5 1 4" covers rows 5 to 8 of the right column. The tabs start at row 9, directly
		// beneath.
		contentPanel.add(previewScrollPane, "cell 2 5 1 4,grow");

		previewImageLabel = new JLabel("");
		previewImageLabel.setIcon(
				new ImageIcon(PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/Pyxis.png")));
		previewImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		previewScrollPane.setViewportView(previewImageLabel);

		// Create the add button.
		JButton button = new JButton("+");
		button.setToolTipText("Click to add your own custom cmyk colour");
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				createCustomColour();
			}
		});
		button.setMinimumSize(new Dimension(40, 29));
		button.setMaximumSize(new Dimension(40, 29));
		// The + button starts the flow in "cell 0 8". Save As Default Set is added beside it near
		// the end of buildUi.
		contentPanel.add(button, "flowx,cell 0 8");

		// Create the Fonts Label.
		JLabel lblFont = new JLabel("Font");
		contentPanel.add(lblFont, "cell 0 9,alignx left");

		// Add the font chooser combo box
		fontNameCombo = new JComboBox<String>();
		// A 180px maximum width keeps the combo inside the fixed 185px left column; 32767 leaves
		// the height unconstrained.
		fontNameCombo.setMaximumSize(new Dimension(180, 32767));
		fontNameCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		fontNameCombo.setToolTipText("Select a font to use.");
		// JComboBox fires actionPerformed on programmatic selection changes as well as user picks.
		// This includes the first item added to an empty model and calls to setSelectedItem, so
		// both also run setFontNameLabel.
		fontNameCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				setFontNameLabel();
			}
		});

		contentPanel.add(fontNameCombo, "cell 0 10,growx");

		// Create the Font Size Label.
		JLabel lblFontSize = new JLabel("Font Size");
		// The font size spinner joins this cell later, to the right of the label.
		contentPanel.add(lblFontSize, "flowx,cell 0 11");

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setMaximumSize(new Dimension(32767, 280));

		// This listener is attached before the first addTab. JTabbedPane selects index 0 when its
		// first tab is added, so readTabSettings already runs while the Month tab is being added.
		// At that point most later controls are still unassigned and fullyLoaded is false.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				readTabSettings();
			}
		});

		// Global Alignments
		JPanel panel_7 = new JPanel();
		panel_7.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Text Alignment",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(panel_7, "cell 0 12 1 6,grow");
		panel_7.setLayout(new MigLayout("", "[::200px,grow]", "[][][10px:n:10px][][]"));

		JLabel lblHorizontalTextAlignment = new JLabel("Horizontal Text Alignment");
		panel_7.add(lblHorizontalTextAlignment, "cell 0 0");
		lblHorizontalTextAlignment.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		// Align the text right.
		alignRightRadio = new JRadioButton("R");
		alignRightRadio.setToolTipText("Choose Left, Right or Centre text alignment.");
		// Each alignment radio has two listeners: this class's actionPerformed and the anonymous
		// one below. Swing's AbstractButton notifies listeners last-added first, so
		// applyHorizontalAlignment runs before this.actionPerformed. Keep the add order if that
		// sequence matters.
		alignRightRadio.addActionListener(this);
		alignRightRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyHorizontalAlignment();
			}
		});

		// Align the text left.
		alignLeftRadio = new JRadioButton("L");
		alignLeftRadio.setToolTipText("Choose Left, Right or Centre text alignment.");
		alignLeftRadio.addActionListener(this);
		alignLeftRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyHorizontalAlignment();
			}
		});
		// "flowx" lets the later adds to "cell 0 1" of this panel sit beside L in add order,
		// giving L, R, C on screen.
		panel_7.add(alignLeftRadio, "flowx,cell 0 1");
		alignmentGroup.add(alignLeftRadio);
		panel_7.add(alignRightRadio, "cell 0 1");

		JLabel lblVerticalTextAlignment = new JLabel("Vertical Text Alignment");
		panel_7.add(lblVerticalTextAlignment, "cell 0 3");
		lblVerticalTextAlignment.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		// Align the text top
		topAlignRadio = new JRadioButton("T");
		topAlignRadio.setToolTipText("Align text Top, Bottom or Centre, vertically.");
		topAlignRadio.addActionListener(this);
		topAlignRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyVerticalAlignment();
			}
		});
		// The vertical radios share "cell 0 4" and appear in add order: T, then B, then C.
		panel_7.add(topAlignRadio, "flowx,cell 0 4");

		// Align the text centre
		alignCentreRadio = new JRadioButton("C");
		alignCentreRadio.setToolTipText("Choose Left, Right or Centre text alignment.");
		alignCentreRadio.addActionListener(this);
		alignCentreRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applyHorizontalAlignment();
			}
		});
		panel_7.add(alignCentreRadio, "cell 0 1");
		// C is selected here before it joins alignmentGroup. When it is added later, the group has
		// no selection yet, so C stays as the default.
		alignCentreRadio.setSelected(true);

		// Align text bottom.
		bottomAlignRadio = new JRadioButton("B");
		bottomAlignRadio.setToolTipText("Align text Top, Bottom or Centre, vertically.");
		bottomAlignRadio.addActionListener(this);
		bottomAlignRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applyVerticalAlignment();
			}
		});
		panel_7.add(bottomAlignRadio, "cell 0 4");

		// Align text middle.
		middleAlignRadio = new JRadioButton("C");
		middleAlignRadio.setToolTipText("Align text Top, Bottom or Centre, vertically.");
		middleAlignRadio.addActionListener(this);
		middleAlignRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applyVerticalAlignment();
			}
		});

		panel_7.add(middleAlignRadio, "cell 0 4");
		middleAlignRadio.setSelected(true);

		// MONTH Tab

		contentPanel.add(tabbedPane, "cell 2 9 1 13,grow");

		JPanel panel = new JPanel();
		// Tab indices follow the order of the addTab calls: Month 0, Weekday 1, Day 2, Day Info 3,
		// Grid 4, Background 5, Images 6, Logo 7, PDF Export 8, Diary 9. Moving a block of
		// construction code moves its tab index with it.
		tabbedPane.addTab("Month", null, panel, null);
		panel.setLayout(new MigLayout("", "[][][][grow]", "[grow]"));

		// Month Name Settings.
		monthSettingsPanel = new JPanel();
		monthSettingsPanel.setToolTipText(
				"<html>\nSelect the required values on the left <br>\npanel to see them updated here. To append<br>\nthe selected year to the month name, you<br>\nwill need to tick the Append Year check-box,<br>\nbelow.\n</html>");
		monthSettingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Month Name Settings", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel.add(monthSettingsPanel, "cell 0 0,grow");
		monthSettingsPanel.setLayout(new MigLayout("", "[][150:n]", "[][][][][][]"));

		// The Selected Month Name Font Name.
		JLabel lblSelectedMonthName = new JLabel("Font Name");
		monthSettingsPanel.add(lblSelectedMonthName, "cell 0 0");

		monthFontNameLabel = new JLabel("TIMES_BOLD");
		monthSettingsPanel.add(monthFontNameLabel, "cell 1 0,grow");
		monthFontNameLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Font Size of the Month Name.
		JLabel lblSelectedFontSize = new JLabel("Font Size");
		monthSettingsPanel.add(lblSelectedFontSize, "cell 0 1");

		monthFontSizeLabel = new JLabel("44");
		monthSettingsPanel.add(monthFontSizeLabel, "cell 1 1,grow");
		monthFontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JLabel lblSelectedFont = new JLabel("Font Colour");
		monthSettingsPanel.add(lblSelectedFont, "cell 0 2");

		// The Selected Font Colour of the month name.
		monthFontColourLabel = new JLabel("BLACK");
		monthSettingsPanel.add(monthFontColourLabel, "cell 1 2,grow");
		monthFontColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		monthFontColourLabel.setOpaque(true);
		monthFontColourLabel.setBackground(Color.BLACK);

		// The Selected Alignment of the month name.
		JLabel lblSelectedFontAlignment = new JLabel("Alignment");
		monthSettingsPanel.add(lblSelectedFontAlignment, "cell 0 3");

		monthHorAlignLabel = new JLabel("CENTER");
		monthSettingsPanel.add(monthHorAlignLabel, "cell 1 3,grow");
		monthHorAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Vertical alignment of the month name.
		JLabel lblVerticalAlignment = new JLabel("Vert. Align");
		monthSettingsPanel.add(lblVerticalAlignment, "cell 0 4");

		tab0VAlignLabel = new JLabel("CENTER");
		monthSettingsPanel.add(tab0VAlignLabel, "cell 1 4,grow");
		tab0VAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Append year to month check box.
		JLabel lblAppendYear = new JLabel("Append Year");
		lblAppendYear.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		monthSettingsPanel.add(lblAppendYear, "cell 0 5");

		appendYearBox = new JCheckBox("");
		monthSettingsPanel.add(appendYearBox, "cell 1 5,growx");

		appendYearBox.setHorizontalAlignment(SwingConstants.CENTER);

		// Month Name Case.
		monthCasePanel = new JPanel();
		monthCasePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Month Name Text Case", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(128, 128, 128)));
		panel.add(monthCasePanel, "cell 2 0,grow");
		monthCasePanel.setLayout(new MigLayout("", "[]", "[][][][]"));

		monthUpperRadio = new JRadioButton("Full Uppercase");
		monthUpperRadio.setSelected(true);
		monthUpperRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		monthCasePanel.add(monthUpperRadio, "cell 0 0");

		lowerCaseButton = new JRadioButton("Full Lowercase");
		lowerCaseButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		monthCasePanel.add(lowerCaseButton, "cell 0 1");

		capitalisedButton = new JRadioButton("Initial Capital");
		capitalisedButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		monthCasePanel.add(capitalisedButton, "cell 0 2");

		monthShortRadio = new JRadioButton("Short Uppercase");
		monthShortRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		monthCasePanel.add(monthShortRadio, "cell 0 3");

		// WEEKDAYS CHOOSER

		JPanel panel_1 = new JPanel();
		tabbedPane.addTab("Weekday", null, panel_1, null);
		panel_1.setLayout(new MigLayout("", "[][][]", "[]"));

		// Weekday Name Settings.
		weekdaySettingsPanel = new JPanel();
		weekdaySettingsPanel.setToolTipText(
				"<html>\nSelect the required values on the left <br>\npanel to see them updated here. \n</html>");
		weekdaySettingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Weekday Name Text Settings", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_1.add(weekdaySettingsPanel, "cell 0 0,grow");
		weekdaySettingsPanel.setLayout(new MigLayout("", "[][150:n]", "[][][][][]"));

		// The Selected Weekday Name Font.
		JLabel lblFont_1 = new JLabel("Font Name");
		weekdaySettingsPanel.add(lblFont_1, "cell 0 0");

		weekdayFontLabel = new JLabel("TIMES");
		weekdaySettingsPanel.add(weekdayFontLabel, "cell 1 0,grow");
		weekdayFontLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Font Size of the Weekday Name.
		JLabel lblFont_2 = new JLabel("Font Size");
		weekdaySettingsPanel.add(lblFont_2, "cell 0 1");

		weekdayFontSizeLabel = new JLabel("14");
		weekdaySettingsPanel.add(weekdayFontSizeLabel, "cell 1 1,grow");
		weekdayFontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Font Colour of the Weekday Name.
		JLabel lblFontColour = new JLabel("Font Colour");
		weekdaySettingsPanel.add(lblFontColour, "cell 0 2");

		weekdayColourLabel = new JLabel("WHITE");
		weekdaySettingsPanel.add(weekdayColourLabel, "cell 1 2,grow");
		weekdayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		weekdayColourLabel.setOpaque(true);
		weekdayColourLabel.setBackground(Color.WHITE);

		// The Selected Alignment of the Weekday Name.
		JLabel lblAlignment = new JLabel("Alignment");
		weekdaySettingsPanel.add(lblAlignment, "cell 0 3");

		weekdayHorAlignLabel = new JLabel("CENTER");
		weekdaySettingsPanel.add(weekdayHorAlignLabel, "cell 1 3,grow");
		weekdayHorAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Vertical alignment of the Weekday Name.
		JLabel lblVerticalAlignment_1 = new JLabel("Vert. Align");
		weekdaySettingsPanel.add(lblVerticalAlignment_1, "cell 0 4");

		weekdayVertAlignLabel = new JLabel("CENTER");
		weekdaySettingsPanel.add(weekdayVertAlignLabel, "cell 1 4,grow");
		weekdayVertAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel panel_13 = new JPanel();
		panel_13.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Weekday Text Case",
				TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_1.add(panel_13, "cell 2 0,grow");
		panel_13.setLayout(new MigLayout("", "[]", "[][][][]"));

		weekdayUpperRadio = new JRadioButton("Full Uppercase");
		weekdayUpperRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(weekdayUpperRadio, "cell 0 0");
		weekdayUpperRadio.setSelected(true);

		weekdayLowerRadio = new JRadioButton("Full Lowercase");
		weekdayLowerRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(weekdayLowerRadio, "cell 0 1");

		initialDayNamesRadio = new JRadioButton("Initial Capital");
		initialDayNamesRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(initialDayNamesRadio, "cell 0 2");

		weekdayShortRadio = new JRadioButton("Short Uppercase");
		weekdayShortRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(weekdayShortRadio, "cell 0 3");

		// DAY TAB

		JPanel panel_2 = new JPanel();
		tabbedPane.addTab("Day", null, panel_2, null);
		panel_2.setLayout(new MigLayout("", "[][][]", "[][]"));

		// Day Settings.
		daySettingsPanel = new JPanel();
		daySettingsPanel.setToolTipText(
				"<html>\nSelect the required values on the left <br>\npanel to see them updated here. \n</html>");
		daySettingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Day Text Settings", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_2.add(daySettingsPanel, "cell 0 0,grow");
		daySettingsPanel.setLayout(new MigLayout("", "[][150px:n]", "[][][][][]"));

		// The Selected Day Number Font.
		JLabel lblFontName = new JLabel("Font Name");
		daySettingsPanel.add(lblFontName, "cell 0 0");

		dayFontNameLabel = new JLabel("TIMES");
		daySettingsPanel.add(dayFontNameLabel, "cell 1 0,grow");
		dayFontNameLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Font Size of the Day Number.
		JLabel lblFontSize_1 = new JLabel("Font Size");
		daySettingsPanel.add(lblFontSize_1, "cell 0 1");

		dayFontSizeLabel = new JLabel("36");
		daySettingsPanel.add(dayFontSizeLabel, "cell 1 1,grow");
		dayFontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Font Colour of the Day Number.
		JLabel lblFontColour_1 = new JLabel("Font Colour");
		daySettingsPanel.add(lblFontColour_1, "cell 0 2");

		dayFontColourLabel = new JLabel("BLACK");
		daySettingsPanel.add(dayFontColourLabel, "cell 1 2,grow");
		dayFontColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dayFontColourLabel.setBackground(Color.BLACK);
		dayFontColourLabel.setOpaque(true);

		// The Selected Alignment of the Day Number.
		JLabel lblAlignment_1 = new JLabel("Alignment");
		daySettingsPanel.add(lblAlignment_1, "cell 0 3");

		alignLabel = new JLabel("CENTER");
		daySettingsPanel.add(alignLabel, "cell 1 3,grow");
		alignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Vertical alignment of the Day Number.
		JLabel lblVAlign = new JLabel("Vert. Align");
		daySettingsPanel.add(lblVAlign, "cell 0 4");

		dayVertAlignLabel = new JLabel("CENTER");
		daySettingsPanel.add(dayVertAlignLabel, "cell 1 4,grow");
		dayVertAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		baselineShiftLabel = new JLabel("Baseline Shift for Day Numbers");
		baselineShiftLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_2.add(baselineShiftLabel, "flowx,cell 0 1,aligny center");

		// baselineShiftModel allows -100 to 300 in 0.1 steps and starts at 0. Per the tooltip,
		// positive values move the day numbers up and negative values move them down.
		baselineShiftSpinner = new JSpinner(baselineShiftModel);
		baselineShiftSpinner.setToolTipText(
				"<html>\nIf you notice any day dates failing to align vertically within their allocated <br>\nspace, you can use this baseline shift field value to move those day numbers <br>\neither up or down. This may sometimes occur when larger font sizes are <br>\nused. A positive value will move the dates upwards, while a negative value <br>\nwill move them down. Some users have noted that this option works best <br>\nin combination with \u2018Centre\u2019 vertical alignment. <br>\n</html>");
		baselineShiftSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_2.add(baselineShiftSpinner, "cell 0 1,aligny center");

		// Special Days Panel

		JPanel panel_3 = new JPanel();
		tabbedPane.addTab("Day Info", null, panel_3, null);
		panel_3.setLayout(new MigLayout("", "[150px:n][150px:n][][][10px:n][grow][grow][100px:n:100px]",
				"[][][][][grow][grow]"));

		// Import special days.
		importButton = new JButton("Import");
		importButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				importSpecialDays();
			}
		});

		importButton.setToolTipText(
				"<html>\nImport a list Special Days, such as public holidays,<br>\nbirthdays, festivals, etc.<br>\n<hr>\nFile types allowed are TXT and CSV (days.txt or specials.csv).<br>\nThe file can contain two or three column where each data type<br>\nmust be separated by a semicolon. For example:<br>\n<br>\nJan 1 2016 ; New Year's Day<br>\nDec 25 2016 ; Christmas Day<br> \n<br>\nA three column version can have a job reference as the 3rd option:<br>\n<br>\n01 January 2016 ;     New Year's Day    ;  1234 <br>\nDec 25 2016 ;  Christmas Day    ; 1234<br>\n<br>\nNote that most date formats will be interpreted correctly.<br>\nHowever, if no year is included in the date, the current year<br>\nwill be assumed.<br><p>\nThe third option, Job Reference, is used as a filter when merging<br>\nspecial days. In this way, it is possible to import Special Days from<br>\nmany different sources, and assign each a unique reference.<br>\nIf this reference value (letters or numbers or both) is entered in<br>\nthe Job Reference field, these will be used together with any entries<br>\nthat have no Job Reference. In other words, if you wish to enter some<br>\nSpecial Days in every calendar, then do not enter a reference for these<br>\ndays. <br>\nNote that it is also possible to enter Special Days on a one by one basis.<br>\nSee below.br>\n<br>\n</html>");
		importButton.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(importButton, "cell 5 0");

		// Job Reference Label.
		JLabel lblOptionalJobReference = new JLabel("Optional Job Reference");
		lblOptionalJobReference.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_3.add(lblOptionalJobReference, "cell 6 0,alignx right");

		// The Job Reference field.
		jobReferenceField = new JTextField();
		jobReferenceField.setToolTipText("Enter optional Job Reference");
		panel_3.add(jobReferenceField, "cell 7 0,growx");
		jobReferenceField.setColumns(10);

		// Day In Month Formatting panel.
		dayInMonthSettingsPanel = new JPanel();
		dayInMonthSettingsPanel.setToolTipText(
				"<html>\nSelect the required values on the left <br>\npanel to see them updated here. <br>\n<hr>\nIt is possible to round the backround <br>\ncorners by entering a value below.<br>\nbelow.\n</html>");
		dayInMonthSettingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Day In Month Text Settings", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_3.add(dayInMonthSettingsPanel, "cell 0 0 2 4,grow");
		dayInMonthSettingsPanel.setLayout(new MigLayout("", "[120px:n,grow][][130px:n,grow]", "[][][][][][][]"));

		JLabel lblFontName_1 = new JLabel("Font Name");
		lblFontName_1.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblFontName_1, "cell 0 0,alignx right");

		dayDataFontLabel = new JLabel("HELVETICA");
		dayDataFontLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayDataFontLabel, "cell 2 0,grow");
		dayDataFontLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JLabel lblFontSize_2 = new JLabel("Font Size");
		lblFontSize_2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblFontSize_2, "cell 0 1,alignx right");

		dayDataFontSizeLabel = new JLabel("8");
		dayDataFontSizeLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayDataFontSizeLabel, "cell 2 1,grow");
		dayDataFontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JLabel lblFontColour_2 = new JLabel("Font Colour");
		lblFontColour_2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblFontColour_2, "cell 0 2,alignx right");

		// The Selected Font Colour of the Day In Month text.
		dayDataFontColourLabel = new JLabel("BLACK");
		dayDataFontColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		dayInMonthSettingsPanel.add(dayDataFontColourLabel, "cell 2 2,grow");
		dayDataFontColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dayDataFontColourLabel.setBackground(Color.BLACK);
		dayDataFontColourLabel.setOpaque(true);

		JLabel lblAlignment_2 = new JLabel("Alignment");
		lblAlignment_2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblAlignment_2, "cell 0 3,alignx right");

		// The Selected Alignment of the Day In Month text.
		dayDataHorAlignLabel = new JLabel("CENTER");
		dayDataHorAlignLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayDataHorAlignLabel, "cell 2 3,grow");
		dayDataHorAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Vertical alignment of the Day In Month text.
		JLabel lblVertAlign = new JLabel("Vert. Align");
		lblVertAlign.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblVertAlign, "cell 0 4,alignx right");

		dayDataVerAlignLabel = new JLabel("BOTTOM");
		dayDataVerAlignLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayDataVerAlignLabel, "cell 2 4,grow");
		dayDataVerAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		/*
		 * Corner Radius
		 */
		cornerRadiusLabel = new JLabel("Corner Radius (pts.)");
		cornerRadiusLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(cornerRadiusLabel, "cell 0 6,alignx right");

		// cornerRadiusModel runs 0–100 and starts at 0, so day backgrounds start with square
		// corners.
		cornerRadiusSpinner = new JSpinner(cornerRadiusModel);
		cornerRadiusSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(cornerRadiusSpinner, "cell 2 6,alignx center");

		// The Special Day Table.
		JScrollPane scrollPane_2 = new JScrollPane();
		panel_3.add(scrollPane_2, "cell 4 1 4 3,grow");

		specialDaysTable = new JTable();
		specialDaysTable.setToolTipText("This table shows all special days.");
		// Only mouseReleased loads the special day. Moving the selection with the keyboard does
		// not load it.
		specialDaysTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				loadSelectedSpecialDay();
			}
		});

		// As with the colour table, clicks in the empty area under the rows still reach the table.
		specialDaysTable.setFillsViewportHeight(true);
		scrollPane_2.setViewportView(specialDaysTable);

		// The Date Chooser.
		specialDayDateChooser = new JDateChooser();
		specialDayDateChooser.setToolTipText("<html>\nChoose  or update a date for your special day entry.\n</html>");
		// Dates show and parse as day-month-year with dashes. For example, Christmas Day 2016
		// appears as 25-12-2016.
		specialDayDateChooser.setDateFormatString("dd-MM-yyyy");
		panel_3.add(specialDayDateChooser, "cell 0 5,grow");

		// Description of the special day.
		descriptionField = new JTextField();
		descriptionField.setToolTipText("Enter a short description for the Special Day.");
		panel_3.add(descriptionField, "flowx,cell 1 5 5 1,growx");
		descriptionField.setColumns(10);

		// This label starts with "-1" and is hidden. MigLayout's default hide mode lays out
		// invisible components as if visible, so it still takes a small place in "cell 7 5", kept
		// tiny by its 5pt font.
		lastIdLabel = new JLabel("-1");
		lastIdLabel.setVisible(false);

		// Delete selected dates button.
		deleteDatesButton = new JButton("Delete Dates");
		deleteDatesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRows();
			}
		});
		deleteDatesButton.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_3.add(deleteDatesButton, "flowx,cell 7 5,alignx right");
		lastIdLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 5));
		panel_3.add(lastIdLabel, "cell 7 5,alignx right");

		// Add new entry to Special Day Table.
		JButton btnNewButton_1 = new JButton("+");
		btnNewButton_1.setToolTipText(
				"<html>\nAdd a new Special Day, such as public holidays,<br>\nbirthdays, festivals, etc.<br>\n<hr>\nThe third option, Job Reference, is used as a filter when merging<br>\nspecial days. In this way, it is possible to import special days from<br>\nmany different sources, and assign each a unique reference.<br>\nIf this reference value (letters or numbers or both) is entered in<br>\nthe Job Refrence field, these will be used together with any enteries<br>\nthat have no Job Reference. In other words, if you wish to enter some<br>\nSpecial Days in every calendar, then do not enter a reference for these<br>\ndays. <br>\nThe Job Reference is entered, just above the table (Optional Job Reference).<br>\nNote that it is also possible to enter Special Days on a one by one basis.<br>\nSee below.br>\n<br>\n</html>");

		btnNewButton_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The + button calls addSpecialDay2, while U calls addSpecialDay; the two buttons
				// go through different methods.
				addSpecialDay2();
			}
		});

		btnNewButton_1.setMinimumSize(new Dimension(50, 32));
		btnNewButton_1.setMaximumSize(new Dimension(50, 32));
		btnNewButton_1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		panel_3.add(btnNewButton_1, "flowx,cell 6 5");

		// Update relevant Special Day Entry.
		confirmButton = new JButton("U");
		confirmButton.setToolTipText("Update special day information");
		confirmButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addSpecialDay();
			}
		});
		// U starts disabled. Only + and X respond until it is enabled.
		confirmButton.setEnabled(false);
		confirmButton.setMinimumSize(new Dimension(50, 32));
		confirmButton.setMaximumSize(new Dimension(50, 32));
		confirmButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_3.add(confirmButton, "cell 6 5,aligny top");

		// Delete selected individual special day.
		JButton btnNewButton = new JButton("X");
		btnNewButton.setToolTipText("Delete selected special day");
		btnNewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedSpecialDay();
			}
		});

		btnNewButton.setMinimumSize(new Dimension(75, 32));
		btnNewButton.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		btnNewButton.setForeground(Color.RED);
		btnNewButton.setMaximumSize(new Dimension(45, 32));
		panel_3.add(btnNewButton, "cell 6 5,alignx right,aligny top");

		JPanel panel_4 = new JPanel();
		tabbedPane.addTab("Grid", null, panel_4, null);
		panel_4.setLayout(new MigLayout("", "[grow][][30px:n][]", "[][grow][]"));

		// Grid Settings Tabbed Panel.
		gridTabs = new JTabbedPane(JTabbedPane.TOP);
		// gridTabs spans all four columns and three rows of the Grid panel.
		panel_4.add(gridTabs, "cell 0 0 4 3,grow");
		gridTabs.setMaximumSize(new Dimension(32767, 215));
		// As with the outer tabs, this listener is in place before "Inner Grid" is added.
		// readTabSettings therefore runs once during construction, when that first grid tab
		// becomes selected.
		gridTabs.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				readTabSettings();
			}
		});
		{ // New block to keep local variable scopes apart.
			{ // INNER GRID TAB.
				JPanel panel_10 = new JPanel();
				gridTabs.addTab("Inner Grid", null, panel_10, null);
				panel_10.setLayout(new MigLayout("", "[][][]", "[][][]"));

				// Grid Lines Panel.
				JPanel panel_9 = new JPanel();
				panel_9.setMaximumSize(new Dimension(32767, 145));
				panel_9.setToolTipText(
						"<html>\nHere you can enable horizontal and / or vertical lines for your calendar.<br>\nNote that in the case of a single Row planner, a vertical line of half<br>\nthe thickness of of the horizontal will always be used.\n</html>");
				panel_9.setForeground(Color.GRAY);
				panel_10.add(panel_9, "cell 0 0 1 2,aligny top");
				panel_9.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Calendar Grid",
						TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
				panel_9.setLayout(new MigLayout("", "[][][][][][80:n]", "[::23px][][][]"));

				// Row 1.
				boldCheck = new JCheckBox("Enable");
				boldCheck.setMargin(new Insets(0, 0, 0, 0));
				boldCheck.setSelected(true);
				boldCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_9.add(boldCheck, "cell 1 0");

				blankOutsideWeekCheckBox = new JCheckBox("Enable Sixth Row");
				blankOutsideWeekCheckBox.setToolTipText(
						"<html>\nThe default setting is for 5 rows per grid.<br>\nIf a month requires a sixth row, those extra<br>\ndays are overlapped with the first row,<br>\nor first week in the month.<br>\nHowever, you can choose to enable a sixth<br>\nwhen required so dates will not overlap.<br>\nWhen the Sixth row option is selected<br>\nyou can also add leading and trailing<br>\ndates into the blank grid spaces based<br>\non the Lead Trail font settings, to the right.\n\n</html>");
				blankOutsideWeekCheckBox.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						updateOptionsPanelEnabled();
					}
				});
				// "cell 2 0 4 1" spans four columns so the long caption fits on the first row.
				panel_9.add(blankOutsideWeekCheckBox, "cell 2 0 4 1");
				blankOutsideWeekCheckBox.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

				// Row 2. Horizontal and Vertical.
				gridInnerBothRadio = new JRadioButton("");
				gridInnerBothRadio.setMargin(new Insets(0, 0, 0, 0));
				gridInnerBothRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel_9.add(gridInnerBothRadio, "cell 1 1,alignx right");
				gridInnerBothRadio.setSelected(true);
				gridLineGroup.add(gridInnerBothRadio);

				JLabel lblHorAndVerti = new JLabel("Hor. and Verti.");
				lblHorAndVerti.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_9.add(lblHorAndVerti, "cell 2 1");

				JLabel lblStroke = new JLabel("Stroke Weight");
				lblStroke.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_9.add(lblStroke, "flowx,cell 4 1,alignx right");

				// Grid Stroke Weight value spinner.
				gridInnerStrokeSpinner = new JSpinner(strokeWeightModel);
				gridInnerStrokeSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
				panel_9.add(gridInnerStrokeSpinner, "cell 5 1");

				// Row 3. Horizontal Only.
				centreAlignRadio = new JRadioButton("");
				centreAlignRadio.setMargin(new Insets(0, 0, 0, 0));
				centreAlignRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel_9.add(centreAlignRadio, "cell 1 2,alignx right");
				gridLineGroup.add(centreAlignRadio);

				JLabel lblHorizontalOnly = new JLabel("Horizontal Only");
				lblHorizontalOnly.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_9.add(lblHorizontalOnly, "cell 2 2");

				JLabel lblStrokeColour = new JLabel("Stroke Colour");
				lblStrokeColour.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_9.add(lblStrokeColour, "cell 4 2,alignx right");

				gridInnerStrokeColourLabel = new JLabel("BLACK");
				gridInnerStrokeColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				gridInnerStrokeColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
				gridInnerStrokeColourLabel.setBackground(Color.BLACK);
				gridInnerStrokeColourLabel.setOpaque(true);
				panel_9.add(gridInnerStrokeColourLabel, "cell 5 2,grow");

				// Row 4. Vertical Only.
				gridInnerVerRadio = new JRadioButton("");
				gridInnerVerRadio.setMargin(new Insets(0, 0, 0, 0));
				gridInnerVerRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel_9.add(gridInnerVerRadio, "cell 1 3,alignx right");
				gridLineGroup.add(gridInnerVerRadio);

				JLabel lblVerticalOnly = new JLabel("Vertical Only");
				lblVerticalOnly.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_9.add(lblVerticalOnly, "cell 2 3");

				leadTrailPanel = new JPanel();
				leadTrailPanel.setToolTipText(
						"<html>\nFont style settings for the leading and trailing text.<br>\n\n</html>");
				leadTrailPanel.setMaximumSize(new Dimension(32767, 150));
				leadTrailPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
						"Lead / Trail Font", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
				panel_10.add(leadTrailPanel, "cell 2 0 1 3,growx,aligny top");
				leadTrailPanel.setLayout(new MigLayout("", "[][][][80px:n]", "[][][][][]"));

				// Leading and Trailing.
				leadTrailCheck = new JCheckBox("Lead Trail On");
				leadTrailCheck.setToolTipText(
						"<html>\nSelecting this option will fill leading and trailing<br>\ngrid spaces with previous and next month data<br>\nwhere those spaces would be blank. Font size,<br>\nposition and style is controlled by the other <br>\nsettings here. <br>\n<hr>\nNote: This option is only available with the <br>\nNo Overlap checkbox is ticked, under the <br>\nCalendar Grid section.<br>\n</html>");
				leadTrailCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				leadTrailPanel.add(leadTrailCheck, "cell 0 0");

				leadTrailFontNameCaption = new JLabel("Font Name");
				leadTrailPanel.add(leadTrailFontNameCaption, "cell 2 0");
				leadTrailFontNameCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

				leadTrailFontNameLabel = new JLabel("TIMES");
				leadTrailPanel.add(leadTrailFontNameLabel, "cell 3 0,growx");
				leadTrailFontNameLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				leadTrailFontNameLabel.setHorizontalAlignment(SwingConstants.CENTER);

				leadTrailFontSizeCaption = new JLabel("Font Size");
				leadTrailPanel.add(leadTrailFontSizeCaption, "cell 2 1");
				leadTrailFontSizeCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

				leadTrailFontSizeLabel = new JLabel("12.00");
				leadTrailPanel.add(leadTrailFontSizeLabel, "cell 3 1,growx");
				leadTrailFontSizeLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				leadTrailFontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);

				altGridCheck = new JCheckBox("Set");
				altGridCheck.setToolTipText(
						"<html>\nTick this checkbox to set the colour for<br>\nthe leading and trailing text.\n</html>");
				altGridCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
				leadTrailPanel.add(altGridCheck, "cell 0 2 1 2,aligny top");

				// Font colour caption.
				leadTrailColourCaption = new JLabel("Font Colour");
				leadTrailPanel.add(leadTrailColourCaption, "cell 2 2");
				leadTrailColourCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

				// The selected font colour.
				adjacentFontColour = new JLabel("RED");
				adjacentFontColour.setBackground(Color.RED);
				adjacentFontColour.setOpaque(true);
				leadTrailPanel.add(adjacentFontColour, "cell 3 2,growx");
				adjacentFontColour.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				adjacentFontColour.setHorizontalAlignment(SwingConstants.CENTER);

				// Horizontal text align
				leadTrailAlignCaption = new JLabel("H. Align");
				leadTrailPanel.add(leadTrailAlignCaption, "cell 2 3");
				leadTrailAlignCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

				adjacentAlignment = new JLabel("CENTER");
				leadTrailPanel.add(adjacentAlignment, "cell 3 3,growx");
				adjacentAlignment.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				adjacentAlignment.setHorizontalAlignment(SwingConstants.CENTER);

				// Include month name check box
				includeMonthNameCheckBox = new JCheckBox("Month Name");
				includeMonthNameCheckBox.setToolTipText(
						"<html>\nTick to prepend a three letter abbreviation of<br>\nthe month name to the leading or trailing day.<br>\nFor example, 31 migh become DEC 31, etc.\n</html>");
				includeMonthNameCheckBox.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
				leadTrailPanel.add(includeMonthNameCheckBox, "cell 0 4");

				leadTrailVertAlignCaption = new JLabel("V. Align");
				leadTrailPanel.add(leadTrailVertAlignCaption, "cell 2 4");
				leadTrailVertAlignCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

				adjacentVerAlignment = new JLabel("CENTER");
				leadTrailPanel.add(adjacentVerAlignment, "cell 3 4,growx");
				adjacentVerAlignment.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				adjacentVerAlignment.setHorizontalAlignment(SwingConstants.CENTER);

			} // END INNER GRID TAB.

			// Outer Grid Tab.
			{
				JPanel panel_11 = new JPanel();
				gridTabs.addTab("Outer Grid", null, panel_11, null);
				panel_11.setLayout(new MigLayout("", "[][]", "[]"));

				// Border Panel.
				JPanel panel_8 = new JPanel();
				panel_8.setToolTipText(
						"<html>\nHere you can enable an outer border to surround your <br>\ncalendar grid.<br>\nNote that where you use Alternate Row background<br>\ncolours, it may be a good idea not to enable the inner<br>\nor outer grids.\n</html>");
				panel_11.add(panel_8, "cell 1 0");
				panel_8.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
						"Grid Outer Border", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
				panel_8.setLayout(new MigLayout("", "[150px:n][150:n]", "[][][]"));
				gridOuterBox = new JCheckBox("Enable Grid Border");
				gridOuterBox.setSelected(true);
				gridOuterBox.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_8.add(gridOuterBox, "cell 0 0");

				JLabel currentBorderStrokeWeightLabel = new JLabel("Border Stroke Weight");
				currentBorderStrokeWeightLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_8.add(currentBorderStrokeWeightLabel, "cell 0 1,alignx right");

				// Border Stroke Weight value.
				borderStrokeSpinner = new JSpinner(borderWeightModel);
				panel_8.add(borderStrokeSpinner, "cell 1 1");

				JLabel borderColourLabel_1 = new JLabel("Border Colour");
				borderColourLabel_1.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
				panel_8.add(borderColourLabel_1, "cell 0 2,alignx right");

				// The border colour.
				borderColourLabel = new JLabel("BLACK");
				borderColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
				borderColourLabel.setOpaque(true);
				borderColourLabel.setBackground(Color.BLACK);
				panel_8.add(borderColourLabel, "cell 1 2,grow");

			}

			{ // START Column Calendar Panel.
				columnCalendarPanel = new JPanel();
				gridTabs.addTab("Column Calendar", null, columnCalendarPanel, null);
				columnCalendarPanel.setLayout(new MigLayout("", "[][][][]", "[][][][]"));
				// START Month Columns.
				{
					monthColumnsPanel = new JPanel();
					monthColumnsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
							"Month Columns", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
					columnCalendarPanel.add(monthColumnsPanel, "cell 0 0,grow");
					monthColumnsPanel.setLayout(new MigLayout("", "[][]", "[][][][]"));
					// Number of columns label.
					numberOfColumnsLabel = new JLabel("Number of Columns");
					numberOfColumnsLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					monthColumnsPanel.add(numberOfColumnsLabel, "cell 0 0,alignx right");
					// Number of columns spinner.
					columnsSpinner = new JSpinner(columnsModel);
					columnsSpinner.setToolTipText("Set the number of columns.");
					columnsSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					monthColumnsPanel.add(columnsSpinner, "cell 1 0");
				} // END Month Columns.
				// START Column Background.
				{
					columnBackgroundPanel = new JPanel();
					columnBackgroundPanel.setToolTipText(
							"<html>\nSelect background colours for the column type calendar.<br>\nNote that you must tick the <b>Columns</b> radio button under the <br>\n<b>PDF Export</b> tab, to apply these settings.\n\n</html>");
					columnBackgroundPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
							"Column Calendar Background Colours", TitledBorder.LEADING, TitledBorder.TOP, null,
							new Color(0, 0, 0)));
					columnCalendarPanel.add(columnBackgroundPanel, "cell 2 0 1 4,grow");
					columnBackgroundPanel.setLayout(new MigLayout("", "[][150px:n]", "[][][]"));
					// Saturday Colour radio.
					columnSaturdayRadio = new JRadioButton("Saturday");
					columnSaturdayRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					columnSaturdayRadio.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							readTabSettings();
						}
					});
					// Saturday is the initial choice. The three column background radios join
					// columnBackgroundGroup only near the end of buildUi, after the Weekday radio
					// exists.
					columnSaturdayRadio.setSelected(true);
					columnBackgroundPanel.add(columnSaturdayRadio, "cell 0 0");
					// Saturday Colour Label.
					columnSaturdayColourLabel = new JLabel("LIGHT_GRAY");
					columnSaturdayColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					columnSaturdayColourLabel.setBackground(Color.LIGHT_GRAY);
					columnSaturdayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
					columnSaturdayColourLabel.setOpaque(true);
					columnBackgroundPanel.add(columnSaturdayColourLabel, "cell 1 0,growx");
					// Sunday Colour radio.
					columnSundayRadio = new JRadioButton("Sunday");
					columnSundayRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					columnSundayRadio.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							readTabSettings();
						}
					});
					columnBackgroundPanel.add(columnSundayRadio, "cell 0 1");
					// Sunday Colour Label.
					columnSundayColourLabel = new JLabel("RED");
					columnSundayColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					columnSundayColourLabel.setBackground(Color.RED);
					columnSundayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
					columnSundayColourLabel.setOpaque(true);
					columnBackgroundPanel.add(columnSundayColourLabel, "cell 1 1,growx");

				} // END Column Background.
			} // END Column Calendar Panel.
		}

		// BACKGROUND TAB
		JPanel panel_5 = new JPanel();
		tabbedPane.addTab("Background", null, panel_5, null);
		panel_5.setLayout(new MigLayout("", "[]", "[][]"));

		JPanel panel_12 = new JPanel();
		panel_12.setToolTipText(
				"<html>\nHere you can set background colours. <br>\nNote that it is possible to mix your own<br>\ncolours by clicking the + button underneath<br>\nthe colour swatches table.\n</html>");
		panel_12.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Set Background Colours", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_5.add(panel_12, "cell 0 1,grow");
		panel_12.setLayout(new MigLayout("", "[][][150:n][][150px:n]", "[][][][][]"));

		// Month name background colour.
		backgroundMonthNameRadio = new JRadioButton("Month Name");
		backgroundMonthNameRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});
		panel_12.add(backgroundMonthNameRadio, "cell 1 0");

		backgroundMonthNameColourLabel = new JLabel("WHITE");
		backgroundMonthNameColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundMonthNameColourLabel.setBackground(Color.WHITE);
		backgroundMonthNameColourLabel.setOpaque(true);
		panel_12.add(backgroundMonthNameColourLabel, "cell 2 0,grow");

		// Weekday and Special Day Colour Options.
		backgroundWeekdayRadio = new JRadioButton("Weekday");
		backgroundWeekdayRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});

		backgroundSpecialDayRadio = new JRadioButton("Special Day");
		backgroundSpecialDayRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});

		panel_12.add(backgroundSpecialDayRadio, "cell 3 0");

		// The Special Day Background Colour.
		backgroundSpecialDayColourLabel = new JLabel("YELLOW");
		backgroundSpecialDayColourLabel.setBackground(Color.YELLOW);
		backgroundSpecialDayColourLabel.setOpaque(true);
		backgroundSpecialDayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel_12.add(backgroundSpecialDayColourLabel, "cell 4 0,grow");

		// Weekday Colour.
		backgroundWeekdayRadio.setSelected(true);
		panel_12.add(backgroundWeekdayRadio, "cell 1 1");

		// The Weekday Background Colour.
		backgroundWeekdayColourLabel = new JLabel("GREEN");
		backgroundWeekdayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundWeekdayColourLabel.setOpaque(true);
		backgroundWeekdayColourLabel.setBackground(Color.GREEN);
		panel_12.add(backgroundWeekdayColourLabel, "cell 2 1,grow");

		// Day Rows Colour Options.
		backgroundDayRowsRadio = new JRadioButton("Day Rows");
		backgroundDayRowsRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});
		panel_12.add(backgroundDayRowsRadio, "cell 1 2");

		// The Day Row Background Colour.
		backgroundDayRowsColourLabel = new JLabel("WHITE");
		backgroundDayRowsColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundDayRowsColourLabel.setOpaque(true);
		backgroundDayRowsColourLabel.setBackground(Color.WHITE);
		panel_12.add(backgroundDayRowsColourLabel, "cell 2 2,grow");

		backgroundDayAltRowsRadio = new JRadioButton("Day Alternate Rows");
		backgroundDayAltRowsRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});
		panel_12.add(backgroundDayAltRowsRadio, "cell 1 3");

		// The Alternate Row Background Colour.
		alternateRowColourLabel = new JLabel("WHITE");
		alternateRowColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		alternateRowColourLabel.setOpaque(true);
		alternateRowColourLabel.setBackground(Color.WHITE);
		panel_12.add(alternateRowColourLabel, "cell 2 3,grow");

		// The Weekend Background Colour.
		backgroundWeekendRadio = new JRadioButton("Weekend Columns");
		backgroundWeekendRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});
		panel_12.add(backgroundWeekendRadio, "cell 1 4");

		// The Weekend Column Background Colour.
		weekendColumnColourLabel = new JLabel("LIGHT_GRAY");
		weekendColumnColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		weekendColumnColourLabel.setOpaque(true);
		weekendColumnColourLabel.setBackground(Color.LIGHT_GRAY);
		panel_12.add(weekendColumnColourLabel, "cell 2 4,grow");

		JPanel panel_6 = new JPanel();
		tabbedPane.addTab("Images", null, panel_6, null);
		panel_6.setLayout(new MigLayout("", "[20px:n][][150px:n][10px:n][][150px:n][10px:n][][]", "[][][][][][][][]"));

		// Merge images group.
		imageMergePanel = new JPanel();
		imageMergePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Merge Months with Images", TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_6.add(imageMergePanel, "cell 0 0 8 1,grow");
		imageMergePanel.setLayout(new MigLayout("", "[][grow][][][][]", "[][][]"));

		// Right border strut.
		imageRightSpacer = Box.createHorizontalStrut(20);
		imageRightSpacer.setMaximumSize(new Dimension(10, 32767));
		imageRightSpacer.setMinimumSize(new Dimension(10, 0));
		imageMergePanel.add(imageRightSpacer, "cell 2 0");

		// Right Border setting for image merge.
		{ // START Right Border Label.
			footerLabelTwo = new JLabel("Right");
			footerLabelTwo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(footerLabelTwo, "cell 3 0,alignx right");

			// Image Right Border Spinner.
			imageRightBorderSpinner = new JSpinner(rightBorderModel);
			imageRightBorderSpinner.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			imageRightBorderSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(imageRightBorderSpinner, "cell 4 0");

		} // END Right Border setting for image merge.

		imageFolderLabel = new JLabel("Image Folder");
		imageFolderLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		imageMergePanel.add(imageFolderLabel, "cell 0 1,alignx right");

		imageFolderField = new JTextField();
		imageFolderField.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		// The folder field is read-only, so its text changes only through code.
		imageFolderField.setEditable(false);
		imageFolderField.setMinimumSize(new Dimension(200, 28));
		imageMergePanel.add(imageFolderField, "flowx,cell 1 1,growx");
		imageFolderField.setColumns(10);

		// Top Border setting for image merge.
		{ // START Top Border Label.

			// Top Border Label.
			imageTopLabel = new JLabel("Top Border");
			imageTopLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			// Top, Bottom and Left all go into "cell 1 0" and flow in add order: Top label, top
			// spinner, strut, Bottom label, bottom spinner, strut, Left label, left spinner. Right
			// sits in cells 3 and 4 of the same row, after the 10px strut in cell 2.
			imageMergePanel.add(imageTopLabel, "flowx,cell 1 0,alignx left");

			// Image Top Border Spinner.
			imageTopBorderSpinner = new JSpinner(topBorderModel);
			imageTopBorderSpinner.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			imageTopBorderSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(imageTopBorderSpinner, "cell 1 0");

		} // END Top Border setting for image merge.

		// Top Border strut.
		{ // START Top Border strut.

			imageTopSpacer = Box.createHorizontalStrut(20);
			imageTopSpacer.setPreferredSize(new Dimension(10, 0));
			imageTopSpacer.setMinimumSize(new Dimension(10, 0));
			imageMergePanel.add(imageTopSpacer, "cell 1 0");

		} // END Top Border strut.

		// Bottom Border setting for image merge.
		{ // START Bottom Border Label.
			// Bottom Border Label.
			captionLabel = new JLabel("Bottom Border");
			captionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(captionLabel, "cell 1 0,alignx right");

			// Image Bottom Border Spinner.
			imageBottomBorderSpinner = new JSpinner(bottomBorderModel);
			imageBottomBorderSpinner.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			imageBottomBorderSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(imageBottomBorderSpinner, "cell 1 0");

		} // END Bottom Border setting for image merge.

		// Strut to seperate bottom border from left.
		{ // START Strut to seperate bottom border from left.

			imageBottomSpacer = Box.createHorizontalStrut(20);
			imageBottomSpacer.setPreferredSize(new Dimension(10, 0));
			imageBottomSpacer.setMinimumSize(new Dimension(10, 0));
			imageMergePanel.add(imageBottomSpacer, "cell 1 0");
		} // END Strut to seperate bottom border from left.

		// Left Border setting for image merge.
		{ // START Left Border setting for image merge.

			// Left Border Label.
			leftBorderLabel = new JLabel("Left");
			leftBorderLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(leftBorderLabel, "cell 1 0,alignx right");

			// Image Left Border Spinner.
			imageLeftBorderSpinner = new JSpinner(leftBorderModel);
			imageLeftBorderSpinner.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			imageLeftBorderSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(imageLeftBorderSpinner, "cell 1 0");

		} // END Left Border setting for image merge.

		// The image folder button.
		selectImageFolderButton = new JButton("Select Image Folder");
		selectImageFolderButton.setToolTipText("Select a folder of images to merge with your calendar.");
		selectImageFolderButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		imageMergePanel.add(selectImageFolderButton, "cell 3 1 2 1");
		selectImageFolderButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chooseOutputFolder();
			}
		});

		imageFontNameCaption = new JLabel("Font Name");
		imageFontNameCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_6.add(imageFontNameCaption, "cell 1 1");

		imageFontNameLabel = new JLabel("TIMES");
		imageFontNameLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		imageFontNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel_6.add(imageFontNameLabel, "cell 2 1,growx,aligny center");

		// Left caption seperator.
		{ // START Left caption seperator.

			imageSeparatorLeft = new JSeparator();
			imageSeparatorLeft.setOrientation(SwingConstants.VERTICAL);
			panel_6.add(imageSeparatorLeft, "cell 3 1 1 3,growy");
		} // END Left caption seperator.

		imageFromBottomCaption = new JLabel("From Bottom (mm)");
		imageFromBottomCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_6.add(imageFromBottomCaption, "cell 4 1,alignx right");

		// captionSpinner edits captionFromBottomModel, 0–999 starting at 0, and sits beside the
		// "From Bottom (mm)" caption.
		captionSpinner = new JSpinner(this.captionFromBottomModel);
		panel_6.add(captionSpinner, "cell 5 1");

		imageSeparatorRight = new JSeparator();
		imageSeparatorRight.setOrientation(SwingConstants.VERTICAL);
		panel_6.add(imageSeparatorRight, "cell 6 1 1 3,alignx center,growy");

		// imageMergeBox is never shown and starts selected, so isSelected reports true unless code
		// changes it.
		imageMergeBox = new JCheckBox("Merge With Images");
		imageMergeBox.setVisible(false);
		imageMergeBox.setSelected(true);
		panel_6.add(imageMergeBox, "cell 7 1");
		imageMergeBox.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

		// Row 2. Font Size and Alignment.
		{ // START Font Size and Alignment.
			imageFontSizeCaption = new JLabel("Font Size");
			imageFontSizeCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(imageFontSizeCaption, "cell 1 2");

			imageFontSizeLabel = new JLabel("25");
			imageFontSizeLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageFontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel_6.add(imageFontSizeLabel, "cell 2 2,grow");

			imageAlignCaption = new JLabel("Alignment");
			imageAlignCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(imageAlignCaption, "cell 4 2,alignx right");

			imageAlignLabel = new JLabel("CENTER");
			imageAlignLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel_6.add(imageAlignLabel, "cell 5 2,grow");

		}

		// Row 3. Font Colour and Text.
		{
			imageColourCaption = new JLabel("Font Colour");
			imageColourCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(imageColourCaption, "cell 1 3");

			// The Selected Label Font Colour.
			imageFontColourLabel = new JLabel("BLACK");
			imageFontColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageFontColourLabel.setBackground(Color.BLACK);
			imageFontColourLabel.setOpaque(true);
			imageFontColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel_6.add(imageFontColourLabel, "cell 2 3,grow");

		}

		{
			imageTextCaption = new JLabel("Text");
			imageTextCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(imageTextCaption, "cell 4 3,alignx trailing");

			// Custom user text.
			customTextField = new JTextField();
			customTextField.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(customTextField, "cell 5 3,growx");
			customTextField.setColumns(10);

		}

		// fontSizeModel limits the size to 3–300 and starts at 30.
		fontSizeSpinner = new JSpinner(fontSizeModel);
		fontSizeSpinner.setToolTipText("Enter your font size here.");

		// A ChangeListener fires on every model value change: each arrow step, each typed commit,
		// and setValue from code. setFontSizeLabel runs for each one.
		fontSizeSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				setFontSizeLabel();
			}
		});
		contentPanel.add(fontSizeSpinner, "cell 0 11");

		// Year chooser.
		yearChooser = new JYearChooser();
		yearChooser.getSpinner().setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		yearChooser.setToolTipText("Choose a year for your calendar.");
		yearChooser.getSpinner().setMinimumSize(new Dimension(80, 24));
		contentPanel.add(yearChooser, "cell 0 1");

		alignGroup = new ButtonGroup();
		paperSizeCombo = new JComboBox<PageSize>();
		paperSizeCombo.setPreferredSize(new Dimension(150, 27));
		paperSizeCombo.setMaximumSize(new Dimension(150, 27));
		paperSizeCombo.setMinimumSize(new Dimension(100, 27));
		paperSizeCombo.setToolTipText("Choose a default sheet size.");
		paperSizeCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

		// Paper Size chooser.
		paperSizeCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// This also fires when the selection is changed from code, not only when the user
				// picks a size, so addPaperSizeToJSpinners runs then too.
				addPaperSizeToJSpinners();
			}
		});

		contentPanel.add(paperSizeCombo, "cell 2 1");

		customSizeCheck = new JCheckBox("Custom ");
		customSizeCheck.setToolTipText("Tick to enable entry of a custom sheet size.");
		customSizeCheck.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateCustomSizeFields();
			}
		});

		customSizeCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		contentPanel.add(customSizeCheck, "cell 2 1");

		// Width label.
		JLabel lblWidth = new JLabel("Width");
		lblWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblWidth, "cell 2 1");

		// Sheet width entry.
		pageWidthSpinner = new JSpinner(sheetWidthModel);
		pageWidthSpinner.setToolTipText("Output sheet width.");
		pageWidthSpinner.setEnabled(false);
		contentPanel.add(pageWidthSpinner, "cell 2 1");

		// Height label
		JLabel lblHeight = new JLabel("Height");
		lblHeight.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblHeight, "cell 2 1");

		// Sheet height spinner.
		heightSpinner = new JSpinner(sheetHeightModel);
		// Worked example from the tooltip: A4 at 297 x 210 mm with images gives a 210 mm month
		// plus a 210 mm image, 420 mm high in total.
		heightSpinner.setToolTipText(
				"<html>\nOutput sheet height. <br>\n<b>NOTE</b><br>\nIn the case of a calendar with images, <br>\nthe final calendar will be twice this height.<br>\nFor example, if you choose A4 (297mm wide<br>\nx 210mm high), the month will be this exact<br>\nsize. And if  you tick the Calendar with Images<br>\nradio button, the image will also be this same<br>\nsize. The two combined, with the image on top<br>\nwill be 420mm high.\n</html>");
		heightSpinner.setEnabled(false);
		contentPanel.add(heightSpinner, "cell 2 1");

		// Left margin spinner.
		leftMarginSpinner = new JSpinner(leftMarginModel);
		leftMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");

		leftMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(leftMarginSpinner, "cell 2 3");

		// Right margin label.
		JLabel lblRightMargin = new JLabel("Right");
		lblRightMargin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblRightMargin, "cell 2 3");

		// Right margin spinner.
		rightMarginSpinner = new JSpinner(rightMarginModel);
		rightMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");
		rightMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(rightMarginSpinner, "cell 2 3");

		// Top margin label.
		JLabel lblTopMargin = new JLabel("Top");
		lblTopMargin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblTopMargin, "cell 2 3");

		// Top margin spinner.
		topMarginSpinner = new JSpinner(topMarginModel);
		topMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");
		topMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(topMarginSpinner, "cell 2 3");

		// Bottom margin label.
		JLabel lblBottom = new JLabel("Bottom");
		lblBottom.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblBottom, "cell 2 3");

		bottomMarginSpinner = new JSpinner(bottomMarginModel);
		bottomMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");

		bottomMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(bottomMarginSpinner, "cell 2 3");
		// These adds complete the two text alignment groups. alignmentGroup holds L, C and R
		// (horizontal), and gridStyleGroup holds T, B and C (vertical). A ButtonGroup keeps an
		// added button selected only if the group has no selection yet, so the pre-selected C
		// radios remain the defaults.
		alignmentGroup.add(alignCentreRadio);
		alignmentGroup.add(alignRightRadio);
		gridStyleGroup.add(bottomAlignRadio);
		gridStyleGroup.add(topAlignRadio);
		gridStyleGroup.add(middleAlignRadio);

		Component horizontalStrut = Box.createHorizontalStrut(20);
		contentPanel.add(horizontalStrut, "cell 0 3");

		previewLabel = new JLabel("SELECTED");
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		previewLabel.setOpaque(true);
		previewLabel.setMinimumSize(new Dimension(119, 35));
		previewLabel.setMaximumSize(new Dimension(119, 35));
		contentPanel.add(previewLabel, "cell 0 3,growx");

		// The Preview button.
		previewButton = new JButton("Preview");
		previewButton.setEnabled(false);
		previewButton.setToolTipText(
				"<html>\nCreate an internal preview.<br>\nThe preview will always be created at the<br>\nWeb Quality setting.\n</html>");
		previewButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		previewButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The button disables itself before generateCalendar, so a second click cannot
				// start another run while one is in progress. This handler never turns it back on.
				previewButton.setEnabled(false);
				generateCalendar("PREVIEW");
			}
		});

		// The GENERATE button.
		generateButton = new JButton("PDF");
		generateButton.setEnabled(false);
		generateButton.setToolTipText("A PDF will be created based on the current Export Setting.");
		generateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same pattern as Preview: the button is disabled first and is not re-enabled by
				// this handler.
				generateButton.setEnabled(false);
				generateCalendar("PDF");
			}
		});

		// Version label.
		versionLabel = new JLabel("Pyxis Calendar");
		versionLabel.setForeground(Color.GRAY);
		versionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		contentPanel.add(versionLabel, "cell 0 18 1 2");

		generateButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// "cell 0 20" holds PDF, then a 20px strut, then Preview aligned right.
		contentPanel.add(generateButton, "flowx,cell 0 20");

		bottomSpacer = Box.createHorizontalStrut(20);
		contentPanel.add(bottomSpacer, "cell 0 20");
		contentPanel.add(previewButton, "cell 0 20,alignx right");

		backgroundGroup.add(backgroundDayAltRowsRadio);
		backgroundGroup.add(backgroundDayRowsRadio);
		backgroundGroup.add(backgroundMonthNameRadio);
		backgroundGroup.add(backgroundWeekdayRadio);
		backgroundGroup.add(backgroundWeekendRadio);
		backgroundGroup.add(backgroundSpecialDayRadio);

		weekdayCaseGroup.add(weekdayLowerRadio);
		weekdayCaseGroup.add(weekdayUpperRadio);
		weekdayCaseGroup.add(initialDayNamesRadio);
		weekdayCaseGroup.add(weekdayShortRadio);

		// LOGO TAB
		logoPanel = new JPanel();
		tabbedPane.addTab("Logo", null, logoPanel, null);
		logoPanel.setLayout(new MigLayout("", "[][grow]", "[][grow][]"));

		// The JPanel for logo options.
		logoOptionsPanel = new JPanel();
		logoOptionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"Option to insert Logo or Image", TitledBorder.LEADING, TitledBorder.TOP, null,
				new Color(128, 128, 128)));
		logoPanel.add(logoOptionsPanel, "cell 0 0,grow");
		logoOptionsPanel.setLayout(new MigLayout("", "[][][][][][grow][][]", "[][][][15px:n][]"));

		// Logo path.
		customTextLabel = new JLabel("Path To Logo");
		customTextLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		logoOptionsPanel.add(customTextLabel, "cell 0 0,alignx trailing");

		logoPathField = new JTextField();

		logoOptionsPanel.add(logoPathField, "cell 1 0 6 1,growx");
		logoPathField.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		// As with the image folder, the logo path can only be set through code.
		logoPathField.setEditable(false);
		logoPathField.setColumns(10);

		// The logo select button.
		selectLogoButton = new JButton("Select Logo or Image");
		selectLogoButton.setToolTipText(
				"<html>\nOptionally add a logo or other image <br>\nto your calendar by selecting it here.<br>\nYou will probably need to ajust the margin<br>\nvalues to leave space.<br>\n<hr>\nLegitimate file tpyes include:<br>\nPDF, PSD, TIF, TIFF, PNG, JPG and BMP.<br>\n<hr><br>\nNote: If the selected Logo / Art is a PDF file,<br>\nit will NOT be scaled and will be used at the<br>\noriginal PDF dimensions.\n</html>");

		selectLogoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chooseLogoFile();
			}
		});
		selectLogoButton.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		logoOptionsPanel.add(selectLogoButton, "cell 7 0");

		// The Location row.
		logoLocationCaption = new JLabel("Location");
		logoOptionsPanel.add(logoLocationCaption, "cell 0 1");

		// From Left.
		logoFromLeftLabel = new JLabel("From Left (mm)");
		logoFromLeftLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		logoOptionsPanel.add(logoFromLeftLabel, "flowx,cell 1 1,alignx right");

		logoFromLeftSpinner = new JSpinner(logoFromLeftModel);
		logoFromLeftSpinner.setToolTipText(
				"<html>\nPositions are based on the bottom left corner<br>\nSo if the FROM LEFT value is 0<br>\nand the FROM BOTTOM value is 0<br>\nthe image will be placed in the bottom left<br>\ncorner.\n</html>");
		logoOptionsPanel.add(logoFromLeftSpinner, "cell 1 1");

		logoSpacer = Box.createHorizontalStrut(20);
		logoOptionsPanel.add(logoSpacer, "flowx,cell 3 1");

		// From Bottom.
		logoFromBottomLabel = new JLabel("From Bottom (mm)");
		logoFromBottomLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		logoOptionsPanel.add(logoFromBottomLabel, "cell 3 1");

		logoFromBottomSpinner = new JSpinner(logoFromBottomModel);
		logoFromBottomSpinner.setToolTipText(
				"<html>\nPositions are based on the bottom left corner<br>\nSo if the FROM LEFT value is 0<br>\nand the FROM BOTTOM value is 0<br>\nthe image will be placed in the bottom left<br>\ncorner.\n</html>");
		logoOptionsPanel.add(logoFromBottomSpinner, "cell 5 1");

		// Size row.
		logoSizeCaption = new JLabel("Size");
		logoOptionsPanel.add(logoSizeCaption, "cell 0 4");

		// Max Width.
		logoMaxWidthLabel = new JLabel("Max Width");
		logoMaxWidthLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		logoOptionsPanel.add(logoMaxWidthLabel, "flowx,cell 1 4,alignx right");

		// Max width spinner.
		logoMaxWidthSpinner = new JSpinner(maxWidthModel);
		logoMaxWidthSpinner.setToolTipText(
				"<html>\nImported images are always scaled in <br>\nproportion. If either the max width or <height>\nare exceeded, the overall image will be<br>\nscaled by the same factor, to ensure<br>\nit fits within the Max width and Max height<br>\nvalues.<hr><br>\nNote: If the selected Logo / Art is a PDF file,<br>\nit will NOT be scaled and will be used at the<br>\noriginal PDF dimensions.\n</html>");
		logoOptionsPanel.add(logoMaxWidthSpinner, "cell 1 4");

		// The Max height.
		logoLabel = new JLabel("Max Height");
		logoLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		logoOptionsPanel.add(logoLabel, "cell 3 4,alignx right");

		// Max Height spinner.
		logoMaxHeightSpinner = new JSpinner(logoMaxHeightModel);
		logoMaxHeightSpinner.setToolTipText(
				"<html>\nImported images are always scaled in <br>\nproportion. If either the max width or <height>\nare exceeded, the overall image will be<br>\nscaled by the same factor, to ensure<br>\nit fits within the Max width and Max height<br>\nvalues.<hr><br>\nNote: If the selected Logo / Art is a PDF file,<br>\nit will NOT be scaled and will be used at the<br>\noriginal PDF dimensions.\n</html>");
		logoOptionsPanel.add(logoMaxHeightSpinner, "cell 5 4");

		// PDF EXPORT TAB
		pdfExportPanel = new JPanel();
		tabbedPane.addTab("PDF Export", null, pdfExportPanel, null);
		pdfExportPanel.setLayout(new MigLayout("", "[][]", "[][]"));

		// The PDF Options JPanel.
		pdfOptionsPanel = new JPanel();
		pdfOptionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				"PDF Output Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		pdfExportPanel.add(pdfOptionsPanel, "cell 0 0 1 2,grow");
		pdfOptionsPanel.setLayout(new MigLayout("", "[][15px:n][][grow][20px:n][][]", "[][][][][]"));

		// Months only option.
		calendarRadio = new JRadioButton("Months Only");
		calendarRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		calendarRadio.setToolTipText("<html>\nThe output will be a 12 page document <br>\nwith one month per page.\n</html>");
		calendarRadio.setSelected(true);
		pdfOptionsPanel.add(calendarRadio, "flowx,cell 0 0");

		monthPerRowPlannerRadio = new JRadioButton("Month per Row Year Planner");
		monthPerRowPlannerRadio.setToolTipText(
				"<html>\nThis option will produce a single page year planner<br>\nto the dimensions entered at the top of this page.<br>\nNote that you can merge this sheet with another <br>\npdf or image file, selected in the LOGO section.\n</html>");

		// monthPerRowPlannerRadio is registered with this class here, not in the block near the end
		// of buildUi.
		monthPerRowPlannerRadio.addActionListener(this);

		pdfSeparator = new JSeparator();
		pdfSeparator.setOrientation(SwingConstants.VERTICAL);
		pdfOptionsPanel.add(pdfSeparator, "cell 1 0 1 5,growy");
		pdfOptionsPanel.add(monthPerRowPlannerRadio, "cell 2 0 2 1");
		outputTypeGroup.add(monthPerRowPlannerRadio);

		// Images with months underneath.
		imagesWithMonthsRadio = new JRadioButton("Images with Months Underneath");
		imagesWithMonthsRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		imagesWithMonthsRadio.setToolTipText(
				"<html>\nNumber of output months will be limited <br>\nto the number of images in the selected <br>\nimage folder, if that number is less than 12.<br>\nThe document will have months underneath<br>\nwith images on the top. This option is ideal<br>\nfor wire bound calendars.<br>\n</html>");

		imagesWithMonthsRadio.addActionListener(this);
		pdfOptionsPanel.add(imagesWithMonthsRadio, "cell 0 1");

		imageCountCombo = new JComboBox<>();
		imageCountCombo.setEnabled(false);
		imageCountCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				applyPaperSize();
			}
		});
		imageCountCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(imageCountCombo, "cell 2 1 2 1,growx");

		// Planner width.
		planerWidthLabel = new JLabel("W");
		planerWidthLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(planerWidthLabel, "cell 4 1,alignx right");

		// Planner Width spinner.
		plannerWidthSpinner = new JSpinner(singlePageWidthModel);
		plannerWidthSpinner.setToolTipText("Single page planner width.");
		plannerWidthSpinner.setEnabled(false);
		plannerWidthSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(plannerWidthSpinner, "cell 5 1");

		// Months only as magazine.
		bookletRadio = new JRadioButton("Months Only as Magazine");
		bookletRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		bookletRadio.setToolTipText(
				"<html>\nThe output will be imposed as a 12 page<br>\npdf document ready for printing<br>\nin magazine format.  <br>\nYou should select left binding or similar<br>\noption from your print driver options.<br>\nIdeal for a calendar with a single image.<br>\nThe spine of the months would usually<br>\nbe perforated both above and below the <br>\nhorizontal centre stapling line. In that way<br>\neach month can be easily removed from<br>\nthe calendar.\n</html>");
		pdfOptionsPanel.add(bookletRadio, "cell 0 2");

		// Months as a single page year planner.
		customPaperRadio = new JRadioButton("Months as Single Page Year Planner");
		customPaperRadio.setToolTipText(
				"<html>\nThe output will be a single page document <br>\nto the dimensions specified here.<br>\nNote that the single Month options will be used<br>\nto format a single month. These months will then<br>\nbe imposed onto a single sheet, from top left, to <br>\nbottom right, in either 3 or 4 columns, depending <br>\non landscape or portrait sheet size.<br>\n<hr>\nNote that this option will work best when minimum<br>\nborder values are selected. Large borders may <br>\nproduce unexpected results.\n</html>");

		// customPaperRadio's only listener is setCustomSizeEnabled. This class's actionPerformed
		// is never told about it, unlike the other output-type radios.
		customPaperRadio.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setCustomSizeEnabled();
			}
		});
		pdfOptionsPanel.add(customPaperRadio, "cell 2 2 2 1");
		outputTypeGroup.add(customPaperRadio);

		// Planner height.
		planerHeightLabel = new JLabel("H");
		planerHeightLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(planerHeightLabel, "cell 4 2,alignx right");

		// Planner Height spinner.
		plannerHeightSpinner = new JSpinner(singlePageHeightModel);
		plannerHeightSpinner.setToolTipText("Single page planner height.");
		plannerHeightSpinner.setEnabled(false);
		plannerHeightSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(plannerHeightSpinner, "cell 5 2");

		// Images and months as magazine.
		imagesMonthsMagazineRadio = new JRadioButton("Images and Months as Magazine");
		imagesMonthsMagazineRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		imagesMonthsMagazineRadio.setToolTipText(
				"<html>\nNumber of output months will be limited <br>\nto the number of images in the selected <br>\nimage folder, if that number is less than 12.<br>\nThe document will have months underneath<br>\nwith images on the top. However for this option<br>\nto work correctly, you will need 12 or more images<br>\nin the selected image folder.br>\n<hr>\nYou should select left binding or similar<br>\noption from your print driver options<br>\nin order to align the fronts and backs<br>\ncorrectly.\n</html>\n</html>");
		pdfOptionsPanel.add(imagesMonthsMagazineRadio, "cell 0 3");

		// Image Quality label.
		{ // START Image Quality label.
			imageQualityLabel = new JLabel("Image Quality");
			// If the look and feel defines no "Focus.color", getColor returns null and the label
			// inherits its parent's foreground.
			imageQualityLabel.setForeground(UIManager.getColor("Focus.color"));
			imageQualityLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
			pdfOptionsPanel.add(imageQualityLabel, "cell 2 3");

		} // END Image Quality label.

		{ // START Image quality slider and crop marks.
			imageQualitySlider = new JSlider();

			imageQualitySlider.setMinorTickSpacing(1);
			imageQualitySlider.setToolTipText(
					"<html>\nChoose High quality for Digital printing or<br>\nMax for Litho printing when 300 lpi screens,<br>\nor higher, are being used. Choosing Max for<br>\nfor most digital printing devices will enlarge<br>\nthe file size without any increase in print<br> \nquality. Note that these are general guidelines<br>\nonly. It is best to do your own testing to confirm<br>\nthat the above applies in your situation. <br>\n<hr>\nNote also, that where original image quality / size<br>\nis low, the Good option is likely to be the best <br>\nchoice. Again, it is recommended to output<br>\nsome jobs at each of the four settings, to see how<br>\n they impact on the images in the final PDF.\n</html>");
			imageQualitySlider.setSnapToTicks(true);
			imageQualitySlider.setPaintTicks(true);
			imageQualitySlider.setPaintLabels(true);
			// The calls run in this order: minimum, value, then maximum. The default range 0–100
			// with value 50 becomes 1–100, the value is set to 1 (Web), and a maximum of 4 then
			// leaves it in range. With snap-to-ticks and a minor spacing of 1, the slider only
			// rests on 1, 2, 3 or 4.
			imageQualitySlider.setMinimum(1);
			imageQualitySlider.setValue(1);
			imageQualitySlider.setMaximum(4);
			pdfOptionsPanel.add(imageQualitySlider, "cell 3 3 1 2,growx");

			// The crop marks checkbox.
			cropMarksCheck = new JCheckBox("Crop Marks");
			cropMarksCheck.setToolTipText("Tick to add crop marks to the output document.");

			cropMarksCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			pdfOptionsPanel.add(cropMarksCheck, "cell 5 3");

		} // END Image quality slider and crop marks.

		// Images and months as two documents.
		twoDocumentsRadio = new JRadioButton("Images and Months as Two Documents");
		twoDocumentsRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		twoDocumentsRadio.setToolTipText(
				"<html>\nThe output will be two 12 page documents,<br>\none with one month per page and the other,<br>\nwith one image per page. <br>\nThe idea is to create document for the designer <br>\nto use in other applications as part of a custom<br>\ndesign.\n</html>");
		pdfOptionsPanel.add(twoDocumentsRadio, "cell 0 4");

		// Image quality slider label table.
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		JLabel webLbl = new JLabel("Web");
		JLabel goodLbl = new JLabel("Good");
		JLabel highLbl = new JLabel("High");
		JLabel maxLbl = new JLabel("Max");

		webLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		goodLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		highLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		maxLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		labelTable.put(new Integer(1), webLbl);
		labelTable.put(new Integer(2), goodLbl);
		labelTable.put(new Integer(3), highLbl);
		labelTable.put(new Integer(4), maxLbl);
		imageQualitySlider.setLabelTable(labelTable);

		swapSizeButton = new JButton("Swap W/H");
		swapSizeButton.setToolTipText("This button simply swaps width and height values.");

		swapSizeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				swapPageDimensions();
			}
		});
		swapSizeButton.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		contentPanel.add(swapSizeButton, "cell 2 1");

		saveDefaultSetButton = new JButton("Save As Default Set");
		saveDefaultSetButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The button passes "WORKING", while the exit sequence passes "EXITING" to the
				// same method.
				saveNewDefaultColours("WORKING");
			}
		});
		saveDefaultSetButton.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		contentPanel.add(saveDefaultSetButton, "cell 0 8");

		// The Save button.
		backButton = new JButton("Save");
		backButton.setMargin(new Insets(0, 0, 0, 0));
		backButton.setToolTipText("Save the current Pyxis Calendar.");
		backButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				saveSettings(false);
			}
		});

		// Strut to seperate buttons from margins panel.
		{ // START Strut to seperate buttons from margins panel.
			saveSpacer = Box.createHorizontalStrut(20);
			saveSpacer.setMaximumSize(new Dimension(2000, 10));
			saveSpacer.setPreferredSize(new Dimension(2000, 0));
			contentPanel.add(saveSpacer, "cell 2 1");
			backButton.setMinimumSize(new Dimension(60, 30));
			backButton.setMaximumSize(new Dimension(60, 30));

			backButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

			contentPanel.add(backButton, "cell 2 1");

			nextButton = new JButton("Open");
			nextButton.setMargin(new Insets(0, 0, 0, 0));
			nextButton.setToolTipText("Open a previously saved Pyxis Calendar.");
			nextButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					loadPreferences();
				}
			});

			nextButton.setMinimumSize(new Dimension(60, 30));
			nextButton.setMaximumSize(new Dimension(60, 30));

			nextButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(nextButton, "cell 2 1");

			registerButton = new JButton("R");

			registerButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					verifyRegistration();
				}
			});

			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(0, 0));
			// The bar runs 0–200 and starts hidden. A preferred size of 0 x 0 with a 10px minimum
			// width lets it shrink to fit in "cell 2 3" next to the margin spinners.
			progressBar.setMaximum(200);
			progressBar.setVisible(false);
			progressBar.setMinimumSize(new Dimension(10, 30));
			progressBar.setMaximumSize(new Dimension(32767, 30));
			contentPanel.add(progressBar, "cell 2 3,growx");

			registerButton.setToolTipText("Register Pyxis Calendar");
			registerButton.setPreferredSize(new Dimension(45, 29));
			registerButton.setMinimumSize(new Dimension(45, 29));

			registerButton.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
			contentPanel.add(registerButton, "cell 2 3");
			registerButton.setEnabled(false);

		} // END Strut to seperate buttons from margins panel.

		// Group the Calendar type radio boxes.
		outputTypeGroup.add(calendarRadio);
		outputTypeGroup.add(imagesWithMonthsRadio);
		outputTypeGroup.add(bookletRadio);
		outputTypeGroup.add(imagesMonthsMagazineRadio);
		outputTypeGroup.add(twoDocumentsRadio);

		// Create PDF button.
		createPdfButton = new JButton("Create PDF");
		createPdfButton.setToolTipText(
				"<html>\nGenerate a PDF file that will open in your <br>\ndefault PDF viewing application.<br>\n<hr>\nAcrobat Reader is a free PDF viewer from <br>\nhttps://get.adobe.com/reader/\n</html>");
		createPdfButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				generateCalendar("PDF");
			}
		});

		createPdfButton.setEnabled(false);

		pdfOptionsPanel.add(createPdfButton, "cell 5 4 2 1,alignx right");

		standardFormatRadio = new JRadioButton("Std.");
		standardFormatRadio.setToolTipText("Tick to create a standard Week type calendar.");
		standardFormatRadio.setSelected(true);
		standardFormatRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// Std. and Columns share "cell 0 0" with Months Only and appear after it. formatGroup
		// pairs them, with Std. as the default.
		pdfOptionsPanel.add(standardFormatRadio, "cell 0 0");

		columnsFormatRadio = new JRadioButton("Columns");
		columnsFormatRadio.setToolTipText(
				"<html>\nTick to create a <b>Column </b>type calendar.<br>\nGo to the Grid tab and then <b>Column Calendar</b><br>\nto set the relevant settings.<br>\n</html>");
		columnsFormatRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(columnsFormatRadio, "cell 0 0");

		calendarRadio.addActionListener(this);
		bookletRadio.addActionListener(this);
		imagesMonthsMagazineRadio.addActionListener(this);
		twoDocumentsRadio.addActionListener(this);

		monthCaseGroup.add(lowerCaseButton);
		monthCaseGroup.add(monthUpperRadio);
		monthCaseGroup.add(capitalisedButton);
		monthCaseGroup.add(monthShortRadio);

		siteLogoLabel = new JLabel("");
		siteLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		siteLogoLabel.setIcon(new ImageIcon(
				PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/pyxissitelogofin100.png")));
		panel.add(siteLogoLabel, "cell 3 0,grow");

		// The Weekday radio and its colour label are added to columnBackgroundPanel here, filling
		// row 2 of its layout after the Saturday and Sunday rows built earlier.
		columnWeekdayRadio = new JRadioButton("Weekday");
		columnWeekdayRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		columnWeekdayRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});
		columnBackgroundPanel.add(columnWeekdayRadio, "cell 0 2");

		// Weekday Colour Label.
		columnWeekdayColourLabel = new JLabel("WHITE");
		columnWeekdayColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		columnWeekdayColourLabel.setOpaque(true);
		columnWeekdayColourLabel.setBackground(Color.WHITE);
		columnWeekdayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		columnBackgroundPanel.add(columnWeekdayColourLabel, "cell 1 2,growx");

		columnBackgroundGroup.add(columnSaturdayRadio);
		columnBackgroundGroup.add(columnSundayRadio);
		columnBackgroundGroup.add(columnWeekdayRadio);

		// Column weekday name check box.
		extendWeekdayColoursCheck = new JCheckBox("Extend Background Colours to Weekday Names");
		extendWeekdayColoursCheck.setToolTipText(
				"<html>\nTick to apply the Column Background Colours<br>\nto the Weekday Names Column, in addition to<br>\nthe Day Column.<br>\n</html>");
		columnCalendarPanel.add(extendWeekdayColoursCheck, "cell 0 1");
		extendWeekdayColoursCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 9));

		// Test Button.
		testButton = new JButton("TEST");
		testButton.setVisible(false);
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				startPrintThread();
			}
		});
		columnCalendarPanel.add(testButton, "cell 3 1 1 3,aligny bottom");

		formatGroup.add(standardFormatRadio);
		formatGroup.add(columnsFormatRadio);

		registerButton.setEnabled(false);

		// fullyLoaded turns true before setNextYear and setControlsEnabled run and before the
		// Diary tab exists. Anything checking it from those calls sees every control built except
		// the Diary ones.
		fullyLoaded = true;

		setNextYear();
		// All controls start disabled; createPdfButton is disabled again straight after.
		setControlsEnabled(false);
		createPdfButton.setEnabled(false);

		diaryPanel = new JPanel();
		// Diary is added last, at index 9. Adding to a non-empty tabbed pane leaves the selection
		// alone, so no tab change event fires here.
		tabbedPane.addTab("Diary", null, diaryPanel, null);

		diaryPanel.setLayout(new MigLayout("", "[][][][][grow]", "[][30px:n,grow][][30px:n]"));

		// Diary icon.
		diaryIconLabel = new JLabel("");
		diaryIconLabel.setIcon(new ImageIcon(
				PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/information-icon-35.png")));
		diaryPanel.add(diaryIconLabel, "cell 1 0,aligny top");

		diaryTextLabel = new JLabel(
				"<html>\nA diary can be created using the Diary Module.<p>\nYou can generate a daily or weekly diary. <br>\nThe weekend days can optionally be combined.<br>\nNote that you will need to generate your own initial artwork, <br>\nbut you can use the Diary Module to fill-in the dates. <br>\nRefer to the website for related videos.\n\n</br>");
		diaryTextLabel.setForeground(Color.GRAY);
		diaryPanel.add(diaryTextLabel, "cell 2 0,aligny top");

		openDiaryButton = new JButton("Open Diary Module");
		openDiaryButton.setEnabled(false);
		openDiaryButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				initVariableDataUI();
			}
		});
		diaryPanel.add(openDiaryButton, "cell 2 2,alignx right");

		diaryLogoLabel = new JLabel("");
		diaryLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		diaryLogoLabel.setIcon(new ImageIcon(
				PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/pyxissitelogofin100.png")));
		diaryPanel.add(diaryLogoLabel, "cell 4 0 1 3,grow");

		// The version text replaces the initial "Pyxis Calendar" caption only at the very end of
		// buildUi.
		versionLabel.setText("Pyxis Calendar V.2.0.0.3");

		// Complete the UI validation in a new thread.
		Runnable completeUIValidation = () -> registerApplication();

		// registerApplication runs on a new thread after every control is built and disabled;
		// buildUi returns without waiting for it. Swing components are not thread-safe, so any
		// component changes made from that thread belong on the event dispatch thread.
		new Thread(completeUIValidation).start();

	}
	ButtonGroup paperSizeGroup;
	/**
	 * These are fields rather than locals because the lambdas in insertSpecialDays change them;
	 * insertSpecialDays resets them at the start of each run.
	 */
	boolean duplicatesFound = false;
	boolean isNewRecord = true;
	boolean duplicateLimitReached = false;
	String currentJobReference = "";
	String duplicatesMessage = "DUPLICATE RECORDS FOUND: " + PyxisCalendarMonths.NEWLINE;
	boolean isBusy = false;
	LocalDate yearStartDate = null;
	int monthCount = 1;
	private JLabel weekdayStyleLabel;
	private static JLabel dayDataFontNameLabel;
	private JLabel dayDataColourLabel;
	private JLabel dayDataAlignLabel;
	private JLabel monthAlignLabel;
	private JSpinner marginSpinner;
	private JLabel specialDayFontNameLabel;
	private JLabel specialDayFontSizeLabel;
	private JLabel specialDayColourLabel;
	private JLabel specialDayAlignLabel;

	protected void initVariableDataUI() {
		variableDataUI = PyxisVariableDataUI.getInstance(mainFrame, "Pyxis Calendar", DB_URL);
	}

	/**
	 * Defaults to the year after the current one by the system clock.
	 */
	private void setNextYear() {
		LocalDate ld = LocalDate.now();
		LocalDate ld2 = ld.plusYears(1L);
		yearChooser.setYear(ld2.getYear());
	}

	protected void startPrintThread() {
		// Generation runs on a new thread so the caller is not blocked while pages are built.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PyxisCalendarMonths.this.printCalendar();
			}
		}).start();
	}

	private void printCalendar() {
		String command = "PRINT";
		boolean preview = (command.equals("PREVIEW"));
		int safedSliderPosition = 1;

		if(preview) {
			safedSliderPosition = imageQualitySlider.getValue();
			imageQualitySlider.setValue(1);
		} else {
			safedSliderPosition = imageQualitySlider.getValue();
		  }

		// The PDF is read back from the working directory under the fixed name below, so
		// imposition and display must use the same name as the writer.
		dialogs.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		showProgress();

		// Page width and height are set before the pages are built, because buildMonthPage reads
		// them.
		setCalendarPageWidth(((Float)pageWidthSpinner.getValue()).floatValue());
		setCalendarPageHeight(((Float)heightSpinner.getValue()).floatValue());
		readMarginSpinners();

		ArrayList<ArrayList<String[]>> yearMonthsAL = this.collectYearMonths();

		ArrayList<PageLayout> pages = this.buildPages(yearMonthsAL);

		boolean logoNeeded = logoPathField.getText().trim().length() != 0;

		PdfBookletBuilder imposer = null;
		if(calendarRadio.isSelected()) {

			new PdfWriter(pages, "Pyxis_Calendar2.pdf");

		    imageQualitySlider.setValue(safedSliderPosition);
			resetProgress();
			if(!preview) {
				showProgress();
				// Crop marks are imposed on the file before it is displayed.
				if(cropMarksCheck.isSelected()) {
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY+"Pyxis_Calendar2.pdf");
				}
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY +"Pyxis_Calendar2.pdf");
			} else {
				 //Show preview
				String pathToPDF = FULL_PATH_TO_WORKING_DIRECTORY +"Pyxis_Calendar2.pdf";
				showPdfPreview(pathToPDF);
			  }
		  }
		resetProgress();
    }

    private ArrayList<PageLayout> buildPages(ArrayList<ArrayList<String[]>> yearMonthsAL) {
	    ArrayList<PageLayout> pages = new ArrayList<PageLayout>();
	    monthCount=1;

		// Months are numbered by list position, so the first entry is January. More than 12
		// entries make Month.of throw. monthCount is a field because the lambda cannot change a
		// local, and it is reset to 1 above on every call.
		yearMonthsAL.forEach(monthDays -> {
		  PageLayout calMonth = buildMonthPage(Month.of(monthCount).name(), monthDays);
		  pages.add(currentPage = calMonth);
		  setProgress(monthCount);
		  monthCount++;
		});

		return pages;
    }

    private int getMonthNumber(String monthName) {
    	// Expects an English month name in any case, e.g. "February" gives 2; an unknown name
    	// throws IllegalArgumentException.
    	return Month.valueOf(monthName.toUpperCase()).getValue();
    }

    private PageLayout buildMonthPage(String monthName, ArrayList<String[]> daysInMonth) {
    	int columns = (Integer)columnsSpinner.getValue();
    	int yearVal = yearChooser.getYear();
    	int monthNumber = getMonthNumber(monthName);
  		YearMonth yearMonthObject = YearMonth.of(yearVal, monthNumber);
  		// lengthOfMonth follows leap years, giving 29 days for February in a leap year and 28
  		// otherwise.
  		int dayCount = yearMonthObject.lengthOfMonth();
    	String firstLetter = "J";

		  // monthName arrives as an enum name such as "FEBRUARY". Capitalised gives "February",
		  // the fourth option gives "FEB", and with no option selected it stays upper case. The
		  // cased name also goes into the page name, e.g. "February_" plus the year.
		  if(monthUpperRadio.isSelected()) {
			  monthName = monthName.toUpperCase();
		} else if(lowerCaseButton.isSelected()) {
			monthName  = monthName.toLowerCase();
		  } else if(capitalisedButton.isSelected()) {
			  monthName = monthName.toLowerCase();
			  firstLetter = monthName.substring(0, 1).toUpperCase();
			  monthName   = firstLetter + monthName.substring(1);
		    } else if(monthShortRadio.isSelected()) {
		    	monthName  = monthName.substring(0,3).toUpperCase();
		      }

      // The font size label must hold a number, or Float.valueOf throws.
      float fontSizeWeekday = Float.valueOf(dayFontSizeLabel.getText());
	  String fontNameWeekday  = dayFontNameLabel.getText();
	  String fontColourWeekday = dayFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);

	  String fontAlignmentWeekday = alignLabel.getText();
	  String fontAlignmentVerWeekday = dayVertAlignLabel.getText();

	  //create a font that controls the weekday styling

		TextFormat fontObject = new TextFormat(fontNameWeekday, cmyk, fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), parseVerticalAlignment(fontAlignmentVerWeekday));

		LineItem monthNameLItem = buildMonthNameLine(monthName,
				daysInMonth);

		LineItem tuamGrid = createGridLinesItem(columns, dayCount,
				fontObject);

		LineItem tuamDayBackground = createMonthLineItem(columns, dayCount,
				fontObject, monthName, yearVal);

		LineItem tuamWeekdayBackground = null;

		if(extendWeekdayColoursCheck.isSelected()) {
			tuamWeekdayBackground = createMonthLineItemShifted(columns, dayCount,
					fontObject, monthName, yearVal);
		}

		LineItem tuamDayPositions = buildDayNumbers(columns, dayCount);

		LineItem specialDays = createSpecialDaysLineItem(columns, dayCount,
				  fontObject, monthName, yearVal, daysInMonth);

		LineItem specialDayShapes = buildDayGrid(columns, dayCount, fontObject, monthName, yearVal, daysInMonth);

		LineItem tuamWeekdays = createWeekdayNamesLineItem(columns, dayCount, fontObject, monthName, yearVal);

		// the order of the items is the drawing order on the page
		ArrayList<LineItem>items = new ArrayList<LineItem>();
		// Backgrounds go in first so text is drawn over them, and the grid goes last so its lines
		// sit on top of everything.
		items.add(monthNameLItem);
		items.add(tuamDayBackground);
		if(tuamWeekdayBackground!=null) {
			items.add(tuamWeekdayBackground);
		}
		items.add(specialDayShapes);
		items.add(tuamDayPositions);
		items.add(tuamWeekdays);
	    items.add(specialDays);
		items.add(tuamGrid);
		Block block = new Block();
		block.setLines(items);
	    ArrayList<Block>blocks = new ArrayList<Block>();
		blocks.add(block);

        float pageWPts = getPts(getCalendarPageWidth());
        float pageHPts = getPts(getCalendarPageHeight());

        PageLayout pxPage = new PageLayout(pageWPts,  pageHPts, blocks);

        generatedPageNames.add(monthName+"_"+yearVal);

        return pxPage;
	}

	public void updateOptionsPanelEnabled() {
		Component[] c = leadTrailPanel.getComponents();
		if(blankOutsideWeekCheckBox.isSelected()) {
			// setEnabled on a Swing container does not reach its children, so each direct child is
			// switched here. Components nested deeper keep their state.
			for(Component comp : c) {
				comp.setEnabled(true);
			}
			leadTrailPanel.setEnabled(true);
			return;
		}
		for(Component comp : c) {
			comp.setEnabled(false);
		}
		leadTrailPanel.setEnabled(false);
	}

	// true when the prefs file named by the frame title holds the current settings
	private boolean isPrefsUnchanged() {
		String fileData = saveSettings(true);
		String fileText = null;
		// With an empty title there is no prefs file to compare, so the settings count as changed.
		if(mainFrame.getTitle().trim().length() == 0) {
			return false;
		}
		String path = FULL_PATH_TO_PREFS_DIRECTORY + mainFrame.getTitle();
		try {
			fileText = FileUtils.readFile(path);
			if(fileText == null) {
				return false;
			}
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		// Both texts are trimmed, so leading and trailing whitespace never counts as a change.
		if(fileData.trim().equals(fileText.trim())) {
			return true;
		}
		return false;
	}

	protected void importSpecialDays() {
		String title = "Import Special Days TXT or CSV file";
		String fileText = chooseImportFile(title, (String)null);
		// chooseImportFile returns an empty string when the dialog is cancelled; the length check
		// below handles that case.
		if(fileText == null) {
			return;
		}
		if(fileText.trim().length() == 0) {
			return;
		}
		ArrayList<String> linesOfText = new ArrayList<String>();
		// If reading fails partway, the error is printed and the lines read so far are still
		// inserted.
		try(BufferedReader br = new BufferedReader(new FileReader(fileText))) {
			try {
				String readLine;
				while((readLine = br.readLine()) != null) {
					linesOfText.add(readLine.trim());
				}
			} catch(IOException e2) {
				e2.printStackTrace();
			}
		} catch(IOException e1) {
			e1.printStackTrace();
		}
		insertSpecialDays(linesOfText);
	}

	// each line is "date;description" or "date;description;job reference"
	private void insertSpecialDays(ArrayList<String> linesOfText) {
		duplicatesMessage = "DUPLICATE RECORDS FOUND: " + NEWLINE;
		duplicatesFound = false;
		duplicateLimitReached = false;
		duplicateCount = 0;
		SpecialDay sd = new SpecialDay();
		ArrayList<SpecialDay> sdAL = sd.selectAllSpecialDaysObjectsFromDatabase();
		linesOfText.forEach(lineText -> {
			isNewRecord = true;
			String[] line = lineText.split(";");
			if(line.length == 3) {
				currentJobReference = line[2];
			} else {
				currentJobReference = "";
			}
			String dateString = normaliseDateString(line[0]);
			// The list is loaded once before the loop, so lines repeated inside the same file are
			// not checked against each other; only rows already stored count as duplicates.
			sdAL.forEach(existing -> {
				// A duplicate needs the same date, job reference and description, compared without
				// case and surrounding spaces.
				if(existing.getDateString().toLowerCase().equals(dateString.trim().toLowerCase())
						&& existing.getJobReference().toLowerCase().equals(currentJobReference.trim().toLowerCase())
						&& existing.getDescription().toLowerCase().equals(line[1].trim().toLowerCase())) {
					isNewRecord = false;
					// Only the first 15 duplicates are listed, and the limit note is added once.
					// With 20 duplicates: 15 lines, the note, then "A total of 20 records were not
					// entered."
					if(duplicateCount < 15) {
						duplicatesMessage = duplicatesMessage + lineText + NEWLINE;
					} else {
						if(!duplicateLimitReached) {
							duplicatesMessage = duplicatesMessage + "(Only the first 15 duplicates are shown)" + NEWLINE;
						}
						duplicateLimitReached = true;
					}
					duplicatesFound = true;
					duplicateCount++;
				}
			});
			// Only lines with two or three fields are inserted; a line with four or more fields is
			// skipped without a message.
			if(isNewRecord) {
				// One SpecialDay instance is reused for every insert; date, description and job
				// reference are all set each time, so no value carries over from the previous
				// line.
				if(line.length == 3) {
					sd.setDateString(normaliseDateString(line[0].trim()));
					sd.setDescription(line[1].trim());
					sd.setJobReference(line[2].trim());
					sd.insert(sd);
				} else if(line.length == 2) {
					sd.setDateString(normaliseDateString(line[0].trim()));
					sd.setDescription(line[1].trim());
					sd.setJobReference("");
					sd.insert(sd);
				}
			}
		});
		refreshSpecialDaysTable();
		if(duplicatesFound) {
			if(duplicateLimitReached) {
				duplicatesMessage = duplicatesMessage
						+ String.format("A total of %s records were not entered.", Integer.valueOf(duplicateCount));
			}
			dialogs.showWarningMessage(duplicatesMessage, "Duplicates", mainFrame);
		}
	}

	// parses a free-form date and returns it in the stored date format
	private String normaliseDateString(String dateString) {
		DateTimeConfigBuilder builder = DateTimeConfigBuilder.newInstance();
		// Numeric dates are read day first, as the program shows and stores them (dd-MM-yyyy).
		builder.setDmyOrder(true);
		// Input and output both use Europe/London, so the date part does not shift between zones.
		builder.setInputTimeZone(TimeZone.getTimeZone("Europe/London"));
		builder.setOutputTimeZone(TimeZone.getTimeZone("Europe/London"));
		IDateTimeConfig config = DateTimeConfig.fromBuilder(builder);
		DateTime dt1 = new DateTime(dateString, config);
		// Only the first space-separated token of the DateTime text is used, and it must parse as
		// an ISO date.
		String[] ds = dt1.toString().split(" ");
		// The result is compared with stored date strings, so it must keep the format they were
		// saved in.
		LocalDate ld = LocalDate.parse(ds[0], ISO_DATE_FORMATTER);
		String lds = ld.format(DAY_MONTH_YEAR_FORMATTER);
		return lds;
	}

	private String chooseImportFile(String title, String defDir) {
		FileDialog fd = new FileDialog(mainFrame, title, FileDialog.LOAD);
		// FileDialog filename filters are not applied on Windows, so other file types can still be
		// chosen there.
		fd.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if(!name.toLowerCase().endsWith(".*") && !name.toLowerCase().endsWith(".txt")
						&& !name.toLowerCase().endsWith(".csv")) {
					return false;
				}
				return true;
			}
		});
		fd.setDirectory(defDir);
		fd.setLocationRelativeTo(mainFrame);
		fd.setVisible(true);
		// A cancelled dialog has no directory; the empty result tells the caller nothing was
		// chosen.
		if(fd.getDirectory() == null) {
			return "";
		}
		return fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
	}

	protected void addSpecialDay() {
		Date date = specialDayDateChooser.getDate();
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
		String dateStr = date != null ? f.format(date) : null;
		String specialDayData = descriptionField.getText();
		String jobReference = jobReferenceField.getText();
		// Nothing happens if no date is picked or the description is blank.
		if(date != null && specialDayData.trim().length() != 0) {
			SpecialDay special = new SpecialDay();
			special.setDateString(dateStr);
			special.setDescription(specialDayData);
			special.setJobReference(jobReference);
			// The id label holds the loaded row's id (-1 after a delete); update returns a row
			// count, so the label keeps the id. Non-numeric label text makes Integer.valueOf throw.
			special.setId(Integer.valueOf(lastIdLabel.getText()));
			if(special.dataOk) {
				special.update(special);
				confirmButton.setEnabled(true);
			} else {
				// The errors collected by the SpecialDay are shown instead of saving.
				dialogs.showErrorMessage(special.dataErrors, "Errors", mainFrame);
			}
			refreshSpecialDaysTable();
			return;
		}
	}

	protected void setCustomSizeEnabled() {
		if(customPaperRadio.isSelected()) {
			imageCountCombo.setEnabled(true);
			plannerWidthSpinner.setEnabled(true);
			plannerHeightSpinner.setEnabled(true);
		} else {
			imageCountCombo.setEnabled(false);
			plannerWidthSpinner.setEnabled(false);
			plannerHeightSpinner.setEnabled(false);
		}
	}

	// the paper size value is "width,height"
	protected void applyPaperSize() {
		PageSize selectedPaperSizeEnum = (PageSize)imageCountCombo.getSelectedItem();
		String[] val = selectedPaperSizeEnum.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);
		plannerWidthSpinner.setValue(w);
		plannerHeightSpinner.setValue(h);
	}

	protected void chooseLogoFile() {
		// Set explicitly so this dialog picks files even if a folder dialog ran before it.
		System.setProperty("apple.awt.fileDialogForDirectories", "false");
		dirLoadFileDialog = new FileDialog(mainFrame, "Choose Logo", FileDialog.LOAD);
		dirLoadFileDialog.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if(!name.toLowerCase().endsWith(".*") && !name.toLowerCase().endsWith(".jpg")
						&& !name.toLowerCase().endsWith(".png") && !name.toLowerCase().endsWith(".pdf")
						&& !name.toLowerCase().endsWith(".psd") && !name.toLowerCase().endsWith(".tiff")
						&& !name.toLowerCase().endsWith(".bmp") && !name.toLowerCase().endsWith(".tif")) {
					return false;
				}
				return true;
			}
		});
		dirLoadFileDialog.setFile("");
		dirLoadFileDialog.setLocationRelativeTo(mainFrame);
		dirLoadFileDialog.setVisible(true);
		// a cancelled dialog has no file, and the field keeps its path
		String fullPath = dirLoadFileDialog.getFile() == null ? null : dirLoadFileDialog.getDirectory() + dirLoadFileDialog.getFile();
		if(fullPath != null) {
			logoPathField.setText(fullPath);
		}
	}

	protected void chooseOutputFolder() {
		String osName = System.getProperty("os.name");
		// Every system but macOS uses a directories-only JFileChooser; macOS uses FileDialog with
		// its folder property (elsewhere a FileDialog picks only files).
		if(!osName.startsWith("Mac")) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			File file = fc.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
			if(file == null) {
				return;
			}
			String fullPath = file.getAbsolutePath() + FILE_SEPARATOR;
			if(fullPath != null) {
				imageFolderField.setText(fullPath);
				imageMergeBox.setSelected(true);
			}
		} else {
			// lets the macOS file dialog pick folders
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			dirLoadFileDialog = new FileDialog(mainFrame, "Choose Source Folder", FileDialog.LOAD);
			dirLoadFileDialog.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if(dir.getAbsolutePath() != null) {
						return true;
					}
					return false;
				}
			});
			dirLoadFileDialog.setFile("");
			dirLoadFileDialog.setLocationRelativeTo(mainFrame);
			dirLoadFileDialog.setVisible(true);
			// a cancelled dialog has no file, and the folder stays as it was
			String fullPath = dirLoadFileDialog.getFile() == null ? null : dirLoadFileDialog.getDirectory() + dirLoadFileDialog.getFile();
			if(fullPath != null) {
				imageFolderField.setText(fullPath);
				imageMergeBox.setSelected(true);
			}
			// Reset so later FileDialogs pick files again.
			System.setProperty("apple.awt.fileDialogForDirectories", "false");
		}
	}

	protected void swapPageDimensions() {
		// Both values are read before either is set, so neither is lost in the swap.
		float papWidth = (Float)pageWidthSpinner.getValue();
		float papHeight = (Float)heightSpinner.getValue();
		heightSpinner.setValue(papWidth);
		pageWidthSpinner.setValue(papHeight);
	}

	protected void loadSelectedSpecialDay() {
		int id = getSelectedId(specialDaysTable, "id");
		// -1 means no row is selected.
		if(id == -1) {
			return;
		}
		SpecialDay sd = new SpecialDay();
		sd = sd.findById(id);
		String to = sd.getDateString();
		// If the stored date does not parse, the date chooser keeps its old value but the other
		// fields are still loaded.
		try {
			Date d = DAY_MONTH_YEAR_LEGACY_FORMAT.parse(to);
			specialDayDateChooser.setDate(d);
		} catch(ParseException e) {
			e.printStackTrace();
		}
		confirmButton.setEnabled(true);
		jobReferenceField.setText(sd.getJobReference());
		descriptionField.setText(sd.getDescription());
		lastIdLabel.setText(String.valueOf(id));
	}

	protected void deleteSelectedSpecialDay() {
		int id = getSelectedId(specialDaysTable, "id");
		if(id != -1) {
			String title = "Confirm Delete";
			String question = "Are you sure you wish to delete the selected row?";
			if(dialogs.confirmYesNo(mainFrame, question, title)) {
				SpecialDay s = new SpecialDay();
				s.deleteById(id);
				refreshSpecialDaysTable();
				// After a delete the id is reset to -1 and Delete is disabled, so the next save
				// starts a new record.
				confirmButton.setEnabled(false);
				lastIdLabel.setText("-1");
			}
		}
	}

	private JLabel infoLabel;

	private JLabel hintLabel;

	private JLabel noteLabel;

	private JLabel detailLabel;

	private JLabel messageLabel;

	private JLabel summaryLabel;

	private JLabel extraInfoLabel;

	protected void deleteSelectedRows() {
		SpecialDay spDay;

		int[] rows = specialDaysTable.getSelectedRows();
		boolean confirmed = false;
	
		// The selected indices are read once before the loop, and the table is refreshed after it,
		// so every index still names the row that was selected.
		for (int row : rows) {
			if (row == -1) {
				return;
			}

			// get the id
			int column = getJTableCoumnlIndexFromName(specialDaysTable,
					"id");
			int id = (int) specialDaysTable.getValueAt(row, column);
			if (id != -1) {

				String title = "Confirm Delete";
				String question = "Are you sure you wish to delete %s date(s)?";

				// ask only once for the whole selection
				if (!confirmed) {
					if (!dialogs.confirmYesCancel(mainFrame,
							String.format(question, rows.length), title)) {
						return;
					}
					confirmed = true;
				}

				spDay = new SpecialDay();
				spDay.deleteById(id);

				confirmButton.setEnabled(false);
				lastIdLabel.setText("-1");

			}

		}
		refreshSpecialDaysTable();
	
	}

			
	/**
	 * Returns -1 when no row is selected; the cast needs the id column to hold an Integer.
	 */
	private int getSelectedId(JTable table, String columnName) {
		int rowIdx = table.getSelectedRow();
		
		if (rowIdx == -1){
			return -1;
		}
		int columnIdx = getJTableCoumnlIndexFromName(table, columnName);
		return (int) table.getValueAt(rowIdx, columnIdx);
	}

	/**
	 * Adds a new special day from the input fields.
	 */
	protected void addSpecialDay2(){

		Date date = specialDayDateChooser.getDate();

		String specialDayData = descriptionField.getText();
		String jobReference = jobReferenceField.getText();

		// Only the date and description are required; an empty job reference is stored as an empty
		// string.
		if (date == null || specialDayData.trim().length() == 0) {
			// All fields are required
			return;
		}

		// Pattern gives a two-digit day, a two-digit month and a four-digit year joined by
		// hyphens; the duplicate check compares these strings.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String dateStr = formatter.format(date);

		SpecialDay special = new SpecialDay();

		special.setDateString(dateStr.trim());
		special.setDescription(specialDayData.trim());
		special.setJobReference(jobReference.trim());

		// The duplicate check comes before dataOk, so a duplicate returns with a warning and no
		// table refresh, while invalid data still refreshes the table after the error.
		if (isDuplicate(special)) {
			dialogs.showWarningMessage(
					"Duplicate entries are not allowed." + NEWLINE
							+ "Please choose another date, description or job reference.",
					"Duplicate", mainFrame);
			return;
		}

		if (special.dataOk) {
			int id = special.insert(special);
			lastIdLabel.setText(String.valueOf(id));
			confirmButton.setEnabled(true);
			
		} else {
			dialogs.showErrorMessage(special.dataErrors, "Errors", mainFrame);
		}

		refreshSpecialDaysTable();
		return;
	}

	/**
	 * @param spDay the special day to look for
	 * @return true if a stored special day has the same date, job reference
	 *         and description, ignoring case
	 */
	private boolean isDuplicate(SpecialDay spDay) {
		SpecialDay sd = new SpecialDay();
		ArrayList<SpecialDay> sdAL = sd.selectAllSpecialDaysObjectsFromDatabase();
		duplicateFound = false;

		// The return only ends this lambda call for one record, so the loop always visits every
		// stored special day; duplicateFound carries the result out, since a lambda cannot assign
		// a local variable.
		sdAL.forEach(spD -> {

			// Stored values are trimmed and lowercased, but the new values are only lowercased, so
			// a match relies on addSpecialDay2 having trimmed them before this call.
			if (spD.getDateString().trim().toLowerCase().equals(spDay.getDateString().toLowerCase())
					&& spD.getJobReference().trim().toLowerCase().equals(spDay.getJobReference().toLowerCase())
					&& spD.getDescription().trim().toLowerCase().equals(spDay.getDescription().toLowerCase())) {
				duplicateFound = true;
				return;
			}

		});
		return duplicateFound;
	}

	
	/**
	 * With no radio selected the alignment stays CENTER. Tab 5 has no horizontal alignment label,
	 * so nothing is stored for it.
	 */
	protected void applyHorizontalAlignment() {
		String horAlignment = "CENTER";
		
		if (alignCentreRadio.isSelected()){
			horAlignment = "CENTER";
		} else if (alignLeftRadio.isSelected()){
			horAlignment = "LEFT";
		} else if (alignRightRadio.isSelected()){
			horAlignment = "RIGHT";
		}

		int tabIndex = tabbedPane.getSelectedIndex();
		switch (tabIndex) {
		case 0:		
			monthHorAlignLabel.setText(horAlignment);
			break;
		case 1:		
			weekdayHorAlignLabel.setText(horAlignment);
			break;
		case 2:		
			alignLabel.setText(horAlignment);
			break;
		case 3:		
			dayDataHorAlignLabel.setText(horAlignment);
			break;
		case 4:		
			adjacentAlignment.setText(horAlignment);
			break;
		case 6:		
			imageAlignLabel.setText(horAlignment);
			break;
		}
	}
	
	
	/**
	 * Only tabs 0 to 4 store a vertical alignment; tabs 5 and 6 are ignored.
	 */
	protected void applyVerticalAlignment() {
		String verAlignment = "CENTER";
		if (middleAlignRadio.isSelected()){
			verAlignment = "CENTER";
		} else if (topAlignRadio.isSelected()){
			verAlignment = "TOP";
		} else if (bottomAlignRadio.isSelected()){
			verAlignment = "BOTTOM";
		}

		int tabIndex = tabbedPane.getSelectedIndex();
		switch (tabIndex) {
		case 0:		
			tab0VAlignLabel.setText(verAlignment);
			break;
		case 1:		
			weekdayVertAlignLabel.setText(verAlignment);
			break;
		case 2:		
			dayVertAlignLabel.setText(verAlignment);
			break;
		case 3:		
			dayDataVerAlignLabel.setText(verAlignment);
			break;
		case 4:		
			adjacentVerAlignment.setText(verAlignment);
			break;
		}
	}

	/**
	 * Loads the font, alignment and colour settings of the selected tab into
	 * the shared controls.
	 */
	protected void readTabSettings() {

		// Does nothing while fullyLoaded is false, so selection events fired before that point
		// never read the labels or set the shared controls.
		if (!fullyLoaded){
			return;
		}
		
		updateTabControls();
		
		// These defaults stay in effect for any tab that does not override them; tab 5 keeps all
		// four, so the spinner becomes 0.0, the combo gets "TIMES" and the centre and middle
		// radios are selected.
		String fontSizeString = "00.00";
		String fontNameString = "TIMES";
		String hTextAlignmentString = "CENTER";
		String vTextAlignmentString = "CENTER";

		int tabIndex = tabbedPane.getSelectedIndex();

		switch (tabIndex) {

		case 0:
			fontSizeString = monthFontSizeLabel.getText();
			fontNameString = monthFontNameLabel.getText();
			hTextAlignmentString = monthHorAlignLabel.getText();
			vTextAlignmentString = tab0VAlignLabel.getText();
			previewLabel.setBackground(monthFontColourLabel.getBackground());
			break;

		case 1:
			fontSizeString = weekdayFontSizeLabel.getText();
			fontNameString = weekdayFontLabel.getText();
			hTextAlignmentString = weekdayHorAlignLabel.getText();
			vTextAlignmentString = weekdayVertAlignLabel.getText();
			previewLabel.setBackground(weekdayColourLabel.getBackground());
			break;

		case 2:
			fontSizeString = dayFontSizeLabel.getText();
			fontNameString = dayFontNameLabel.getText();
			hTextAlignmentString = alignLabel.getText();
			vTextAlignmentString = dayVertAlignLabel.getText();
			previewLabel.setBackground(dayFontColourLabel.getBackground());
			break;

		case 3:
			fontSizeString = dayDataFontSizeLabel.getText();
			fontNameString = dayDataFontLabel.getText();
			hTextAlignmentString = dayDataHorAlignLabel.getText();
			vTextAlignmentString = dayDataVerAlignLabel.getText();
			previewLabel.setBackground(dayDataFontColourLabel.getBackground());
			break;
		case 4:

			// The grid sub-tab decides what is read. Sub-tab 1 sets only the colour, sub-tab 2 the
			// colour and the font size, and sub-tab 0 also the font name and both alignments.
			int gridTabbedPaneIndex = gridTabs.getSelectedIndex();
			fontSizeString = leadTrailFontSizeLabel.getText();

			if (gridTabbedPaneIndex == 1) {
				previewLabel.setBackground(borderColourLabel.getBackground());
				break;
				
			}
				
			if (gridTabbedPaneIndex == 0) {
				if (altGridCheck.isSelected()) {
					previewLabel.setBackground(adjacentFontColour.getBackground());
				} else {
					previewLabel.setBackground(gridInnerStrokeColourLabel.getBackground());
				}
				fontNameString = leadTrailFontNameLabel.getText();
				hTextAlignmentString = adjacentAlignment.getText();
				vTextAlignmentString = adjacentVerAlignment.getText();
				fontSizeString = leadTrailFontSizeLabel.getText();
					break;
			}
			
			if (gridTabbedPaneIndex == 2) {

					if (columnSaturdayRadio.isSelected()) {
						previewLabel.setBackground(columnSaturdayColourLabel.getBackground());
					} else if (columnSundayRadio.isSelected()) {
						previewLabel.setBackground(columnSundayColourLabel.getBackground());
					} else if (columnWeekdayRadio.isSelected()) {
						previewLabel.setBackground(columnWeekdayColourLabel.getBackground());
					}
				}
			
			break;

			case 5:

			if (backgroundMonthNameRadio.isSelected()) {
				previewLabel.setBackground(backgroundMonthNameColourLabel.getBackground());
			} else if (backgroundWeekdayRadio.isSelected()) {
				previewLabel.setBackground(backgroundWeekdayColourLabel.getBackground());
			} else if (backgroundDayRowsRadio.isSelected()) {
				previewLabel.setBackground(backgroundDayRowsColourLabel.getBackground());
			} else if (backgroundDayAltRowsRadio.isSelected()) {
				previewLabel.setBackground(alternateRowColourLabel.getBackground());
			} else if (backgroundWeekendRadio.isSelected()) {
				previewLabel.setBackground(weekendColumnColourLabel.getBackground());
			} else if (backgroundSpecialDayRadio.isSelected()) {
				previewLabel.setBackground(backgroundSpecialDayColourLabel.getBackground());
			}
			break;

			// This tab has no vertical alignment label, so the middle radio is always selected
			// here.
			case 6:
			fontSizeString = imageFontSizeLabel.getText();
			fontNameString = imageFontNameLabel.getText();
			hTextAlignmentString = imageAlignLabel.getText();
			previewLabel.setBackground(imageFontColourLabel.getBackground());
			break;
		}

		// Float.valueOf throws NumberFormatException if the label text is not a number, for
		// example an empty label.
		fontSizeSpinner.setValue(Float.valueOf(fontSizeString));
		fontNameCombo.setSelectedItem(fontNameString);
		
		selectHorizontalAlignment(hTextAlignmentString);
		selectVerticalAlignment(vTextAlignmentString);
	}

	
	/**
	 * @param vTextAlignmentString
	 */
	private void selectVerticalAlignment(String vTextAlignmentString) {
		// A value matching no case leaves the radio buttons as they were; a null value throws
		// NullPointerException.
		switch (vTextAlignmentString) {
		case "CENTER":
			middleAlignRadio.setSelected(true);
			break;
		case "TOP":
			topAlignRadio.setSelected(true);
			break;
		case "BOTTOM":
			bottomAlignRadio.setSelected(true);	
			break;
		}
		
	}

	/**
	 * @param hTextAlignmentString
	 */
	private void selectHorizontalAlignment(String hTextAlignmentString) {
		switch (hTextAlignmentString) {
		case "LEFT":
			alignLeftRadio.setSelected(true);
			break;

		case "RIGHT":
			alignRightRadio.setSelected(true);
			break;

		case "CENTER":
			alignCentreRadio.setSelected(true);
			break;
	}
		
	}

	protected void setFontSizeLabel() {
		// The cast requires the spinner model to hold Float values.
		float fontSize = (float) fontSizeSpinner.getValue();

		int tabIndex = tabbedPane.getSelectedIndex();

		String fontSizeString = roundFloatToStr(fontSize);
				// Tab 5 has no font size label, so changes there are not stored.
				switch (tabIndex) {
				case 0:
					monthFontSizeLabel.setText(fontSizeString);
					break;
				case 1:
					weekdayFontSizeLabel.setText(fontSizeString);
					break;

				case 2:
					dayFontSizeLabel.setText(fontSizeString);
					break;
					

				case 3:
					dayDataFontSizeLabel.setText(fontSizeString);
					break;
					

				case 4:
					leadTrailFontSizeLabel.setText(fontSizeString);
					break;
					

				case 6:
					imageFontSizeLabel.setText(fontSizeString);
					break;
				}
	}

	protected void setFontNameLabel() {

		String fontString = (String) fontNameCombo.getSelectedItem();
		
		int tabIndex = tabbedPane.getSelectedIndex();
		switch (tabIndex) {
		case 0:
			monthFontNameLabel.setText(fontString);
			break;
		case 1:
			weekdayFontLabel.setText(fontString);
			break;
		case 2:
			dayFontNameLabel.setText(fontString);
			break;
		case 3:
			dayDataFontLabel.setText(fontString);
			break;
		case 4:
			leadTrailFontNameLabel.setText(fontString);
			break;
		case 6:
			imageFontNameLabel.setText(fontString);
			break;
		}
	}

	protected void updateCustomSizeFields() {
		// The width and height spinners can only be edited while a custom size is chosen.
		if (customSizeCheck.isSelected()) {
			pageWidthSpinner.setEnabled(true);
			heightSpinner.setEnabled(true);
		} else {
			pageWidthSpinner.setEnabled(false);
			heightSpinner.setEnabled(false);
		}
	}

	protected void addPaperSizeToJSpinners() {

		// The selected paper size's toValue() gives "width,height", which is
		// split into the width and height spinners

		PageSize selectedPaperSizeEnum = (PageSize) paperSizeCombo.getSelectedItem();
		// For example, "100,200" sets the width spinner to 100.0 and the height spinner to 200.0;
		// a value without a comma throws ArrayIndexOutOfBoundsException.
		String[] val = selectedPaperSizeEnum.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);

		pageWidthSpinner.setValue(w);
		heightSpinner.setValue(h);
	}

	private void showProgress() {
		progressBar.setVisible(true);
		generateButton.setEnabled(false);
		previewButton.setEnabled(false);
		createPdfButton.setEnabled(false);
	}

	/**
	 * Closes the shared document before re-enabling the buttons; a failure to close is only
	 * printed and the reset still completes.
	 */
	static void resetProgress() {
		
		if (document != null) {
			try {
				document.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		progressBar.setValue(0);
		progressBar.setVisible(false);
		generateButton.setEnabled(true);
		previewButton.setEnabled(true);
		createPdfButton.setEnabled(true);
	}

	/**
	 * @param value amount added to the current progress
	 */
	public static void setProgress(int value) {
		progressBar.setValue(progressBar.getValue() + value);
	}

	protected void generateCalendar(String str) {

		int yearVal = yearChooser.getYear();
		// Check that users selected a year for their calendar
		if (yearVal == -1) {
			dialogs.showWarningMessage("Please enter a year for your calendar!", "Year Require", mainFrame);
			yearChooser.requestFocus();
			return;
		}

		// Ask for confirmation if the year is not in the future

		if (!isYearInFuture()) {
			String question = "Are you certain you wish to create a calendar for " + yearVal + "?";
			if (!dialogs.confirmYesCancel(mainFrame, question, "Confirmation")) {
				// On cancel only the generate and preview buttons are re-enabled; createPdfButton
				// is left unchanged.
				generateButton.setEnabled(true);
				previewButton.setEnabled(true);
				return;
			}
		}

		Runnable exportRunnable = () -> {
			generate(str);
		};
		// Generation runs on its own thread so the calling thread is not blocked while generate
		// runs.
		new Thread(exportRunnable).start();
	}

	/**
	 * @return true if the chosen year is after the current year
	 */
	private boolean isYearInFuture() {
		boolean yearok = true;
		LocalDate ld = LocalDate.now();
		int yearNow = ld.getYear();

		int yearVal = yearChooser.getYear();
		// Equal years fail the check, so only years after the current one return true.
		if (yearVal <= yearNow) {
			yearok = false;
		}
		return yearok;
	}



	private JRadioButton excelFormatRadio;



	boolean
	drawBorders = false;

	/**
	 * Runs one generation pass for whichever output radio is selected. Only the exact string
	 * "PREVIEW" gives a preview, any other mode gives full output, and a null mode throws at
	 * equals.
	 */
	protected void generate(String mode) {

		boolean
		logoNeeded = false,
		merge = false,
		previewOnly = mode.equals("PREVIEW");

		int qualitySliderValue = 1; // This will be overwritten.
		// A preview forces image quality to 1 and keeps the user's value. Every early return below
		// must put the slider back to qualitySliderValue, or the user's setting stays at 1.
		if (previewOnly) {
			qualitySliderValue = imageQualitySlider.getValue();
			imageQualitySlider.setValue(1);
		} else {
			qualitySliderValue = imageQualitySlider.getValue();
		}

		// All intermediate and output PDFs use fixed names in the working directory. Clearing it
		// first means a file from an earlier run can't be picked up.
		dialogs.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);

		showProgress();

		this.setCalendarPageWidth(((Float) pageWidthSpinner.getValue()).floatValue());
		this.setCalendarPageHeight(((Float) heightSpinner.getValue()).floatValue());

		readMarginSpinners();

		// Gather the input data for the month cells.
		ArrayList<ArrayList<String[]>> yearMonthsAL = collectYearMonths();

		ArrayList<PageLayout> pages = null;

		if (standardFormatRadio.isSelected()) {
			pages = buildPages2(yearMonthsAL);
		} else {
			pages = buildPages(yearMonthsAL);
		}

		// The logo is stamped only when the path field holds non-blank text.
		logoNeeded = logoPathField.getText().trim().length() != 0;
		PdfBookletBuilder imposer = null;

		if (calendarRadio.isSelected()) {

			// Later steps open this file as FULL_PATH_TO_WORKING_DIRECTORY plus the same name, so
			// the name here and the path strings below must match.
			new PdfWriter(pages, "Pyxis_Calendar.pdf");
			if (logoNeeded) {
				// The logo is stamped before any crop-mark imposition, so the imposed file already
				// carries it.
				addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}

			imageQualitySlider.setValue(qualitySliderValue);
			resetProgress();

			if (!previewOnly) {
				showProgress();
				if (this.cropMarksCheck.isSelected()) {
					ie.rennotec.imposition.PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
				}
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			} else {
				showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}
		} else if (imagesWithMonthsRadio.isSelected()) {

			// This mode needs an image folder. A blank field stops with a warning before any PDF
			// is written.
			merge = imageFolderField.getText().trim().length() != 0;

			setProgress(5);
			if (!merge) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please select a folder of images to merge.", "Image Folder Not Selected", mainFrame);
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				return;
			}

			new PdfWriter(pages, "Pyxis_Calendar.pdf");
			if (logoNeeded) {
				addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}

			// Here, call images.
			ArrayList<PageLayout> imagePages =
					buildPages(previewOnly);
			// A null result means the images could not be built. Returning here keeps combinePages
			// from running without images.pdf.
			if (imagePages == null) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
						"Error creating calendar images.", "Image Availability Error", mainFrame);
				return;
			}
			new PdfWriter(imagePages, "images.pdf");

			PdfAssembler calendarMerger = new ie.rennotec.imaging.PdfAssembler();

			// The arguments are calendar PDF, image PDF and output path, plus the image top border
			// converted by getPts.
			calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
					getPts(((Float) getImageTopBorderSpinner().getValue()).floatValue()));
			imageQualitySlider.setValue(qualitySliderValue);
			resetProgress();

			if (!previewOnly) {
				if (this.cropMarksCheck.isSelected()) {
					showProgress();
					ie.rennotec.imposition.PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf");
				}
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf");
			} else {
				showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf");
			}
		} else if (bookletRadio.isSelected()) {
			new PdfWriter(pages, "Pyxis_Calendar.pdf");
			if (logoNeeded) {
				addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}
			
			imposer = new PdfBookletBuilder();

			// The shown code then reads the booklet as Single_Month_Calendar_Booklet.pdf, the name
			// this builder's output must have.
			imposer.buildBookletFromMonths(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			imageQualitySlider.setValue(qualitySliderValue);
			resetProgress();

			if (!previewOnly) {
				showProgress();
				if (this.cropMarksCheck.isSelected()) {
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet" + ".pdf");
				}
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet" + ".pdf");
			} else {
				showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet" + ".pdf");
			}
		} else if (imagesMonthsMagazineRadio.isSelected()) {

			merge = imageFolderField.getText().trim().length() != 0;
			if (!merge) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please select a folder of images to merge.", "Image Folder Not Selected", mainFrame);
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				return;
			}

			// A preview of this mode merges the calendar and image pages the same way as the
			// images-with-months branch. A full run builds a booklet with images instead.
			if (previewOnly) {

				setProgress(5);
				if (!merge) {
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					dialogs.showWarningMessage("Please select a folder of images to merge.", "Image Folder Not Selected", mainFrame);
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					return;
				}

				new PdfWriter(pages, "Pyxis_Calendar.pdf");

				if (logoNeeded) {
					addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
				}

				// Here, call images.
				ArrayList<PageLayout> imagePages =
						buildPages(previewOnly);
				if (imagePages == null) {
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
							"Error creating calendar images.", "Image Availability Error", mainFrame);
					return;
				}

				new PdfWriter(imagePages, "images.pdf");

				PdfAssembler calendarMerger = new ie.rennotec.imaging.PdfAssembler();

				calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
						getPts(((Float) getImageTopBorderSpinner().getValue()).floatValue()));
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();

				if (!previewOnly) {
					if (this.cropMarksCheck.isSelected()) {
						showProgress();
						PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf");
					}

					dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf");
				} else {
					showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf");
				}
			} else {
				// A full booklet run needs at least 12 source images. With 11 or fewer it warns
				// and stops before writing anything.
				if (loadSourcePaths() < 12) {
					dialogs.showWarningMessage("You must have 12 or more images in the selected" + NEWLINE +
							"to carate a calendar booklet with images.", "12 Images Required", mainFrame);
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					return;
				}
				new PdfWriter(pages, "Pyxis_Calendar.pdf");
				if (logoNeeded) {
					addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
				}

				// Here, call images.
				ArrayList<PageLayout> imagePages =
						buildPages(previewOnly);
				if (imagePages == null) {
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
							"Error creating calendar images.", "Image Availability Error", mainFrame);
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					return;
				}

				new PdfWriter(imagePages, "images.pdf");

				PdfAssembler calendarMerger = new ie.rennotec.imaging.PdfAssembler();

				calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
						getPts(((Float) getImageTopBorderSpinner().getValue()).floatValue()));

				imposer = new PdfBookletBuilder();

				// The booklet is built from the calendar PDF and images.pdf, not from merged.pdf.
				imposer.buildBookletWithImages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar.pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf");
				resetProgress();

				if (!previewOnly) {
					if (this.cropMarksCheck.isSelected()) {
						showProgress();
						PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet_With_Images" + ".pdf");
					}
					dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet_With_Images" + ".pdf");
				} else {
					showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet_With_Images" + ".pdf");
				}
			}
		} else if (twoDocumentsRadio.isSelected()) {

			merge = imageFolderField.getText().trim().length() != 0;
			setProgress(5);
			if (!merge) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please select a folder of images to merge.", "Image Folder Not Selected", mainFrame);
				return;
			}
			new PdfWriter(pages, "Pyxis_Calendar.pdf");

			if (logoNeeded) {
				addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}

			// Here, call images.
			ArrayList<PageLayout> imagePages =
					buildPages(previewOnly);

			if (imagePages == null) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
						"Error creating calendar images.", "Image Availability Error", mainFrame);
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				return;
			}

			new PdfWriter(imagePages, "images.pdf");

			PdfAssembler calendarMerger = new PdfAssembler();

			calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
					getPts(((Float) getImageTopBorderSpinner().getValue()).floatValue()));
			imageQualitySlider.setValue(qualitySliderValue);
			resetProgress();

			if (!previewOnly) {
				showProgress();
				if (this.cropMarksCheck.isSelected()) {
					// Crop marks are applied to the calendar and image PDFs separately, and both
					// files are opened. A preview shows only the image PDF.
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf");
				}

				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf");
			} else {
				showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf");
			}
		} else if (customPaperRadio.isSelected()) {

			showProgress();

			imposer = new PdfBookletBuilder();

			// The planner's size and margins come straight from the spinners, with no getPts
			// conversion like the one the logo values get.
			PageDimensions planner = new PageDimensions();
			planner.setWidth(((Float) plannerWidthSpinner.getValue()));
			planner.setHeight(((Float) plannerHeightSpinner.getValue()));
			planner.setBottomMargin(((Float) bottomMarginSpinner.getValue()).floatValue());
			planner.setTopMargin(((Float) topMarginSpinner.getValue()).floatValue());
			planner.setLeftMargin(((Float) leftMarginSpinner.getValue()));
			planner.setRightMargin(((Float) rightMarginSpinner.getValue()).floatValue());

			logoNeeded = logoPathField.getText().trim().length() != 0;

			new PdfWriter(pages, "Pyxis_Calendar.pdf");
			// The result is written to Month_Planner.pdf, the file every later step in this branch
			// reads.
			imposer.imposeMonthsOntoPlanner(planner,
					FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");

			boolean addCustomText = customTextField.getText().trim().length() != 0;

			// When custom text is set, a one-page overlay the size of the planner is built from a
			// single block holding one line item. The logo then goes on the overlay, not on the
			// planner.
			if (addCustomText) {

				LineItem item = createPlannerLineItem("MONTHS");

				ArrayList<LineItem> items = new ArrayList<>();
				items.clear();
				items.add(item);
				ArrayList<Block> blocks = new ArrayList<>();

				Block block = new Block();
				block.setLines(items);
				blocks.add(block);

				PageLayout page = new PageLayout(planner.getWidth(), planner.getHeight(), blocks);
				ArrayList<PageLayout> pPages = new ArrayList<>();
				pPages.add(page);
				new PdfWriter(pPages, "Planner_Over_Layer.pdf");

				if (logoNeeded) {
					addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Planner_Over_Layer" + ".pdf");
				}

				imposer.overlayPdf(FULL_PATH_TO_WORKING_DIRECTORY + "Planner_Over_Layer" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf");

			} else {
				// With no overlay, the logo is stamped straight onto the planner file.
				if (logoNeeded) {
					addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf");
				}
			}

			if (!previewOnly) {
				if (this.cropMarksCheck.isSelected()) {
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf");
				}

				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf");

				showPreview(FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf");
			} else {
				showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "Month_Planner" + ".pdf");
			}
		} else if (monthPerRowPlannerRadio.isSelected()) {
			// Later steps read planner.pdf from the working directory.
			generatePlannerPdf();
			if (!previewOnly) {
				if (this.cropMarksCheck.isSelected()) {
					PdfImposer.imposeFile(FULL_PATH_TO_WORKING_DIRECTORY + "planner" + ".pdf");
				}
				dialogs.displayPDFFile(FULL_PATH_TO_WORKING_DIRECTORY + "planner" + ".pdf");
				showPreview(FULL_PATH_TO_WORKING_DIRECTORY + "planner" + ".pdf");
			} else {
				showPdfPreview(FULL_PATH_TO_WORKING_DIRECTORY + "planner" + ".pdf");
			}
		}

		// This covers branches that don't restore the slider or progress themselves, such as the
		// booklet with images and the two planner paths.
		imageQualitySlider.setValue(qualitySliderValue);
		resetProgress();
	}

	/**
	 * Stamps the logo from logoPathField onto the given PDF, changing that file at its path. The
	 * maximum width and height are converted with getPts before logo.pdf is created.
	 */
	private void addLogo(String pathToPDFThatWeWillAddLogoTo) {

		// Logo dimensions and placement
		CalendarShape logoSizeShape = new CalendarShape();
		// This is the PDF of the logo that we will merge with the PDF of the calendar.
		logoSizeShape.setImagePath(logoPathField.getText().trim());
		logoSizeShape.setWidth(getPts((Float) logoMaxWidthSpinner.getValue()));
		logoSizeShape.setHeight(getPts((Float) logoMaxHeightSpinner.getValue()));

		PdfAssembler merger = new PdfAssembler();

		String path = FULL_PATH_TO_WORKING_DIRECTORY + "logo" + ".pdf";

		merger.convertImageToPdf(path, logoSizeShape);
		Position p2 = new Position(
				getPts(((Float) logoFromLeftSpinner.getValue()).floatValue()),
				getPts(((Float) logoFromBottomSpinner.getValue()).floatValue()));

		// The start position is set only after convertImageToPdf, which needs just the size. addLogo
		// uses it for placement.
		logoSizeShape.setStartPosition(p2);

		// Now we add it to the main PDF output.
		merger.addLogo(pathToPDFThatWeWillAddLogoTo, logoSizeShape);
	}

	/**
	 * Builds one page per entry, named by month. Month.of accepts only 1 to 12, so a thirteenth
	 * entry throws DateTimeException.
	 */
	private ArrayList<PageLayout> buildPages2(ArrayList<ArrayList<String[]>> yearMonthsAL) {
		ArrayList<PageLayout> pages = new ArrayList<>();
		// monthCount is a field because the lambda cannot change a local. It must start at 1,
		// since Month.of(0) throws.
		monthCount = 1;
		yearMonthsAL.forEach(m -> {
			currentPage = buildMonthPage2(Month.of(monthCount).name(), m);
			pages.add(currentPage);
			// Progress follows the month number, running from 1 for January to 12 for December.
			setProgress(monthCount);
			monthCount++;
		});
		return pages;
	}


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



			ArrayList<String[]> month = buildCompactMonthRows(start, end,leapYear);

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



	private ArrayList<PageLayout> buildPages(boolean previewOnly){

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
		PageLayout p = null;
		ArrayList<PageLayout> pages = new ArrayList<PageLayout>();
		LineItem ili = null;
		ArrayList<LineItem> lineItemsAl = null;
		int i=0;


		for(String s1:pdfPaths) {



			blocks = new ArrayList<Block>();
			bo = new FillSpec();
			block = new Block();
			bo = LayoutFactory.createFrame(
					getPts((Float)imageLeftBorderSpinner.getValue()),
					getPts((Float)imageRightBorderSpinner.getValue()),
					getPts((Float)getImageTopBorderSpinner().getValue()),
					getPts((Float)getImageBottomBorderSpinner().getValue()),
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


			p = new PageLayout(getPts(getCalendarPageWidth()),getPts(getCalendarPageHeight()),blocks);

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

		String fontColour = imageFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColour);
		String fontAlignment = imageAlignLabel.getText();

		TextFormat fontObject = new TextFormat(fontName, cmyk, fontSize, false, 2,parseHorizontalAlignment(fontAlignment),  CalendarExportable.VerticalAlignment.CENTER);

		LineItem imageLineItem = null;

		ArrayList<String> textItems = new ArrayList<String>();		


		ArrayList<Position> positions = null;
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

		String fontColour = imageFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColour);
		String fontAlignment = imageAlignLabel.getText();

		TextFormat fontObject = new TextFormat(fontName, cmyk, fontSize, false, 2,parseHorizontalAlignment(fontAlignment),  CalendarExportable.VerticalAlignment.CENTER);

		LineItem imageLineItem = null;

		ArrayList<String> textItems = new ArrayList<String>();		


		ArrayList<Position> positions = null;
		if(planner.equals("MONTHS")) {
			positions = centredPositions(fontObject);
		} else {
			positions = leftAlignedPositions(fontObject);
		}

		textItems.add(customTextField.getText());


		imageLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME",textItems,positions,fontObject,null,null);

		return imageLineItem;

	}

	private ArrayList<Position> leftAlignedPositions(TextFormat fo){

		float y1 = getPts((Float)captionSpinner.getValue());


		float xPos = getPts((Float)leftMarginSpinner.getValue());
		float rightBorder = getPts((Float)rightMarginSpinner.getValue());
		float w = getPts(getCalendarPageWidth()) - xPos - rightBorder;

		float textWidthPts = fo.getFontWidth(customTextField.getText());



		//1) Get the writeable area ie. the calendar month image width: w


		Position p = null;



		switch(fo.getAlign()){
		case RIGHT:
			p = new Position(xPos+(w-textWidthPts)-2, y1);
			break;
		case CENTER:
			float freeSpace = w-textWidthPts;
			p = new Position(xPos + (freeSpace)/2f, y1);
			break;
		case LEFT:
			p = new Position(xPos+2, y1);
			break;
		}



		ArrayList<Position> positions = new ArrayList<Position>();
		positions.add(p);

		return positions;
	}




	private ArrayList<Position> centredPositions(TextFormat fo){

		float distanceFromBottom = getPts((Float)captionSpinner.getValue());


			// The horizontal margins come from imageLeftBorderSpinner and imageRightBorderSpinner, and
			// the width from plannerWidthSpinner rather than the page width.
			float xPos = getPts((Float)imageLeftBorderSpinner.getValue());
			float rightBorder = getPts((Float)imageRightBorderSpinner.getValue());
			float yPos = distanceFromBottom;
			float w = getPts((Float)plannerWidthSpinner.getValue()) - xPos - rightBorder;

			float textWidthPts = fo.getFontWidth(customTextField.getText());



			//1) Get the writeable area ie. the calendar month image width: w


			Position p = null;



			switch(fo.getAlign()){
			case RIGHT:
				p = new Position(xPos+(w-textWidthPts)-2, yPos);
				break;
			case CENTER:
				float freeSpace = w-textWidthPts;
				p = new Position(xPos + (freeSpace)/2f, yPos);
				break;
			case LEFT:
				p = new Position(xPos+2, yPos);
				break;
			}



			ArrayList<Position> positions = new ArrayList<Position>();
			positions.add(p);

			return positions;
	
	}




	private ArrayList<Position> rightAlignedPositions(TextFormat fo){


		float distanceFromBottom = getPts((Float)captionSpinner.getValue());


		// Uses the same margin spinners as centredPositions but with the full page width; y is the
		// caption value in points.
		float xPos = getPts((Float)imageLeftBorderSpinner.getValue());
		float rightBorder = getPts((Float)imageRightBorderSpinner.getValue());
		float yPos = distanceFromBottom;
		float w = getPts(getCalendarPageWidth()) - xPos - rightBorder;

		float textWidthPts = fo.getFontWidth(customTextField.getText());



		//1) Get the writeable area ie. the calendar month image width: w


		Position p = null;



		switch(fo.getAlign()){
		case RIGHT:
			p = new Position(xPos+(w-textWidthPts)-2, yPos);
			break;
		case CENTER:
			float freeSpace = w-textWidthPts;
			p = new Position(xPos + (freeSpace)/2f, yPos);
			break;
		case LEFT:
			p = new Position(xPos+2, yPos);
			break;
		}



		ArrayList<Position> positions = new ArrayList<Position>();
		positions.add(p);

		return positions;

	} 

private
JPanel calendarPanel;
ButtonGroup layoutGroup;
ButtonGroup styleGroup;

Position currentPosition = null;
int customCount = 0;
int lastDay = 0;

ArrayList<SpecialDay> 
	matchedSpecialDays = null;
boolean
	jobMatches = false;

private
float[] gridAreaValues;
private
javax.swing.JCheckBox gridOuterBox;
/**
 * Each String[] in daysInMonth is one week row, so its size is the grid row count. This also
 * resets gridShapes, customCount and dateStrings, and appends to generatedPageNames.
 */
private PageLayout buildMonthPage2(String monthName,  
		ArrayList<String[]> daysInMonth) {
	int rowsOfDays = daysInMonth.size();
	
	String firstLetter = "J";
	if (monthUpperRadio.isSelected()) {
		monthName = monthName.toUpperCase();
	} else if (lowerCaseButton.isSelected()) {
		monthName = monthName.toLowerCase();
	} else if (capitalisedButton.isSelected()) {
		monthName = monthName.toLowerCase();
		firstLetter = monthName.substring(0, 1).toUpperCase();
		monthName = firstLetter + monthName.substring(1);
	} else if (monthShortRadio.isSelected()) {
		// This needs a name of at least three characters, or substring throws.
		monthName = monthName.substring(0, 3).toUpperCase();
	}
	LineItem monthNameLItem = buildMonthNameLine(monthName, daysInMonth);
	// Each line takes its y from the first position of the line above it, so these three must be
	// built in this order, and each must have at least one position.
	LineItem weekdayNameItem = buildDayNameLine(monthNameLItem.getPositions().get(0).getYPosition());
	LineItem dayItem = buildWeekLine(weekdayNameItem.getPositions().get(0).getYPosition(), daysInMonth);
	
	boolean addLeadingAndTrailing = blankOutsideWeekCheckBox.isSelected();
	LineItem dayItemLeadingTrailing = null;
	if (addLeadingAndTrailing) {
		dayItemLeadingTrailing = buildAdjacentDaysLine(weekdayNameItem.getPositions().get(0).getYPosition(), 
				daysInMonth, monthName);
	}
	// This is cleared before createSpecialDaysItem, which hands gridShapes to its line item.
	// Otherwise a list left over from the previous page would be passed on again.
	gridShapes = null;
	LineItem weekendShapes = buildWeekendColumnsLine();
	LineItem specialDayLineItem = createSpecialDaysItem(monthName, daysInMonth, rowsOfDays);		
	
	LineItem dayRowsBackgroundColourItem = createRowBackgroundItem(rowsOfDays);
	LineItem dayAlternateColourBackgroundsItem = createAlternateRowsItem(rowsOfDays);
	
	ArrayList<LineItem> items = new ArrayList<LineItem>();
	items.add(monthNameLItem);
	items.add(weekdayNameItem);
	items.add(dayRowsBackgroundColourItem);
	items.add(dayAlternateColourBackgroundsItem);
	items.add(weekendShapes);
	items.add(specialDayLineItem);
	items.add(dayItem);
	if (addLeadingAndTrailing) {
		items.add(dayItemLeadingTrailing);
	}

	Block block = new Block();
	block.setLines(items);
	
	ArrayList<Block> blocks= new ArrayList<Block>();
	blocks.add(block);
	
	// This is the second block, holding only the optional grid lines. It is empty when neither box
	// is ticked.
	items = new ArrayList<LineItem>();
	
	if (boldCheck.isSelected()) {
		LineItem innerGridItem = buildGridLine(rowsOfDays);
		items.add(innerGridItem);
	}
	if (gridOuterBox.isSelected()) {
		LineItem outerGridItem = createOuterGridItem(rowsOfDays);
		items.add(outerGridItem);
	}
	
	block = new Block();
	block.setLines(items);
	blocks.add(block);

	
	float pageWPts = getPts(getCalendarPageWidth());
	float pageHPts = getPts(getCalendarPageHeight());
		
	PageLayout pxPage = new PageLayout(pageWPts, pageHPts, blocks);
	int yearVal = yearChooser.getYear();
	// The name uses the case chosen above, e.g. "JANUARY_2025", or "JAN_2025" for the three-letter
	// option.
	generatedPageNames.add(monthName + "_" + yearVal);
	return pxPage;
}

private
LineItem createAlternateRowsItem(int rowsOfDays) {
	
	ArrayList<CalendarShape> shapes = alternateRowShapes(rowsOfDays);
	LineItem rowColourShapes = 
	LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);						
	return rowColourShapes;
}

private
LineItem createRowBackgroundItem(int rowsOfDays) {
	
	ArrayList<CalendarShape> shapes = rowBackgroundShapes(rowsOfDays);
	LineItem rowColourShapes = 
	LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);						
	return rowColourShapes;
}

private
ArrayList<CalendarShape> rowBackgroundShapes(int rowsOfDays) {
	String gridWeekdayHeadingBackground = backgroundDayRowsColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		
	float usablePageWidth = getPts(getCalendarPageWidth()) - 
			getPts(getRightMargin()) - getPts(getLeftMargin());
	ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
	
	float	xStart = getPts(getLeftMargin());
	float	yStart = getPts(getBottomMargin());
	Position p = null;
	CalendarShape shape = null;
	float usablePageHeight = getWeekendColumns().getHeight();
	// Each row gets an equal share, e.g. 600 pt over 6 rows is 100 pt. Row i spans from yStart -
	// 100(i+1) up to yStart - 100i.
	float rowHeight = usablePageHeight / rowsOfDays;
	// rows are laid out downwards from the top of the usable area
	yStart += usablePageHeight ;
	
	for (int i = 0; i < rowsOfDays; i++) {
		// This is the lower-left corner of row i, since y grows upwards.
		p = new Position(xStart, yStart - (rowHeight * i) - rowHeight);
		p.setWidth(usablePageWidth);
		p.setHeight(rowHeight);
		
		shape = new CalendarShape();
		shape.setFillCmyk(cmyk);
		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
		shape.setStartPosition(p);
		shapes.add(shape);
	}
	
	return shapes;
}

private
ArrayList<CalendarShape> alternateRowShapes(int rowsOfDays) {
	String gridWeekdayHeadingBackground = alternateRowColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		
	float usablePageWidth = getPts(getCalendarPageWidth()) - 
			getPts(getRightMargin()) - getPts(getLeftMargin());
	ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
	
	float	xStart = getPts(getLeftMargin());
	float	yStart = getPts(getBottomMargin());
	Position p = null;
	CalendarShape shape = null;
	float usablePageHeight = getWeekendColumns().getHeight();
	float rowHeight = usablePageHeight / rowsOfDays;
	// rows are laid out downwards from the top of the usable area
	yStart += usablePageHeight ;
	
	// Starting at 1 and stepping by 2 shades the second, fourth and sixth rows from the top. With
	// 5 rows only rows 1 and 3 are filled.
	for (int i = 1; i < rowsOfDays; i += 2) {
		p = new Position(xStart, yStart - (rowHeight * i) - rowHeight);
		p.setWidth(usablePageWidth);
		p.setHeight(rowHeight);
		
		shape = new CalendarShape();
		shape.setFillCmyk(cmyk);
		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
		shape.setStartPosition(p);
		shapes.add(shape);
	}
	
	return shapes;
}

private
LineItem createOuterGridItem(int rowsOfDays) {
	
	ArrayList<CalendarShape> shapes = createGridLines(rowsOfDays);
	LineItem grid = LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);				
	return grid;
}



/**
 * This is built from the day-data labels, the same ones createSpecialDaysItem reads.
 */
public static
TextFormat monthFontOptions() {
	
	// This throws NumberFormatException when the label text is not a number.
	float fontSizeMonth = Float.valueOf(dayDataFontSizeLabel.getText());
	String fontNameMonth = dayDataFontLabel.getText();
	String fontColourMonth = dayDataFontColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourMonth);
	String fontAlignmentMonth = dayDataHorAlignLabel.getText();
	String fontAlignmentVerMonth = dayDataVerAlignLabel.getText();
	TextFormat fo = new TextFormat(fontNameMonth, cmyk, 
			fontSizeMonth, true, 
			4, 
			parseHorizontalAlignment(fontAlignmentMonth), 
			parseVerticalAlignment(fontAlignmentVerMonth ));
	return fo;
}


public 
TextFormat weekdayFontOptions() {
	
	float fontSize = Float.valueOf(weekdayFontSizeLabel.getText());
	String fontName = weekdayFontLabel.getText();
	String fontColour = weekdayColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(fontColour);
	// Horizontal alignment comes from weekdayHorAlignLabel and vertical alignment from
	// weekdayVertAlignLabel.
	String fontAlignmentMonth = weekdayHorAlignLabel.getText();
	String fontAlignmentVerMonth = weekdayVertAlignLabel.getText();
	TextFormat fo = new TextFormat(fontName, cmyk, 
			fontSize, true, 
			4, 
			parseHorizontalAlignment(fontAlignmentMonth), 
			parseVerticalAlignment(fontAlignmentVerMonth ));
	return fo;
}

private
LineItem createSpecialDaysItem(String monthName, ArrayList<String[]> daysInMonth, int rowsOfDays) {
	int gridRows = daysInMonth.size();
	customCount = 0;
	dateStrings = new ArrayList<String>();
	
	ArrayList<SpecialDay> specialDaysAL = new ArrayList<SpecialDay>();
	specialDaysAL = findMonthSpecialDays(monthName, daysInMonth);
	float fontSizeMonth = Float.valueOf(dayDataFontSizeLabel.getText());
	String fontNameMonth = dayDataFontLabel.getText();
	String fontColourMonth = dayDataFontColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourMonth);
	String fontAlignmentMonth = dayDataHorAlignLabel.getText();
	String fontAlignmentVerMonth = dayDataVerAlignLabel.getText();
	TextFormat fo = new TextFormat(fontNameMonth, cmyk, 
			fontSizeMonth, true, 
			4, 
			parseHorizontalAlignment(fontAlignmentMonth), 
			parseVerticalAlignment(fontAlignmentVerMonth ));
	ArrayList<String> textAL = new ArrayList<String>();
	ArrayList<Position> positions = new ArrayList<Position>();
	// With no special days, the item is built with empty text and position lists, carrying only
	// gridShapes.
	if ( !(specialDaysAL==null || specialDaysAL.size() <= 0)) {

		specialDaysAL.forEach(sd -> {
					// customCount counts entries already placed on the same day, so a second or
					// third entry for one date is stacked by one text height. Only entries that
					// are next to each other in the list stack; lastDay is kept between calls.
					if (lastDay != sd.getDay()) {
						customCount = 0;
					}
					currentPosition = placeSpecialDay(fo, sd, gridRows);
					textAL.add(sd.getDescription());
					positions.add(currentPosition);
					lastDay = sd.getDay();
				});
		}
	LineItem monthNameLI = 
			LineItemFactory.createMonthNameItem("MONTH_NAME", 
				textAL, 
				positions, 
				fo, 
				null, 
				gridShapes);						
		
	return monthNameLI;
}

private
Position placeSpecialDay(TextFormat fo, SpecialDay sd, int gridRows) {
	int index = 0;
	float[] areaXYWH = getGridArea();
	float xPos = areaXYWH[index++];
	float yPos = areaXYWH[index++];
	float w = areaXYWH[index++];
	float h = areaXYWH[index++];
	// There are always seven columns, Monday in column 0 through Sunday in column 6.
	float columnWidth = w / 7;
	float rowHeight = h / gridRows;
	// The base row is the last row of the grid. Y grows upwards here, so row 0 gets the largest
	// offset. With 6 rows, rowBase is 5 and row 0 sits 5 row heights above the grid bottom.
	int rowBase = gridRows - 1; 	// the last row has the lower figures
	int row = sd.getRow();
	// A row beyond the base is clamped to the bottom row instead of going below the grid.
	int rowMultiplier = (rowBase - row) > -1 ? (rowBase - row) : 0;
	int col = sd.getColumn();
	float sdX = xPos + col * columnWidth;
	float sdY = yPos + rowHeight * rowMultiplier;
	// The cell shape is inset by 1 pt so it stays inside the grid lines.
	createRoundedRectShape(sdX + 1,  sdY + 1, columnWidth -1, rowHeight -1);
	float textWidthPts = 0f, textHeightPts;
	Position p = null;
	try {
		String text = sd.getDescription();
		// Tabs become spaces for measuring only. The description given to the line item keeps its
		// tabs.
		text = text.replaceAll("\t", " ");
		textWidthPts = fo.getFontWidth(text);
	} catch (Exception ex) {
		dialogs.showWarningMessage("There is an error with this font " + fo.toString()
			+ NEWLINE + ex.getMessage(), "Font Error", mainFrame);
		resetProgress();
		ex.printStackTrace();
		// On a font error the user is warned and progress is reset. The method returns null,
		// leaving customCount and dateStrings unchanged.
		return null;
	}
	textHeightPts = fo.computeFontHeight();
	switch (fo.getAlign()) {
	case RIGHT:
		// A string end point is in the right hand side of the rectangle
		p = new Position(sdX + columnWidth - textWidthPts - 2, 	sdY);
		break;
	case CENTER:
		float freeSpace = columnWidth - textWidthPts;
		p = new Position(sdX + freeSpace / 2, 	sdY);
		break;
	case LEFT:
		// A string is in the left hand side of the rectangle
		p = new Position(sdX + 2, 				sdY);
		break;
	default:
		break;
	}
	switch (fo.getVerAlign()) {
	case TOP:
		// y grows upwards from the cell bottom sdY. Each further entry on the same day moves by
		// one text height: TOP subtracts it, BOTTOM and MIDDLE add it. With row height 60, text
		// height 10 and customCount 2, TOP gives sdY + 60 - 10 - 20 = sdY + 30.
		sdY += rowHeight - textHeightPts - (textHeightPts * customCount);
		p.setYPosition(sdY);
		break;
	case BOTTOM:
		sdY += 4 + (textHeightPts * customCount);
		p.setYPosition(sdY);
		break;
	case CENTER:
		sdY += (rowHeight / 2) - textHeightPts + (textHeightPts * customCount);
		p.setYPosition(sdY);
		break;
	default:
		break;
	}

	// This is only reached after a successful measure, so a failed entry does not use up a
	// stacking slot.
	customCount++;	
	dateStrings.add(sd.getDateString());
	p.setWidth(columnWidth);
	p.setHeight(rowHeight);
 	return p;
}


private ArrayList<SpecialDay> findMonthSpecialDays(String monthName, ArrayList<String[]> daysInMonth) {
	matchedSpecialDays = null;
	ArrayList<SpecialDay> sdStrs = new ArrayList<SpecialDay>();
	SpecialDay sd = new SpecialDay();
	sdStrs = sd.selectAllSpecialDaysObjectsFromDatabase();
	int chosenYear = yearChooser.getYear();
	String optionalJobRef = jobReferenceField.getText();

	if (optionalJobRef.trim().length() != 0) {
		filter = true;
	} else {
		filter = false;
		jobMatches = true;
	}

	sdStrs.forEach((SpecialDay sp) -> {
		// A date string that does not parse throws DateTimeParseException and stops the whole
		// loop.
		startDate = LocalDate.parse(sp.getDateString(), DAY_MONTH_YEAR_FORMATTER);
		int currentYear = startDate.getYear();

		if (filter == true) {
			currentFile = sp.getJobReference();
			if (currentFile==null) currentFile = ""; 
			// With a job reference entered, an entry matches when its reference equals it exactly
			// or is blank. A null reference counts as blank.
			if (currentFile.equals(optionalJobRef) || 
					currentFile.trim().length() == 0) {
				jobMatches = true;
			} else {
				jobMatches = false;
			}
		}

		// The name is matched, upper-cased, against the start of the Month constant name, so a
		// full English month name or its three-letter short form, in any case, can match.
		if (startDate.getMonth().toString().startsWith(monthName.toUpperCase()) && chosenYear == currentYear && jobMatches) {
			if (matchedSpecialDays == null) {
				matchedSpecialDays = new ArrayList<SpecialDay>();
			}
			currentSpecialDay = new SpecialDay();									
			currentSpecialDay.setDayName(getDayOfWeekName(startDate));									
			currentSpecialDay.setDay(getDayOfMonth(startDate));
			currentSpecialDay.setColumn(dayNameToColumn(currentSpecialDay.getDayName()));
			currentSpecialDay.setDay(currentSpecialDay.getDay());									
			currentSpecialDay.setRow(findDayRow(currentSpecialDay.getDay(), daysInMonth));										
			currentSpecialDay.setDescription(sp.getDescription());									
			matchedSpecialDays.add(currentSpecialDay);										
		}
	});
	// This returns null, not an empty list, when nothing matches.
	return matchedSpecialDays;
}

private
int dayNameToColumn(String dayName) {
	// Any name not listed falls to column 0, the same as Monday.
	int colInt = 0;
	switch (dayName) {
	case "MONDAY" : 
		colInt = 0;
		break;
	case "TUESDAY" : 
		colInt = 1;
		break;
	case "WEDNESDAY" : 
		colInt = 2;
		break;
	case "THURSDAY" : 
		colInt = 3;
		break;
	case "FRIDAY" : 
		colInt = 4;
		break;
	case "SATURDAY" : 
		colInt = 5;
		break;
	case "SUNDAY" : 
		colInt = 6;
		break;
	default:
		break;
	}
	return colInt;
}

private
int findDayRow(int specialDay, ArrayList<String[]> daysInMonth ) {
	int row = 0;

	for (int dim = 0; dim < daysInMonth.size(); dim++) {
		
		// low day numbers are not looked for in late weeks, nor high ones in the first week
		if ((specialDay > 7 && dim < 1) || (specialDay < 7 && dim > 2)) {
			continue;
		}
		String[] week = daysInMonth.get(dim);
		for (int i = 0; i < week.length; i++) {
			if (week[i].trim().equals(String.valueOf(specialDay))) {
				row = dim;
				return row;
			}					
		}
	}
	return row;
}

/**
 * The result always leaves at least one spare cell, so rows times columns is greater than the day
 * count. For example, 31 days in 3 columns gives 31/3 = 10, then 10 % 3 = 1 so 11, and 33 > 31 so
 * it stays 11. 28 days in 4 columns gives 7, then 8. A column count of 0 throws
 * ArithmeticException.
 */
private
int countGridRows(int daysInMonth, int columns) {
	int rows = daysInMonth / columns;
	if (rows % columns != 0) {
		rows++;
	}
	if (columns * rows <= daysInMonth) {
		rows++;
	}
	return rows;
}

private 
LineItem createGridLinesItem(int columns, int dayCount, TextFormat fo ) {
	// The columns argument is ignored in favour of the spinner value, which must be an Integer for
	// this cast.
	columns = (int)columnsSpinner.getValue();
	/*
	 * The grid is computed from the page size, the margins and the space
	 * taken by the header
	 */

	float pageWPts = getPts(getCalendarPageWidth());
	float pageHPts = getPts(getCalendarPageHeight());
	float textWidthPts = fo.getFontWidth("29");
	float textHeightPts = fo.computeFontHeight();
	
	// Available space on the sheet
	float leftPts = getPts(getLeftMargin());
	float rightPts = getPts(getRightMargin());
	getPts(getTopMargin());
	float bottomPts = getPts(getBottomMargin());
	
	getHeaderAreaHeight();
	float yForBottomOfHeader = getBottomYforHeader();
	// This is the space from the page top down to the bottom of the header.
	float totalHeaderSpace = pageHPts - yForBottomOfHeader;
	
	/* Compute size and positions of the grid with minor rows and major columns */

	// Grid rows are computed from the day count and the number of columns
	int rows = countGridRows(dayCount, columns);
	
	// For example, with a page of 842 pt, a bottom margin of 28 and header space of 100, the grid
	// is 714 pt high.
	float totalGridHeight = pageHPts - bottomPts - totalHeaderSpace;
	float totalGridWidth = pageWPts - leftPts  - rightPts;
	float rowHeight = totalGridHeight / rows;				
	float majorColumnWidths = totalGridWidth / columns;

	// The lines are drawn in the border colour
	ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
	
	String gridWeekdayHeadingBackground = borderColourLabel.getText();
	int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
			
	// Draw the minor horizontal grid lines
	float stroke = (float)borderStrokeSpinner.getValue();
	for (int index = 0; index < rows + 1; index++) {
		
		float startX = leftPts;
		float startY = bottomPts + (rowHeight * index);
		Position startPosition = new Position(startX, startY);
		float endX = startX + totalGridWidth;
		float endY = startY;
		Position endPosition = new Position(endX, endY);
		CalendarShape shape = new CalendarShape();
		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);
		shape.setShapeType(ShapeType.HOR_LINE);
		shapes.add(shape);
	}			
	// Draw the vertical lines
	for (int index = 0; index < columns+1; index++) {
		
		float startX = leftPts + (majorColumnWidths * index);
		float startY = bottomPts ;
		Position startPosition = new Position(startX, startY);
		float endX = startX;
		float endY = startY + totalGridHeight;
		Position endPosition = new Position(endX, endY);
		CalendarShape shape = new CalendarShape();
		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);
		shape.setShapeType(ShapeType.VER_LINE);
		shapes.add(shape);
	}			

	/* 
	 * compute available space for top left number in a tile and reduce 
	 * the user chosen font size to fit if necessary 
	 */

	float fontSize = fo.getFontSize();
	// The font is shrunk 1 pt at a time until its height fits a row or the minimum size is
	// reached. The TextFormat passed in is changed, so the caller sees the smaller size.
	if (textHeightPts > rowHeight) {
		do  {
			if (!(textHeightPts > rowHeight)) break;
			fontSize--;
			fo.setFontSize(fontSize);
			textHeightPts = fo.computeFontHeight();
			fo.getFontSize();
		} while(!(fontSize <= fo.getMinFontSize()));					
	}
	
	// Draw vertical minor grid lines 
	fontSize = fo.getFontSize();
	textHeightPts = fo.computeFontHeight();
	textWidthPts = fo.getFontWidth("29");
	// Each minor field is 1.5 times the width of "29". If "29" is 12 pt wide, the two minor lines
	// sit 18 and 36 pt right of each major column's left edge.
	float narrowColWidth = textWidthPts * 1.5f;

// Draw the lines for the 3 field column minor divisions

	for(int index = 0; index < columns; index++) {
		
		float startX = leftPts  + narrowColWidth + (majorColumnWidths * index);
		float startY = bottomPts;
		
		Position startPosition = new Position(startX, startY);
		
		float endX = startX;
		float endY = startY + totalGridHeight;
		Position endPosition = new Position(endX, endY);
		CalendarShape shape = new CalendarShape();
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);

		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setShapeType(ShapeType.VER_LINE);
		shapes.add(shape);
		
		startX = leftPts + (narrowColWidth * 2) + (majorColumnWidths * index);
		startY = bottomPts;
		
		startPosition = new Position(startX, startY);
		
		endX = startX;
		endY = startY + totalGridHeight;
		endPosition = new Position(endX, endY);
		shape = new CalendarShape();
		shape.setStrokeCmyk(cmyk);
		shape.setStrokeWeight(stroke);

		shape.setStartPosition(startPosition);
		shape.setEndPosition(endPosition);
		shape.setShapeType(ShapeType.VER_LINE);
		shapes.add(shape);
	}
	
	// Create the grid object
	LineItem weekendShapesLineItem = 
	LineItemFactory.createMonthNameItem("MONTH_NAME", 
			null, 
			null, 
			null, 
			null, 
			shapes);						
	
	return weekendShapesLineItem;
}


	private
	String dayOfWeekName(int year, String month, int day) {
	    LocalDate	independenceDay = LocalDate.of(year, Month.JULY, day);
	    DayOfWeek dayOfWeek = independenceDay.getDayOfWeek();
	    // This returns the upper-case constant name, e.g. "MONDAY", which is the form
	    // dayNameToColumn switches on.
	    return dayOfWeek.name();
	}

	/**
	 * Builds the narrow day-number column of a month page: one filled rectangle per day,
	 * coloured according to whether the day is a Sunday, a Saturday or a weekday.
	 * @param columns ignored; the value of the columns spinner is used instead
	 * @param dayCount number of days in the month
	 * @param fo text format used to size the day numbers
	 * @param monthName name of the month
	 * @param yearVal the year
	 * @return a line item holding the coloured shapes
	 */
	
	private LineItem createMonthLineItem(int columns, int dayCount, TextFormat fo, String monthName, int yearVal
			) {
		// The columns argument is always replaced by the spinner value. The cast unboxes, so the
		// spinner must hold an Integer.
		columns = (int) columnsSpinner.getValue();
	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		// The name is reduced to "Jan" style because "MMM" parsing is case sensitive under
		// Locale.ENGLISH. "JANUARY" gives "Jan". A name shorter than three characters makes substring
		// throw.
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		// The parsing pattern needs a two-digit day, an English short month and a four-digit year,
		// as in "01-Jan-2024".
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.ENGLISH );
		
		String dtf = "01-"+all+"-"+yearVal;		
		// An unrecognised month abbreviation throws DateTimeParseException here, before any layout
		// is done.
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());
		getHeaderAreaHeight();
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		// For example, a grid height of 706 points split into 11 rows gives rows about 64.2 points
		// high.
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		float fontSize = fo.getFontSize();
		
		//first make sure the font is not too big
		if (textHeightPts > rowHeight) {
			while (textHeightPts > rowHeight) {
				fontSize = fontSize -1;
				fo.setFontSize(fontSize);
				textHeightPts = fo.computeFontHeight();
				fo.getFontSize();
			}
		}
		fontSize = fo.getFontSize();
		textHeightPts = fo.computeFontHeight();
	
		
		float textWidthPts = fo.getFontWidth("29");
		
		int day =1;
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		// The block is one and a half times the width of "29" in the current, possibly reduced,
		// font.
		float narrowColWidth = 1.5f * textWidthPts;
		// The width is stored for later items. The shifted column and the weekday names both read
		// it through getNarrowColumnWidth, so this item has to be built before them.
		setNarrowColumnWidth(narrowColWidth);
		
		
		String sundayColour = columnSundayColourLabel.getText();
		int[] cmykSunday = ColourParser.convertValueToCMYKArray(sundayColour);
		
		
		String saturdayColour = columnSaturdayColourLabel.getText();
		int[] cmykSaturday = ColourParser.convertValueToCMYKArray(saturdayColour);
		
		String weekdayColour = columnWeekdayColourLabel.getText();
		int[] cmykWeekday = ColourParser.convertValueToCMYKArray(weekdayColour);
		
		// Slots are filled column by column, top to bottom. Day numbers run on from one column
		// into the next. Slots past dayCount are built but never added, so a short month leaves
		// the trailing slots empty.
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			// go down the column until run out of slots
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				CalendarShape shape = new CalendarShape();
				
				float startX = (leftPts + majorColumnWidths * colIndex); 
				
				// Grid y runs upward from the bottom margin, so row 0 sits just under the header.
				// The "+1" inside the brackets and the trailing "+1" cancel, giving top of grid
				// minus (rowIndex+1)*rowHeight. For example, with grid 706, bottom 36 and
				// rowHeight 64, row 0 starts at y 678 and row 1 at 614.
				float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1;
				
				Position startPosition = new Position(startX, startY);
				startPosition.setWidth(narrowColWidth);
				startPosition.setHeight(rowHeight);
				shape.setStartPosition(startPosition);		
				shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					// "dd" parses exactly two digits, so the day is zero-padded and a third
					// character is dropped. Day 5 becomes "05", and day 12 becomes "012", then
					// "12".
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						String dayName = date.getDayOfWeek().name();
						
						// DayOfWeek.name() is upper case, such as "SUNDAY", so it is lower-cased
						// before the prefix test.
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						} else {
							shape.setFillCmyk(cmykWeekday);
						}
						shapes.add(shape);
						day ++;		
					}	
				}
			
				
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", null, null, null, null, shapes);
		return weekendShapesLineItem;
	}


	
	/**
	 * Same as the day-number column, but each rectangle is moved right by the narrow column width.
	 */
	private LineItem createMonthLineItemShifted(int columns, int dayCount, TextFormat fo, String monthName, int yearVal
			) {
		columns = (int) columnsSpinner.getValue();
	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.ENGLISH );
		
		String dtf = "01-"+all+"-"+yearVal;		
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		float fontSize = fo.getFontSize();
		
		//first make sure the font is not too big
		if (textHeightPts > rowHeight) {
			while (textHeightPts > rowHeight) {
				fontSize = fontSize -1;
				fo.setFontSize(fontSize);
				textHeightPts = fo.computeFontHeight();
				fo.getFontSize();
			}
		}
		fontSize = fo.getFontSize();
		textHeightPts = fo.computeFontHeight();
	
		
		float textWidthPts = fo.getFontWidth("29");
		
		int day =1;
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		float narrowColWidth = 1.5f * textWidthPts;
		setNarrowColumnWidth(narrowColWidth);
		
		
		String sundayColour = columnSundayColourLabel.getText();
		int[] cmykSunday = ColourParser.convertValueToCMYKArray(sundayColour);
		
		
		String saturdayColour = columnSaturdayColourLabel.getText();
		int[] cmykSaturday = ColourParser.convertValueToCMYKArray(saturdayColour);
		
		String weekdayColour = columnWeekdayColourLabel.getText();
		int[] cmykWeekday = ColourParser.convertValueToCMYKArray(weekdayColour);
		
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			// go down the column until run out of slots
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				CalendarShape shape = new CalendarShape();
				
				// This matches the day-number column except that x moves right by the narrow
				// width, which was just set above.
				float startX = (leftPts + majorColumnWidths * colIndex + getNarrowColumnWidth() ); 

				
				float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1;
				
				Position startPosition = new Position(startX, startY);
				startPosition.setWidth(narrowColWidth);
				startPosition.setHeight(rowHeight);
				shape.setStartPosition(startPosition);		
				shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						String dayName = date.getDayOfWeek().name();
						
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						} else {
							shape.setFillCmyk(cmykWeekday);
						}
						shapes.add(shape);
						day ++;		
					}	
				}
			
				
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", null, null, null, null, shapes);
		return weekendShapesLineItem;
	}
	
	

	/**
	 * Places the short weekday name (MON, TUE, ...) of each day next to the narrow day-number column.
	 */
	private LineItem createWeekdayNamesLineItem(int columns, int dayCount, TextFormat baseFormat, String monthName, int yearVal
			) {
		TextFormat fo = weekdayFontOptions();
		
		columns = (int) columnsSpinner.getValue();

	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.ENGLISH );
		
		String dtf = "01-"+all+"-"+yearVal;		
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		float fontSize = fo.getFontSize();
		
		//first make sure the font is not too wide: "SUN" needs to fit in the narrow column.
		float fontWidth = fo.getFontWidth("SUN");
		// This width comes from whichever day-number item ran last. This method never sets it, so
		// the day-number item must be built first.
		float narrowColumnWidth = getNarrowColumnWidth();
		// The weekday font shrinks a point at a time until "SUN" fits in the narrow column. This
		// changes the format returned by weekdayFontOptions.
		if (fontWidth > narrowColumnWidth	) {
			while (fontWidth > narrowColumnWidth) {
				fontSize = fontSize -1;
				fo.setFontSize(fontSize);
				fo.getFontSize();
				fontWidth = fo.getFontWidth("SUN");
			}
		}
		fontSize = fo.getFontSize();
		
		textHeightPts = fo.computeFontHeight();
		float textWidthPts = fo.getFontWidth("MON");
		// The default is horizontal centring. With a narrow width of 18 and a text width of 14,
		// the text starts 2 points in.
		float xAdjustment = (getNarrowColumnWidth() - textWidthPts)/2;
		
		ArrayList<CalendarShape> shapes = new ArrayList<>();
		// This centres the text vertically. With a row of 64 and text of 12, the offset is 26.
		float yAdustment = (rowHeight-textHeightPts)/2;
		
		
		String sundayColour = "RED";
		int[] cmykSunday = ColourParser.convertValueToCMYKArray(sundayColour);
		
		String saturdayColour = "YELLOW";
		int[] cmykSaturday = ColourParser.convertValueToCMYKArray(saturdayColour);
		
		
		int day = 1;
		
		ArrayList<String> weekdayNamesAl = new ArrayList<>();
		ArrayList<Position> weekdayNamePositions = new ArrayList<>();
		String shortDayName = "MON";
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				CalendarShape shape = new CalendarShape();
				
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						String dayName = date.getDayOfWeek().name();
						
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						}
						// One label is added per real day, using the first three letters of the
						// DayOfWeek name.
						switch (dayName.toUpperCase().substring(0,3)) {
						case "SUN" : weekdayNamesAl.add("SUN");shortDayName = "SUN";break;
						case "MON" : weekdayNamesAl.add("MON");shortDayName = "MON"; break;
						case "TUE" : weekdayNamesAl.add("TUE");shortDayName = "TUE"; break;
						case "WED" : weekdayNamesAl.add("WED");shortDayName = "WED"; break;
						case "THU" : weekdayNamesAl.add("THU");shortDayName = "THU"; break;
						case "FRI" : weekdayNamesAl.add("FRI");shortDayName = "FRI"; break;
						case "SAT" : weekdayNamesAl.add("SAT");shortDayName = "SAT"; break;
						}
						if (dayName.toLowerCase().startsWith("sun")) {
							shape.setFillCmyk(cmykSunday);
						} else if (dayName.toLowerCase().startsWith("sat")) {
							shape.setFillCmyk(cmykSaturday);
						}		
						textWidthPts = fo.getFontWidth(shortDayName);
						switch (fo.getAlign()) {
						case RIGHT: 
							xAdjustment = narrowColumnWidth-textWidthPts;
							break;
						case CENTER: 
							xAdjustment = (getNarrowColumnWidth() - textWidthPts)/2;
							break;
						case LEFT: 
							xAdjustment = 2f;
							break;
							default: break;
						}
						
						//start next column after the narrow column 
						float startX = (leftPts + narrowColumnWidth + majorColumnWidths * colIndex + xAdjustment); 
						float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1+yAdustment;
						Position startPosition = new Position(startX, startY);
						startPosition.setWidth(getNarrowColumnWidth());
						startPosition.setHeight(rowHeight);
						shape.setStartPosition(startPosition);		
						// Labels and positions are appended together, so index i of each list
						// refers to the same day.
						weekdayNamePositions.add(startPosition);
						shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
						shapes.add(shape);
						day ++;		
					}	
				}		
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", weekdayNamesAl, 
				weekdayNamePositions, fo, null, null);

		return weekendShapesLineItem;
	}


	/**
	 * Places the description of each special day of the month in the grid row of that day.
	 */
	private LineItem createSpecialDaysLineItem(int columns, int dayCount, TextFormat baseFormat, String monthName, int yearVal,
			ArrayList<String[]> daysInMonth
			) {
		TextFormat fo = monthFontOptions();
		// These fields are reset on every call, so results from an earlier month do not carry
		// over.
		customCount = 0;
		dateStrings = new ArrayList<>();
	
		ArrayList<SpecialDay> specialDaysAL = new ArrayList<>();
		specialDaysAL = findMonthSpecialDays(monthName, daysInMonth);		
		
		columns = (int) columnsSpinner.getValue();
	// start conversion steps
		
		String mn = monthName.substring(0,3);		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first+secondTwo;	
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.ENGLISH );
		
		String dtf = "01-"+all+"-"+yearVal;		
		LocalDate date = LocalDate.parse(dtf ,formatter); 
		Month month = date.getMonth(); 
		
		// get the page dimensions in points
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		float textHeightPts = fo.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		float bottomPts = getPts(getBottomMargin());
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts-totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		
		float rowHeight = totalGridHeight / rows;
		float majorColumnWidths = totalGridWidth / columns;
		
		fo.getFontSize();
		textHeightPts = fo.computeFontHeight();
	
		ArrayList<CalendarShape> shapes = new ArrayList<>();
			
		float yAdustment = (rowHeight-textHeightPts)/2;
		int day = 1;
		int specialDayInt = 0;
		
		
		// BOTTOM and TOP keep a 2 point inset from the row edge (y grows upwards). CENTER keeps
		// the centring computed above.
		switch (fo.getVerAlign()) {
		case TOP:
			yAdustment = rowHeight-textHeightPts-2f;
			break;
		case CENTER:
			
			break;
		case BOTTOM: 
			yAdustment = 2f;
			break;
			default: break;
		}

		ArrayList<String> weekdayNamesAl = new ArrayList<>();
		ArrayList<Position> weekdayNamePositions = new ArrayList<>();
		
		SpecialDay specialDay = null;		
		for (int colIndex = 0; colIndex < columns; colIndex++) {
			for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
				specialDayInt = 0;
				// With no special days only the counter advances, so the item comes back with
				// empty lists.
				if (specialDaysAL == null) {
					day ++;
					continue;
				}
				if (specialDaysAL.size() == 0) {
					day ++;
					continue;
				}
				// This is a linear search in which the first entry for a day wins. If nothing
				// matches, specialDay still points at the last entry, so the check below is what
				// skips the slot.
				for (SpecialDay sd : specialDaysAL) {
					specialDayInt = sd.getDay();
					specialDay = sd;
					if (specialDayInt == day) {
						break;
					}
				}
				if (specialDayInt != day) {
					day ++;
					continue;
				}
				// The description is added before the position, so both lists stay index-aligned
				// for the line item.
				weekdayNamesAl.add(specialDay.getDescription());

				CalendarShape shape = new CalendarShape();
				float startX = (leftPts + pageHeight * 2 + majorColumnWidths * colIndex + 5); 

				float startY = totalGridHeight+bottomPts - rowHeight - (rowHeight*rowIndex+1)+1+yAdustment;
				
				Position startPosition = new Position(startX, startY);
				startPosition.setWidth(getNarrowColumnWidth());
				startPosition.setHeight(rowHeight);
				shape.setStartPosition(startPosition);		
				weekdayNamePositions.add(startPosition);
				shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
							
			// if we get here then day will be equal to 'day' of the month 
				if (day <= dayCount) {
					dayOfWeekName(yearVal, month.name(), day);
					
					String dsyStr = "0"+day;
					
					int ds = dsyStr.trim().length();
					if (ds > 2) {
						dsyStr = dsyStr.substring(1);
					}
					String dof = dsyStr+"-"+all+"-"+yearVal;
						date = LocalDate.parse(dof ,formatter); 
						date.getDayOfWeek().name();
						shapes.add(shape);
						day ++;			
				}			
			}
		}
		// the shapes are now available so create a LineItem
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem("MONTH_NAME", weekdayNamesAl, 
				weekdayNamePositions, fo, null, null);

		return weekendShapesLineItem;
	}
	
	
	/**
	 * Builds one filled rectangle per special day of the month, placed in the same column-major
	 * grid as the day numbers.
	 */
	private LineItem buildDayGrid(int columns, int dayCount, TextFormat fo, String monthName,
			 int yearVal, ArrayList<String[]> daysInMonth) {
		
		TextFormat fo1 = PyxisCalendarMonths.monthFontOptions();
		customCount = 0;
		dateStrings = new ArrayList<String>();
		ArrayList<SpecialDay> specialDaysAL = new ArrayList<SpecialDay>();
		specialDaysAL = findMonthSpecialDays(monthName, daysInMonth);
		// The grid width always comes from columnsSpinner, whatever columns was passed in.
		columns = (Integer)columnsSpinner.getValue();
		// The month is reduced to a title-cased three-letter form so the UK "MMM" pattern can
		// parse it. For example, "MARCH" becomes "Mar" and "01-Mar-" plus yearVal is parsed. Names
		// shorter than three characters throw.
		String mn = monthName.substring(0, 3);
		
		String secondTwo = mn.substring(1).toLowerCase();
		String first = mn.substring(0, 1).toUpperCase();
		String all = first + secondTwo;
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.ENGLISH );
		
		String dtf = "01-" + all + "-" + yearVal;
		// This throws DateTimeParseException when the abbreviation is not a month name in UK
		// English.
		LocalDate date = LocalDate.parse(dtf, formatter);
		date.getMonth();
		
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		
		float textHeightPts = fo1.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());
		getHeaderAreaHeight();
		// This value is set only as a side effect of buildHeaderShape. Grid height then works out
		// to yForBottomOfHeader minus bottomPts. For example, page 842, header bottom 700 and
		// bottom margin 36 give header space 142 and grid height 664.
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		float totalGridHeight = pageHPts - bottomPts - totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		// These are float divisions, so zero rows or columns give Infinity rather than an
		// exception.
		float rowHeight = totalGridHeight/rows;
		float majorColumnWidths = totalGridWidth/columns;
		fo1.getFontWidth("SUN");
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		
		float yAdustment = (rowHeight - textHeightPts)/2;
		
		int day = 1;
		CalendarShape shape;
		int specialDayInt = 0;
		String sundayColour = "RED";
		ColourParser.convertValueToCMYKArray(sundayColour);
		String saturdayColour = "YELLOW";
		ColourParser.convertValueToCMYKArray(saturdayColour);
		SpecialDay specialDay = null;
		int[] cmyk = null;
		String fontColourSpecialDayBg = PyxisCalendarMonths.backgroundSpecialDayColourLabel.getText();
		cmyk = ColourParser.convertValueToCMYKArray(fontColourSpecialDayBg);
		
		// Cells are walked column by column, top to bottom, so day numbers run down each column
		// before moving right. buildDayNumbers uses the same order.
		for(int i1 = 0; i1 < columns; i1++) {
			for (int c1 = 0; c1 < rows; c1++) {
				specialDayInt = 0;
				
				if (specialDaysAL == null) {
					day++;
					
				} else {
					if(specialDaysAL.size() == 0) {
						day++;
 
					} else {
						// If no entry matches, specialDayInt keeps the last entry's day. The cell
						// is then skipped with day still advanced. Only days that are special and
						// not past dayCount get a rectangle.
						for (SpecialDay sd : specialDaysAL){
							specialDayInt = sd.getDay();
							specialDay = sd;
							if(specialDayInt == day) {
								break;
							}
						}
						if(specialDayInt != day) {
							day++;
							continue;
						} else {
							shape = new CalendarShape();
							// The rectangle starts after two narrow columns and is narrowed by the
							// same amount, so it covers the rest of the major column.
							float startX = leftPts + (getNarrowColumnWidth() * 2) + (majorColumnWidths * i1);
							// This is the top edge of the grid, moved down by c1 + 1 rows plus one
							// point, giving the rectangle's lower-left corner.
							float startY = totalGridHeight + bottomPts - rowHeight - ((rowHeight * c1) +1);
							Position startPosition = new Position(startX, startY);
							startPosition.setWidth(majorColumnWidths - (getNarrowColumnWidth() * 2));
							startPosition.setHeight(rowHeight);
							
							shape.setStartPosition(startPosition);
							
							// Every special-day rectangle is given this same array.
							shape.setFillCmyk(cmyk);
							shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
							
							if(day <= dayCount) {
								shapes.add(shape);
								day++;
							} else
								continue;
						}
					}
				}
			}
		}
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem(
					"MONTH_NAME", null, null, null, null, shapes);
				
		return weekendShapesLineItem;
	}
	
	
	/**
	 * Lays out the labels "1" to dayCount in the column-major grid, shrinking the font to fit a
	 * row.
	 */
	private LineItem buildDayNumbers(int columns, int dayCount) {
		float fontSizeWeekday = Float.valueOf(dayFontSizeLabel.getText());
		String fontNameWeekday = dayFontNameLabel.getText();
		String fontColourWeekday = dayFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = alignLabel.getText();
		String fontAlignmentVerWeekday = dayVertAlignLabel.getText();
		TextFormat fontObject = new TextFormat(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));

		ArrayList<String> textAl = new ArrayList<String>();
			
		for(int x = 0; x < dayCount; x++) {
			textAl.add(String.valueOf(x+1));
		}
		
		columns = (Integer)columnsSpinner.getValue();
		float pageWPts = getPts(getCalendarPageWidth());
		float pageHPts = getPts(getCalendarPageHeight());
		
		float textWidthPts = fontObject.getFontWidth("29");
		float textHeightPts = fontObject.computeFontHeight();
		float leftPts = getPts(getLeftMargin());
		float rightPts = getPts(getRightMargin());
		getPts(getTopMargin());
		float bottomPts = getPts(getBottomMargin());
		getHeaderAreaHeight();
		float yForBottomOfHeader = getBottomYforHeader();
		float totalHeaderSpace = pageHPts - yForBottomOfHeader;
		int rows = countGridRows(dayCount, columns);
		
		System.out.println("rows " + rows + "  days in month " + dayCount + "  columns " + columns);
		
		float totalGridHeight = pageHPts - bottomPts - totalHeaderSpace;
		float totalGridWidth = pageWPts - leftPts - rightPts;
		float rowHeight = totalGridHeight/rows;
		float majorColumnWidths = totalGridWidth/columns;
		
		ArrayList<Position> positions = new ArrayList<Position>();
		
		float fontSize = fontObject.getFontSize();
		System.out.println("font size " + fontSize + " text height in pts (5031) " + textHeightPts);
		
		float horSpace = 0.0f;
		// shrink the font until a line fits in one row
		if(textHeightPts > rowHeight) {
			// fontObject is changed in place, one point at a time, so the returned LineItem
			// carries the reduced size. For example, size 24 with height 30 in a 26-point row
			// steps down until computeFontHeight() is no more than rowHeight.
			while(textHeightPts > rowHeight) {
				fontSize = fontSize -1;
				fontObject.setFontSize(fontSize);
				textHeightPts = fontObject.computeFontHeight();
				fontObject.getFontSize();
			}			
		}
		fontSize = fontObject.getFontSize();
		textHeightPts = fontObject.computeFontHeight();
		System.out.println("font size " + fontSize + " text height in pts (5043) " + textHeightPts);
		float verSpace = (rowHeight - textHeightPts)/2;
		System.out.println("ver space " + verSpace + " text height pts (5046) " + textHeightPts + " rowh " + rowHeight);
		
		float startYPosition = (bottomPts + totalGridHeight) - rowHeight + (verSpace);
		textWidthPts = fontObject.getFontWidth("29");
		horSpace = textWidthPts/2;
		int textCounter = 0;
		// Each number is centred in a strip 1.5 times the width of "29". For example, "29" at
		// width 10 gives a strip of 15, and "7" at width 5 is offset 5.
		float narrowColWidth = textWidthPts * 1.5f;
		// The extra column takes the days left over when columns × rows is less than dayCount.
		// Both loops stop once every label has a position, so positions never outnumber textAl.
		for(int i1 = 0; i1 < columns + 1; i1++) {
			for (int r = 0; r < rows; r++) {
				if(textCounter >= textAl.size()) {
					break;
				}
					textWidthPts = fontObject.getFontWidth(textAl.get(textCounter));
					horSpace = narrowColWidth - textWidthPts;
					System.out.println("Horizontal Space " + horSpace);
					float startX = leftPts + (horSpace/2) + (majorColumnWidths * i1);
					float startY = startYPosition + (textHeightPts * 0.2f) - (rowHeight * r);
					System.out.println("x y " + startX + " " + startY);
					Position position = new Position(startX, startY);
					positions.add(position);
					textCounter++;
			}
			if(textCounter >= textAl.size()) {
				break;
			}
		}
		
		LineItem weekendShapesLineItem = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAl, positions, fontObject, null, null);
			
		return weekendShapesLineItem;
	}

	/**
	 * Builds the month title, with the year optionally appended, together with its background
	 * shape. Calling this also fixes the header's bottom y for the grid layout.
	 */
	private LineItem buildMonthNameLine(String monthName, ArrayList<String[]> daysInMonth) {
		float fontSizeMonth = Float.valueOf(monthFontSizeLabel.getText());
		String fontNameMonth = monthFontNameLabel.getText();
		String fontColourMonth = monthFontColourLabel.getText();
		
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourMonth);
		
		String fontAlignmentMonth = monthHorAlignLabel.getText();
		String fontAlignmentVerMonth = tab0VAlignLabel.getText();
		TextFormat monthNameFontObject = new TextFormat(fontNameMonth, cmyk, 
				fontSizeMonth, false, 2, parseHorizontalAlignment(fontAlignmentMonth), 
				parseVerticalAlignment(fontAlignmentVerMonth));
		
		float[] xy = layoutHeader(monthNameFontObject, monthName);
		Position p = new Position(xy[0], xy[1]);
		
		ArrayList<Position> positions = new ArrayList<Position>();
		positions.add(p);
		
	
		ArrayList<String> textAL = new ArrayList<String>();		
		if(appendYearBox.isSelected()) {
			int selectedYear = yearChooser.getYear();
			textAL.add(monthName + " " + selectedYear);
		} else {
			textAL.add(monthName);
		}
		CalendarShape shape = buildHeaderShape();
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		shapes.add(shape);
		LineItem monthNameLI = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAL, positions, monthNameFontObject, null, shapes);
			
		return monthNameLI;
	}

	private CalendarShape buildHeaderShape() {
		CalendarShape shape = new CalendarShape();
		
		String gridMonthHeadingBackground = backgroundMonthNameColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridMonthHeadingBackground);
		
		shape.setFillCmyk(cmyk);
		Position startPosition = new Position(
				getPts(getLeftMargin()), getPts(getCalendarPageHeight()) - getMonthNameY() - (getHeaderAreaHeight()/3));
		startPosition.setWidth(getPts(getCalendarPageWidth() - getLeftMargin() - getRightMargin()));
		startPosition.setHeight(getHeaderAreaHeight());
		shape.setStartPosition(startPosition);
		shape.setCornerRadius(10.0f);
		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);
		// The grid builders read this value back through getBottomYforHeader(), so
		// buildMonthNameLine (which calls this method) must run before buildDayGrid or
		// buildDayNumbers for the same page. Otherwise they lay out against the previous page's
		// header.
		setBottomYforHeader(getPts(getCalendarPageHeight()) - getMonthNameY()
					- (getHeaderAreaHeight()/3));
		startPosition.toString();
		System.out.println("bottom y for header: " + getBottomYforHeader());
		return shape;
	}

	/**
	 * Builds the current month's day numbers for each week, optionally blanking the days that
	 * belong to neighbouring months.
	 */
	private LineItem buildWeekLine(float startY, ArrayList<String[]> daysInMonth) {
		float fontSizeWeekday = Float.valueOf(dayFontSizeLabel.getText());
		String fontNameWeekday = dayFontNameLabel.getText();
		String fontColourWeekday = dayFontColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = alignLabel.getText();
		String fontAlignmentVerWeekday = dayVertAlignLabel.getText();
		TextFormat fontObject = new TextFormat(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));
		
		
		float baselineShift = (Float) baselineShiftSpinner.getValue();
		
		ArrayList<Position> positions = layoutDayNumbersShifted(startY, fontObject, daysInMonth, baselineShift);
		
		ArrayList<String> textAL = new ArrayList<String>();
	
		int count = 0;
		
		// In week 0, numbers above 7 belong to the previous month. From week 4 on, numbers below 7
		// belong to the next month; these are blanked. Every cell must parse as an integer after
		// trim, or NumberFormatException is thrown.
		if(blankOutsideWeekCheckBox.isSelected()) {
			for(String[] week : daysInMonth) {
				if(count == 0) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) > 7) {
							textAL.add("");
						} else {
							textAL.add(d);
						}
					}
				} else if(count > 3) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) < 7) {
							textAL.add("");
						} else {
							textAL.add(d);
						}
					}
				} else {
					for(String d : week) {
						textAL.add(d);
					}
				}
				count++;
			}
		} else {
			// Either branch adds one entry per cell, keeping textAL the same length as the
			// week-by-week positions.
			daysInMonth.forEach((String[] week) -> {
				for(String day : week) {
					textAL.add(day);
				}
			});
		}
		createWeekendColumnsShape();
	
		LineItem weekdays = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAL, positions, fontObject, null, null);

		return weekdays;
	}
	
	
	private LineItem buildAdjacentDaysLine(float startY, ArrayList<String[]> daysInMonth, String monthName) {
		float fontSizeWeekday = Float.valueOf(leadTrailFontSizeLabel.getText());
		String fontNameWeekday = leadTrailFontNameLabel.getText();
		String fontColourWeekday = adjacentFontColour.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = adjacentAlignment.getText();
		String fontAlignmentVerWeekday = adjacentVerAlignment.getText();
		TextFormat fontObject = new TextFormat(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));
		
		
		
		ArrayList<Position> positions = layoutDayNumbers(startY, fontObject, daysInMonth);
		
		int count = 0;
		
		ArrayList<String> textAL = new ArrayList<String>();
		int selectedYear = yearChooser.getYear();
		// monthName needs at least three characters, or substring throws. The year comes from
		// yearChooser, not from the page.
		String shortMonth = monthName.substring(1, 3).toLowerCase();
		String firstLet = monthName.substring(0, 1).toUpperCase();
		String fullShort = firstLet + shortMonth;
		String dateStr = "01-" + fullShort + "-" + selectedYear;
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
		formatter = formatter.withLocale( Locale.ENGLISH );
		LocalDate ld1 = LocalDate.parse(dateStr, formatter);
		String blankString = new String("");
		boolean addMonthName = includeMonthNameCheckBox.isSelected();
		
		// minusMonths and plusMonths cross year boundaries, so the prefix for a January page names
		// the previous December.
		String previousMonthName = addMonthName ? shortMonthName(ld1.minusMonths(1)) + " " : blankString;
		String followingMonthName = addMonthName ? shortMonthName(ld1.plusMonths(1)) + " " : blankString;
	
		// This is the mirror of the blanking in buildWeekLine: only the previous or next month's
		// days are shown, each optionally prefixed by its short month name.
		if(leadTrailCheck.isSelected()) {
			for(String[] week: daysInMonth) {
				if(count == 0) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) > 7) {
							textAL.add(previousMonthName + d);
						} else {
							textAL.add("");
						}
					}
				} else if(count > 3) {
					for(String d : week) {
						if(Integer.parseInt(d.trim()) < 7) {
							textAL.add(followingMonthName + d);
						} else {
							textAL.add("");
						}
					}
				} else {
					for(String d : week) {
						textAL.add("");
					}
				}
				count++;
			}
		} else {
			// Empty strings are still added per cell so the text count keeps matching positions.
			daysInMonth.forEach((String[] week) -> {
				for(String day : week) {
					textAL.add(blankString);
				}
			});
		}
		createWeekendColumnsShape();

		LineItem weekdays = LineItemFactory.createMonthNameItem(
				"MONTH_NAME", textAL, positions, fontObject, null, null);

		return weekdays;
	}

	private LineItem buildWeekendColumnsLine() {
	
		CalendarShape shape = createWeekendColumnsShape();
	
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		shapes.add(shape);
		LineItem weekendShapes = LineItemFactory.createMonthNameItem(
			"MONTH_NAME", null, null, null, null, shapes);
		return weekendShapes;
	}
	
	private LineItem buildGridLine(int rowsOfDays) {
		
		ArrayList<CalendarShape> shapes = createOptionalGridLines(rowsOfDays);
		
		LineItem grid = LineItemFactory.createMonthNameItem(
		"MONTH_NAME", null, null, null, null, shapes);
		
		return grid;
	}

	private LineItem buildDayNameLine(float startY) {

		float fontSizeWeekday = Float.valueOf(weekdayFontSizeLabel.getText());
		String fontNameWeekday = weekdayFontLabel.getText();
		String fontColourWeekday = weekdayColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(fontColourWeekday);
		
		String fontAlignmentWeekday = weekdayHorAlignLabel.getText();
		String fontAlignmentVerWeekday = weekdayVertAlignLabel.getText();
		TextFormat fontObject = new TextFormat(fontNameWeekday, cmyk, 
				fontSizeWeekday, false, 2, parseHorizontalAlignment(fontAlignmentWeekday), 
				parseVerticalAlignment(fontAlignmentVerWeekday));

		ArrayList<Position> positions = layoutWeekdayNames(startY, fontObject);

		ArrayList<String> textAL = new ArrayList<String>();
		
		// If no radio button is selected, textAL stays empty while positions and the header shape
		// are still built.
		if(weekdayUpperRadio.isSelected()) {
			for(String day : WEEKDAY_NAMES) {
				textAL.add(day);
			}
		} else if(weekdayLowerRadio.isSelected()) {
			for(String day : WEEKDAY_LOWER_NAMES){
				textAL.add(day);
			}
		} else if(initialDayNamesRadio.isSelected()) {
			for(String day : WEEKDAY_TITLE_NAMES) {
				textAL.add(day);
			}
		} else if(weekdayShortRadio.isSelected()) {
			for(String day : WEEKDAY_SHORT_NAMES) {
				textAL.add(day);
			}
		}


		
		CalendarShape shape = createWeekdayHeaderShape(getWeekdayNamePosition());
		ArrayList<CalendarShape> shapes = new ArrayList<CalendarShape>();
		shapes.add(shape);
		LineItem weekdays = LineItemFactory.createMonthNameItem(
			"MONTH_NAME", textAL, positions, fontObject, null, shapes);
		
		return weekdays;
	}

	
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

		Position position = new Position(x, y);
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
	private CalendarShape createWeekdayHeaderShape(Position weekdayNamePosition) {

		CalendarShape shape = new CalendarShape();

		String gridWeekdayHeadingBackground = backgroundWeekdayColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(gridWeekdayHeadingBackground);
		shape.setFillCmyk(cmyk);

		shape.setStartPosition(weekdayNamePosition);

		// End corner is start plus size, e.g. x 36 + width 523 = 559.
		Position endPosition = new Position();
		endPosition.setXPosition(weekdayNamePosition.getXPosition() + weekdayNamePosition.getWidth());
		endPosition.setYPosition(weekdayNamePosition.getYPosition() + weekdayNamePosition.getHeight());
		shape.setEndPosition(endPosition);

		shape.setCornerRadius(10);

		shape.setShapeType(ShapeType.RECT_SQUARE_FILL);

		// Start Y + height - height, so this stores the box's start Y. For example y 700, height
		// 30 gives 730 - 30 = 700. The day-grid layouts use it as the top of their available
		// space.
		setWeekdayNameShapesY(endPosition.getYPosition() - weekdayNamePosition.getHeight());

		return shape;

	}


	private CalendarShape createWeekendColumnsShape() {
		
		CalendarShape shape = new CalendarShape();

		String weekendColumnBackground = weekendColumnColourLabel.getText();
		int[] cmyk = ColourParser.convertValueToCMYKArray(weekendColumnBackground);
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
		Position position = null;
		float xEnd = xStart;
		float yEnd = getWeekendColumns().getHeight() + yStart;
		float stroke = (Float) borderStrokeSpinner.getValue();

		CalendarShape shape = null;
		/* vertical lines : 2 */
		for (int i = 0; i < 8; i += 7) {
			position = new Position(xStart + columnWidth * i, yStart);
			shape = new CalendarShape();
			shape.setStrokeCmyk(cmyk);
			shape.setStartPosition(position);
			shape.setShapeType(ShapeType.VER_LINE);
			// end position calculation
			position = new Position(xEnd + columnWidth * i, yEnd);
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
			position = new Position(xStart, yStart - rowHeight * i);
			shape = new CalendarShape();
			shape.setStrokeCmyk(cmyk);
			shape.setStartPosition(position);
			shape.setShapeType(ShapeType.HOR_LINE);
			// end position calculation
			position = new Position(xEnd, yEnd - rowHeight * i);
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
		Position position = null;
		float xEnd = xStart;
		float yEnd = getWeekendColumns().getHeight() + yStart;
		float stroke = (Float) gridInnerStrokeSpinner.getValue();

		CalendarShape shape = null;
		/* inner vertical lines : 6 */
		if (gridInnerVerRadio.isSelected() || getGridInnerHorVertRadio().isSelected()) {
			// Six inner lines for columns 1 to 6. The two outer edges come from createGridLines.
			for (int i = 1; i < 7; i++) {
				position = new Position(xStart + columnWidth * i, yStart);
				shape = new CalendarShape();
				shape.setStrokeCmyk(cmyk);
				shape.setStartPosition(position);
				shape.setShapeType(ShapeType.VER_LINE);
				// end position calculation
				position = new Position(xEnd + columnWidth * i, yEnd);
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
				position = new Position(xStart, yStart - rowHeight * i);
				shape = new CalendarShape();
				shape.setStrokeCmyk(cmyk);
				shape.setStartPosition(position);
				shape.setShapeType(ShapeType.HOR_LINE);
				// end position calculation
				position = new Position(xEnd, yEnd - rowHeight * i);
				shape.setEndPosition(position);
				shape.setStrokeWeight(stroke);
				shapes.add(shape);
			}
			return shapes;
		}

		return shapes;
	}


	private ArrayList<Position> layoutWeekdayNames(float startY, TextFormat fontObject) {

		// First create the weekday name header rectangle:
		Position weekdayHeaderPosition = new Position();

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

		ArrayList<Position> positions = new ArrayList<Position>();
		Position position = null;
		float xValue = 0F;
		float yValue = 0F;
		float columnFreeSpace = 0F;

		weekdayHeaderPosition.setXPosition(leftPts);
		weekdayHeaderPosition.setWidth(horSpaceAvailabel);
		weekdayHeaderPosition.setHeight(rowHeight);

		// If no radio is selected, this stays seven nulls and each null is measured by
		// getFontWidth.
		String[] dayNames = new String[7];
		if (weekdayUpperRadio.isSelected()) {
			dayNames = WEEKDAY_NAMES;
		} else if (weekdayLowerRadio.isSelected()) {
			dayNames = WEEKDAY_LOWER_NAMES;
		} else if (initialDayNamesRadio.isSelected()) {
			dayNames = WEEKDAY_TITLE_NAMES;
		} else if (weekdayShortRadio.isSelected()) {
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

			position = new Position(xValue, yValue);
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
	 * @return ArrayList<Position> -- one position for each day number in the month. All the cells
	 * 			in the month are represented here, whether or not they hold valid day numbers.
	 */
	private ArrayList<Position> layoutDayNumbersShifted(float startY, TextFormat fontObject, ArrayList<String[]> daysInMonth,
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

		ArrayList<Position> positions = new ArrayList<Position>();
		Position position = null;
		float xValue = 0F;
		float yValue = 0F;
		float columnFreeSpace = 0F;
		float rowFreeSpace = 0F;

		// Weekend columns background:
		float columnX = (float) leftPts + columnWidth * 5;
		float columnY = bottomPts;
		float satSunWidth = columnWidth * 2;
		float satSunHeight = verSpaceAvailable;

		Position weekend = new Position(columnX, columnY);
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
				position = new Position(xValue, yValue);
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
	private ArrayList<Position> layoutDayNumbers(float startY, TextFormat fontObject, ArrayList<String[]> daysInMonth) {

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

		ArrayList<Position> positions = new ArrayList<Position>();
		Position position = null;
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
				position = new Position(xValue, yValue);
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

		// Create a Position object to store the Header XY and Width and Height
		Position headerPosition = new Position();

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
			// Only LEFT sets the header box X and width. Other alignments leave the Position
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
	 * The top margin is held in bottomY, which readMarginSpinners fills from topMarginSpinner.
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
		bottomY = (Float) topMarginSpinner.getValue();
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

	boolean updating = false;

	// Splits the days from start (inclusive) to end (exclusive) into Monday-to-Sunday week rows.
	private ArrayList<String[]> buildMonthRows(LocalDate start, LocalDate end, boolean leapYear) {
		// Column 0 is Monday and column 6 is Sunday. Cells with no day hold a single space rather
		// than an empty string.
		String[] days = {" ", " ", " ", " ", " ", " ", " "};
		ArrayList<String[]> monthAL = new ArrayList<>();
		boolean sunday = false;
		// End is exclusive. When start is not before end, the list is empty. Example: a 31-day
		// month starting on Sunday gives six rows: [1], [2-8], [9-15], [16-22], [23-29], [30, 31].
		for (LocalDate date = start; date.isBefore(end); date = date.plusDays(1L)) {
			sunday = false;
			String day = date.getDayOfWeek().toString();
			if (day.equals("MONDAY")) {
				days[0] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.TUESDAY)) {
				days[1] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.WEDNESDAY)) {
				days[2] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.THURSDAY)) {
				days[3] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.FRIDAY)) {
				days[4] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SATURDAY)) {
				days[5] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SUNDAY)) {
				days[6] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
				// A Sunday closes the row. A fresh array replaces it so the stored row is not
				// overwritten by the next week.
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
				sunday = true;
			}
			// The last day closes a partial week. When it is a Sunday, that row was already added
			// above, so this check keeps it from being added twice.
			if (date.isEqual(end.minusDays(1L)) && !sunday) {
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
			}
		}
		return monthAL;
	}

	// As buildMonthRows, but when six week rows are not allowed a sixth row is
	// folded into the empty cells of the first row.
	private ArrayList<String[]> buildCompactMonthRows(LocalDate start, LocalDate end, boolean leapYear) {
		String[] days = {" ", " ", " ", " ", " ", " ", " "};
		ArrayList<String[]> monthAL = new ArrayList<>();
		boolean sunday = false;
		for (LocalDate date = start; date.isBefore(end); date = date.plusDays(1L)) {
			sunday = false;
			String day = date.getDayOfWeek().toString();
			if (day.equals("MONDAY")) {
				days[0] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.TUESDAY)) {
				days[1] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.WEDNESDAY)) {
				days[2] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.THURSDAY)) {
				days[3] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.FRIDAY)) {
				days[4] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SATURDAY)) {
				days[5] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
			}
			if (date.getDayOfWeek().equals(DayOfWeek.SUNDAY)) {
				days[6] = new StringBuilder(String.valueOf(date.getDayOfMonth())).toString();
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
				sunday = true;
			}
			if (date.isEqual(end.minusDays(1L)) && !sunday) {
				monthAL.add(days);
				String[] days2 = {" ", " ", " ", " ", " ", " ", " "};
				days = days2;
			}
		}
		// Only a month that spans six week rows is compacted. Its sixth row holds start + days -
		// 35 filled cells, which is never more than start for a month of at most 35 days, so they
		// fit into the empty leading cells of the first row. Example: a 31-day month starting on
		// Sunday has row one holding only 1 at index 6 and row six holding 30 and 31, which land
		// at indexes 0 and 1.
		if (!blankOutsideWeekCheckBox.isSelected() && monthAL.size() == 6) {
			String[] firstRow = monthAL.get(0);
			String[] sixthRow = monthAL.get(5);
			if (!leapYear) {
				String[] row = monthAL.get(4);
				String[] ss = row;
				int length = row.length;
				for (int i1 = 0; i1 < length; i1++) {
					String str = ss[i1];
					if (str.trim().equals("1")) {
						str = str.replace("1", "");
					}
				}
				row = monthAL.get(5);
				String[] ss1 = row;
				int length1 = row.length;
				for (int i1 = 0; i1 < length1; i1++) {
					String str = ss1[i1];
					if (str.trim().equals("1")) {
						str = str.replace("1", "");
					}
				}
			}
			// The sixth row is filled from Monday without gaps, so the first blank cell ends the
			// copy.
			for (int i1 = 0; i1 < 7; i1++) {
				String day = sixthRow[i1];
				day = day.replace("-", "");
				if (day.trim().length() == 0) {
					break;
				}
				firstRow[i1] = day;
			}
			// The row is removed only after its days are copied into the first row, leaving five
			// rows.
			monthAL.remove(5);
			return monthAL;
		}
		return monthAL;
	}

	private void applyDefaultSize() {
		PDFont font = PDType1Font.COURIER;
		fontSizeSpinner.setValue(44.0F);
	}

	private void initialiseControls() {
		Runnable task2 = () -> {
			applyDefaultSize();
		};
		EventQueue.invokeLater(task2);
		addDefultColourSetToColoursTable();
		previewLabel.setBackground(Color.BLACK);

		for (PageSize paperSize : PageSize.values()) {
			paperSizeCombo.addItem(paperSize);
			imageCountCombo.addItem(paperSize);

		}

		for (StandardFont standardFont : StandardFont.values()) {
			fontNameCombo.addItem(standardFont.name());
		}
		refreshSpecialDaysTable();
		// Runs after the default set is in the table, which would otherwise replace the rows
		// addColour builds.
		loadDefaultColours();
	}

	protected void createCustomColour() {

		CmykColorDialog.show(mainFrame);

	}

	/**
	 * Uses a linear, exact, case-sensitive string match.
	 */
	protected boolean isThisADuplicate(String customColour) {
		boolean duplicate = false;
		for (String col : customColours) {
			if (col.equals(customColour)) {
				duplicate = true;
				break;
			}

		}

		return duplicate;
	}

	private void addCmykColourIfValid(String colourString) {
		// the colour is valid if it is a cmyk colour
		if (!colourString.contains("[")) {
			return;
		}
		// we have collected the cmyk value - now add it to the colours
		addColour(colourString);

	}

	public void addColour(String cmykColour) {

		// The list is created on first use, so isThisADuplicate below never sees null.
		if (customColours == null) {
			customColours = new ArrayList<>();
		}


		// A duplicate is ignored completely. A new colour without a comma is kept in the list, but
		// the table is not rebuilt for it.
		if (!isThisADuplicate(cmykColour)) {
			customColours.add(cmykColour);
			if (!cmykColour.contains(",")) {
				return;
			}
		}

		else {
			return;
		}

		// One slot for every built-in colour and every custom colour, including those kept
		// without a table rebuild above.
		String[] newColoursArray = new String[COLOUR_NAMES.length + customColours.size()];
		newColoursArray = combineColours(newColoursArray);
		// The shared model instance is disposed before a new one is built from the combined rows.
		ie.rennotec.calendarmonths.ColourTableModel.disposeInstance();
		String[][] colsArray = toTableRows(2, newColoursArray);
		calendarTable.setModel(ie.rennotec.calendarmonths.ColourTableModel.initInstance(colsArray));
		// Setting a new model rebuilds the table columns, so the ICON width and the renderers must
		// be applied again after every setModel.
		setJTableCoumnWidthsFromName(calendarTable, "ICON", 50);
		setCellRenderers();

	}

	private String[] combineColours(String[] newColourArray) {

		int i = 0;

		// The built-in names come first and the custom colours follow, matching the row order of
		// the table.
		for (String col : COLOUR_NAMES) {
			newColourArray[i] = col;
			i++;
		}

		for (String col : customColours) {
			newColourArray[i] = col;
			i++;
		}

		return newColourArray;
	}

	// Add the default colour set to the colours table
	protected void addDefultColourSetToColoursTable() {
		String[][] colsArray = toTableRows(2, COLOUR_NAMES);
		calendarTable.setModel(ie.rennotec.calendarmonths.ColourTableModel.initInstance(colsArray));
		setJTableCoumnWidthsFromName(calendarTable, "ICON", 50);
		setCellRenderers();
	}

	protected static void setJTableCoumnWidthsFromName(JTable tableName,
			String columnName, int columnWidth) {
		// An empty table leaves the column widths untouched.
		if (tableName.getRowCount() > 0) {
			int columnIndex = getJTableCoumnlIndexFromName(tableName,
					columnName);
			tableName.getColumnModel().getColumn(columnIndex)
					.setPreferredWidth(columnWidth);
			tableName.getColumnModel().getColumn(columnIndex)
					.setMinWidth(columnWidth);
			tableName.getColumnModel().getColumn(columnIndex)
					.setMaxWidth(columnWidth);
		}
	}

	/**
	 * Columns 0 and 1 share the same renderer instance.
	 */
	protected static void setCellRenderers() {
		int f1 = 0;
		TableColumn tableColumn = calendarTable.getColumnModel().getColumn(f1);
		tableColumn
				.setCellRenderer(ie.rennotec.calendarmonths.ColourCellRenderer.getInstance());

		f1 = 1;
		tableColumn = calendarTable.getColumnModel().getColumn(f1);
		tableColumn
				.setCellRenderer(ie.rennotec.calendarmonths.ColourCellRenderer.getInstance());
	}


	protected static int getJTableCoumnlIndexFromName(JTable jTable,
			String columnName) {

		// Returns 0 when no column has this name, so a missing name affects the first column.
		int colIndexResult = 0;
		try {

			int numberOfColumnsInTable = jTable.getColumnCount();
			String[] columnNamesArray = new String[numberOfColumnsInTable];
			for (int c = 0; c < numberOfColumnsInTable; c++) {
				columnNamesArray[c] = jTable.getColumnName(c);
			}
			for (int i = 0; i < numberOfColumnsInTable; i++) {
				if (columnName.equals(columnNamesArray[i])) {
					colIndexResult = i;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return colIndexResult;
	}

	   private static String[][] toTableRows(int columns, String[] coloursArray) {

	        // Every row is replaced by a two-cell row, an empty icon cell and the description,
	        // whatever the columns argument says.
	        String[][] columnsArray = new String[coloursArray.length][columns];

	        for (int i = 0; i < coloursArray.length; i++) {
	            String icon = "";
	            String colourDescription = coloursArray[i];
	            String[] fullRow = new String[]{icon, colourDescription};
	            columnsArray[i] = fullRow;
	        }

	        return columnsArray;
	    }

	public void setSelectedColour(String selectedColour) {
		this.selectedColour = selectedColour;
	}
	
	private void loadDefaultColours() {
		DefaultColourDao dpc = new DefaultColourDao();

		ArrayList<DefaultColourDao> defaultColoursAL = dpc.findAll();

		// Each stored colour goes through addColour, so duplicates are skipped and each
		// comma-containing colour rebuilds the table.
		defaultColoursAL.forEach(col -> {addColour(col.getColourValueString());});


	}
	
	
	/**
	 * Only CMYK rows, recognised by a comma, are saved, and only when no stored default matches
	 * the text exactly.
	 */
	private void saveNewDefaultColours(String stage) {
		if (calendarTable.getRowCount() == 0) {
			// there are no colours to save
			return;
		}
		int numNewRowsSaved = 0;
		DefaultColourDao dpc = new DefaultColourDao();
		DefaultColourDao dpCol = null;
		ArrayList<DefaultColourDao> defaultColoursAL = dpc.findAll();

		// rows - look for additions , add to database.
		// tag the new colour to be default - so as to save to database
		for (int i = 0; i < calendarTable.getRowCount(); i++) {
			// Column 1 holds the colour text.
			String val = (String) calendarTable.getValueAt(i, 1);

			// a cmyk colour that is not yet a default colour is saved as one
			if (val.contains(",")) {
				if (!containsColour(defaultColoursAL, val)) {

					numNewRowsSaved++;

					dpCol = new DefaultColourDao();
					dpCol.setColourValueString(val);
					dpCol.setDefaultColour(true);
					dpCol.saveColour(dpCol);
				}
			}

		}
		// when exiting no message is shown
		if (stage.trim().equals("EXITING")) {
			return;
		}
		// The count of newly saved rows picks the message. Zero gives a warning instead.
		if (numNewRowsSaved == 1) {
			String message = "One new colour has been added to the default set.";
			dialogs.showMessage(message, "Success", mainFrame);
		} else if (numNewRowsSaved > 1) {
			String message = String
					.format("%s new colours have been added to the default set.",
							numNewRowsSaved);
			dialogs.showMessage(message, "Success", mainFrame);
		} else {
			String message = "No new colours have been added.";
			dialogs.showWarningMessage(message, "Warning", mainFrame);
		}

	}

	/**
	 * Returns true at the first CMYK row that has no exactly matching stored default.
	 */
	private boolean hasUnsavedColours() {
		if (calendarTable.getRowCount() == 0) {
			// there are no colours to save
			return false;
		}
		boolean unSaved = false;
		DefaultColourDao dpc = new DefaultColourDao();
		ArrayList<DefaultColourDao> defaultColoursAL = dpc.findAll();
		for (int i = 0; i < calendarTable.getRowCount(); i++) {
			String val = (String) calendarTable.getValueAt(i, 1);

			if (val.contains(",")) {
				if (!containsColour(defaultColoursAL, val)) {

					// this is a new colour
					return true;
				}
			}
		}
		return unSaved;
	}

	private boolean containsColour(ArrayList<DefaultColourDao> colourList,
			String colourVal) {
		for (DefaultColourDao col : colourList) {
			if (col.getColourValueString().equals(colourVal)) {
				return true;
			}
		}
		return false;
	}

	
	
	private void applySelectedColour() {

		// set the colour to the background of the colour preview.
		logStatus("Setting selected colour");
		// A row must be selected. With no selection this is -1 and getValueAt fails.
		int x = calendarTable.getSelectedRow();

		String val = (String) calendarTable.getValueAt(x, 1);

		// colourString keeps the original text with its brackets. The labels below show that text,
		// while val is stripped for parsing.
		String colourString = (String) calendarTable.getValueAt(x, 1);
		setSelectedColour(val);

		// A CMYK value is read as "[c, m, y, k]". Example: "[0, 100, 100, 0]" gives c=0, m=100,
		// y=100, k=0. Fewer than four tokens throws ArrayIndexOutOfBoundsException, and a
		// non-numeric token throws NumberFormatException.
		if (val.contains(",")) {
			int i = 0;
			val = val.replace("[", "");
			val = val.replace("]", "");

			String[] colourTokens = val.split(",");

			int c1 = Integer.parseInt(colourTokens[i].trim());
			i++;
			int m = Integer.parseInt(colourTokens[i].trim());
			i++;
			int y = Integer.parseInt(colourTokens[i].trim());
			i++;
			int k = Integer.parseInt(colourTokens[i].trim());
			i++;

			CmykColour cmykObj = new CmykColour(c1, m, y, k);

			int[] rgb = cmykObj.getRGBfromCMYK();
			Color mixedColour = new Color(rgb[0], rgb[1], rgb[2]);

			previewLabel.setBackground(mixedColour);

		} else {

			// A named colour outside these nine leaves the preview unchanged.
			switch (val) {

			case "RED":
				previewLabel.setBackground(Color.RED);
				break;
			case "YELLOW":
				previewLabel.setBackground(Color.YELLOW);
				break;
			case "BLACK":
				previewLabel.setBackground(Color.BLACK);
				break;
			case "BLUE":
				previewLabel.setBackground(Color.BLUE);
				break;

			case "CYAN":
				previewLabel.setBackground(Color.CYAN);
				break;
			case "GREEN":
				previewLabel.setBackground(Color.GREEN);
				break;
			case "LIGHT_GRAY":
				previewLabel.setBackground(Color.LIGHT_GRAY);
				break;
			case "MAGENTA":
				previewLabel.setBackground(Color.MAGENTA);
				break;
			case "WHITE":
				previewLabel.setBackground(Color.WHITE);
				break;

			}

		}
		int tabIndex = tabbedPane.getSelectedIndex();

		// The open tab decides which label receives the colour. Any index not listed changes
		// nothing.
		switch (tabIndex) {
		case 0:
			monthFontColourLabel
					.setBackground(ColourParser.getColourFromStringValue(colourString));
			monthFontColourLabel.setText(colourString);
			break;
		case 1:
			weekdayColourLabel
					.setBackground(ColourParser.getColourFromStringValue(colourString));
			weekdayColourLabel.setText(colourString);
			break;
		case 2:
			dayFontColourLabel
					.setBackground(ColourParser.getColourFromStringValue(colourString));
			dayFontColourLabel.setText(colourString);
			break;
		case 3:
			dayDataFontColourLabel
					.setBackground(ColourParser.getColourFromStringValue(colourString));
			dayDataFontColourLabel.setText(colourString);
			break;
		case 4:
			// On the grid tab, the inner sub-tab, the border sub-tab or the column radio buttons
			// pick the target label.
			int gridTabbedPaneIndex = gridTabs.getSelectedIndex();
			if (gridTabbedPaneIndex == 0) {
				if(altGridCheck.isSelected()) {
					adjacentFontColour
					.setBackground(ColourParser.getColourFromStringValue(colourString));
			adjacentFontColour.setText(colourString);
				}else {
					gridInnerStrokeColourLabel
					.setBackground(ColourParser.getColourFromStringValue(colourString));
			gridInnerStrokeColourLabel.setText(colourString);
				}
			} else if (gridTabbedPaneIndex == 1) {
				borderColourLabel
						.setBackground(ColourParser.getColourFromStringValue(colourString));
				borderColourLabel.setText(colourString);
			}
			else if (gridTabbedPaneIndex == 2) {
				if (columnSaturdayRadio.isSelected()) {
					columnSaturdayColourLabel
							.setBackground(ColourParser.getColourFromStringValue(colourString));
					columnSaturdayColourLabel.setText(colourString);
				} else if (columnSundayRadio.isSelected()) {
					columnSundayColourLabel
							.setBackground(ColourParser.getColourFromStringValue(colourString));
					columnSundayColourLabel.setText(colourString);
				}else if (columnWeekdayRadio.isSelected()) {
					columnWeekdayColourLabel
							.setBackground(ColourParser.getColourFromStringValue(colourString));
					columnWeekdayColourLabel.setText(colourString);
				}
			}
			break;
		case 5:
			if (backgroundMonthNameRadio.isSelected()) {
				backgroundMonthNameColourLabel
						.setBackground(ColourParser.getColourFromStringValue(colourString));
				backgroundMonthNameColourLabel.setText(colourString);
			} else if (backgroundWeekdayRadio.isSelected()) {
				backgroundWeekdayColourLabel
						.setBackground(ColourParser.getColourFromStringValue(colourString));
				backgroundWeekdayColourLabel.setText(colourString);
			} else if (backgroundDayRowsRadio.isSelected()) {
				backgroundDayRowsColourLabel
						.setBackground(ColourParser.getColourFromStringValue(colourString));
				backgroundDayRowsColourLabel.setText(colourString);
			} else if (backgroundDayAltRowsRadio.isSelected()) {
				alternateRowColourLabel
						.setBackground(ColourParser.getColourFromStringValue(colourString));
				alternateRowColourLabel.setText(colourString);
			} else if (backgroundWeekendRadio.isSelected()) {
				// The weekend choice writes its colour to weekendColumnColourLabel.
				weekendColumnColourLabel.setBackground(ColourParser.getColourFromStringValue(colourString));
				weekendColumnColourLabel.setText(colourString);
			} else if (backgroundSpecialDayRadio.isSelected()) {
				backgroundSpecialDayColourLabel
						.setBackground(ColourParser.getColourFromStringValue(colourString));
				backgroundSpecialDayColourLabel.setText(colourString);
			}
			break;

		case 6:
			imageFontColourLabel.setBackground(ColourParser.getColourFromStringValue(colourString));
			imageFontColourLabel.setText(colourString);
			break;
		}

	}


	private void logStatus(String text) {
	}

	public String showSaveDialog(String dir, String filePath)
			throws IOException {
		FileDialog fd = new FileDialog(mainFrame, "Save Settings", FileDialog.SAVE);
		fd.setDirectory(dir);
		fd.setFile(filePath.toString());
		fd.setVisible(true);
		// Returns null when the dialog is cancelled.
		if (fd.getFile() != null) {
			return fd.getDirectory() + fd.getFile();
		}
		return null;
	}

	public String showOpenDialog(String dir) throws IOException {
		// On macOS this makes the dialog choose files rather than directories.
		System.setProperty("apple.awt.fileDialogForDirectories", "false");

		FileDialog fd = new FileDialog(mainFrame, "Open Pyxis Calendar File", FileDialog.LOAD);
		fd.setDirectory(dir);

		fd.setVisible(true);
		if (fd.getFile() != null) {
			return fd.getDirectory() + fd.getFile();
		}
		return null;
	}

	//---------------------------------------------------------------------------
	/**
	 * Loads a saved preferences file chosen by the user and applies its values
	 * to the controls.
	 */
	protected void loadPreferences() {
		
		blankOutsideWeekCheckBox.setSelected(false);
		
		// Tab index 8 is selected before the file dialog opens, so it stays selected even if the
		// user cancels.
		tabbedPane.setSelectedIndex(8);
		String fileText = null;
		String path = null;
		try {
			// First pick a file
			path = showOpenDialog(FULL_PATH_TO_PREFS_DIRECTORY);
			// A null path means no file was chosen, so the controls keep their values apart from
			// the two steps above.
			if (path == null) {
				return;
			}
			// Load it
			fileText = FileUtils.readFile(path);

		} catch (IOException e) {
			dialogs.showErrorMessage("Error opening file " +e.getMessage(), "Error", mainFrame);
			e.printStackTrace();
			return;
		}
		
		// The file is one semicolon-separated line of fields read strictly by position: field 0 is
		// the version and every later field must appear in exactly the order read below. The
		// limit -1 keeps trailing empty fields, so a file whose last field is empty (an empty job
		// reference in a 1.5.0.3 file) still holds every field its version implies.
		String[] values = fileText.split(";", -1);

		// We should be able to parse the file even if it doesn't have all the data

		String valueStr = values[0];
		 // Remove the periods
		valueStr = valueStr.replace(".", "");
		System.out.println("Version as int: " +valueStr);
		
		// Starts at the version slot; each field read is preceded by index++, so the first setting
		// comes from values[1].
		int index = 0;
		
		index++;
		dayFontSizeLabel.setText(values[index]);
		index++;
		dayFontNameLabel.setText(values[index]);
		index++; // monthAlignCombo
		alignLabel.setText(values[index]);
		index++;// colourGroup
		// Each colour field is applied three ways: the label background shows the parsed colour,
		// the raw string goes to addCmykColourIfValid, and the label text keeps the raw string as
		// written.
		dayFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		dayFontColourLabel.setText(values[index]);  
		index++; // dayVAlignCombo
		dayVertAlignLabel.setText(values[index]);
		index++;
		monthFontSizeLabel.setText(values[index]);
		index++;
		monthFontNameLabel.setText(values[index]);
		index++;
		monthHorAlignLabel.setText(values[index]);
		index++; // monthFontColourGroup
		monthFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		monthFontColourLabel.setText(values[index]);
		index++; // monthVAlignCombo
		tab0VAlignLabel.setText(values[index]);
		index++; // appendYearBox
		// Boolean fields are stored as "1"; any other text, including "0" or "true", leaves the
		// control unselected.
		appendYearBox.setSelected(values[index].equals("1"));
		index++;// weekdayFontSizeCombo
		weekdayFontSizeLabel.setText(values[index]);
		index++; // weekdayFontNameCombo
		weekdayFontLabel.setText(values[index]);
		index++; // dayHAlignCombo
		weekdayHorAlignLabel.setText(values[index]);
		index++; // weekdayColourGroup
		weekdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		weekdayColourLabel.setText(values[index]);
		index++; // borderGroup
		weekdayVertAlignLabel.setText(values[index]);
		index++;
		dayDataFontSizeLabel.setText(values[index]);
		index++; // dayFontNameCombo
		dayDataFontLabel.setText(values[index]);
		index++; // dayhAlignCombo
		dayDataHorAlignLabel.setText(values[index]);
		index++; // dayFontColourGroup
		dayDataFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		dayDataFontColourLabel.setText(values[index]);
		index++;
		dayDataVerAlignLabel.setText(values[index]);
		index++;
		// Runs after dayDataVerAlignLabel holds the loaded value and before the next field is
		// read.
		applyVerticalAlignment();
		boldCheck.setSelected(values[index].equals("1"));
		index++;
		gridInnerBothRadio.setSelected(values[index].equals("1"));
		index++;
		centreAlignRadio.setSelected(values[index].equals("1"));
		index++;
		gridInnerVerRadio.setSelected(values[index].equals("1"));
		index++;
		// Numeric fields go through Float.valueOf, so text that is not a number throws
		// NumberFormatException, which the IOException handler does not catch.
		gridInnerStrokeSpinner.setValue(Float.valueOf(values[index]));
		index++;
		gridInnerStrokeColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		gridInnerStrokeColourLabel.setText(values[index]);
		index++;
		gridOuterBox.setSelected(values[index].equals("1"));
		index++;
		borderStrokeSpinner.setValue(Float.valueOf(values[index]));
		index++;
		borderColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		borderColourLabel.setText(values[index]);

		index++;
		backgroundMonthNameColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundMonthNameColourLabel.setText(values[index]);
		index++; // "Month name background colour"
		backgroundWeekdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundWeekdayColourLabel.setText(values[index]);
		index++; // "Day numbers background colour"
		backgroundDayRowsColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundDayRowsColourLabel.setText(values[index]);
		index++; // "Day Text Alt Colour"
		alternateRowColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		alternateRowColourLabel.setText(values[index]);
		index++; // "Day Text Colour Header"
		weekendColumnColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		weekendColumnColourLabel.setText(values[index]);
		
		index++; // "Day Text Colour Special"
		backgroundSpecialDayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		backgroundSpecialDayColourLabel.setText(values[index]);

		index++;
		imageMergeBox.setSelected(values[index].equals("1"));

		index++;
		imageTopBorderSpinner.setValue(Float.valueOf(values[index]));
		index++;
		imageBottomBorderSpinner.setValue(Float.valueOf(values[index]));
		index++;
		imageFolderField.setText(values[index]);
		index++;
		imageLeftBorderSpinner.setValue(Float.valueOf(values[index]));
		index++;
		imageRightBorderSpinner.setValue(Float.valueOf(values[index]));

		index++; // CAPTION FONT NAME
		imageFontNameLabel.setText(values[index]);
		index++; // CAPTION FONT SIZE
		imageFontSizeLabel.setText(values[index]);
		index++; // CAPTION COLOUR
		imageFontColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		imageFontColourLabel.setText(values[index]);
		index++; // IMAGE AREA
		imageBottomBorderSpinner.setValue(Float.valueOf(values[index]));
		index++;
		imageAlignLabel.setText(values[index]);
		index++; // CUSTOM MESSAGE
		customTextField.setText(values[index]);
		
		index++; // LOGO PATH
		logoPathField.setText(values[index]);
		index++; // LOGO FROM LEFT
		logoFromLeftSpinner.setValue(Float.valueOf(values[index]));
		index++; // LOGO FROM BOTTOM 
		logoFromBottomSpinner.setValue(Float.valueOf(values[index]));
		index++; // LOGO MAX WIDTH
		logoMaxWidthSpinner.setValue(Float.valueOf(values[index]));
		index++; // LOGO MAX HEIGHT
		logoMaxHeightSpinner.setValue(Float.valueOf(values[index]));
		
		// If the version number is 1.5.0.0 we are finished. So refresh and return
		if (values[0].equals("1.5.0.0")) {
			refreshFromFile(path);
			return;
		}
		
		// The next few are for setting custom paper sizes
		
		index++; // pageWidthSpinner, dimensions
		pageWidthSpinner.setValue(Float.valueOf(values[index]));
		index++; // heightSpinner, dimensions
		heightSpinner.setValue(Float.valueOf(values[index]));
		index++; // customSizeCheck
		customSizeCheck.setSelected(values[index].equals("1"));
		updateCustomSizeFields();
		index++; // leftMarginSpinner, dimensions
		leftMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // rightMarginSpinner, dimensions
		rightMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // topMarginSpinner, dimensions
		topMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // bottomMarginSpinner, dimensions
		bottomMarginSpinner.setValue(Float.valueOf(values[index]));
		index++; // year
		// The year is written as a whole number and parsed with Integer.valueOf.
		yearChooser.setValue(Integer.valueOf(values[index]));
		
		if (values[0].equals("1.5.0.1")) {
			refreshFromFile(path);
			return;
		}
		
		// These radio buttons are each set independently from their own field.
		index++; // isCalendarRadio
		calendarRadio.setSelected(values[index].equals("1"));
		index++; // imagesWithMonthsRadio
		imagesWithMonthsRadio.setSelected(values[index].equals("1"));
		index++; // isBookletRadio
		bookletRadio.setSelected(values[index].equals("1"));
		index++; // imagesMonthsMagazineRadio
		imagesMonthsMagazineRadio.setSelected(values[index].equals("1"));
		index++; // twoDocumentsRadio
		twoDocumentsRadio.setSelected(values[index].equals("1"));
		index++; // monthPerRowPlannerRadio
		monthPerRowPlannerRadio.setSelected(values[index].equals("1"));
		index++; // customPaperRadio
		customPaperRadio.setSelected(values[index].equals("1"));
		index++; // plannerWidthSpinner
		plannerWidthSpinner.setValue(Float.valueOf(values[index]));
		index++; // plannerHeightSpinner
		plannerHeightSpinner.setValue(Float.valueOf(values[index]));
		
		if (values[0].equals("1.5.0.2")) {
			refreshFromFile(path);
			return;
		}
		
		index++; // Job Ref field
		jobReferenceField.setText(values[index]);

		if (values[0].equals("1.5.0.3")) {
			refreshFromFile(path);
			return;
		}
		
		index++; // Crop marks check
		cropMarksCheck.setSelected(values[index].equals("1"));
		index++; // "Full Uppercase"
		weekdayUpperRadio.setSelected(values[index].equals("1"));
		index++;// "Full Lowercase"
		weekdayLowerRadio.setSelected(values[index].equals("1"));
		index++; // "Initial"
		initialDayNamesRadio.setSelected(values[index].equals("1"));
		index++; // "Short Uppercase"
		weekdayShortRadio.setSelected(values[index].equals("1"));
		index++; // "upRadio"
		monthUpperRadio.setSelected(values[index].equals("1"));
		index++; // "lowRadio"
		lowerCaseButton.setSelected(values[index].equals("1"));
		index++; // "capRadio"
		capitalisedButton.setSelected(values[index].equals("1"));
		index++; // "monthShortRadio"
		monthShortRadio.setSelected(values[index].equals("1"));
		
		if (values[0].equals("1.5.0.4")) {
			refreshFromFile(path);
			return;
		}
		
		index++; // captionSpinner
		captionSpinner.setValue(Float.valueOf(values[index]));

		if (values[0].equals("1.5.0.5")) {
			refreshFromFile(path);
			return;
		}
		index++; // imageQualitySlider
		imageQualitySlider.setValue(Integer.valueOf(values[index]));

		if (values[0].equals("1.5.0.6")) {
			refreshFromFile(path);
			return;
		}
		
		// Reached only by files past 1.5.0.6. The checkbox is enabled before its value is read at
		// the blank-out field below.
		blankOutsideWeekCheckBox.setEnabled(true);
		updateOptionsPanelEnabled();
		
		index++; // LEAD TRAIL  font name
		leadTrailFontNameLabel.setText(values[index]);
		index++; //adjacentFontColour
		adjacentFontColour.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		adjacentFontColour.setText(values[index]);
		index++; //leadTrailFontSizeLabel font size
		leadTrailFontSizeLabel.setText(values[index]);
		index++; //adjacentAlignment horizontal
		adjacentAlignment.setText(values[index]);
		index++; //adjacentVerAlignment VERT
		adjacentVerAlignment.setText(values[index]);
		index++; //blankOutsideWeekCheckBox blank out boxes
		blankOutsideWeekCheckBox.setSelected(values[index].equals("1"));
		index++; //altGridCheck alternate table drawing
		altGridCheck.setSelected(values[index].equals("1"));
		index++; //includeMonthNameCheckBox does the calendar include month names
		includeMonthNameCheckBox.setSelected(values[index].equals("1"));
		index++; //leadTrailCheck does the calendar include days outside the current week
		leadTrailCheck.setSelected(values[index].equals("1"));
		standardFormatRadio.setSelected(true);
		
		// Stops here for 1.6.0.0
		if (values[0].equals("1.6.0.0")) {
			refreshFromFile(path);
			return;
		}
		
		index++; //columnsSpinner
		columnsSpinner.setValue(Integer.valueOf(values[index]));
		
		index++; //extendWeekdayColoursCheck
		extendWeekdayColoursCheck.setSelected(values[index].equals("1"));
		index++; //columnSaturdayColourLabel
		columnSaturdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		columnSaturdayColourLabel.setText(values[index]);
		index++; //columnSundayColourLabel
		columnSundayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		columnSundayColourLabel.setText(values[index]);
		index++; //columnWeekdayColourLabel
		columnWeekdayColourLabel.setBackground(ColourParser.getColourFromStringValue(values[index]));
		addCmykColourIfValid(values[index]);
		columnWeekdayColourLabel.setText(values[index]);
		index++; //standardFormatRadio
		// Both format radios are read back as stored, one field each.
		standardFormatRadio.setSelected(values[index].equals("1"));
		index++; //columnsFormatRadio
		columnsFormatRadio.setSelected(values[index].equals("1"));
		
		// Files older than version 1.7.5.3 end before the baseline shift
		int valueInt = Integer.parseInt(valueStr);
		// The baseline shift is the last field and exists only in files whose number is at least
		// 1753.
		if (valueInt < 1753) {
			refreshFromFile(path);
			return;
		}
		
		index++; //Field baselineShiftSpinner
		baselineShiftSpinner.setValue(Float.valueOf(values[index]));

		
		// Every successful load ends here or at one of the version returns, so the preview and
		// window title always follow a completed read.
		refreshFromFile(path);

	}

	//---------------------------------------------------------------------------
	private void refreshFromFile(String path) {
		// Update the preview
		previewButton.setEnabled(false);
		// The preview button is disabled before generation starts. generateCalendar is then called
		// with the "PREVIEW" mode string.
		generateCalendar("PREVIEW");
		// Update the window title
		File file = new File(path);
		String fName = file.getName();
		mainFrame.setTitle(fName);
		// Runs after the preview call, so enabled states reflect the values just loaded.
		updateOptionsPanelEnabled();
	}
    private static Position weekdayNamePosition;

    // Collects all settings as a ';'-separated string; unless collectOnly, also writes them to a .prop file
    private String saveSettings(boolean collectOnly) {
        // With an empty or blank frame title the dialog suggests "Pyxis_Calendar.prop". Otherwise
        // it suggests the title, which after an earlier save holds that file's name.
        String name = mainFrame.getTitle().trim().length() == 0 ? "Pyxis_Calendar.prop" : mainFrame.getTitle().trim();
        String fileName = null;
        if (!collectOnly) {     // save file
            // The prefs directory is created first so that the dialog can offer it and the write
            // below does not fail just because the folder does not exist yet.
            FileUtils.createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
            try {
                // An IOException here is only printed and leaves fileName null, so the method
                // returns null without collecting anything, the same as when no file is chosen.
                fileName = showSaveDialog(FULL_PATH_TO_PREFS_DIRECTORY, name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only reached when saving to a file. With collectOnly the dialog is skipped and
            // fileName stays null, which is harmless because that path returns before fileName is
            // used.
            if (fileName == null) {
                return null;
            }
        }
        // The field order below is the file layout. Each value is followed by ';', including the
        // last, so inserting, removing or reordering an append shifts every later field and breaks
        // older or newer .prop files.
        StringBuilder settings = new StringBuilder();
        // The layout version is always the first field, ahead of every setting, so a reader can
        // check it before interpreting the fields that follow.
        String fileVersion = "2.0.0.3";
        settings.append(fileVersion + ";");
        String dayfontSize = dayFontSizeLabel.getText();       // day numbers font size
        String dayFont = dayFontNameLabel.getText();
        String dayHorAlignment = alignLabel.getText();
        String dayFontColour = dayFontColourLabel.getText();
        String dayVertAlignment = dayVertAlignLabel.getText();
        settings.append(dayfontSize + ";");
        settings.append(dayFont + ";");
        settings.append(dayHorAlignment + ";");
        settings.append(dayFontColour + ";");
        settings.append(dayVertAlignment + ";");

        String monthFontSize = monthFontSizeLabel.getText();        // month name band
        String monthFont = monthFontNameLabel.getText();
        String monthHorAlignment = monthHorAlignLabel.getText();
        String monthFontColor = monthFontColourLabel.getText();
        String monthVerAlignment = tab0VAlignLabel.getText();
        // Check boxes and radio buttons are always stored as "1" (selected) or "0", never as
        // true/false.
        String monthAppendYear = appendYearBox.isSelected() ? "1" : "0";        // boolean saved as int
        settings.append(monthFontSize + ";");
        settings.append(monthFont + ";");
        settings.append(monthHorAlignment + ";");
        settings.append(monthFontColor + ";");
        settings.append(monthVerAlignment + ";");
        settings.append(monthAppendYear + ";");

        String weekdayNameFontSize = weekdayFontSizeLabel.getText();        // weekday name row of cells
        String wekdayFont = weekdayFontLabel.getText();
        String weekdayHorAlignment = weekdayHorAlignLabel.getText();
        String weekdayFontColour = weekdayColourLabel.getText();
        String weekdayVerAlignment = weekdayVertAlignLabel.getText();
        settings.append(weekdayNameFontSize + ";");
        settings.append(wekdayFont + ";");
        settings.append(weekdayHorAlignment + ";");
        settings.append(weekdayFontColour + ";");
        settings.append(weekdayVerAlignment + ";");

        String dayDatafontSize = dayDataFontSizeLabel.getText();        // main calendar table
        String dayDataFont = dayDataFontLabel.getText();
        String dayDataHorAlignment = dayDataHorAlignLabel.getText();
        String dayDataFontColour = dayDataFontColourLabel.getText();
        String dayDataVerAlignment = dayDataVerAlignLabel.getText();
        settings.append(dayDatafontSize + ";");
        settings.append(dayDataFont + ";");
        settings.append(dayDataHorAlignment + ";");
        settings.append(dayDataFontColour + ";");
        settings.append(dayDataVerAlignment + ";");

        String gridInnerEnable = boldCheck.isSelected() ? "1" : "0";
        String gridInnerHorAndVertRadio = gridInnerBothRadio.isSelected() ? "1" : "0";
        String gridInnerHorRadio = centreAlignRadio.isSelected() ? "1" : "0";
        String gridInnerVerValue = gridInnerVerRadio.isSelected() ? "1" : "0";
        // Spinner values are written with toString() of the model value, so their text follows the
        // model's number type (for example "10.0" for a float model rather than "10").
        String gridInnerStroke = gridInnerStrokeSpinner.getValue().toString();
        String gridInnerStrokeColour = gridInnerStrokeColourLabel.getText();
        settings.append(gridInnerEnable + ";");
        settings.append(gridInnerHorAndVertRadio + ";");
        settings.append(gridInnerHorRadio + ";");
        settings.append(gridInnerVerValue + ";");
        settings.append(gridInnerStroke + ";");
        settings.append(gridInnerStrokeColour + ";");

        String gridOuterEnable = gridOuterBox.isSelected() ? "1" : "0";
        String gridOuterStroke = borderStrokeSpinner.getValue().toString();
        String gridOuterStrokeColour = borderColourLabel.getText();
        settings.append(gridOuterEnable + ";");
        settings.append(gridOuterStroke + ";");
        settings.append(gridOuterStrokeColour + ";");

        String bgMonthName = backgroundMonthNameColourLabel.getText();
        String bgWeekdayName = backgroundWeekdayColourLabel.getText();
        String bgDayRows = backgroundDayRowsColourLabel.getText();
        String bgDayAltRow = alternateRowColourLabel.getText();
        String bgWeekendColumn = weekendColumnColourLabel.getText();
        String bgSpecialDay = backgroundSpecialDayColourLabel.getText();
        settings.append(bgMonthName + ";");
        settings.append(bgWeekdayName + ";");
        settings.append(bgDayRows + ";");
        settings.append(bgDayAltRow + ";");
        settings.append(bgWeekendColumn + ";");
        settings.append(bgSpecialDay + ";");

        String imageMerge = imageMergeBox.isSelected() ? "1" : "0";
        String imageTopBorder = imageTopBorderSpinner.getValue().toString();
        String imageBottoomBorder = imageBottomBorderSpinner.getValue().toString();
        // A ';' typed or chosen in a text field would split it into two fields when the file is
        // read back, so the stored text has '_' in its place (as the logo path below).
        String imageFolder = imageFolderField.getText().replace(";", "_");
        String imageLeftBorder = imageLeftBorderSpinner.getValue().toString();
        String imageRightBorder = imageRightBorderSpinner.getValue().toString();
        settings.append(imageMerge + ";");
        settings.append(imageTopBorder + ";");
        settings.append(imageBottoomBorder + ";");
        settings.append(imageFolder + ";");
        settings.append(imageLeftBorder + ";");
        settings.append(imageRightBorder + ";");

        String imageFontName = imageFontNameLabel.getText();
        String imageFontSize = imageFontSizeLabel.getText();
        String imageFontColour = imageFontColourLabel.getText();
        String imageFromBottom = imageBottomBorderSpinner.getValue().toString();
        String imageFontAlignment = imageAlignLabel.getText();
        String imageText = customTextField.getText().replace(";", "_");
        settings.append(imageFontName + ";");
        settings.append(imageFontSize + ";");
        settings.append(imageFontColour + ";");
        settings.append(imageFromBottom + ";");
        settings.append(imageFontAlignment + ";");
        settings.append(imageText + ";");

        String text = logoPathField.getText();
        // A ';' inside the logo path would split it into two fields when the file is read back, so
        // each one becomes '_'. The field is updated too, so the screen shows the path that is
        // actually stored.
        if (text.contains(";")) {
            text = text.replace(";", "_");
            logoPathField.setText(text);
        }
        String logoPath = text;

        String logoFromLeft = logoFromLeftSpinner.getValue().toString();
        String logoFromBottom = logoFromBottomSpinner.getValue().toString();
        String logoMaxWidth = logoMaxWidthSpinner.getValue().toString();
        String logoMaxHeight = logoMaxHeightSpinner.getValue().toString();
        settings.append(logoPath + ";");
        settings.append(logoFromLeft + ";");
        settings.append(logoFromBottom + ";");
        settings.append(logoMaxWidth + ";");
        settings.append(logoMaxHeight + ";");

        String pageWidth = pageWidthSpinner.getValue().toString();
        String pageHeight = heightSpinner.getValue().toString();
        String customSize = customSizeCheck.isSelected() ? "1" : "0";
        String leftBorder = leftMarginSpinner.getValue().toString();
        String rightBorder = rightMarginSpinner.getValue().toString();
        String topBorder = topMarginSpinner.getValue().toString();
        String bottomBorder = bottomMarginSpinner.getValue().toString();
        // The year is stored as plain decimal digits, for example 2025 becomes "2025".
        int year = yearChooser.getYear();
        String calendarYear = String.valueOf(year);
        settings.append(pageWidth + ";");
        settings.append(pageHeight + ";");
        settings.append(customSize + ";");
        settings.append(leftBorder + ";");
        settings.append(rightBorder + ";");
        settings.append(topBorder + ";");
        settings.append(bottomBorder + ";");
        settings.append(calendarYear + ";");

        // Each output-type radio gets its own 1/0 field in this fixed order rather than one index,
        // so adding a type means adding a field.
        String pdfMonthsOnly = calendarRadio.isSelected() ? "1" : "0";
        String pdfMonthsAndImages = imagesWithMonthsRadio.isSelected() ? "1" : "0";
        String pdfMonthsMagazine = bookletRadio.isSelected() ? "1" : "0";
        String pdfMonthsImagesMagazine = imagesMonthsMagazineRadio.isSelected() ? "1" : "0";
        String pdfTwoDocs = twoDocumentsRadio.isSelected() ? "1" : "0";
        String pdfSingleRowPlanner = monthPerRowPlannerRadio.isSelected() ? "1" : "0";
        String pdfMonthsPlanner = customPaperRadio.isSelected() ? "1" : "0";
        settings.append(pdfMonthsOnly + ";");
        settings.append(pdfMonthsAndImages + ";");
        settings.append(pdfMonthsMagazine + ";");
        settings.append(pdfMonthsImagesMagazine + ";");
        settings.append(pdfTwoDocs + ";");
        settings.append(pdfSingleRowPlanner + ";");
        settings.append(pdfMonthsPlanner + ";");
        String plannerWidth = plannerWidthSpinner.getValue().toString();
        String plannerHeight = plannerHeightSpinner.getValue().toString();
        settings.append(plannerWidth + ";");
        settings.append(plannerHeight + ";");
        String jobReference = jobReferenceField.getText().replace(";", "_");
        settings.append(jobReference + ";");
        String cropsSelected = cropMarksCheck.isSelected() ? "1" : "0";
        settings.append(cropsSelected + ";");
        String weekdayUppercase = weekdayUpperRadio.isSelected() ? "1" : "0";
        String weekdayLowercase = weekdayLowerRadio.isSelected() ? "1" : "0";
        String weekdayInitialCap = initialDayNamesRadio.isSelected() ? "1" : "0";
        String weekdayShort = weekdayShortRadio.isSelected() ? "1" : "0";
        settings.append(weekdayUppercase + ";");
        settings.append(weekdayLowercase + ";");
        settings.append(weekdayInitialCap + ";");
        settings.append(weekdayShort + ";");
        String monthUppercase = monthUpperRadio.isSelected() ? "1" : "0";
        String monthLowercase = lowerCaseButton.isSelected() ? "1" : "0";
        String monthInitialCap = capitalisedButton.isSelected() ? "1" : "0";
        String monthShort = monthShortRadio.isSelected() ? "1" : "0";
        settings.append(monthUppercase + ";");
        settings.append(monthLowercase + ";");
        settings.append(monthInitialCap + ";");
        settings.append(monthShort + ";");
        String positionForExtraText = captionSpinner.getValue().toString();
        settings.append(positionForExtraText + ";");

        // The slider's int position is stored as decimal text, for example 75 becomes "75".
        int quality = imageQualitySlider.getValue();
        String imageQuality = String.valueOf(quality);
        settings.append(imageQuality + ";");
        String leadTrailFontName = leadTrailFontNameLabel.getText();
        String leadTrailFontColour = adjacentFontColour.getText();
        String leadTrailFontSize = leadTrailFontSizeLabel.getText();
        String leadTrailFontHAlign = adjacentAlignment.getText();
        String leadTrailFontVAlign = adjacentVerAlignment.getText();

        String sixRows = blankOutsideWeekCheckBox.isSelected() ? "1" : "0";
        String setLeadTrailColour = altGridCheck.isSelected() ? "1" : "0";
        String addLeadTrailMonthName = includeMonthNameCheckBox.isSelected() ? "1" : "0";
        String addLeadTrailText = leadTrailCheck.isSelected() ? "1" : "0";

        settings.append(leadTrailFontName + ";");
        settings.append(leadTrailFontColour + ";");
        settings.append(leadTrailFontSize + ";");
        settings.append(leadTrailFontHAlign + ";");
        settings.append(leadTrailFontVAlign + ";");
        settings.append(sixRows + ";");
        settings.append(setLeadTrailColour + ";");
        settings.append(addLeadTrailMonthName + ";");
        settings.append(addLeadTrailText + ";");

        String tuamColumns = columnsSpinner.getValue().toString();
        String tuamExtendColours = extendWeekdayColoursCheck.isSelected() ? "1" : "0";
        String tuamSaturdayBackgroundColour = columnSaturdayColourLabel.getText();
        String tuamSundayBackgroundColour = columnSundayColourLabel.getText();
        String tuamWeekdayBackgroundColour = columnWeekdayColourLabel.getText();
        String standardMnths = standardFormatRadio.isSelected() ? "1" : "0";
        String tuamColumnMonths = columnsFormatRadio.isSelected() ? "1" : "0";

        settings.append(tuamColumns + ";");
        settings.append(tuamExtendColours + ";");
        settings.append(tuamSaturdayBackgroundColour + ";");
        settings.append(tuamSundayBackgroundColour + ";");
        settings.append(tuamWeekdayBackgroundColour + ";");
        settings.append(standardMnths + ";");  //       standard months radio
        settings.append(tuamColumnMonths + ";");
        // Last field. The value goes straight into string concatenation, so it is written through
        // its toString() like the other spinners.
        settings.append(baselineShiftSpinner.getValue() + ";");

        // Collect-only callers get the string with no dialog, no directory creation, no file write
        // and no change to the frame title.
        if (collectOnly) {
            return settings.toString();
        }

        try {
            // The check is case-sensitive, so "winter" becomes "winter.prop" and "winter.PROP"
            // becomes "winter.PROP.prop".
            if (!fileName.endsWith(".prop")) {
                fileName += ".prop";
            }
            FileUtils.saveFile(settings.toString(), fileName);
        } catch (IOException e) {
            dialogs.showWarningMessage("Error saving application data . ." + e.getMessage(), "Save Error", mainFrame);
            e.printStackTrace();
            // Nothing was saved, so the title keeps naming the last file written.
            return null;
        }
        File f = new File(fileName);
        String fName = f.getName();
        // Only the file name, without its folder, goes into the title, and it becomes the
        // suggested name on the next save (see the name chosen at the top).
        mainFrame.setTitle(fName);        // set top caption
        return settings.toString();
    }

    /**
     * Returns the radio that selects both horizontal and vertical inner grid lines, saved as the
     * second inner-grid field.
     */
    public JRadioButton getGridInnerHorVertRadio() {
        return gridInnerBothRadio;
    }

    public float getCalendarPageWidth() {
        return calendarPageWidth;
    }

    public void setCalendarPageWidth(float calendarPageWidth) {
        this.calendarPageWidth = calendarPageWidth;
    }

    public float getCalendarPageHeight() {
        return calendarPageHeight;
    }

    public void setCalendarPageHeight(float calendarPageHeight) {
        this.calendarPageHeight = calendarPageHeight;
    }

    /**
     * The position is static, so setting it changes it for every instance of this class.
     */
    public static void setMonthNamePosition(Position monthNamePosition) {
        PyxisCalendarMonths.monthNamePosition = monthNamePosition;
    }

    public static Position getWeekdayNamePosition() {
        return weekdayNamePosition;
    }

    public static void setWeekdayNamePosition(Position weekdayNamePosition) {
        PyxisCalendarMonths.weekdayNamePosition = weekdayNamePosition;
    }

    public static Position getWeekendColumns() {
        return weekendColumns;
    }

    public static void setWeekendColumns(Position weekendColumns) {
        PyxisCalendarMonths.weekendColumns = weekendColumns;
    }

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


	private float					bottomYforHeader, weekdayNameShapesY, weekdayNamesY,
			dayVerticalSpaceAvailable, monthNameY;

	private JComboBox<PageSize>	cmbWidth;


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
	
	public JSpinner getImageTopBorderSpinner() {
		return imageTopBorderSpinner;
	}

	public JSpinner getImageBottomBorderSpinner() {
		return imageBottomBorderSpinner;
	}

	/**
	 * Returns at once because the changes run on a new thread.
	 */
	public static void setControlsEnabled(boolean enabled){
		
		Runnable task2 = () -> {
			
						previewButton.setEnabled(enabled);
						calendarTable.setEnabled(enabled);
						createPdfButton.setEnabled(enabled);
						
						yearChooser.setEnabled(enabled);
						generateButton.setEnabled(enabled);
						backButton.setEnabled(enabled);
						nextButton.setEnabled(enabled);
					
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
		p.setWidth((float) pageWidthSpinner.getValue());
		p.setHeight((float) heightSpinner.getValue());
		p.setLeftMargin((float) leftMarginSpinner.getValue());
		p.setRightMargin((float) rightMarginSpinner.getValue());
		// The top margin comes from topMarginSpinner.
		p.setTopMargin((float) topMarginSpinner.getValue());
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
	
		
		PageLayout page = new PageLayout(p.getDimensions().getWidth(), p.getDimensions().getHeight(), blocks);
		
		ArrayList<PageLayout> pages = new ArrayList<>();
		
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
		
		shape.setWidth(getPts((float) logoMaxWidthSpinner.getValue()));
		shape.setHeight(getPts((float) logoMaxHeightSpinner.getValue()));
		
		
		PdfAssembler merger = new PdfAssembler();
		merger.convertImageToPdf(FULL_PATH_TO_WORKING_DIRECTORY + "logo.pdf", shape);

		// convertImageToPdf has already run with the size set above, before any start position
		// exists.
		Position p2 = new Position(getPts((float) logoFromLeftSpinner.getValue()), getPts((float) logoFromBottomSpinner.getValue()));
		
		shape.setStartPosition(p2);
		
		merger.addLogo(outputPath,shape);
		
			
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
      
        	PdfToImageConverter.processSinglePageWithPDFBoxTwo(pathToPDF,imgPath);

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
					 BufferedImage bi = PdfToImageConverter.remoteZoom(imgPath,previewScrollPane.getWidth()-5, previewScrollPane.getHeight()-5);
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
			
		ArrayList<ArrayList<String[]>> yearMonthsAL = collectPlainYearMonths();
		
		// After the reverse, indexes 0 and 1 are the last two entries of collectPlainYearMonths. Fewer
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
			
		ArrayList<ArrayList<String[]>> yearMonthsAL = collectPlainYearMonths();
	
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
	
	private ArrayList<LineItem> createDayItems() {
		
		itemIndex=0;
		
		ArrayList<LineItem> items = new ArrayList<>();
		
		ArrayList<ArrayList<String[]>> yearMonthsAL = collectPlainYearMonths();
		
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
		
		String fontSize = dayFontSizeLabel.getText();
		String fontName = dayFontNameLabel.getText();
		String horAlignment = alignLabel.getText();
		String fontColor = dayFontColourLabel.getText();
		String verAlignment = dayVertAlignLabel.getText();
		String appendYear = appendYearBox.isSelected() ? "1" : "0";
		String backgroundColour = backgroundDayRowsColourLabel.getText();
		String gridInnerHorRadio = centreAlignRadio.isSelected() ? "1" : "0";
		String gridInnerVerRadio = this.gridInnerVerRadio.isSelected() ? "1" : "0";
		
		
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
		TextFormat fo = buildFontOptions(monthPrefs);
		
		p.setFontSpec(fo);
					
		return (DayPrefs) p;
		
		}
	
	
	private MonthPrefs readMonthPreferences() {
		
		readPageSettings();
		
		String monthFontSize = monthFontSizeLabel.getText();
		String monthFont = monthFontNameLabel.getText();
		String monthHorAlignment = monthHorAlignLabel.getText();
		String monthFontColor = monthFontColourLabel.getText();
		String monthVerAlignment = tab0VAlignLabel.getText();
		String monthAppendYear = appendYearBox.isSelected() ? "1" : "0";
		String backgroundColour = backgroundMonthNameColourLabel.getText();
		String gridInnerHorRadio = centreAlignRadio.isSelected() ? "1" : "0";
		String gridInnerVerRadio = this.gridInnerVerRadio.isSelected() ? "1" : "0";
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
	
	
	private TextFormat buildFontOptions(MonthPrefs preferences) {
				
				float fontSize= preferences.getFontSize();
				
				// The font colour is passed on as a CMYK array built from the month preferences'
				// colour value.
				int[] cmyk = ColourParser.convertValueToCMYKArray(preferences.getFontColour());
				
				TextFormat fo = new TextFormat(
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
			topAlignRadio.setEnabled(true);
			middleAlignRadio.setEnabled(true);
			bottomAlignRadio.setEnabled(true);

			fontNameCombo.setEnabled(true);
			fontSizeSpinner.setEnabled(true);
		
			break;
			
			}
			
		case 6:

			alignLeftRadio.setEnabled(true);
			alignCentreRadio.setEnabled(true);
			alignRightRadio.setEnabled(true);
			topAlignRadio.setEnabled(true);
			middleAlignRadio.setEnabled(true);
			bottomAlignRadio.setEnabled(true);

			fontNameCombo.setEnabled(true);
			fontSizeSpinner.setEnabled(true);
			
			break;
			

		case 5:
		case 7:
		case 8:
			
			alignLeftRadio.setEnabled(false);
			alignCentreRadio.setEnabled(false);
			alignRightRadio.setEnabled(false);
			topAlignRadio.setEnabled(false);
			middleAlignRadio.setEnabled(false);
			bottomAlignRadio.setEnabled(false);

			fontNameCombo.setEnabled(false);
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
