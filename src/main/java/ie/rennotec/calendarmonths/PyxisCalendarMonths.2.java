package ie.rennotec.calendarmonths;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JYearChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;

import net.miginfocom.swing.MigLayout;

/**
 * Builds and owns the main calendar window. The class is itself an ActionListener on the text
 * alignment radios and most output-type radios. Every field an anonymous listener in buildUi
 * touches must be assigned before that listener's component can fire.
 */
public class PyxisCalendarMonths implements CalendarExportable, ActionListener {

	// The main content panel of the frame.
	private JPanel contentPanel;

	ButtonGroup alignGroup;

	// Grouping of the inner grid line style radio buttons.
	ButtonGroup gridLineGroup;

	// Grouping of the left-right-centre horizontal text alignment radio buttons.
	ButtonGroup alignmentGroup;

	// Grouping of the top-bottom-centre vertical text alignment radio buttons.
	ButtonGroup gridStyleGroup;

	// Grouping of the weekend-months-special-day-weekdays radio buttons on the
	// Background tab.
	ButtonGroup backgroundGroup;

	// Grouping of 'all uppercase' etc. radio buttons for weekday name case.
	ButtonGroup weekdayCaseGroup;

	// Grouping of the PDF output type radio buttons.
	ButtonGroup outputTypeGroup;

	// Grouping of 'all uppercase' etc. radio buttons for month name case.
	ButtonGroup monthCaseGroup;

	// Grouping of the Saturday / Sunday / Weekday column background radio buttons.
	ButtonGroup buttonGroup;

	// Grouping of the Std. / Columns radio buttons on the PDF Export tab.
	ButtonGroup formatGroup;

	// Model for the sheet width spinner.
	SpinnerNumberModel xOffsetModel = new SpinnerNumberModel(new Float(0.0), min, max, step);

	// Model for the sheet height spinner.
	SpinnerNumberModel sheetHeightModel = new SpinnerNumberModel(new Float(0.0), min, max, step);

	// Model for the left margin spinner.
	SpinnerNumberModel gridPaddingModel = new SpinnerNumberModel(new Float(10.0), min, max, step);

	// Model for the right margin spinner.
	SpinnerNumberModel topMarginModel = new SpinnerNumberModel(new Float(10.0), min, max, step);

	// Model for the top margin spinner.
	SpinnerNumberModel bottomMarginModel = new SpinnerNumberModel(new Float(10.0), min, max, step);

	// Model for the bottom margin spinner.
	SpinnerNumberModel leftMarginModel = new SpinnerNumberModel(new Float(10.0), min, max, step);

	// Stroke weight for the inner grid.
	SpinnerNumberModel strokeWeightModel = new SpinnerNumberModel(new Float(1.0F), min, new Float(100.0F), step);

	// Stroke weight for the outer border.
	SpinnerNumberModel borderWeightModel = new SpinnerNumberModel(new Float(1.0F), min, new Float(100.0F), step);

	// Font size in the font size spinner.
	SpinnerNumberModel fontSizeModel = new SpinnerNumberModel(new Float(30.0), new Float(3.0F), new Float(300.0F),
			step);

	// Corner radius for the day in month backgrounds.
	SpinnerNumberModel cornerRadiusModel = new SpinnerNumberModel(new Float(0.0F), new Float(0.0F), new Float(100.0F),
			step);

	// Top border for merged images.
	SpinnerNumberModel topBorderModel = new SpinnerNumberModel(new Float(10.0F), new Float(0.0F), new Float(500.0F),
			step);

	// Bottom border for merged images.
	SpinnerNumberModel bottomBorderModel = new SpinnerNumberModel(new Float(0.0F), new Float(0.0F), new Float(500.0F),
			step);

	// Left border for merged images.
	SpinnerNumberModel leftBorderModel = new SpinnerNumberModel(new Float(10.0F), new Float(0.0F), new Float(500.0F),
			step);

	// Right border for merged images.
	SpinnerNumberModel rightBorderModel = new SpinnerNumberModel(new Float(10.0F), new Float(0.0F), new Float(500.0F),
			step);

