package ie.rennotec.calendarmonths;
import java.awt.event.ActionListener;
import java.time.Month;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import ie.rennotec.imaging.PdfAssembler;
import ie.rennotec.imposition.PdfBookletBuilder;
import ie.rennotec.imposition.PdfImposer;
import ie.rennotec.layout.PageDimensions;

public class PyxisCalendarMonths implements CalendarExportable, ActionListener {

	CalendarMonth currentPage = null;
	static Vector<Vector<Object>> cellData = new Vector<>();

	
	static JLabel statusLabel;
	
	private float bottomY;

	int monthCount = 1;
	/**
	 * These models hold Float values, and the spinner reads in this class cast getValue() to
	 * Float. A model built with Double or Integer values would make those casts throw
	 * ClassCastException. Baseline shift runs from -100 to 300 in steps of 0.1.
	 */
	SpinnerNumberModel
	borderWidthModel = new SpinnerNumberModel(new Float(0.0f),
			new Float(0.0f), new Float(500.0f), step),
	gapModel = new SpinnerNumberModel(new Float(10.0f),
			new Float(0.0f), new Float(500.0f), step),
	headerHeightModel = new SpinnerNumberModel(new Float(30.0f),
			new Float(10.0f), new Float(999.0f), step),
	pageHeightModel = new SpinnerNumberModel(new Float(297.0f),
			new Float(10.0f), new Float(5000.0f), step),
	baselineShiftModel = new SpinnerNumberModel(new Float(0.0f),
			new Float(-100.0f), new Float(300.0f), new Float(0.1f));
	DialogHelper dialogs;
	private static JTable calendarTable;
	public static JFrame mainFrame;

	private JSpinner
			pageWidthSpinner, heightSpinner, bottomMarginSpinner, topMarginSpinner,
			rightMarginSpinner, leftMarginSpinner, logoFromBottomSpinner,
			logoFromLeftSpinner, logoMaxWidthSpinner, logoMaxHeightSpinner,
			plannerWidthSpinner, plannerHeightSpinner;

	private JLabel imageFontNameLabel;

	private JLabel imageAlignCaption;

	private JTextField imageFolderField;


	private JRadioButton standardFormatRadio, excelFormatRadio, bookletRadio,
			mayRadio, customPaperRadio, fridayRadio, aprilRadio,
			calendarRadio, februaryRadio;

	private JTextField customTextField, logoPathField;
	
	private JLabel marginLabel, logoLabel;
	
	private JCheckBox cropMarksCheck;

	private JSlider imageQualitySlider;
	
	ButtonGroup formatGroup;


	boolean
	duplicateFound = false,
	entryIsNew = true,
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

