package ie.rennotec.imposition;

import ie.rennotec.calendarmonths.CalendarExportable;
import ie.rennotec.layout.SpecialDays;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class PdfImposer implements CalendarExportable {

	/**
	 * Converts millimetres to points at 72 points per 25.4 mm inch, so 7.5 mm gives about 21.26
	 * pt.
	 */
	public static float getPointsFromMM(float mm) {
		return mm * 72F / 25.4F;
	}

	/**
	 * The cast truncates toward zero instead of rounding: 7.5 mm (21.26 pt) becomes 21 and 2.9 mm
	 * (8.22 pt) becomes 8.
	 */
	public static int getRoundedPointsFromMM(float mm) {
		return (int) (mm * 72F / 25.4F);
	}

	/**
	 * Places each page of sourceDoc on a larger page with 7.5 mm of bleed on every side and
	 * overwrites sourceDoc with the result. It then adds crop marks to that same file. Every
	 * output page takes the size of the first source page's crop box.
	 */
	public static void imposeFile(final String sourceDoc) {

		// These shifts must equal the bleedPerSide passed to createBleedPage, so that each
		// imported page lands exactly on the trim box.
		float sideMargins = getPointsFromMM(7.5F);
		float topBotMargins = getPointsFromMM(7.5F);

		// pdf of one sheet
		float pageWidth = 0;
		float pageHeight = 0;
		PDPage basePage = null;
		PDPage importedPage = null;
		int pagesToImpose = 0;
		// this will be the imposition doc
		PDDocument baseDocument = new PDDocument();
		PDDocument pageDoc = null;

		try {
			pageDoc = PDDocument.load(new File(sourceDoc));
			pagesToImpose = pageDoc.getNumberOfPages();

			importedPage = pageDoc.getPage(0);

			pageWidth = importedPage.getCropBox().getWidth();
			pageHeight = importedPage.getCropBox().getHeight();

		} catch (IOException e1) {
			e1.printStackTrace();
			// Nothing was read, so the source file is left as it is.
			return;
		}

		try {

			LayerUtility layerUtility = new LayerUtility(baseDocument);
			// this is just to give each layer a name
			int layerCounter = 0;
			// The base document gets one page with bleed for each calendar
			// page; those pages will be imported using forms
			for (int index = 0; index < pagesToImpose; index++) {

				basePage = createBleedPage(pageWidth, pageHeight, getPointsFromMM(7.5f));

				baseDocument.addPage(basePage);

				// Importing page as form xobject from the calendar
				// document
				PDFormXObject form = layerUtility.importPageAsForm(pageDoc, index);

				// import each calendar page into a layer of the base page,
				// shifted by the margins

				AffineTransform transform = new AffineTransform();

				// Moves the form's origin to the trim box's lower-left corner, about 21.26 pt in
				// from each page edge.
				transform.setToTranslation(sideMargins, topBotMargins);

				// The counter gives each layer a distinct name: layerBASE 0, layerBASE 1 and so
				// on.
				layerUtility.appendFormAsLayer(basePage, form, transform, "layerBASE " + layerCounter);

				layerCounter++;

			}

			if (null != pageDoc) {
				pageDoc.close();
			}
			// Set the PRODUCER info
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Example Planner 2.0.0.3");
			baseDocument.setDocumentInformation(docInfo);

			// The file must be saved and closed before addCropMarks runs, because that method
			// reads the file back from disk rather than using this document object.
			baseDocument.save(sourceDoc);

			if (null != pageDoc) {
				pageDoc.close();
			}
			if (null != baseDocument) {
				baseDocument.close();
			}

			// now add crop marks offset by 2.1mm
			addCropMarks(sourceDoc, getPointsFromMM(2.1f), sourceDoc);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != baseDocument) {
					baseDocument.close();
				}
				if (null != pageDoc) {
					pageDoc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Creates a page of the trimmed size plus the bleed on every side, with
	 * trim, art and bleed boxes set.
	 */
	private static PDPage createBleedPage(float trimmedWidth, float trimmedHeight, float bleedPerSide) {

		// The bleed box reaches 3 mm (about 8.50 pt) past the trim box on each side, inside the
		// 7.5 mm margin. With bleedPerSide at 21.26 pt, its lower-left corner is at about 12.76
		// pt.
		float bleed3MMInPts = SpecialDays.mmToPoints(3);

		PDPage page = null;

		// Media and crop boxes cover the trim plus the bleed. A 100 x 200 pt page with 21.26 pt of
		// bleed gives 142.52 x 242.52 pt.
		PDRectangle totalRect = new PDRectangle(trimmedWidth + (bleedPerSide * 2f), trimmedHeight + (bleedPerSide * 2f));

		page = new PDPage(totalRect);
		page.setCropBox(totalRect);
		page.setMediaBox(totalRect);

		PDRectangle trimRect = new PDRectangle(trimmedWidth, trimmedHeight);

		// Trim and art boxes start bleedPerSide in from the lower-left corner and keep the trimmed
		// size.
		trimRect.setLowerLeftX(bleedPerSide);
		trimRect.setLowerLeftY(bleedPerSide);

		trimRect.setUpperRightX(trimmedWidth + bleedPerSide);
		trimRect.setUpperRightY(trimmedHeight + bleedPerSide);
		page.setTrimBox(trimRect);
		page.setArtBox(trimRect);

		PDRectangle bleedRect = new PDRectangle(trimmedWidth + (bleedPerSide * 2f), trimmedHeight + (bleedPerSide * 2f));

		bleedRect.setLowerLeftX(bleedPerSide - bleed3MMInPts);
		bleedRect.setLowerLeftY(bleedPerSide - bleed3MMInPts);

		bleedRect.setUpperRightX(trimmedWidth + bleedPerSide + bleed3MMInPts);
		bleedRect.setUpperRightY(trimmedHeight + bleedPerSide + bleed3MMInPts);
		page.setBleedBox(bleedRect);

		return page;
	}

	/**
	 * Draws crop marks at the trim corners of every page, kept marksOffset away
	 * from the corners, and saves the document to savePathAndName.
	 */
	protected static void addCropMarks(String pathToFile, float marksOffset, String savePathAndName) {

		PDPageContentStream contentStream;

		// All mark geometry comes from the first page's crop box, so every page is taken to
		// share that size.
		try (PDDocument pdDoc = PDDocument.load(new File(pathToFile))) {

			int pageCount = pdDoc.getNumberOfPages();

			// Retrieve the crop-box from the first page
			PDPage templatepage = pdDoc.getPage(0);
			PDRectangle crop = templatepage.getCropBox();

			// crop-box width minus both side bleeds
			final float width = crop.getWidth() - (getPointsFromMM(7.5f) * 2);

			// crop-box height minus both side bleeds
			final float height = crop.getHeight() - (getPointsFromMM(7.5f) * 2);

			// The same 21.26 pt as the trim box, so marks line up with its corners. With a 2.1 mm
			// offset (about 5.95 pt), each mark runs from the edge to about 15.31 pt, leaving a
			// gap before the corner.
			final float bleedMargin = getPointsFromMM(7.5f);
			final float offset = marksOffset;

			for (int i = 0; i < pageCount; i++) {
				final PDPage page = pdDoc.getPage(i);
				// Opened in append mode with compression, so the marks are drawn over the existing
				// page content instead of replacing it.
				contentStream = new PDPageContentStream(pdDoc, page, true, true);

				// set styling
				contentStream.setStrokingColor(0, 0, 0, 1f);
				contentStream.setLineWidth(0.75F); // in pts

				// bottom-left corner
				contentStream.moveTo(0, bleedMargin);
				contentStream.lineTo(bleedMargin - offset, bleedMargin); // the left margin is the bleed margin

				contentStream.moveTo(bleedMargin, bleedMargin - offset);
				contentStream.lineTo(bleedMargin, 0);

				// top-left corner
				contentStream.moveTo(0, height + (bleedMargin));
				contentStream.lineTo(bleedMargin - offset, height + (bleedMargin));

				contentStream.moveTo(bleedMargin, height + (bleedMargin * 2));
				contentStream.lineTo(bleedMargin, height + (bleedMargin) + offset);

				// top-right corner
				contentStream.moveTo(width + (bleedMargin), height + (bleedMargin * 2f));
				contentStream.lineTo(width + (bleedMargin), height + (bleedMargin) + offset);

				contentStream.moveTo(width + bleedMargin + offset, height + (bleedMargin));
				contentStream.lineTo(width + (bleedMargin * 2), height + (bleedMargin));

				// bottom-right corner
				contentStream.moveTo(width + bleedMargin + offset, 0 + (bleedMargin));
				contentStream.lineTo(width + (bleedMargin * 2), 0 + (bleedMargin));

				contentStream.moveTo(bleedMargin + width, 0);
				contentStream.lineTo(width + (bleedMargin), bleedMargin - offset);
				// All eight segments build up as one path, which is stroked once per page.
				contentStream.stroke();
				contentStream.close();

			}
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Example Planner 2.0.0.3");
			pdDoc.setDocumentInformation(docInfo);
			// savePathAndName may equal pathToFile; imposeFile passes the same path for both.
			pdDoc.save(savePathAndName);
			if (null != pdDoc) {
				pdDoc.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

}
