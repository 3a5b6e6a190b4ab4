package ie.rennotec.imposition;

import ie.rennotec.calendarmonths.CalendarExportable;
import ie.rennotec.calendarmonths.PageLayout;
import ie.rennotec.calendarmonths.CalendarShape;
import ie.rennotec.calendarmonths.DialogHelper;
import ie.rennotec.calendarmonths.PyxisCalendarMonths;
import ie.rennotec.layout.PageDimensions;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.multipdf.Splitter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.util.Matrix;

public class PdfBookletBuilder implements CalendarExportable {

	/* Magazine style booklet */
	/* 	
	 * Split the months PDF into individual month PDF files
	 * and reorder them in pairs before imposing two per page:
	 * first and last, second and second last, and so on.
	 * -------------------------------------------------------------
	 * With 12 months the merged order is
	 * -------------------------------------------------------------
	 * M-1	M-12
	 * M-2	M-11
	 * M-3	M-10
	 * ....
	 * -------------------------------------------------------------
	 */

	/**
	 * this method receives a pdf and the destination path,
	 * places every page on a page of double height
	 * and rotates every 2nd page by 180 degrees
	 * 
	 */
	public void imposeSinglePage(String singlePageDoc, String destinationPathAndName) {	
		
		PDDocument imagesPdf = null;
		/* transform angles */
		double degrees180InRadians = 3.1415926499999998;

		try {
			/* Load the source pages */
			imagesPdf =  PDDocument.load(new File(singlePageDoc));
			
			// Every sheet is sized from the first page's crop box, so all source pages are
			// expected to share that size.
			float pageWidth = imagesPdf.getPage(0).getCropBox().getWidth();
			float pageHeight = imagesPdf.getPage(0).getCropBox().getHeight();
			
			// Double height gives each sheet a bottom half and a top half.
			PageLayout xPage = new PageLayout(pageWidth, pageHeight * 2, null);
			
			/* Destination Document - Final Single Page Booklet */
			PDDocument doc = new PDDocument();
			
			/* Objects used to build the Document */
			PDPage page = null;
			PDPageContentStream contents = null;
			LayerUtility layerUtility = null;
			AffineTransform transform = null;
			
			int imagePageCount = imagesPdf.getNumberOfPages();
			PDFormXObject form = null;
			boolean switchPdf = false;
			
			// There is one output sheet per source page.
			for (int i = 0 ; i < imagePageCount; i++) {
				transform = new AffineTransform();
				page = createCalendarPage(xPage);
				doc.addPage(page);
				contents = openContentStream(doc, page);
				layerUtility = new LayerUtility(doc);
				form = layerUtility.importPageAsForm(imagesPdf, i);
				
				switchPdf = (i % 2 != 0);
				
				/* rotate only every 2nd page */
				if(switchPdf)
				{
					// Rotating about the centre of a source page maps (x, y) to (w - x, h - y).
					// The translate runs first, so a point ends at (w - x, 2h - y) and the page
					// sits upside down in the top half of the sheet. Even-indexed pages stay
					// upright in the bottom half.
					transform.rotate(degrees180InRadians, pageWidth / 2, pageHeight / 2);
					transform.translate(0, -pageHeight);
				}
				else
				{	
					transform.translate(0, 0);
				}
				
				layerUtility.appendFormAsLayer(page, form,
						transform, "imposed_layer " + i);
					
					
					contents.saveGraphicsState();
					
					// The stream is closed on every pass, so none is left open when the document
					// is saved.
					contents.close();
				
					// Progress is reported with the zero-based page index.
					PyxisCalendarMonths.setProgress(i);
			}
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
		      
			docInfo.setProducer("Pyxis Calendar 2.0.0.3");
		      
		        doc.setDocumentInformation(docInfo);
				imagesPdf.close();
				doc.save(destinationPathAndName);
				doc.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void buildBookletFromMonths(String pathToMonthsPDF) {
		
		File f = new File (pathToMonthsPDF);
		// A missing months PDF ends the build with no output written.
		if (!f.exists()) {
			return;
		}
		
		/* Split single months PDF into individual PDF Month pages */
		ArrayList<String> singlePDFPageAL = splitPdf(pathToMonthsPDF, "month");

		int counter = 0;
		String [] pathsArray = new String [singlePDFPageAL.size()];

		/* create an array with months in the order to create the booklet */
		for (int i = 0; i < singlePDFPageAL.size(); i++) {

			if (counter > singlePDFPageAL.size()-1) {
				break;
			}

			// Even slots take months from the front and odd slots from the back. With 12 pages the
			// indices come out 0, 11, 1, 10, 2, 9 ... 5, 6, so each month is used once.
			if (i % 2 == 0) {
				/* assign actual month */
				pathsArray[i] = singlePDFPageAL.get(counter);
				counter += 2;
			} else {
				/* assign month for the back of the page */
				counter--;
				pathsArray[i] = singlePDFPageAL.get(
						singlePDFPageAL.size() - counter);
			}
		}
		
		/* Merge all pages into one PDF to impose on a page */
		mergePdfs(FULL_PATH_TO_WORKING_DIRECTORY + "Rebuilt" + ".pdf", pathsArray);
		// Imposition reads the merged file from disk. If the merge failed, it loads whatever file
		// is already at that path.
		imposeSinglePage(FULL_PATH_TO_WORKING_DIRECTORY + "Rebuilt" + ".pdf", FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet" + ".pdf");
	}
	
	public void buildBookletWithImages(String pathToMonthsPDF, String pathToImagesPDF) {

		DialogHelper messageDialogs = new DialogHelper();
		
		File f = new File (pathToMonthsPDF);
		if (!f.exists()) {
			return;
		}
		
		/* Split single months PDF into individual PDF Month pages */
		ArrayList<String> singlePDFPageAL = splitPdf(pathToMonthsPDF, "month");
		
		/* Split images PDF into individual PDF Image pages */
		ArrayList<String> singlePDFImagePageAL = splitPdf(pathToImagesPDF, "image");

       // Does not work if you don't have at least 12 images. The logic only works for exactly 12 images.
       
       if (singlePDFImagePageAL.size() < 12)
       {
           // This also catches an images PDF that could not be loaded, because splitPdf then
           // returns an empty list.
           messageDialogs
                   .showWarningMessage("You need at least 12 images to create a booklet with images.", "Error", null);
	        return;
       }
       
			/* Create Booklet with Images so that you can impose them while printing back to back */
			// Page 1
			String imagePathArray [] = new String[12];
			// The order is fixed: 0, 1, 11, 2, 10, 3, 9, 4, 8, 5, 7, 6. Only the first 12 images
			// are used, and extra pages are ignored.
			int count = 0;
			imagePathArray[count] = singlePDFImagePageAL.get(0);
			count++;
			imagePathArray[count] = singlePDFImagePageAL.get(1);
			count++;
			// Page 2
			imagePathArray[count] = singlePDFImagePageAL.get(11);
			count++;
			imagePathArray[count] = singlePDFImagePageAL.get(2);
			count++;
			// Page 3
			imagePathArray[count] = singlePDFImagePageAL.get(10);
			count++;
			imagePathArray[count] = singlePDFImagePageAL.get(3);
			count++;
			// Page 4
			imagePathArray[count] = singlePDFImagePageAL.get(9);
			count++;
			imagePathArray[count] = singlePDFImagePageAL.get(4);
			count++;
			// Page 5
			imagePathArray[count] = singlePDFImagePageAL.get(8);
			count++;
			imagePathArray[count] = singlePDFImagePageAL.get(5);
			count++;
			// Page 6
			imagePathArray[count] = singlePDFImagePageAL.get(7);
			count++;
			imagePathArray[count] = singlePDFImagePageAL.get(6);
			count++;
			
			/* Merge all image pages into one PDF to impose on a page */
			mergePdfs(FULL_PATH_TO_WORKING_DIRECTORY + "Rebuilt_Images" + ".pdf", imagePathArray);

		// The month order is built the same way as in buildBookletFromMonths.
		int counter = 0;
		String [] pathsArray = new String [singlePDFPageAL.size()];
		String [] imagePathsArray = new String [singlePDFPageAL.size()];

        if (pathsArray.length != imagePathsArray.length)
        {
            messageDialogs.showWarningMessage(
                    "Unable to create calender magazine with images." + NEWLINE + "A total of 12 images are required.",
                    "Insufficient Images", null);
            return;
        }
            
		/* create an array with months in the order to create the booklet */
		for (int i = 0; i < singlePDFPageAL.size(); i++) {

			if (counter > singlePDFPageAL.size()-1) {
				break;
			}

			if (i % 2 == 0) {
				/* assign actual month */
				pathsArray[i] = singlePDFPageAL.get(counter);
				counter += 2;
			} else {
				/* assign month for the back of the page */
				counter--;
				pathsArray[i] = singlePDFPageAL.get(
						singlePDFPageAL.size() - counter);
			}
		}
		
		String pathToRebuiltMonths = FULL_PATH_TO_WORKING_DIRECTORY + "Rebuilt" + ".pdf";
		String pathToRebuiltImages = FULL_PATH_TO_WORKING_DIRECTORY + "Rebuilt_Images" + ".pdf";
		String pathToFinalImposedCalendarImageBooklet = FULL_PATH_TO_WORKING_DIRECTORY + "Single_Month_Calendar_Booklet_With_Images" + ".pdf";
		
		/* Merge all pages into one PDF to impose on a page */
		mergePdfs(FULL_PATH_TO_WORKING_DIRECTORY + "Rebuilt" + ".pdf", pathsArray);

		/* Impose months and images with this method */
		imposeMonthsAndImages(pathToRebuiltMonths, pathToRebuiltImages, pathToFinalImposedCalendarImageBooklet);
	}

	
	/**
	 * Image page i is placed with month page i, so the images PDF needs at least as many pages as
	 * the months PDF. The sheet size comes from the first month page, at twice its height.
	 */
	public void imposeMonthsAndImages(String pathToRebuiltMonths, String pathToRebuiltImages, String pathToFinalImposedCalendarImageBooklet) {
		
		PDDocument monthsPDF = null;
		PDDocument imagesPDF = null;	
		/* transform angles */
		double degrees180InRadians = 3.1415926499999998;

		try {
			
			/* Load the month and image pages */
			monthsPDF =  PDDocument.load(new File(pathToRebuiltMonths));
			imagesPDF = PDDocument.load(new File(pathToRebuiltImages));
			
			float pageWidth = monthsPDF.getPage(0).getCropBox().getWidth();
			float pageHeight = monthsPDF.getPage(0).getCropBox().getHeight();
			
			PageLayout xPage = new PageLayout(pageWidth, pageHeight * 2, null);
			
			/* Destination Document - Final Single Page Booklet */
			PDDocument doc = new PDDocument();
			
			/* Objects used to build the Document */
			PDPage page = null;
			PDPageContentStream contents = null;
			LayerUtility layerUtility = null;
			AffineTransform transform = null;
			AffineTransform transformImage = null;
			
			int imagePageCount = monthsPDF.getNumberOfPages();
			PDFormXObject form = null;
			PDFormXObject imageForm = null;
			boolean switchPdf = false;
			
			for (int i = 0 ; i < imagePageCount; i++) {
				transform = new AffineTransform();
				transformImage = new AffineTransform();
				page = createCalendarPage(xPage);
				doc.addPage(page);
				contents = openContentStream(doc, page);
				layerUtility = new LayerUtility(doc);
				form = layerUtility.importPageAsForm(monthsPDF, i);
				imageForm = layerUtility.importPageAsForm(imagesPDF, i);
				
				switchPdf = (i % 2 != 0);
				
				/* rotate only every 2nd page */
				if(switchPdf)
				{
					// As in imposeSinglePage, odd-indexed months land upside down in the top half,
					// at (w - x, 2h - y).
					transform.rotate(degrees180InRadians, pageWidth / 2, pageHeight / 2);
					transform.translate(0, -pageHeight);
					
					// The image gets only the half-turn, (w - x, h - y), so on odd sheets it sits
					// upside down in the bottom half, opposite its month.
					transformImage.rotate(degrees180InRadians, pageWidth / 2, pageHeight / 2);
					transformImage.translate(0, 0);
				}
				else
				{	
					transform.translate(0, 0);
					// On even sheets the image moves up one page height into the top half, above
					// the upright month.
					transformImage.translate(0, pageHeight);
				}
				
				layerUtility.appendFormAsLayer(page, form,
						transform, "imposed_layer " + i);
				
				layerUtility.appendFormAsLayer(page, imageForm,
						transformImage, "imposed_image_layer " + i);
					
					
					contents.saveGraphicsState();
					
					contents.close();
				
					PyxisCalendarMonths.setProgress(i);
			}
			
			monthsPDF.close();
			imagesPDF.close();
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
		      
			docInfo.setProducer("Pyxis Calendar 2.0.0.3");
		      
		        doc.setDocumentInformation(docInfo);
				doc.save(pathToFinalImposedCalendarImageBooklet);
				doc.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Places the month pages in a grid on a single planner page,
	 * each month on a separate layer.
	 * The grid has 4 rows and 3 columns, or 3 rows and 4 columns
	 * when the planner is wider than high.
	 */
	public void imposeMonthsOntoPlanner(PageDimensions planner, String destinationPathAndName,
			String pathToMonthsPDF) {
		
		/* Define the Rows & Columns of the grid */
		PDDocument monthsDoc = null;
		PDDocument plannerDoc = null;
		PDPage page = null;
		int logoPage = 1;
		int rows = 4;
		int columns = 3;
			
		// Landscape planners get 3 rows of 4 and portrait or square ones 4 rows of 3, so there are
		// 12 cells either way.
		if (planner.getWidth() > planner.getHeight()) {
			rows = 3;
			columns = 4;
		}
		
		try {
			// Create a document and add a page to it
			plannerDoc = new PDDocument();
			page = createPlannerPage(planner);
			plannerDoc.addPage(page);
			
			// Load the months
			monthsDoc = PDDocument.load(new File(pathToMonthsPDF));
			/* This will give me the grid spec */
			CalendarShape shape = layoutPlannerGrid(page, planner, rows, columns, monthsDoc);
			/* Number of month pages */
			int pagesInLogoDoc = monthsDoc.getNumberOfPages();
			PDPageContentStream contents = null;
			LayerUtility layerUtility = null;
			PDFormXObject form = null;
			AffineTransform transform = null;
			
			float scale = shape.getScale();
			float initialX = planner.getLeftMargin();
			float initialY = planner.getBottomMargin();
			shape.getWidth();
			shape.getHeight();
			
			page = plannerDoc.getPage(0);
			Matrix matrix = null;
			boolean scaled = false;
			int lc = 0;
			ArrayList<Float> xPos = xPositions;
			ArrayList<Float> yPos = yPositions;
			contents = openContentStream(plannerDoc, page);
			
			for (int i = 0; i < rows; i++) {
			/* i marks the row */	
				
				scale = shape.getScale();
				initialX = 0; 
						
				for (int c = 0; c < columns; c++) {
					matrix = new Matrix();
					/* c marks the column */
	                initialX += shape.getWidth() + planner.getLeftMargin() / 2;
	                layerUtility = new LayerUtility(plannerDoc);
	                
					/* start again with the first month when all months are used */
					if (logoPage > pagesInLogoDoc) {
						logoPage = 1;	
					} 
					
					form = layerUtility.importPageAsForm(monthsDoc, (logoPage - 1));
					logoPage++;
					
					transform = new AffineTransform();

					// The positions come from layoutPlannerGrid in unscaled month units. Column c
					// and row i pick the cell.
					transform.setToTranslation(xPos.get(c),yPos.get(i));
					
					/* The content stream is scaled only once */
					if (!scaled) {
						matrix.scale(scale, scale);
						contents.transform(matrix);
						scaled = true;
					}
					
                    layerUtility.appendFormAsLayer(page, form,
                            transform, "month_layer " + lc);
					
					lc++;
			        
					contents.saveGraphicsState();
				}
				initialY = yPos.get(i);
			}
			
			contents.close();
			monthsDoc.close();
			PDDocumentInformation docInfo = new PDDocumentInformation();
		      
			docInfo.setProducer("Pyxis Calendar 2.0.0.3");
		      
				plannerDoc.setDocumentInformation(docInfo);
				plannerDoc.save(destinationPathAndName);
				plannerDoc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/* This will give me the grid spec */
	ArrayList<Float> xPositions = null;
	ArrayList<Float> yPositions = null;
	
	private CalendarShape layoutPlannerGrid(PDPage page, PageDimensions planner,
			int rows, int columns, PDDocument months) {
		ArrayList<Float> xPos = new ArrayList<Float>();
		ArrayList<Float> yPos = new ArrayList<Float>();
		
		CalendarShape plannerShape = new CalendarShape();
		
		float widthScale = 1.0f;
		float heightScale = 1.0f;
		
		float lrBorders = planner.getLeftMargin() + planner.getRightMargin();
		float tbBorders = planner.getTopMargin() + planner.getBottomMargin();
		
		float availableWidth = planner.getWidth();
		float availableHeight = planner.getHeight();
		
		float columnWidth = availableWidth / columns;
		float rowHeight = availableHeight / rows;
		
		float monthWidth = months.getPage(0).getCropBox().getWidth();	
		float monthHeight = months.getPage(0).getCropBox().getHeight();
		
		/* Y Positions */
		for(int i = 0; i < rows; i++)
		{
			/* this handles the vertical layout */
			yPos.add(monthHeight  * i);
		}
		
		for(int i = 0; i < columns; i++)
		{
			/* this handles the horizontal layout */
			xPos.add(monthWidth  * i);
		}
		
		// imposeMonthsOntoPlanner reads these fields, so this method must run before its grid
		// loop.
		xPositions = xPos;
		// These are the planner cell sizes: full page width / columns and height / rows, with no
		// margins subtracted.
		plannerShape.setWidth(columnWidth);
		plannerShape.setHeight(rowHeight);

		// The smaller ratio is used so the whole grid fits both ways. For example, an 842 x 595
		// planner (3 rows, 4 columns) with 300 x 200 months gives 842 / 1200 = 0.70 and 595 / 600
		// = 0.99, so the scale is 0.70.
		widthScale = availableWidth / (monthWidth * columns);
		heightScale = availableHeight / (monthHeight * rows);
		
		boolean ws = widthScale < heightScale;
		
		plannerShape.setScale(widthScale < heightScale ? widthScale : heightScale);
		
		// The offset is set only when width limits the scale; otherwise it is 0. In the example,
		// 595 - 200 * 0.70 * 3 = 174 points of height are left over.
		if (ws) {
			verticalOffset = planner.getHeight() - (monthHeight * widthScale * rows);
		} else {
			verticalOffset = 0;
		}
		
		/* Needs offset */
		for(int i = 0; i < rows; i++)
		{
			/* this handles the vertical layout */
			yPos.set(i, (monthHeight * i) + (verticalOffset / widthScale / 2));
		}
		
		/* Final Sequence is the reverse */
		Collections.reverse(yPos);
		
		// After the reverse, index 0 holds the highest y, so row 0 is drawn at the top. In the
		// example, half the gap in month units is 174 / 0.70 / 2 = 124, giving 524, 324, 124.
		yPositions = yPos;
		
		
		
		
		return plannerShape;
	}

	float horizontalOffset = 0;
	float verticalOffset = 0;
	
	private PDPage createPlannerPage(PageDimensions planner) {
		PDRectangle rectangle = new PDRectangle(planner.getWidth(), planner.getHeight());
		PDPage page = new PDPage(rectangle);
		// All boxes share one rectangle, so every viewer and printer uses the same page bounds.
		page.setArtBox(rectangle);
		page.setTrimBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		return page;		
	}

	private PDPage createCalendarPage(PageLayout xPage) {
		// The page takes its size from the PageLayout, so callers pass the doubled height
		// there.
		PDRectangle rectangle = new PDRectangle(xPage.getPageWidth(), xPage.getPageHeight());
		PDPage page = new PDPage(rectangle);
		page.setArtBox(rectangle);
		page.setTrimBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		return page;
	}

	private PDPageContentStream openContentStream(PDDocument document, PDPage page) {
		PDPageContentStream contentStream = null;
		try {
			// New content is appended after any existing page content, and the new stream is
			// compressed.
			contentStream = new PDPageContentStream(document, page, true, true);
			// This sets the fill to CMYK black, with components on the 0-255 scale of this
			// overload.
			contentStream.setNonStrokingColor(0, 0, 0, 255);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null is returned if the stream cannot be opened.
		return contentStream;
	}
	
	/**
	 * Splits a pdf into single page pdfs saved in the working directory
	 * and returns their paths.
	 */
	public static ArrayList<String>  splitPdf(String sourcePath, String prefix) { 


		Splitter splitter = new Splitter(); 
		PDDocument doc = null;
		ArrayList<PDDocument> documentList = null;
		ArrayList<String> singlePDFPageAL = new ArrayList<>();
		String path = null;

		try { 
			// load the file into document 
			doc = PDDocument.load(new File(sourcePath)); 

			documentList = new ArrayList<PDDocument>();

			// get all the pages in documentlist 
			documentList = (ArrayList<PDDocument>) splitter.split(doc);

			// Parts are named prefix_1.pdf, prefix_2.pdf and so on in page order, replacing files
			// of the same name. Each part is saved before the source is closed in finally.
			for (int i = 0; i < documentList.size(); i++) {
				/* Generate Path to be saved */ 
				path = FULL_PATH_TO_WORKING_DIRECTORY 
						+ prefix + "_" + (i+1) + ".pdf";

				PDDocument doc1 = documentList.get(i);
				doc1.save(path);
				singlePDFPageAL.add(path);

				if (doc1 != null) {
					doc1.close();
				}
			} 
		} catch (IOException e) { 
			// On failure, the paths saved so far are returned, which may be none.
			e.printStackTrace(); 
		} finally {

			if (doc != null) {
				try {
					doc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return singlePDFPageAL;
	}
	
	/**
	 * Here is a convenience method that simply merges the pdf documents
	 * @param pathToSaveFinalDoc
	 * @param pathsArray
	 */
	public static void mergePdfs(String pathToSaveFinalDoc, String[] pathsArray) {
		
	  PDFMergerUtility mergePdf = new PDFMergerUtility();
	  try {
			
			for (int i = 0; i < pathsArray.length; i++) {
				// The order of the sources is the page order of the merged file.
				mergePdf.addSource(pathsArray[i]);
			}
			
			mergePdf.setDestinationFileName(pathToSaveFinalDoc);
			mergePdf.mergeDocuments(null);
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This method places the first page of the top layer onto the first page
	 * of the bottom layer and saves the result to the top layer path
	 * 
	 */
	public void overlayPdf(String bottomLayer, String topLayer) {
		PDDocument bottomDoc = null;
		PDDocument topDoc = null;
		PDPage bottomPage = null;
		AffineTransform transform = null;
		
		try {
			bottomDoc = PDDocument.load(new File(bottomLayer));
			topDoc = PDDocument.load(new File(topLayer));
			
			/* Objects used to build the Document */
			bottomPage = bottomDoc.getPage(0);
			
			// The graphics state is reset, so a transform left by the logo stamped on the bottom
			// page does not shift the top page.
			PDPageContentStream contents = new PDPageContentStream(bottomDoc, bottomPage,
					PDPageContentStream.AppendMode.APPEND, true, true);
			
			LayerUtility layerUtility = new LayerUtility(bottomDoc);
			
			PDFormXObject form = layerUtility.importPageAsForm(topDoc, 0);
			
			// The form is drawn with no transform, so the top page lands at its own coordinates
			// over the bottom page.
			contents.drawForm(form);
			contents.close();

		      PDDocumentInformation docInfo = new PDDocumentInformation();
		      
		       docInfo.setProducer("Pyxis Calendar 2.0.0.3");
		      
			bottomDoc.setDocumentInformation(docInfo);
			// The combined page replaces the top-layer file, not the bottom one.
			bottomDoc.save(topLayer);
			bottomDoc.close();
		
			topDoc.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
