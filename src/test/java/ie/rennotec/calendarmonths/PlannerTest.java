/*
 * Checks the two planner outputs: one sheet with the twelve months laid out in a grid, and one
 * sheet with a month on each row. Both are read back with PDFBox for text positions, page size and
 * the pixels of a red logo. All tests share one running app started in start, which also writes a
 * solid red 300 x 100 PNG used as the logo. Before each generation, prepare resets the year, font
 * sizes, output radio, crop marks, custom text and logo. Lengths are set in millimetres and
 * checked in points through MM. Two tests go through the Create PDF button and the preview, and
 * the others call generate directly.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 18 and 19: the Single Page Year Planner (Month_Planner.pdf) and the Month per Row Planner
 * (planner.pdf), with their grid, custom text, logo and crop-mark branches.
 */
class PlannerTest {

	static {
		TestSupport.home();
	}

	static final String DIR = CalendarExportable.FULL_PATH_TO_WORKING_DIRECTORY;
	static final List<String> MONTHS = Arrays.asList("JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY",
			"AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER");
	/**
	 * Points per millimetre, about 2.835, so 297 mm is 841.9 pt.
	 */
	static final float MM = 72f / 25.4f;
	static PyxisCalendarMonths app;
	static File logo;

	@BeforeAll
	static void start() throws Exception {
		app = TestSupport.startProgram();
		BufferedImage png = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = png.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 300, 100);
		logo = new File(TestSupport.home(), "logo-red.png");
		ImageIO.write(png, "png", logo);
	}

	@Test
	void createPdfImposesTheTwelveMonthsOnOneSheet() throws Exception {
		prepare("customPaperRadio", "", "");
		// The custom paper choice enables the planner width and height spinners.
		assertTrue(this.<JSpinner>field("plannerWidthSpinner").isEnabled());
		assertTrue(this.<JSpinner>field("plannerHeightSpinner").isEnabled());
		// Choosing A4_LANDSCAPE in this combo gives the 297 x 210 mm sheet checked below.
		TestSupport.onEdt(() -> this.<JComboBox<PageSize>>field("imageCountCombo").setSelectedItem(PageSize.A4_LANDSCAPE));
		runThroughButton("Month_Planner");

		try (PDDocument doc = PDDocument.load(new File(DIR + "Month_Planner.pdf"))) {
			assertEquals(1, doc.getNumberOfPages());
			PDRectangle media = doc.getPage(0).getMediaBox();
			assertEquals(297 * MM, media.getWidth(), 1);
			assertEquals(210 * MM, media.getHeight(), 1);
			// A landscape sheet holds 3 rows of 4 months, read from the top left.
			List<Word> names = monthNames(doc);
			assertEquals(MONTHS, names.stream().map(w -> w.text).collect(Collectors.toList()));
			// January and April share the first row, and May starts the next row under January,
			// within 30 pt.
			assertEquals(names.get(0).y, names.get(3).y, 1);
			assertEquals(names.get(0).x, names.get(4).x, 30);
		}
	}

	@Test
	void createPdfDrawsOneMonthARowWithItsDays() throws Exception {
		prepare("monthPerRowPlannerRadio", "", "");
		runThroughButton("planner");

		try (PDDocument doc = PDDocument.load(new File(DIR + "planner.pdf"))) {
			assertEquals(1, doc.getNumberOfPages());
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setSortByPosition(true);
			// Sorted by position and split on any line break, so each month's row reads as one
			// line.
			String[] rows = stripper.getText(doc).trim().split("\\R");
			// February has 28 days in the year that prepare sets.
			int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
			assertEquals(12, rows.length, Arrays.toString(rows));
			for (int m = 0; m < 12; m++) {
				StringBuilder row = new StringBuilder(MONTHS.get(m));
				for (int d = 1; d <= days[m]; d++) {
					row.append(' ').append(d);
				}
				// Each row is the month name followed by its day numbers from 1 to the last, and
				// nothing else.
				assertEquals(row.toString(), rows[m].trim());
			}
		}
	}

	@Test
	void portraitSheetGetsFourRowsAndTheTextLayerAndLogoLeaveTheMonthsInPlace() throws Exception {
		prepare("customPaperRadio", "", "");
		TestSupport.onEdt(() -> this.<JComboBox<PageSize>>field("imageCountCombo").setSelectedItem(PageSize.A3));
		TestSupport.call(app, "generate", "PDF");
		Word january;
		try (PDDocument doc = PDDocument.load(new File(DIR + "Month_Planner.pdf"))) {
			List<Word> names = monthNames(doc);
			assertEquals(MONTHS, names.stream().map(w -> w.text).collect(Collectors.toList()));
			// 4 rows of 3: April opens the second row under January.
			assertEquals(names.get(0).y, names.get(2).y, 1);
			assertEquals(names.get(0).x, names.get(3).x, 30);
			// April must be more than 50 pt lower than January, so it opens a second row rather
			// than sitting on January's row.
			assertTrue(names.get(3).y > names.get(0).y + 50);
			january = names.get(0);
		}

		// Custom text, logo 20 mm from the left and 10 mm up, and crop marks (7.5 mm of bleed).
		prepare("customPaperRadio", "PLANNER TEXT", logo.getPath());
		TestSupport.onEdt(() -> field("cropMarksCheck", AbstractButton.class).setSelected(true));
		TestSupport.call(app, "generate", "PDF");
		// 7.5 mm is about 21.3 pt.
		float bleed = 7.5f * MM;
		try (PDDocument doc = PDDocument.load(new File(DIR + "Month_Planner.pdf"))) {
			// A3 is 420 mm high, and the bleed is added above and below.
			assertEquals(420 * MM + 2 * bleed, doc.getPage(0).getMediaBox().getHeight(), 1);
			Word moved = monthNames(doc).get(0);
			// Crop marks shift the whole sheet by the bleed on both axes and leave the grid itself
			// unchanged.
			assertEquals(january.x + bleed, moved.x, 1);
			assertEquals(january.y + bleed, moved.y, 1);
			assertTrue(new PDFTextStripper().getText(doc).contains("PLANNER TEXT"));
			int[] box = TestSupport.colourBox(new PDFRenderer(doc).renderImage(0, 1f), PlannerTest::red);
			// At one pixel per point from the top left, the logo starts at bleed + 56.7 pt across.
			// Its bottom is 10 mm above the trimmed bottom edge, which lies 420 mm + bleed from
			// the top of the media.
			assertEquals(bleed + 20 * MM, box[0], 2);
			assertEquals(420 * MM + bleed - 10 * MM, box[3], 2);
		}
	}

	@Test
	void monthPerRowPlannerTakesTheLogoAtItsPositionAndTheCustomText() throws Exception {
		prepare("monthPerRowPlannerRadio", "PLANNER TEXT", logo.getPath());
		TestSupport.call(app, "generate", "PDF");
		try (PDDocument doc = PDDocument.load(new File(DIR + "planner.pdf"))) {
			assertTrue(new PDFTextStripper().getText(doc).contains("PLANNER TEXT"));
			int[] box = TestSupport.colourBox(new PDFRenderer(doc).renderImage(0, 1f), PlannerTest::red);
			// Without crop marks there is no bleed: the logo sits 20 mm in and 10 mm above the
			// bottom of a 210 mm high sheet.
			assertEquals(20 * MM, box[0], 2);
			assertEquals(210 * MM - 10 * MM, box[3], 2);
		}
	}

	@Test
	void cropMarksLeaveAPlannerFileThatCannotBeReadAsItIs() throws Exception {
		File pdf = new File(TestSupport.home(), "Month_Planner_cut_short.pdf");
		// A PDF header with nothing after it, which cannot be loaded as a document.
		byte[] cut = "%PDF-1.4\n%cut short\n".getBytes("US-ASCII");
		Files.write(pdf.toPath(), cut);
		ie.rennotec.imposition.PdfImposer.imposeFile(pdf.getPath());
		// Imposing a file that cannot be read must leave it unchanged, byte for byte.
		assertArrayEquals(cut, Files.readAllBytes(pdf.toPath()));
	}

	/** 2027, the given output radio, custom text and logo, no crop marks, month 16 pt and day 9 pt. */
	private void prepare(String radio, String text, String logoPath) throws Exception {
		TestSupport.onEdt(() -> {
			PyxisCalendarMonths.yearChooser.setYear(2027);
			JTabbedPane tabs = field("tabbedPane");
			JSpinner size = field("fontSizeSpinner");
			// The one font size spinner is set twice, once with tab 0 selected and once with tab 2
			// selected, so the tab must be chosen before each value.
			tabs.setSelectedIndex(0);
			size.setValue(16f);
			tabs.setSelectedIndex(2);
			size.setValue(9f);
			tabs.setSelectedIndex(8);
			// The radio is clicked rather than just selected, so its action listeners run;
			// setSelected alone fires no ActionEvent.
			field(radio, AbstractButton.class).doClick();
			field("cropMarksCheck", AbstractButton.class).setSelected(false);
			this.<JTextField>field("customTextField").setText(text);
			this.<JSpinner>field("captionSpinner").setValue(5f);
			this.<JTextField>field("logoPathField").setText(logoPath);
			this.<JSpinner>field("logoFromLeftSpinner").setValue(20f);
			this.<JSpinner>field("logoFromBottomSpinner").setValue(10f);
		});
	}

	/** Presses Create PDF and waits until the result is shown in the preview pane. */
	private void runThroughButton(String name) throws Exception {
		File pdf = new File(DIR + name + ".pdf");
		File jpg = new File(DIR + name + ".jpg");
		// Both files are deleted first, so the wait can only succeed on files written by this run.
		pdf.delete();
		jpg.delete();
		JLabel pane = field("previewImageLabel");
		TestSupport.onEdt(() -> pane.setIcon(null));
		AbstractButton create = field("createPdfButton", AbstractButton.class);
		TestSupport.onEdt(create::doClick);
		// The button is enabled again only when generation has ended; a preview thread left by an
		// earlier test may set the pane first, so the new file must be there and finished too.
		TestSupport.waitFor(() -> pdf.exists() && create.isEnabled() && jpg.exists() && pane.getIcon() != null
				&& pane.getIcon().getIconWidth() > 100, 60000);
	}

	private <T> T field(String name) {
		// T is inferred from the assignment or from an explicit type argument at the call.
		return TestSupport.get(app, name);
	}

	private <T> T field(String name, Class<T> type) {
		// Takes the type explicitly for chained calls such as doClick, where inference alone would
		// give Object.
		return type.cast(TestSupport.get(app, name));
	}

	static final class Word {
		final String text;
		final float x, y;

		Word(String text, float x, float y) {
			this.text = text;
			this.x = x;
			this.y = y;
		}
	}

	/** The month names of the page, top row first, each row from the left (y grows downwards). */
	private static List<Word> monthNames(PDDocument doc) throws Exception {
		List<Word> words = new ArrayList<>();
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) {
				// Only text that is exactly a month name is kept, so day numbers and custom text
				// are ignored.
				if (MONTHS.contains(text)) {
					words.add(new Word(text, positions.get(0).getX(), positions.get(0).getY()));
				}
			}
		};
		stripper.getText(doc);
		// Rows are grouped by y / 20 rounded, so names a few points apart vertically fall in the
		// same row; within a row they are ordered by x.
		words.sort(Comparator.<Word>comparingInt(w -> Math.round(w.y / 20)).thenComparingDouble(w -> w.x));
		return words;
	}

	/** The red of the test's logo. */
	private static boolean red(int rgb) {
		// Red above 200, with green and blue below 60.
		return (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60 && (rgb & 0xff) < 60;
	}
}
