/*
 * Assembles calendar PDFs with PDFBox. combinePages stacks each image page above the matching
 * month page on a double-height page. convertImageToPdf turns a raster image into a one-page PDF
 * sized to fit a CalendarShape, and addLogo stamps pages of that PDF onto every page of a saved
 * calendar. convertImageToPdf changes the shape's image path to the new PDF, and addLogo loads
 * whatever path the shape holds as a PDF, so for a non-PDF image the conversion has to run first.
 * Both fitting helpers store the chosen scale on the shape as well as returning it.
 */
package ie.rennotec.imaging;

import ie.rennotec.calendarmonths.PyxisCalendarMonths;
import ie.rennotec.calendarmonths.PageLayout;
import ie.rennotec.calendarmonths.CalendarShape;
import ie.rennotec.calendarmonths.CalendarExportable;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

/**
 * 
 *<strong>Class PdfAssembler</strong>  is used for assembling the final pdf for
 * this tool.
 */
public class PdfAssembler implements CalendarExportable {
	
	
	/**
	 * Combines the image pages (top half) with the month pages (bottom half).
	 * @param pathToMonthsPDF
	 * @param pathToTopPDF
	 * @param destinationPathAndName
	 * @param topBorder
	 */
	public void combinePages(String pathToMonthsPDF,
			                 String pathToTopPDF,
			                 String destinationPathAndName,
			                 float topBorder) {
		
		// create main doc:
        PDDocument imagesPdf = null;
        PDDocument monthsPdf = null;
            
            try {
				imagesPdf = PDDocument.load(new File(pathToTopPDF));
				monthsPdf = PDDocument.load(new File(pathToMonthsPDF));
				
		        // The output size comes from the crop box of the first image page only: each
		        // output page has that width and twice that height, e.g. a 595x421 crop box gives
		        // 595x842 pages.
		        float pageWidth = imagesPdf.getPage(0).getCropBox().getWidth();
		        float pageHeight = imagesPdf.getPage(0).getCropBox().getHeight();

	            PageLayout pageLayout = new PageLayout(pageWidth, pageHeight * 2, null);
	            
	            PDDocument doc = new PDDocument();
	            
	            PDPage page = null;
	            PDPageContentStream contents  = null;
	            LayerUtility layerUtility = null;
	            int monthPageCount = monthsPdf.getNumberOfPages();
	            int imagePageCount = imagesPdf.getNumberOfPages();
	            // max holds the smaller of the two page counts, so extra pages in the longer
	            // document are left out; 10 image pages and 12 month pages give 10 output pages.
	            int max = monthPageCount > imagePageCount ? imagePageCount 
	            		                                  : monthPageCount;

	            PDPage sourcePage = null;
	            PDFormXObject form = null;
	            for(int i = 0; i < max ; i++){
	    			page = createPage(pageLayout);
	    			doc.addPage(page);
                    // One content stream is opened per page and closed at the end of the same
                    // iteration, after the month form is drawn.
                    contents  =  createContentStream(doc, page);
	    			
	    			layerUtility = new LayerUtility(doc);
	                
	    			sourcePage = imagesPdf.getPage(i);
	                form = layerUtility.importPageAsForm(imagesPdf, i);
                    
	                // second best option: use the mediaBox area but then you get the padding
	                PDRectangle mediaBox = sourcePage.getMediaBox();
	                // best choice - smallest without paddings:
	                PDRectangle cropBox = sourcePage.getCropBox();
	                // use crop box as a view area:
	                PDRectangle viewBox = cropBox != null ? cropBox : mediaBox;
	                
	    			// Copying the chosen view box into the form's bounding box limits what the
	    			// imported page draws to that area.
	    			BoundingBox bbox = new BoundingBox();
	                bbox.setLowerLeftX(viewBox.getLowerLeftX());
	                bbox.setLowerLeftY(viewBox.getLowerLeftY());
	                bbox.setUpperRightX(viewBox.getUpperRightX());
	                bbox.setUpperRightY(viewBox.getUpperRightY());
	              

	    			form.setBBox(new PDRectangle(bbox));
	               
	    			AffineTransform transform = new AffineTransform();
	    			// Translating up by one source page height puts the image page in the upper
	    			// half of the double-height page; the month form is drawn untransformed, so it
	    			// sits in the lower half.
	    			transform.translate(0, pageHeight);
	    			layerUtility.appendFormAsLayer(page,  form, transform, "top_layer " + i);
	    			
					
	    			contents.saveGraphicsState();
	    			
	    			PDFormXObject monthForm = layerUtility.importPageAsForm(
							                    monthsPdf,
							                    i
	    					                   );
	    			contents.drawForm(monthForm);
	    			contents.saveGraphicsState();
	    			contents.close();
	    			
	    			// Progress is reported with the zero-based index, so the last call passes max
	    			// - 1.
	    			PyxisCalendarMonths.setProgress(i);
	            }    
	            
				imagesPdf.close();
				monthsPdf.close();
			    PDDocumentInformation docInfo = new PDDocumentInformation();
	             docInfo.setProducer("Pyxis Calendar 2.0.0.3");
	             doc.setDocumentInformation(docInfo);
	             doc.save(destinationPathAndName);
	             doc.close();   
	    			
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	
	/**
	 * add a PDF page to a Document given a page layout
	 * config object.
	 * @param pageLayout is a PageLayout object
	 * @return a PDPage object
	 */
	private PDPage createPage(PageLayout pageLayout){
		// create page:
		PDRectangle rectangle = new PDRectangle( pageLayout.getPageWidth()
                , pageLayout.getPageHeight());

		PDPage page = new PDPage(rectangle);
		// All four boxes share one rectangle anchored at the origin, so later reads of the crop
		// box, as in combinePages and computePageScale, return the full page.
		page.setArtBox(rectangle);
		page.setTrimBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		return page;
	}
	

	/**
	 * set up a content stream for a pdf doc:
	 * @param document is the PDDocument object
	 * @param page is for the pd document
	 * @return PDPageContentStream object
	 */
	private PDPageContentStream createContentStream(PDDocument document
			                                 ,      PDPage page ){
		
		PDPageContentStream contentStream;
		try {
			// The two true flags open the stream in append mode with compression, so any existing
			// page content is kept.
			contentStream = new PDPageContentStream(document, page, true, true);
			contentStream.setNonStrokingColor(0, 0, 0, 255);
		} catch (IOException e) {
			// On failure the stack trace is printed and null is returned instead of an exception
			// being thrown.
			contentStream = null;
			e.printStackTrace();
		}
		return contentStream;
		
	}
	/**
	 * Reopens the saved calendar, draws a page of the shape's PDF on each of its pages, and saves
	 * over the same file; it returns without doing anything when that file does not exist.
	 */
	public void addLogo (String destinationPathAndName, CalendarShape shape)
    {
        PDDocument logoPDFDoc = null;           // to load Logo pdf including only one page
        PDDocument mainCalendarDoc = null;      // for the pdf calendar
        PDPage page = null;
        // logoPage is one-based and wraps back to 1 past the last logo page, so logo pages repeat
        // in turn; with 3 logo pages and 5 calendar pages the order is 1, 2, 3, 1, 2.
        int logoPage = 1;    // page in Logo file
        File file = new File(destinationPathAndName);
        
        if(file.exists() == false) {
            return;
        }
        
        try {
            logoPDFDoc = PDDocument.load(new File(shape.getImagePath()));
            int pagesInLogoDoc = logoPDFDoc.getNumberOfPages();
            mainCalendarDoc = PDDocument.load(
                    new File(destinationPathAndName)
                    );
            
            PDPageContentStream contents = null;
            LayerUtility layerUtility = null;
            int max = mainCalendarDoc.getNumberOfPages();
            
            PDFormXObject form = null;
            AffineTransform transform = null;
            float scale = 1.0f;
          
            for(int i = 0; i < max ; i++) {
                                
                page = mainCalendarDoc.getPage(i);
                // The final true resets the graphics context around the existing page content, so
                // the translate and scale below start from the default coordinate system.
                contents  =  new PDPageContentStream(  
                                            mainCalendarDoc, 
                                            page, true, true, true
                                        );
                layerUtility = new LayerUtility(mainCalendarDoc);
                if(logoPage > pagesInLogoDoc) { logoPage = 1; }
                form = layerUtility.importPageAsForm(logoPDFDoc, 
                                                     logoPage - 1
                                                    );
                // Incrementing before the scale call is why the index passed below is logoPage - 2
                // rather than logoPage - 1.
                logoPage++;
                transform = new AffineTransform();                            
                // This call also stores the scale on shape. It measures the logo page just imported.
                scale = computePageScale(logoPDFDoc.getPage(logoPage - 2), shape);
               
                // shape can extend outside margin boundaries
                Matrix matrix = new Matrix();
                // The stream is translated to the shape's start position and scaled before the form is drawn.
                matrix.translate(shape.getStartPosition().getXPosition(), 
                                  shape.getStartPosition().getYPosition());
                // The translation is applied before the scale, so the shape's start position stays
                // in page units while only the form is shrunk; at scale 0.25 a 200-point-wide logo
                // is drawn 50 points wide.
                matrix.scale( scale, scale );
                contents.transform(matrix);
                
                contents.drawForm(form);
                
                contents.close();
            
            }

            logoPDFDoc.close();
            
            PDDocumentInformation docInfo = new PDDocumentInformation();
            docInfo.setProducer("Pyxis Calendar 2.0.0.3");
            mainCalendarDoc.setDocumentInformation(docInfo);
                        
            mainCalendarDoc.save(destinationPathAndName);
            mainCalendarDoc.close();  
        } catch (IOException e) {
          
            e.printStackTrace();
        }
        
    }
	
	
	/**
	 * Returns at once, leaving the shape unchanged, when its path already ends in .pdf in any
	 * letter case; otherwise it writes a one-page PDF to pathToPDF and points the shape at it.
	 */
	public void convertImageToPdf(String pathToPDF, CalendarShape shape)
    {
        
        PDPageContentStream contents = null; 
        
        PDImageXObject pdImage = null;      // image converted for pdf
        PDPage page = null;
        if(shape.getImagePath().toLowerCase().endsWith(".pdf")) {
             return;
        }
        try {
           PDDocument doc = new PDDocument();
           // loadShapeImage also points the shape at a JPEG copy in the working directory; that
           // path is replaced with pathToPDF further down.
           BufferedImage image = loadShapeImage(shape);
           pdImage = JPEGFactory.createFromImage( 
                                   doc, 
                                       image
                                   );   
           
           float scale = computeImageScale(pdImage, shape);
           // The page is the image size times the scale, and the image is drawn from the origin at
           // that same size, so it fills the page exactly.
           page = createPageForImage(pdImage, scale);
           
           doc.addPage(page);

           contents  =  new PDPageContentStream(  
                                       doc, 
                                       page, 
                                          true, 
                                          true, 
                                          true
                                       );

           contents.drawImage(pdImage, 0f, 0f, 
                               pdImage.getWidth() * scale, 
                               pdImage.getHeight() * scale);
           
           contents.close();
           
           shape.setImagePath(pathToPDF);  // set new path
                        
           PDDocumentInformation docInfo = new PDDocumentInformation();
           docInfo.setProducer("Pyxis Calendar 2.0.0.3");
           doc.setDocumentInformation(docInfo);
           doc.save(pathToPDF);
           doc.close();
            
            
        } catch (IOException e) {
          
            e.printStackTrace();
        }
        
    }
	
	
	
	
	/**
	 * Reads image index 0 with the first matching ImageIO reader and throws
	 * IllegalArgumentException when none matches. It then writes a JPEG copy under the source
	 * file's name into the working directory and sets the shape's path to that copy, so a file
	 * named logo.png becomes JPEG data stored as logo.png.
	 */
	private BufferedImage loadShapeImage(CalendarShape shape) throws IOException
    {    
        final File file = new File(shape.getImagePath());
        BufferedImage image = null; 
        final ImageInputStream input = ImageIO.createImageInputStream(file);
        try
        {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext())
                throw new IllegalArgumentException("No reader for: " + file);
            final ImageReader reader = readers.next();
            try {
                reader.setInput(input);
                ImageReadParam param = reader.getDefaultReadParam();
                image = reader.read(0, param);
                String savePath = FULL_PATH_TO_WORKING_DIRECTORY + file.getName();
                File out = new File(savePath);
                shape.setImagePath(savePath);
                ImageIO.write(image, "JPG", out);
             }
             finally {
                 reader.dispose();
            }
        }
        finally {
             input.close();
        }
        return image;
    }
	
	
	
	
	
	/**
	 * compute suitable scale:
	 * @param pdPage is the PDPage target
	 * @param shape is the containing shape
	 * @return float for scale
	 */
	private float computePageScale(PDPage  pdPage, CalendarShape shape){
		// Fits only by shrinking. Each axis gets 1 when the shape is larger than the view box,
		// otherwise shape size over box size, and the smaller value wins so the page fits both
		// ways. For example, a 100x50 shape and a 200x200 crop box give 0.5 and 0.25, so 0.25. The
		// result is never above 1.
		float widthScale = 1;
		float heightScale = 1;
		
		float maxWidth = shape.getWidth();
		float maxHeight = shape.getHeight();
		
		
	    PDRectangle mediaBox = pdPage.getMediaBox();
	    PDRectangle cropBox = pdPage.getCropBox();
	    // The crop box is preferred; the media box is used only when the crop box is null.
	    PDRectangle viewBox = cropBox != null ? cropBox : mediaBox;
		
		widthScale = maxWidth > viewBox.getWidth() ? 1 : (maxWidth / viewBox.getWidth() ) ;
		heightScale = maxHeight > viewBox.getHeight() ? 1 : (maxHeight / viewBox.getHeight());
	
		shape.setScale((widthScale < heightScale) ? widthScale : heightScale);
		return widthScale < heightScale ? widthScale : heightScale;
	}
	
	/**
	 * compute suitable scale:
	 * @param pdImage is the image to fit
	 * @param shape is the containing shape
	 * @return float for scale
	 */
	private float computeImageScale(PDImageXObject pdImage, CalendarShape shape){
		// Same shrink-only rule as computePageScale, measured against the image's pixel width and
		// height, which the page and drawing code use as points; an 800x400 image in a 200x200
		// shape gives 0.25 and 0.5, so 0.25.
		float widthScale = 1;
		float heightScale = 1;
		
		float maxWidth = shape.getWidth();
		float maxHeight = shape.getHeight();
		
		widthScale = maxWidth > pdImage.getWidth() ? 1 : (maxWidth / pdImage.getWidth()) ;
		heightScale = maxHeight > pdImage.getHeight() ? 1 : (maxHeight / pdImage.getHeight());
	
		shape.setScale((widthScale < heightScale) ? widthScale : heightScale);
		return widthScale < heightScale ? widthScale : heightScale;
	}
	
	/**
	 * creates a page sized to the scaled image
	 * @param image is the image
	 * @param scale is the scale applied to the image size
	 * @return a PDPage object
	 */
	private PDPage createPageForImage(PDImageXObject image, float scale){
		// create page:
		PDRectangle rectangle = new PDRectangle(image.getWidth() * scale
                                                 , image.getHeight() * scale);
		
		// With that example the page is 200x100 points, and all four boxes share the rectangle as
		// in createPage.
		PDPage page = new PDPage(rectangle);
		page.setArtBox(rectangle);
		page.setTrimBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		return page;
	}		
	
}
