/*
 * Builds folders of single-colour images, presses Create PDF for one output type and checks the
 * files left in the program's working directory. Each image's hue encodes its index, so rendering
 * a page at low resolution and sampling one pixel shows which image sits there, while PDFBox text
 * extraction shows which month does. Outputs are polled until they have 12 pages.
 */
package ie.rennotec.calendarmonths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/** Jobs 14-17 and 20: the image outputs from a folder of jpg, png and tif images. */
class ImageOutputsTest {

	static {
		TestSupport.home();
	}

	private static final String WORK = CalendarExportable.FULL_PATH_TO_WORKING_DIRECTORY;

	/** Image n of a folder is a plain colour of its own, so a page shows which image it holds. */
	private static Color colour(int n) {
		// Hue n/12 gives twelve distinct colours for n from 0 to 11; for example colour(4) is pure
		// green, 0, 255, 0, and colour(12) wraps back to colour(0)'s red.
		return Color.getHSBColor(n / 12f, 1f, 1f);
	}

	/** A folder of count images, named in month order, cycling through jpg, png and tif. */
	private static String folder(String name, int count) throws Exception {
		File dir = new File(TestSupport.home(), name);
		dir.mkdirs();
		String[] types = { "jpg", "png", "tif" };
		for (int n = 0; n < count; n++) {
			BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(colour(n));
			g.fillRect(0, 0, 80, 60);
			g.dispose();
			// Names are zero-padded and the type follows n mod 3: img00.jpg, img01.png, img02.tif,
			// img03.jpg.
			ImageIO.write(image, types[n % 3], new File(dir, String.format("img%02d.%s", n, types[n % 3])));
		}
		// As "Select Image Folder" sets it: the folder's path and a separator.
		return dir.getAbsolutePath() + File.separator;
	}