	// Distance in mm from the bottom for the image text.
	SpinnerNumberModel dayFontSizeModel = new SpinnerNumberModel(new Float(0.0F), new Float(0.0F), new Float(999.0F),
			step);

	// The distance in mm from the left side for a logo image.
	SpinnerNumberModel logoFromLeftModel = new SpinnerNumberModel(new Float(2.0F), new Float(0.0F), new Float(999.0F),
			step);

	// The distance in mm from the bottom for a logo image.
	SpinnerNumberModel columnSpacingModel = new SpinnerNumberModel(new Float(2.0F), new Float(0.0F), new Float(999.0F),
			step);

	// The maximum width in mm for a logo image.
	SpinnerNumberModel maxWidthModel = new SpinnerNumberModel(new Float(100.0F), new Float(10.0F), new Float(999.0F),
			step);

	// The maximum height in mm for a logo image.
	SpinnerNumberModel headerHeightModel = new SpinnerNumberModel(new Float(30.0F), new Float(10.0F),
			new Float(999.0F), step);

	// The single page planner width.
	SpinnerNumberModel singlePageWidthModel = new SpinnerNumberModel(new Float(420.0F), new Float(10.0F),
			new Float(5000.0F), step);

	// The single page planner height.
	SpinnerNumberModel pageHeightModel = new SpinnerNumberModel(new Float(297.0F), new Float(10.0F),
			new Float(5000.0F), step);

	// Used in the columns spinner for the number of columns.
	SpinnerNumberModel columnsModel = new SpinnerNumberModel(new Integer(2), new Integer(1), new Integer(31),
			new Integer(1));

	// The amount to shift baseline for day numbers up or down.
	SpinnerNumberModel baselineShiftModel = new SpinnerNumberModel(new Float(0.0F), new Float(-100.0F),
			new Float(300.0F), new Float(0.1F));

	// Used for confirmation dialogs.
	DialogHelper dialogs;

	// The file chooser instance.
	JFileChooser fc;

	/**
	 * Static and public, so one frame is shared by every user of this class. buildUi calls methods
	 * on it straight away, so it has to be set before buildUi runs.
	 */
	public static JFrame mainFrame;

	// Turns to true once the UI has been built.
	boolean fullyLoaded = false;

	boolean duplicateFound = false;

	boolean entryIsNew = true;

	String statusText = "";

	String duplicateMessage = "DUPLICATE RECORDS FOUND: " + NEWLINE;

	boolean generating = false;

	LocalDate startDate = null;

	String currentFile = "";

	// Table of colour swatches.
	private static JTable calendarTable;

	// Shows the currently selected colour.
	private JLabel previewLabel;

	private String selectedColour;

	// Year chooser to input the year of the calendar.
	public static JYearChooser yearChooser;

	// Paper size chooser.
	private JComboBox<PaperSize> paperSizeCombo;

	// The sheet width.
	private JSpinner pageWidthSpinner;

	// The sheet height.
	private JSpinner heightSpinner;

	// Indicates if the user wishes to enter a custom sheet size.
	private JCheckBox customSizeCheck;

	// The bottom margin on the calendar.
	private JSpinner bottomMarginSpinner;

	// The top margin on the calendar.
	private JSpinner topMarginSpinner;

	// The right margin on the calendar.
	private JSpinner rightMarginSpinner;

	// The left margin on the calendar.
	private JSpinner leftMarginSpinner;

	// Font size in pts.
	private JSpinner fontSizeSpinner;

	// The main settings tabs.
	private JTabbedPane tabbedPane;

	// Month font name.
	private JLabel monthFontNameLabel;

	// Month font size.
	private JLabel monthFontSizeLabel;

	// Month font colour.
	private JLabel monthFontColourLabel;

	// Month font alignment.
	private JLabel footerLabel;

	// Weekday name alignment.
	private JLabel dayLabel;

	// Weekday name colour.
	private JLabel weekdayColourLabel;

	// Weekday name font size.
	private JLabel weekdayFontSizeLabel;

	// Weekday name font.
	private JLabel weekdayFontLabel;

	// Day alignment.
	private JLabel alignLabel_1;

	// Day font colour.
	private JLabel dayFontColourLabel;