		ArrayList<CalendarMonth> pages = null;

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
			new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");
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
		} else if (februaryRadio.isSelected()) {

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

			new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");
			if (logoNeeded) {
				addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}

			// Here, call images.
			ArrayList<CalendarMonth> imagePages =
					buildImagePages(previewOnly);
			// A null result means the images could not be built. Returning here keeps combinePages
			// from running without images.pdf.
			if (imagePages == null) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
						"Error creating calendar images.", "Image Availability Error", mainFrame);
				return;
			}
			new CalendarPdfWriter(imagePages, "images.pdf");

			PdfAssembler calendarMerger = new ie.rennotec.imaging.PdfAssembler();

			// The arguments are calendar PDF, image PDF and output path, plus the logo-width
			// spinner value converted by getPts.
			calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
					getPts(((Float) getLogoWidthSpinner().getValue()).floatValue()));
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
			new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");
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
		} else if (aprilRadio.isSelected()) {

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
			// February branch. A full run builds a booklet with images instead.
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

				new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");

				if (logoNeeded) {
					addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
				}

				// Here, call images.
				ArrayList<CalendarMonth> imagePages =
						buildImagePages(previewOnly);
				if (imagePages == null) {
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
							"Error creating calendar images.", "Image Availability Error", mainFrame);
					return;
				}

				new CalendarPdfWriter(imagePages, "images.pdf");

				PdfAssembler calendarMerger = new ie.rennotec.imaging.PdfAssembler();

				calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
						getPts(((Float) getLogoWidthSpinner().getValue()).floatValue()));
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
				new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");
				if (logoNeeded) {
					addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
				}

				// Here, call images.
				ArrayList<CalendarMonth> imagePages =
						buildImagePages(previewOnly);
				if (imagePages == null) {
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
							"Error creating calendar images.", "Image Availability Error", mainFrame);
					imageQualitySlider.setValue(qualitySliderValue);
					resetProgress();
					return;
				}

				new CalendarPdfWriter(imagePages, "images.pdf");

				PdfAssembler calendarMerger = new ie.rennotec.imaging.PdfAssembler();

				calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
						FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
						getPts(((Float) getLogoWidthSpinner().getValue()).floatValue()));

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
		} else if (mayRadio.isSelected()) {

			merge = imageFolderField.getText().trim().length() != 0;
			setProgress(5);
			if (!merge) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please select a folder of images to merge.", "Image Folder Not Selected", mainFrame);
				return;
			}
			new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");

			if (logoNeeded) {
				addLogo(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf");
			}

			// Here, call images.
			ArrayList<CalendarMonth> imagePages =
					buildImagePages(previewOnly);

			if (imagePages == null) {
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				dialogs.showWarningMessage("Please ensure the selected folder contains valid images." + NEWLINE +
						"Error creating calendar images.", "Image Availability Error", mainFrame);
				imageQualitySlider.setValue(qualitySliderValue);
				resetProgress();
				return;
			}

			new CalendarPdfWriter(imagePages, "images.pdf");

			PdfAssembler calendarMerger = new PdfAssembler();

			calendarMerger.combinePages(FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "images" + ".pdf",
					FULL_PATH_TO_WORKING_DIRECTORY + "merged" + ".pdf",
					getPts(((Float) getLogoWidthSpinner().getValue()).floatValue()));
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
			planner.setMarginBottom(((Float) bottomMarginSpinner.getValue()).floatValue());
			planner.setMarginTop(((Float) topMarginSpinner.getValue()).floatValue());
			planner.setMarginLeft(((Float) leftMarginSpinner.getValue()));
			planner.setMarginRight(((Float) rightMarginSpinner.getValue()).floatValue());

			logoNeeded = logoPathField.getText().trim().length() != 0;

			new CalendarPdfWriter(pages, "Pyxis_Calendar.pdf");
			// The result is written to Month_Planner.pdf, the file every later step in this branch
			// reads.
			imposer.imposeCalendarOnPlanner(planner,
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

				CalendarMonth page = new CalendarMonth(planner.getWidth(), planner.getHeight(), blocks);
				ArrayList<CalendarMonth> pPages = new ArrayList<>();
				pPages.add(page);
				new CalendarPdfWriter(pPages, "Planner_Over_Layer.pdf");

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
		} else if (fridayRadio.isSelected()) {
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
		// April booklet, custom paper and Friday paths.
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

		merger.createLogoPdf(path, logoSizeShape);
		Position p2 = new Position(
				getPts(((Float) logoFromLeftSpinner.getValue()).floatValue()),
				getPts(((Float) logoFromBottomSpinner.getValue()).floatValue()));

		// The start position is set only after createLogoPdf, which needs just the size. stampLogo
		// uses it for placement.
		logoSizeShape.setStartPosition(p2);

		// Now we add it to the main PDF output.
		merger.stampLogo(pathToPDFThatWeWillAddLogoTo, logoSizeShape);
	}

	/**
	 * Builds one page per entry, named by month. Month.of accepts only 1 to 12, so a thirteenth
	 * entry throws DateTimeException.
	 */
	private ArrayList<CalendarMonth> buildPages2(ArrayList<ArrayList<String[]>> yearMonthsAL) {
		ArrayList<CalendarMonth> pages = new ArrayList<>();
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

}
