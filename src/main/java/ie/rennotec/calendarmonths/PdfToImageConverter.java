package ie.rennotec.calendarmonths;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

public class PdfToImageConverter implements CalendarExportable{

		
	/**
	 * Used both as the render DPI and as the DPI written into the image file, so one value sets
	 * pixel size and metadata together.
	 */
	static float resolution = 200;
	static boolean previewControlsNeeded = false;

	/**
	 * Renders only page 0. On IOException it returns the placeholder from makeFailurePreview,
	 * which can itself be null.
	 */
	public static BufferedImage convertPdfToJpg(String pathToPDF, String pathToJPG) {
		BufferedImage bim;

		try (PDDocument document = PDDocument.load(new File(pathToPDF))) {
			PDFRenderer pdfRenderer = new PDFRenderer(document);
			bim = null;

			int pageInDoc = 0;

			// Render the first page at the configured DPI
			bim = pdfRenderer.renderImageWithDPI(pageInDoc, resolution , ImageType.RGB);	
			// ImageIOUtil picks the output format from the extension of pathToJPG.
			ImageIOUtil.writeImage(bim, pathToJPG, (int)resolution);
		} catch (IOException e) {
			// The placeholder is only returned; nothing is written to pathToJPG on this path.
			bim = makeFailurePreview(pathToPDF,pathToJPG);
			e.printStackTrace();
		}


		return bim;

	}

	/**
	 *  Builds a placeholder image stating that the preview failed.
	 * @param pathToPDF
	 * @param pathToJPG
	 * @return the placeholder image, or null if the PDF cannot be read
	 */
	private static BufferedImage makeFailurePreview(String pathToPDF, String pathToJPG) {
		BufferedImage bim = null;
		try (PDDocument document = PDDocument.load(new File(pathToPDF))) {
			// Art box size is in PDF points and is truncated: a 595.28 x 841.89 box gives a 595 x
			// 841 image.
			int width = (int) document.getPage(0).getArtBox().getWidth();
			int height = (int) document.getPage(0).getArtBox().getHeight();

			// ARGB with no background fill, so every pixel not covered by text stays fully
			// transparent.
			bim = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = bim.createGraphics();
			
			//Create our font. 
			g2d.setColor(Color.red); 
			g2d.setFont(new Font( "ARIAL", Font.BOLD, 25)); 
			
			//Draw the text in the text block. 
			g2d.drawString("PREVIEW", 10, 60); 
			g2d.drawString("CREATION", 10, 90); 
			g2d.drawString("FAILED", 10, 120);
			
			g2d.setColor(Color.white);
			g2d.drawString("for", 10, 150);
			// With no separator, lastIndexOf gives -1 and substring(0) keeps the whole path.
			int sep = pathToPDF.lastIndexOf(FILE_SEPARATOR);
			String shortPath =  pathToPDF.substring(sep+1);
			g2d.drawString(shortPath, 10, 180); 

		} catch (IOException e) {
			e.printStackTrace();
		} 

		return bim;

	}
	
	/**
	 * Only processSinglePageWithPDFBoxTwo sets this, so it stays 0 until that method runs.
	 */
	public static int totalPages = 0;
	/**
	   * Converts the first page of a PDF document into an image at scale 2
	   * and writes it to the given path at 100 dpi.
	   *
	   * @param pathToPDF the source pdf document
	   * @param pathToJPG the image file to write
	   * @throws IOException
	   */
	public static BufferedImage processSinglePageWithPDFBoxTwo(String pathToPDF, String pathToJPG) throws IOException {
		// Parse the input pdf document
		PDDocument document = PDDocument.load(new File(pathToPDF));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		
		// count pages for MULTI-PAGE options
		totalPages = document.getNumberOfPages();
		float scaleValue= 2.0f;
		// Scale 2 is 144 pixels per inch (2 x 72), so a 595 pt wide page renders 1190 px wide. The
		// 100 dpi passed on write does not change the pixel count.
		BufferedImage bim2;
		try {
			bim2 = pdfRenderer.renderImage(0,scaleValue) ;
		} finally {
			document.close();
		}
		
		ImageIOUtil.writeImage(bim2, pathToJPG, 100);
		return bim2;
	}

	
/**
 * Each ratio is the area size over the image size, so a larger image shrinks and a smaller one
 * grows to fit. An 800 px image in a 400 px area gives 0.5, and a 400 px image in an 800 px area
 * gives 2. The smaller of the two ratios wins.
 */
private static float fitScale(float imgW, float imgH, float lblW, float lblH) {
	float hScale =0 ;
	float vScale = 0;
	hScale =  lblW / imgW;
	vScale =  lblH / imgH;
	return (hScale < vScale) ? hScale : vScale;
}

/**
 *  This method scales the preview image to fit different sized display areas.
 * @param pathToImage
 * @param widthAvailable
 * @param heightAvailable
 * @return the scaled image, or null if the image cannot be read
 * @throws IOException
 */
public static BufferedImage remoteZoom(String pathToImage, float widthAvailable, float heightAvailable) throws IOException {

		  float scaleValue = 1;
		  BufferedImage originalImage = ImageIO.read(new File(pathToImage));
		    if (originalImage == null) return null;
		    scaleValue  = fitScale(originalImage.getWidth(), originalImage.getHeight(), widthAvailable, heightAvailable);

		    // transform the image
		    float scaledWidth = originalImage.getWidth();
		    float scaledHeight = originalImage.getHeight();
		    scaledWidth *= scaleValue;
		    scaledHeight *= scaleValue;

		    boolean dropAlpha = true;
		    // With dropAlpha true the target is TYPE_INT_RGB, so source alpha is discarded.
		    // Src copies pixels without blending.
		    int imageType = dropAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		    // Sizes are truncated. A scale that yields 0 px makes the BufferedImage constructor
		    // throw IllegalArgumentException.
		    BufferedImage scaledBI = new BufferedImage((int) scaledWidth, (int) scaledHeight, imageType);
		    Graphics2D g = scaledBI.createGraphics();
		    if (dropAlpha) {
		        g.setComposite(AlphaComposite.Src);
		    }
		    g.drawImage(originalImage, 0, 0, (int) scaledWidth, (int) scaledHeight, null);
		    g.dispose();

		    return scaledBI;
	}
	
}
