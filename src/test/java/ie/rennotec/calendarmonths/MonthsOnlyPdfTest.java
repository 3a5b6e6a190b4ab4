/*
 * Drives the running calendar window through its Swing components and checks the twelve-page month
 * calendar PDF it writes. The pages are read back with PDFBox, either as positioned words or as
 * rendered pixels. One application, with its special days, is started for the whole class and
 * shared by every test, so each test first calls prepare to reset the year, format, crop marks,
 * logo, job reference and weekday alignment. A test then generates either by clicking a button and
 * polling until the file exists and the button is enabled again, or by calling generate directly.
 * Column checks compare word centres against the seven day columns of an A4 landscape page.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

/**
 * Jobs 12, 13 and 20 (logo): the Months Only calendar PDF in both formats, with logo, crop marks
 * and preview, written to Pyxis_Calendar.pdf in the working folder.
 */
class MonthsOnlyPdfTest {

	static {
		// Static initializers run in textual order, so the test home is set up before the PDF
		// field below is built from the working directory path.
		TestSupport.home();
	}

	/**
	 * Every generation in this class writes this one file, so tests that need a fresh result
	 * delete it first.
	 */
	static final File PDF = new File(CalendarExportable.FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar.pdf");
	static PyxisCalendarMonths app;

	/** A word of a page with its place (y grows downwards). */
	static final class Word {
		final String text;
		/**
		 * x and y are where the first glyph starts, and w runs from that x to the right edge of
		 * the last glyph, so x + w / 2 is the centre of the text.
		 */
		final float x, y, w;

		Word(String text, float x, float y, float w) {
			this.text = text;
			this.x = x;
			this.y = y;
			this.w = w;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Special days are added once here and stay in place for every test; the second carries
		// job reference B, which the job reference test relies on.
		app = TestSupport.startProgram();
		addSpecialDay("2027-03-17", "St Patrick", "");
		addSpecialDay("2027-04-01", "Fools", "B");
	}

	@Test
	void pdfButtonWritesTheTwelveMonthsOfTheYear() throws Exception {
		prepare(false);
		// Deleted so that the wait below can only be met by a newly written file.
		PDF.delete();
		click("generateButton");
		// The button generates in the background, so the wait needs both the file and the button
		// enabled again before the file is read.
		TestSupport.waitFor(() -> PDF.exists() && button("generateButton").isEnabled(), 60000);

		try (PDDocument doc = PDDocument.load(PDF)) {
			assertEquals(12, doc.getNumberOfPages());
			List<Word> jan = words(doc, 1);
			// The month name is the first text the stripper reports on the page.
			assertEquals("JANUARY", jan.get(0).text);
			// 1 January 2027 is a Friday.
			assertSameColumn(first(jan, "FRIDAY"), first(jan, "1"));
			// St Patrick's Day, Wednesday 17 March, in the lower part of its cell (Vert. Align BOTTOM).
			List<Word> mar = words(doc, 3);
			Word patrick = first(mar, "St Patrick");
			assertSameColumn(first(mar, "WEDNESDAY"), patrick);
			assertSameColumn(first(mar, "17"), patrick);
			// With y growing downwards, a y greater than that of 17 and less than that of 24 puts
			// the text below the day number but still above the next week row.
			assertTrue(patrick.y > first(mar, "17").y && patrick.y < first(mar, "24").y, "special day at the bottom of 17");
		}
	}

	@Test
	void createPdfInColumnsFormatListsEachDayWithItsWeekday() throws Exception {
		prepare(true);
		TestSupport.onEdt(() -> {
			// The tab is switched before the alignment radio is clicked, in the same order that
			// prepare uses for centring.
			TestSupport.<JTabbedPane>get(app, "tabbedPane").setSelectedIndex(1);
			TestSupport.<AbstractButton>get(app, "alignLeftRadio").doClick();
		});
		PDF.delete();
		click("createPdfButton");
		TestSupport.waitFor(() -> PDF.exists() && button("createPdfButton").isEnabled(), 60000);

		try (PDDocument doc = PDDocument.load(PDF)) {
			assertEquals(12, doc.getNumberOfPages());
			PDFTextStripper stripper = new PDFTextStripper();
			// Sorting by position makes each printed line one text line, so the pattern below can
			// match a day and its weekday from two columns side by side.
			stripper.setSortByPosition(true);
			stripper.setStartPage(9);
			stripper.setEndPage(9);
			String september = stripper.getText(doc);
			assertTrue(september.startsWith("SEPTEMBER"), september);
			// 5 September 2027 is a Sunday, 21 September a Tuesday.
			assertTrue(september.matches("(?s).*\\n5 SUN 21 TUE\\b.*"), september);
			// Left-aligned weekday names of the first column all start at one x.
			List<Float> starts = words(doc, 9).stream().filter(w -> w.text.matches("MON|WED|FRI|SUN") && w.x < 300)
					.map(w -> w.x).distinct().collect(Collectors.toList());
			// A single distinct x means every matching weekday name in the left column (x < 300)
			// starts at the same point; centred names of different widths would start at different
			// x values.
			assertEquals(1, starts.size(), starts.toString());
		}
	}

	/** A 200 x 100 pt PDF logo filled with blue at the given opacity. */
	private static File bluePdfLogo(String name, float alpha) throws Exception {
		File pdfLogo = new File(TestSupport.home(), name);
		try (PDDocument logo = new PDDocument()) {
			PDPage page = new PDPage(new PDRectangle(200, 100));
			logo.addPage(page);
			try (PDPageContentStream cs = new PDPageContentStream(logo, page)) {
				// The fill opacity is set through an extended graphics state before the colour, so
				// the whole rectangle is drawn at that alpha.
				org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState opacity = new org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState();
				opacity.setNonStrokingAlphaConstant(alpha);
				cs.setGraphicsStateParameters(opacity);
				cs.setNonStrokingColor(Color.BLUE);
				// The rectangle covers the whole 200 x 100 pt page, giving a 2:1 logo with the
				// same shape as the 800 x 400 PNG in the next test.
				cs.addRect(0, 0, 200, 100);
				cs.fill();
			}
			logo.save(pdfLogo);
		}
		return pdfLogo;
	}

	@Test
	void logoIsStampedAtTheSpinnersPositionAndSize() throws Exception {
		// Uses the same 2:1 shape as the PDF logo, so both are scaled to the same box.
		BufferedImage png = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = png.getGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 800, 400);
		File pngLogo = new File(TestSupport.home(), "logo-blue.png");
		ImageIO.write(png, "png", pngLogo);
		File pdfLogo = bluePdfLogo("logo-blue.pdf", 1f);
		prepare(false);
		TestSupport.onEdt(() -> {
			// The spinner values are in millimetres.
			TestSupport.<javax.swing.JSpinner>get(app, "logoFromLeftSpinner").setValue(50f);
			TestSupport.<javax.swing.JSpinner>get(app, "logoFromBottomSpinner").setValue(100f);
			TestSupport.<javax.swing.JSpinner>get(app, "logoMaxWidthSpinner").setValue(60f);
			TestSupport.<javax.swing.JSpinner>get(app, "logoMaxHeightSpinner").setValue(40f);
		});
		// Both logos fit 60 x 40 mm as 60 x 30 mm (170 x 85 pt), 50 mm from the left and 100 mm up.
		for (File logo : new File[] { pngLogo, pdfLogo }) {
			TestSupport.onEdt(() -> TestSupport.<JTextField>get(app, "logoPathField").setText(logo.getPath()));
			TestSupport.call(app, "generate", "PDF");
			try (PDDocument doc = PDDocument.load(PDF)) {
				// At scale 1 there is one pixel per point, so pixel positions compare directly
				// with lengths in points.
				BufferedImage page = new PDFRenderer(doc).renderImage(0, 1f);
				// Matches strong blue only (blue above 150, red and green below 90), leaving out
				// black text and white paper. The assertions read the result as left, top, right
				// and bottom pixels.
				int[] box = TestSupport.colourBox(page, rgb -> (rgb & 0xff) > 150 && (rgb >> 16 & 0xff) < 90 && (rgb >> 8 & 0xff) < 90);
				String where = logo.getName() + " at " + java.util.Arrays.toString(box);
				// 50 mm x 72 / 25.4 = 141.7 pt from the left edge, and 60 mm = 170.1 pt wide.
				assertEquals(141.7, box[0], 3, where);
				assertEquals(170.1, box[2] - box[0], 3, where);
				// Rendered y grows downwards, so the logo bottom, 100 mm = 283.5 pt up, lies 595.3
				// - 283.5 = 311.8 pixels from the top; its 30 mm height is 85 pt.
				assertEquals(595.3 - 283.5, box[3], 3, where);
				assertEquals(85.0, box[3] - box[1], 3, where);
			}
		}
	}

	@Test
	void aTranslucentLogoIsStampedOnce() throws Exception {
		// Half opacity, so a single stamp over white keeps about half the red.
		File pdfLogo = bluePdfLogo("logo-half-blue.pdf", 0.5f);
		prepare(false);
		TestSupport.onEdt(() -> {
			TestSupport.<JTextField>get(app, "logoPathField").setText(pdfLogo.getPath());
			TestSupport.<javax.swing.JSpinner>get(app, "logoFromLeftSpinner").setValue(2f);
			TestSupport.<javax.swing.JSpinner>get(app, "logoFromBottomSpinner").setValue(2f);
			TestSupport.<javax.swing.JSpinner>get(app, "logoMaxWidthSpinner").setValue(60f);
			TestSupport.<javax.swing.JSpinner>get(app, "logoMaxHeightSpinner").setValue(40f);
		});
		TestSupport.call(app, "generate", "PDF");
		try (PDDocument doc = PDDocument.load(PDF)) {
			// The 170 x 85 pt logo starts 5.7 pt in and up on the white margin: its centre, half blue
			// over white, keeps half of the white's red.
			Color centre = new Color(new PDFRenderer(doc).renderImage(0, 1f).getRGB(90, 595 - 48));
			assertEquals(255, centre.getBlue(), 5, centre.toString());
			assertEquals(128, centre.getRed(), 15, centre.toString());
		}
	}

	@Test
	void cropMarksImposeEveryPage() throws Exception {
		prepare(false);
		TestSupport.onEdt(() -> TestSupport.<AbstractButton>get(app, "cropMarksCheck").setSelected(true));
		TestSupport.call(app, "generate", "PDF");
		try (PDDocument doc = PDDocument.load(PDF)) {
			assertEquals(12, doc.getNumberOfPages());
			PDRectangle media = doc.getPage(0).getMediaBox();
			// The crop marks add area around the 841.9 x 595.3 pt A4 landscape page, so the media
			// box grows in both directions.
			assertTrue(media.getWidth() > 842 && media.getHeight() > 596, media.toString());
			// The month name still comes first, so the calendar content is carried onto the larger
			// sheet.
			assertEquals("JANUARY", words(doc, 1).get(0).text);
		}
	}

	@Test
	void previewRendersTheFirstPageIntoThePreviewPane() throws Exception {
		prepare(false);
		JLabel pane = TestSupport.get(app, "previewImageLabel");
		// Cleared so the wait sees the new page image and not an icon left from earlier.
		TestSupport.onEdt(() -> pane.setIcon(null));
		click("previewButton");
		// The placeholder is 32 pixels wide; the page image fills the pane.
		TestSupport.waitFor(() -> pane.getIcon() != null && pane.getIcon().getIconWidth() > 100, 60000);
		JScrollPane scroll = TestSupport.get(app, "previewScrollPane");
		ImageIcon icon = (ImageIcon) pane.getIcon();
		// The page image must fit inside the scroll pane's current size in both directions.
		assertTrue(icon.getIconWidth() <= scroll.getWidth() && icon.getIconHeight() <= scroll.getHeight());
		// A preview also leaves a JPEG beside the PDF.
		assertTrue(new File(CalendarExportable.FULL_PATH_TO_WORKING_DIRECTORY + "Pyxis_Calendar.jpg").exists());
	}

	@Test
	void previewOfASmallSheetIsFittedToThePreviewPane() throws Exception {
		prepare(false);
		JSpinner width = TestSupport.get(app, "pageWidthSpinner");
		JSpinner height = TestSupport.get(app, "heightSpinner");
		JLabel pane = TestSupport.get(app, "previewImageLabel");
		TestSupport.onEdt(() -> {
			// A 60 x 40 mm sheet, set in the millimetre spinners.
			width.setValue(60f);
			height.setValue(40f);
			pane.setIcon(null);
		});
		try {
			click("previewButton");
			TestSupport.waitFor(() -> pane.getIcon() != null && pane.getIcon().getIconWidth() > 100, 60000);
			// 60 x 40 mm at 200 dpi is 472 x 315 pixels, less than the pane: it grows until one side fills it.
			JScrollPane scroll = TestSupport.get(app, "previewScrollPane");
			ImageIcon icon = (ImageIcon) pane.getIcon();
			String size = icon.getIconWidth() + " x " + icon.getIconHeight() + " in " + scroll.getSize();
			// Coming within 6 pixels of the pane on either side counts as filling it.
			assertTrue(icon.getIconWidth() >= scroll.getWidth() - 6 || icon.getIconHeight() >= scroll.getHeight() - 6, size);
		} finally {
			// Restores the 297 x 210 mm sheet even when an assertion fails, because the other
			// tests measure against that sheet.
			TestSupport.onEdt(() -> {
				width.setValue(297f);
				height.setValue(210f);
			});
		}
	}

	@Test
	void aPastYearAsksFirstAndCancelWritesNothing() throws Exception {
		prepare(false);
		TestSupport.onEdt(() -> PyxisCalendarMonths.yearChooser.setYear(2025));
		PDF.delete();
		// Cancel, then closing the question with its window button (no button has that text).
		for (String answer : new String[] { "CANCEL", "CLOSE" }) {
			// TestSupport.answer chooses how the next question is answered; it is put back to YES
			// in finally so a failing click cannot leave later questions cancelled.
			TestSupport.answer = answer;
			try {
				click("generateButton");
			} finally {
				TestSupport.answer = "YES";
			}
			// The last recorded dialog must be the year question, and after either answer the
			// button must be enabled again with no file written.
			assertTrue(TestSupport.DIALOGS.get(TestSupport.DIALOGS.size() - 1).contains("calendar for 2025?"));
			assertTrue(button("generateButton").isEnabled());
			assertFalse(PDF.exists(), answer);
		}

		// With the answer back at YES, the same click now generates.
		click("generateButton");
		TestSupport.waitFor(() -> PDF.exists() && button("generateButton").isEnabled(), 60000);
		try (PDDocument doc = PDDocument.load(PDF)) {
			List<Word> jan = words(doc, 1);
			// 1 January 2025 is a Wednesday.
			assertSameColumn(first(jan, "WEDNESDAY"), first(jan, "1"));
		}
	}

	@Test
	void aSpecialDayTooWideForItsCellIsShrunkToFit() throws Exception {
		// The description is far wider than one day column.
		addSpecialDay("2027-06-10", "Corpus Christi Procession And Parish Fete", "");
		prepare(false);
		TestSupport.call(app, "generate", "PDF");
		try (PDDocument doc = PDDocument.load(PDF)) {
			List<Word> june = words(doc, 6);
			// A4 landscape width less two 28.35 pt (10 mm) margins, over seven days: 785.2 / 7 ≈
			// 112.2 pt per column.
			float column = (841.9f - 2 * 28.35f) / 7;
			float left = june.stream().filter(w -> w.text.startsWith("Corpus")).findFirst().get().x;
			Word end = june.stream().filter(w -> w.text.endsWith("Fete")).findFirst().get();
			// The words are found by prefix and suffix, however the stripper splits the
			// description, and the span from the left of the first to the right end of the last
			// must fit in one column.
			assertTrue(end.x + end.w - left <= column, left + " to " + (end.x + end.w));
		}
	}

	@Test
	void aPdfThatCannotBeSavedIsReported() throws Exception {
		prepare(false);
		PDF.delete();
		// A folder of the PDF's name (not empty, so the working folder's clean-up leaves it) can't
		// be written over, as a PDF held open elsewhere.
		File inside = new File(PDF, "kept.txt");
		// Both calls succeed only when nothing of that name was there before.
		assertTrue(PDF.mkdirs() && inside.createNewFile());
		try {
			TestSupport.call(app, "generate", "PDF");
			assertTrue(TestSupport.DIALOGS.stream().anyMatch(d -> d.contains("Error saving the pdf")));
		} finally {
			// The file is removed before the folder, because File.delete removes only an empty
			// directory.
			inside.delete();
			PDF.delete();
		}
	}

	@Test
	void aJobReferenceFiltersSpecialDaysOnlyWhileItIsEntered() throws Exception {
		prepare(false);
		TestSupport.onEdt(() -> TestSupport.<JTextField>get(app, "jobReferenceField").setText("A"));
		TestSupport.call(app, "generate", "PDF");
		// Fools was added with job reference B, so entering A leaves it out of April.
		assertFalse(aprilText().contains("Fools"));
		TestSupport.onEdt(() -> TestSupport.<JTextField>get(app, "jobReferenceField").setText(""));
		TestSupport.call(app, "generate", "PDF");
		// With the reference field empty, every special day is printed again.
		assertTrue(aprilText().contains("Fools"));
	}

	@Test
	void specialDaysOfAFourWeekMonthSitInTheirOwnCells() throws Exception {
		// February 2027 starts on a Monday and fills four week rows.
		addSpecialDay("2027-02-01", "First Feb", "");
		addSpecialDay("2027-02-24", "Late Feb", "");
		prepare(false);
		TestSupport.call(app, "generate", "PDF");
		try (PDDocument doc = PDDocument.load(PDF)) {
			List<Word> feb = words(doc, 2);
			assertTrue(first(feb, "First Feb").y > first(feb, "1").y && first(feb, "First Feb").y < first(feb, "8").y, "1 February in its cell");
			assertTrue(first(feb, "Late Feb").y > first(feb, "24").y, "24 February in its cell");
		}
	}

	private static String aprilText() throws IOException {
		try (PDDocument doc = PDDocument.load(PDF)) {
			return words(doc, 4).stream().map(w -> w.text).collect(Collectors.joining(" "));
		}
	}

	/** Months Only, 2027, the chosen format, no logo, crop marks or job reference, centred weekday names. */
	private static void prepare(boolean columns) throws Exception {
		TestSupport.onEdt(() -> {
			// Runs on the event thread; the tab is set to index 1 before the centre radio is
			// clicked, in the same order the columns test uses for left alignment.
			PyxisCalendarMonths.yearChooser.setYear(2027);
			TestSupport.<AbstractButton>get(app, "calendarRadio").setSelected(true);
			TestSupport.<AbstractButton>get(app, columns ? "columnsFormatRadio" : "standardFormatRadio").setSelected(true);
			TestSupport.<AbstractButton>get(app, "cropMarksCheck").setSelected(false);
			TestSupport.<JTextField>get(app, "logoPathField").setText("");
			TestSupport.<JTextField>get(app, "jobReferenceField").setText("");
			TestSupport.<JTabbedPane>get(app, "tabbedPane").setSelectedIndex(1);
			TestSupport.<AbstractButton>get(app, "alignCentreRadio").doClick();
		});
	}

	private static void addSpecialDay(String isoDate, String description, String jobReference) throws Exception {
		TestSupport.onEdt(() -> {
			// java.sql.Date.valueOf parses the yyyy-mm-dd text into a Date that the chooser
			// accepts.
			TestSupport.<JDateChooser>get(app, "specialDayDateChooser").setDate(java.sql.Date.valueOf(isoDate));
			TestSupport.<JTextField>get(app, "descriptionField").setText(description);
			TestSupport.<JTextField>get(app, "jobReferenceField").setText(jobReference);
			try {
				TestSupport.call(app, "addSpecialDay2");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static AbstractButton button(String name) {
		// The lookup passes the class, not the app instance that the other lookups pass.
		return TestSupport.get(PyxisCalendarMonths.class, name);
	}

	private static void click(String name) throws Exception {
		TestSupport.onEdt(() -> button(name).doClick());
	}

	private static List<Word> words(PDDocument doc, int page) throws IOException {
		List<Word> words = new ArrayList<>();
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) {
				// positions holds one entry per glyph of the text. The first entry gives the
				// start, and the last entry's x plus its width gives the right edge.
				TextPosition a = positions.get(0), b = positions.get(positions.size() - 1);
				words.add(new Word(text, a.getX(), a.getY(), b.getX() + b.getWidth() - a.getX()));
			}
		};
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		stripper.getText(doc);
		return words;
	}

	private static Word first(List<Word> words, String text) {
		// Fails with the missing text as the message instead of returning nothing.
		return words.stream().filter(w -> w.text.equals(text)).findFirst().orElseThrow(() -> new AssertionError(text));
	}

	/** The centres of two words lie within one of the seven columns of an A4 landscape page. */
	private static void assertSameColumn(Word header, Word word) {
		float column = (841.9f - 2 * 28.35f) / 7;
		// Passes when the two centres are less than half a column, about 56 pt, apart.
		assertEquals(header.x + header.w / 2, word.x + word.w / 2, column / 2, header.text + " / " + word.text);
	}
}