	/** Sets the folder and output type, presses "Create PDF" and waits for each file's 12 pages. */
	private static PyxisCalendarMonths create(String radio, String imageFolder, String... files) throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		for (String f : files) {
			// Old outputs are deleted so the page-count wait below sees only this run's files.
			new File(WORK + f).delete();
		}
		JTextField folderField = TestSupport.get(app, "imageFolderField");
		JRadioButton type = TestSupport.get(app, radio);
		JButton createPdf = TestSupport.get(PyxisCalendarMonths.class, "createPdfButton");
		TestSupport.waitFor(createPdf::isEnabled, 60000);
		TestSupport.onEdt(() -> {
			folderField.setText(imageFolder);
			type.doClick();
			createPdf.doClick();
		});
		for (String f : files) {
			// pages returns -1 for a missing or unreadable file, so a PDF still being written
			// keeps the wait polling, up to 90 seconds each.
			TestSupport.waitFor(() -> pages(f) == 12, 90000);
		}
		return app;
	}

	private static int pages(String file) {
		try (PDDocument doc = PDDocument.load(new File(WORK + file))) {
			return doc.getNumberOfPages();
		} catch (Exception e) {
			return -1;
		}
	}

	private static float pageHeight(String file) throws Exception {
		try (PDDocument doc = PDDocument.load(new File(WORK + file))) {
			return doc.getPage(0).getMediaBox().getHeight();
		}
	}

	/** Whether the page shows image n's colour at the centre of its top (or bottom) quarter. */
	private static boolean showsImage(String file, int page, boolean top, int n) throws Exception {
		try (PDDocument doc = PDDocument.load(new File(WORK + file))) {
			// At 20 DPI a page renders small; one pixel at the centre, a quarter or three quarters
			// down, is compared, so a 240-pixel-tall render samples row 60 for the top and 180 for
			// the bottom.
			BufferedImage r = new PDFRenderer(doc).renderImageWithDPI(page, 20);
			Color c = new Color(r.getRGB(r.getWidth() / 2, r.getHeight() * (top ? 1 : 3) / 4));
			Color want = colour(n);
			// Each channel must be within 39 of the expected value.
			return Math.abs(c.getRed() - want.getRed()) < 40 && Math.abs(c.getGreen() - want.getGreen()) < 40
					&& Math.abs(c.getBlue() - want.getBlue()) < 40;
		}
	}

	private static String text(String file, int page) throws Exception {
		try (PDDocument doc = PDDocument.load(new File(WORK + file))) {
			PDFTextStripper stripper = new PDFTextStripper();
			// PDFTextStripper counts pages from 1, so zero-based page n is n + 1 for both bounds,
			// extracting that one page.
			stripper.setStartPage(page + 1);
			stripper.setEndPage(page + 1);
			return stripper.getText(doc);
		}
	}

	/** Presses "Select Image Folder", highlights the folder in the chooser and confirms or cancels. */
	private static void selectImageFolder(PyxisCalendarMonths app, String folder, boolean confirm) throws Exception {
		JFileChooser chooser = TestSupport.get(app, "fc");
		JButton button = TestSupport.get(app, "selectImageFolderButton");
		// Clicks from another thread, so that joining it waits until the click's handler has ended.
		Thread click = new Thread(() -> {
			try {
				EventQueue.invokeAndWait(button::doClick);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		click.start();
		// While the click's thread waits, the test thread polls for the chooser and then closes it
		// on the event thread.
		TestSupport.waitFor(chooser::isShowing, 10000);
		TestSupport.onEdt(() -> {
			chooser.setSelectedFile(new File(folder));
			if (confirm) {
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
		});
		// Joined with a 10-second limit, so the checks that follow see the handler's effects on
		// the field and the merge box.
		click.join(10000);
	}

	@Test
	void imagesWithMonthsUnderneathPutsEachImageAboveItsMonth() throws Exception {
		String images = folder("images14", 12);
		PyxisCalendarMonths app = TestSupport.startProgram();
		JTextField folderField = TestSupport.get(app, "imageFolderField");
		AbstractButton merge = TestSupport.get(app, "imageMergeBox");
		// Unticked first so the check after confirming shows that choosing a folder ticks it.
		TestSupport.onEdt(() -> merge.setSelected(false));
		selectImageFolder(app, images, false);
		assertEquals("", folderField.getText(), "Cancel keeps the field");
		assertFalse(merge.isSelected());
		selectImageFolder(app, images, true);
		assertEquals(images, folderField.getText());
		assertTrue(merge.isSelected());

		create("imagesWithMonthsRadio", folderField.getText(), "merged.pdf");

		// Each merged page holds an image above a month, so it is twice the plain calendar page's
		// height, within half a point.
		assertEquals(2 * pageHeight("Pyxis_Calendar.pdf"), pageHeight("merged.pdf"), 0.5);
		assertTrue(showsImage("merged.pdf", 0, true, 0), "first image above January");
		assertTrue(text("merged.pdf", 0).contains("JANUARY"));
		assertTrue(showsImage("merged.pdf", 11, true, 11), "twelfth image above December");
	}

	@Test
	void magazinePairsFirstAndLastMonths() throws Exception {
		// The booklet is made with no image folder at all.
		create("bookletRadio", "", "Single_Month_Calendar_Booklet.pdf");

		assertTrue(text("Single_Month_Calendar_Booklet.pdf", 0).contains("JANUARY"));
		// Page 0 holds January and page 1 December, the first and last months.
		assertTrue(text("Single_Month_Calendar_Booklet.pdf", 1).contains("DECEMBER"));
	}

	@Test
	void imagesAndMonthsMagazineImposesInBookletOrder() throws Exception {
		String booklet = "Single_Month_Calendar_Booklet_With_Images.pdf";
		// Thirteen images meet the rule of 12 or more that the last case checks.
		create("imagesMonthsMagazineRadio", folder("images16", 13), booklet);

		// Sheets hold months 1, 12, 2, ... with images 1, 2, 12, ...; odd sheets turned upside down.
		assertTrue(showsImage(booklet, 0, true, 0));
		assertTrue(text(booklet, 1).contains("DECEMBER"));
		// Sheet 1 is turned upside down, so image 1 is sampled in the bottom quarter.
		assertTrue(showsImage(booklet, 1, false, 1));
		// Sheet 2 carries index 11, the twelfth image, in its top quarter.
		assertTrue(showsImage(booklet, 2, true, 11));
	}

	@Test
	void twoDocumentsWritesCalendarAndImages() throws Exception {
		// Two files are awaited: the calendar and a 12-page images.pdf.
		create("twoDocumentsRadio", folder("images17", 12), "Pyxis_Calendar.pdf", "images.pdf");

		assertTrue(showsImage("images.pdf", 0, true, 0));
		assertTrue(showsImage("images.pdf", 11, true, 11));
		assertTrue(text("Pyxis_Calendar.pdf", 11).contains("DECEMBER"));
	}

	@Test
	void missingOrTooFewImagesStopWithTheirMessages() throws Exception {
		PyxisCalendarMonths app = TestSupport.startProgram();
		// Each row gives the output radio, the folder text and part of the expected message: no
		// folder, three images, and a folder with none.
		String[][] cases = {
				{ "imagesWithMonthsRadio", "", "Please select a folder of images to merge." },
				{ "imagesMonthsMagazineRadio", folder("few", 3), "You must have 12 or more images" },
				{ "twoDocumentsRadio", folder("none", 0), "Please ensure the selected folder contains valid images." } };
		for (String[] c : cases) {
			// Cleared each round so a message from an earlier case can't satisfy this case's wait.
			TestSupport.DIALOGS.clear();
			JTextField folderField = TestSupport.get(app, "imageFolderField");
			JRadioButton type = TestSupport.get(app, c[0]);
			JButton createPdf = TestSupport.get(PyxisCalendarMonths.class, "createPdfButton");
			TestSupport.waitFor(createPdf::isEnabled, 60000);
			TestSupport.onEdt(() -> {
				folderField.setText(c[1]);
				type.doClick();
				createPdf.doClick();
			});
			TestSupport.waitFor(() -> TestSupport.DIALOGS.stream().anyMatch(d -> d.contains(c[2])), 60000);
		}
	}
}