	// Day font size.
	private JLabel dayFontSizeLabel;

	// Day font.
	private JLabel dayFontNameLabel;

	// Day In Month alignment.
	private static JLabel dayInMonthAlignLabel;

	// Day In Month font colour.
	private static JLabel daySettingsFontColour3;

	// Day In Month font size.
	private static JLabel dayDataFontSizeLabel;

	// Day In Month font.
	private static JLabel dayInMonthFontNameLabel;

	// The font chooser.
	private JComboBox<String> colourNameCombo;

	// Text align right option.
	private JRadioButton alignRightRadio;

	// Text align left option.
	private JRadioButton alignLeftRadio;

	// Text align centre option.
	private JRadioButton alignCentreRadio;

	// Text vertical align top option.
	private JRadioButton topAlignRadio;

	// Text vertical align bottom option.
	private JRadioButton bottomAlignRadio;

	// Text vertical align middle option.
	private JRadioButton middleAlignRadio;

	// Month name font vertical align.
	private JLabel tab0VAlignLabel;

	// Weekday name vertical align.
	private JLabel alignLabel;

	// Day vertical align.
	private JLabel dayVertAlignLabel;

	// Day In Month vertical align.
	private static JLabel dayInMonthVAlignLabel;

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
					boolean upToDate = isFileDataSame();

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
		buttonGroup = new ButtonGroup();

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
		colourNameCombo = new JComboBox<String>();
		// A 180px maximum width keeps the combo inside the fixed 185px left column; 32767 leaves
		// the height unconstrained.
		colourNameCombo.setMaximumSize(new Dimension(180, 32767));
		colourNameCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		colourNameCombo.setToolTipText("Select a font to use.");
		// JComboBox fires actionPerformed on programmatic selection changes as well as user picks.
		// This includes the first item added to an empty model and calls to setSelectedItem, so
		// both also run setFontNameLabel.
		colourNameCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				setFontNameLabel();
			}
		});

		contentPanel.add(colourNameCombo, "cell 0 10,growx");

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

		footerLabel = new JLabel("CENTER");
		monthSettingsPanel.add(footerLabel, "cell 1 3,grow");
		footerLabel.setHorizontalAlignment(SwingConstants.CENTER);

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

		fridayFirstRadio = new JRadioButton("Short Uppercase");
		fridayFirstRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		monthCasePanel.add(fridayFirstRadio, "cell 0 3");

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

		dayLabel = new JLabel("CENTER");
		weekdaySettingsPanel.add(dayLabel, "cell 1 3,grow");
		dayLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Vertical alignment of the Weekday Name.
		JLabel lblVerticalAlignment_1 = new JLabel("Vert. Align");
		weekdaySettingsPanel.add(lblVerticalAlignment_1, "cell 0 4");

		alignLabel = new JLabel("CENTER");
		weekdaySettingsPanel.add(alignLabel, "cell 1 4,grow");
		alignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel panel_13 = new JPanel();
		panel_13.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Weekday Text Case",
				TitledBorder.LEADING, TitledBorder.TOP, null, Color.GRAY));
		panel_1.add(panel_13, "cell 2 0,grow");
		panel_13.setLayout(new MigLayout("", "[]", "[][][][]"));

		englishShortNamesRadio = new JRadioButton("Full Uppercase");
		englishShortNamesRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(englishShortNamesRadio, "cell 0 0");
		englishShortNamesRadio.setSelected(true);

		irishNamesRadio = new JRadioButton("Full Lowercase");
		irishNamesRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(irishNamesRadio, "cell 0 1");

		initialDayNamesRadio = new JRadioButton("Initial Capital");
		initialDayNamesRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(initialDayNamesRadio, "cell 0 2");

		englishLongNamesRadio = new JRadioButton("Short Uppercase");
		englishLongNamesRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_13.add(englishLongNamesRadio, "cell 0 3");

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

		alignLabel_1 = new JLabel("CENTER");
		daySettingsPanel.add(alignLabel_1, "cell 1 3,grow");
		alignLabel_1.setHorizontalAlignment(SwingConstants.CENTER);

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

		dayInMonthFontNameLabel = new JLabel("HELVETICA");
		dayInMonthFontNameLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayInMonthFontNameLabel, "cell 2 0,grow");
		dayInMonthFontNameLabel.setHorizontalAlignment(SwingConstants.CENTER);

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
		daySettingsFontColour3 = new JLabel("BLACK");
		daySettingsFontColour3.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		dayInMonthSettingsPanel.add(daySettingsFontColour3, "cell 2 2,grow");
		daySettingsFontColour3.setHorizontalAlignment(SwingConstants.CENTER);
		daySettingsFontColour3.setBackground(Color.BLACK);
		daySettingsFontColour3.setOpaque(true);

		JLabel lblAlignment_2 = new JLabel("Alignment");
		lblAlignment_2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblAlignment_2, "cell 0 3,alignx right");

		// The Selected Alignment of the Day In Month text.
		dayInMonthAlignLabel = new JLabel("CENTER");
		dayInMonthAlignLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayInMonthAlignLabel, "cell 2 3,grow");
		dayInMonthAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The Selected Vertical alignment of the Day In Month text.
		JLabel lblVertAlign = new JLabel("Vert. Align");
		lblVertAlign.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(lblVertAlign, "cell 0 4,alignx right");

		dayInMonthVAlignLabel = new JLabel("BOTTOM");
		dayInMonthVAlignLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dayInMonthSettingsPanel.add(dayInMonthVAlignLabel, "cell 2 4,grow");
		dayInMonthVAlignLabel.setHorizontalAlignment(SwingConstants.CENTER);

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
						updateEnabledState();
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
					gridRadio1 = new JRadioButton("Saturday");
					gridRadio1.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					gridRadio1.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							readTabSettings();
						}
					});
					// Saturday is the initial choice. The three column background radios join
					// buttonGroup only near the end of buildUi, after the Weekday radio exists.
					gridRadio1.setSelected(true);
					columnBackgroundPanel.add(gridRadio1, "cell 0 0");
					// Saturday Colour Label.
					columnSaturdayColourLabel = new JLabel("LIGHT_GRAY");
					columnSaturdayColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					columnSaturdayColourLabel.setBackground(Color.GRAY);
					columnSaturdayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
					columnSaturdayColourLabel.setOpaque(true);
					columnBackgroundPanel.add(columnSaturdayColourLabel, "cell 1 0,growx");
					// Sunday Colour radio.
					gridRadio2 = new JRadioButton("Sunday");
					gridRadio2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
					gridRadio2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							readTabSettings();
						}
					});
					columnBackgroundPanel.add(gridRadio2, "cell 0 1");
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
		backgroundDayAltRowsColourLabel = new JLabel("WHITE");
		backgroundDayAltRowsColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundDayAltRowsColourLabel.setOpaque(true);
		backgroundDayAltRowsColourLabel.setBackground(Color.WHITE);
		panel_12.add(backgroundDayAltRowsColourLabel, "cell 2 3,grow");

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
		backgroundWeekendColourLabel = new JLabel("LIGHT_GRAY");
		backgroundWeekendColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundWeekendColourLabel.setOpaque(true);
		backgroundWeekendColourLabel.setBackground(Color.LIGHT_GRAY);
		panel_12.add(backgroundWeekendColourLabel, "cell 2 4,grow");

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
			footerSizeSpinner = new JSpinner(rightBorderModel);
			footerSizeSpinner.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			footerSizeSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(footerSizeSpinner, "cell 4 0");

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
			bottomMarginSpinner3 = new JSpinner(topBorderModel);
			bottomMarginSpinner3.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			bottomMarginSpinner3.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(bottomMarginSpinner3, "cell 1 0");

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
			pageWidthSpinner2 = new JSpinner(bottomBorderModel);
			pageWidthSpinner2.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			pageWidthSpinner2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(pageWidthSpinner2, "cell 1 0");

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
			bottomMarginSpinner4 = new JSpinner(leftBorderModel);
			bottomMarginSpinner4.setToolTipText(
					"<html>\nHere you can enable custom borders for images.<br>\nIn the case of wirebound calendars, for example,<br>\nyou may wish to increase the border to leave <br>\nspace for the binding and thumb-cut.\n</html>");
			bottomMarginSpinner4.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			imageMergePanel.add(bottomMarginSpinner4, "cell 1 0");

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

		extraSwatch2 = new JLabel("From Bottom (mm)");
		extraSwatch2.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_6.add(extraSwatch2, "cell 4 1,alignx right");

		// captionSpinner edits dayFontSizeModel, 0–999 starting at 0, and sits beside the "From
		// Bottom (mm)" caption.
		captionSpinner = new JSpinner(this.dayFontSizeModel);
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

			captionSizeLabel = new JLabel("CENTER");
			captionSizeLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			captionSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel_6.add(captionSizeLabel, "cell 5 2,grow");

		}

		// Row 3. Font Colour and Text.
		{
			imageColourCaption = new JLabel("Font Colour");
			imageColourCaption.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(imageColourCaption, "cell 1 3");

			// The Selected Label Font Colour.
			marginLabel = new JLabel("BLACK");
			marginLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			marginLabel.setBackground(Color.BLACK);
			marginLabel.setOpaque(true);
			marginLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel_6.add(marginLabel, "cell 2 3,grow");

		}

		{
			extraSwatch3 = new JLabel("Text");
			extraSwatch3.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			panel_6.add(extraSwatch3, "cell 4 3,alignx trailing");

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
		// and setValue from code. applyFontSize runs for each one.
		fontSizeSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				applyFontSize();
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
		paperSizeCombo = new JComboBox<PaperSize>();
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
		pageWidthSpinner = new JSpinner(xOffsetModel);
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
		leftMarginSpinner = new JSpinner(gridPaddingModel);
		leftMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");

		leftMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(leftMarginSpinner, "cell 2 3");

		// Right margin label.
		JLabel lblRightMargin = new JLabel("Right");
		lblRightMargin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblRightMargin, "cell 2 3");

		// Right margin spinner.
		rightMarginSpinner = new JSpinner(topMarginModel);
		rightMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");
		rightMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(rightMarginSpinner, "cell 2 3");

		// Top margin label.
		JLabel lblTopMargin = new JLabel("Top");
		lblTopMargin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblTopMargin, "cell 2 3");

		// Top margin spinner.
		topMarginSpinner = new JSpinner(bottomMarginModel);
		topMarginSpinner.setToolTipText("Enter left, right, top and bottom margin.");
		topMarginSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(topMarginSpinner, "cell 2 3");

		// Bottom margin label.
		JLabel lblBottom = new JLabel("Bottom");
		lblBottom.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		contentPanel.add(lblBottom, "cell 2 3");

		bottomMarginSpinner = new JSpinner(leftMarginModel);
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

		weekdayCaseGroup.add(irishNamesRadio);
		weekdayCaseGroup.add(englishShortNamesRadio);
		weekdayCaseGroup.add(initialDayNamesRadio);
		weekdayCaseGroup.add(englishLongNamesRadio);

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

		logoFromBottomSpinner = new JSpinner(columnSpacingModel);
		logoFromBottomSpinner.setToolTipText(
				"<html>\nPositions are based on the bottom left corner<br>\nSo if the FROM LEFT value is 0<br>\nand the FROM BOTTOM value is 0<br>\nthe image will be placed in the bottom left<br>\ncorner.\n</html>");
		logoOptionsPanel.add(logoFromBottomSpinner, "cell 5 1");

		// Size row.
		extraSwatch6 = new JLabel("Size");
		logoOptionsPanel.add(extraSwatch6, "cell 0 4");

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
		logoMaxHeightSpinner = new JSpinner(headerHeightModel);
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

		fridayRadio = new JRadioButton("Month per Row Year Planner");
		fridayRadio.setToolTipText(
				"<html>\nThis option will produce a single page year planner<br>\nto the dimensions entered at the top of this page.<br>\nNote that you can merge this sheet with another <br>\npdf or image file, selected in the LOGO section.\n</html>");

		// fridayRadio is registered with this class here, not in the block near the end of
		// buildUi.
		fridayRadio.addActionListener(this);

		pdfSeparator = new JSeparator();
		pdfSeparator.setOrientation(SwingConstants.VERTICAL);
		pdfOptionsPanel.add(pdfSeparator, "cell 1 0 1 5,growy");
		pdfOptionsPanel.add(fridayRadio, "cell 2 0 2 1");
		outputTypeGroup.add(fridayRadio);

		// Images with months underneath.
		februaryRadio = new JRadioButton("Images with Months Underneath");
		februaryRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		februaryRadio.setToolTipText(
				"<html>\nNumber of output months will be limited <br>\nto the number of images in the selected <br>\nimage folder, if that number is less than 12.<br>\nThe document will have months underneath<br>\nwith images on the top. This option is ideal<br>\nfor wire bound calendars.<br>\n</html>");

		februaryRadio.addActionListener(this);
		pdfOptionsPanel.add(februaryRadio, "cell 0 1");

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
		plannerHeightSpinner = new JSpinner(pageHeightModel);
		plannerHeightSpinner.setToolTipText("Single page planner height.");
		plannerHeightSpinner.setEnabled(false);
		plannerHeightSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		pdfOptionsPanel.add(plannerHeightSpinner, "cell 5 2");

		// Images and months as magazine.
		aprilRadio = new JRadioButton("Images and Months as Magazine");
		aprilRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		aprilRadio.setToolTipText(
				"<html>\nNumber of output months will be limited <br>\nto the number of images in the selected <br>\nimage folder, if that number is less than 12.<br>\nThe document will have months underneath<br>\nwith images on the top. However for this option<br>\nto work correctly, you will need 12 or more images<br>\nin the selected image folder.br>\n<hr>\nYou should select left binding or similar<br>\noption from your print driver options<br>\nin order to align the fronts and backs<br>\ncorrectly.\n</html>\n</html>");
		pdfOptionsPanel.add(aprilRadio, "cell 0 3");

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
		mayRadio = new JRadioButton("Images and Months as Two Documents");
		mayRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		mayRadio.setToolTipText(
				"<html>\nThe output will be two 12 page documents,<br>\none with one month per page and the other,<br>\nwith one image per page. <br>\nThe idea is to create document for the designer <br>\nto use in other applications as part of a custom<br>\ndesign.\n</html>");
		pdfOptionsPanel.add(mayRadio, "cell 0 4");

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
				swapWidthHeight();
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
		outputTypeGroup.add(februaryRadio);
		outputTypeGroup.add(bookletRadio);
		outputTypeGroup.add(aprilRadio);
		outputTypeGroup.add(mayRadio);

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
		februaryRadio.addActionListener(this);
		bookletRadio.addActionListener(this);
		aprilRadio.addActionListener(this);
		mayRadio.addActionListener(this);

		monthCaseGroup.add(lowerCaseButton);
		monthCaseGroup.add(monthUpperRadio);
		monthCaseGroup.add(capitalisedButton);
		monthCaseGroup.add(fridayFirstRadio);

		siteLogoLabel = new JLabel("");
		siteLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		siteLogoLabel.setIcon(new ImageIcon(
				PyxisCalendarMonths.class.getResource("/ie/rennotec/calendarmonths/images/pyxissitelogofin100.png")));
		panel.add(siteLogoLabel, "cell 3 0,grow");

		// The Weekday radio and its colour label are added to columnBackgroundPanel here, filling
		// row 2 of its layout after the Saturday and Sunday rows built earlier.
		gridRadio3 = new JRadioButton("Weekday");
		gridRadio3.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		gridRadio3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readTabSettings();
			}
		});
		columnBackgroundPanel.add(gridRadio3, "cell 0 2");

		// Weekday Colour Label.
		columnWeekdayColourLabel = new JLabel("WHITE");
		columnWeekdayColourLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		columnWeekdayColourLabel.setOpaque(true);
		columnWeekdayColourLabel.setBackground(Color.WHITE);
		columnWeekdayColourLabel.setHorizontalAlignment(SwingConstants.CENTER);
		columnBackgroundPanel.add(columnWeekdayColourLabel, "cell 1 2,growx");

		buttonGroup.add(gridRadio1);
		buttonGroup.add(gridRadio2);
		buttonGroup.add(gridRadio3);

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

}
