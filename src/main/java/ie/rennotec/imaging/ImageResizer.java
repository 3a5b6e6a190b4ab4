/*
 * Produces a cropped JPEG of an image at a target size. saveScaledJpg reads the file with
 * readImage, uses computeScale to pick a factor that makes the image cover the target box, resizes
 * it with scaleImage into an RGB image, then uses cropImage to cut the target box from the
 * top-left corner. The target box is the requested width and height each multiplied by quality, so
 * quality works as a pixel multiplier. Load and write errors are printed and also shown in a
 * warning dialog.
 */
package ie.rennotec.imaging;

import ie.rennotec.calendarmonths.DialogHelper;
import ie.rennotec.calendarmonths.CalendarExportable;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.PlanarImage;

public class ImageResizer implements CalendarExportable {
		
	public static void saveScaledJpg(   String pathToImage,
			                            float destWidth,
			                            float destHeight, 
			                            String name,
			                            int quality) {
	    
		BufferedImage image = null;
		BufferedImage newImage = null;
		
		
		
		try {
			image = readImage(pathToImage);
			
			// Example: a 1200x800 image with destWidth 100, destHeight 50 and quality 3 targets
			// 300x150; computeScale returns 0.25, scaling gives 300x200, and the crop keeps the
			// top 300x150.
			float scale = computeScale(image, destWidth * quality, destHeight * quality);
			image = scaleImage( image,
								 scale, colorType
							   );
			
			
			newImage = cropImage(  image, 0, 0, 
					               Math.round(destWidth * quality), 
					               Math.round(destHeight * quality) 
					             );
		
			 
				// Write failures get their own dialog, separate from load failures;
				// FULL_PATH_TO_WORKING_DIRECTORY and NEWLINE are not declared in this class, so
				// they reach it through CalendarExportable.
				try {
					// save image file:
					ImageIO.write(newImage, "JPG", new File(FULL_PATH_TO_WORKING_DIRECTORY + name));
				} catch (IOException e) {
					e.printStackTrace();
					DialogHelper messageDialogs = new DialogHelper();
					messageDialogs.showWarningMessage("Error writing image at: " 
		            		                               + NEWLINE 
		            		                               +  pathToImage
		            		                               + NEWLINE 
		            		                               + "INFO: "
		                                                   +  e.getMessage(),
		                                                   "Image Write Error", null);
					e.printStackTrace();
				}
		     
				image.flush();
				newImage.flush();
				
		} catch (IOException e) {
			// Only an IOException from reading or scaling lands here; the IllegalArgumentException
			// that readImage throws for an unrecognised format is not caught and propagates to the
			// caller.
			DialogHelper messageDialogs = new DialogHelper();
			messageDialogs.showWarningMessage("Error loading image for " 
		                                       + "image at: " 
	                                           + NEWLINE 
	                                           +  pathToImage
	                                           + NEWLINE 
	                                           + "INFO: "
	                                           +  e.getMessage(),
	                                           "Image Load Error", null);
			e.printStackTrace();
		}              			
	}

	private static BufferedImage scaleImage( BufferedImage originalImage, 
                                               float scale,
                                                int type
                                            ) 
    {   
		
	    // Each side is multiplied by the scale and rounded to whole pixels, e.g. 1200 x 0.25 gives
	    // 300.
	    float w = originalImage.getWidth() * scale;
	    float h = originalImage.getHeight() * scale;
	    int width = Math.round(w);
	    int height = Math.round(h);
		
		// type is colorType, TYPE_INT_RGB, so any alpha channel in the source is not kept in the
		// result.
		BufferedImage resizedImage = new BufferedImage(width, height, type);
		
		
		
		Graphics2D g = resizedImage.createGraphics();
        // The hints must be set before drawImage to affect the resize; bilinear interpolation
        // smooths the pixels as they are resampled.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR); 
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,  RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawImage(originalImage, 0, 0, width, height, null); // actual resize

        g.setComposite(AlphaComposite.Src);
       
        g.dispose();
        return resizedImage;
		
		
	}
	
	private static BufferedImage readImage(String imagePath) throws IOException
    {    
        final File file = new File(imagePath);
        BufferedImage image = null; 
        final ImageInputStream input = ImageIO.createImageInputStream(file);
        try
        {
            // Uses the first ImageIO reader that recognises the stream and reads only image index
            // 0; the finally blocks dispose the reader and close the stream even when reading
            // fails.
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext())
                throw new IllegalArgumentException("No reader for: " + file);
            final ImageReader reader = readers.next();
            try {
                reader.setInput(input);
                ImageReadParam param = reader.getDefaultReadParam();
                image = reader.read(0, param);
                     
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

	private static BufferedImage cropImage(RenderedImage img, int x, int y, int w, int h)
	{
		PlanarImage originalImage = PlanarImage.wrapRenderedImage(img);
 
		BufferedImage bi = originalImage.getAsBufferedImage();
 
		// Width and height are clamped to the image size, so asking 300x150 from a 280x200 image
		// yields 280x150.
		if (w > bi.getWidth()) w = bi.getWidth();
 
		if (h > bi.getHeight()) h = bi.getHeight();
 
		BufferedImage subImage = bi.getSubimage(x, y, w, h);
 
		Graphics2D graphics = subImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR); // boosts quality
        int widthRatio = img.getWidth() / w;
        int heightRatio = img.getHeight() / h;
        int ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
		graphics.drawImage(subImage,  0, 0, w * ratio, h * ratio, null);
		
		graphics.dispose();
 
		return subImage;
	}
	
	/**
	 * Returns the larger of the two axis ratios, so the scaled image covers the target in both
	 * directions and the crop fills it; e.g. 300x150 from 1200x800 gives 0.25 and 0.1875, so 0.25.
	 * Both branches apply the same rule, so a 100x100 image for 300x150 is enlarged by 3.
	 */
	private static float computeScale(RenderedImage img, float destWidth, float destHeight) {
		float scale = 1;
		
		
		float w = img.getWidth();
		float h = img.getHeight();

		float wScale = destWidth / w;
		float hScale = destHeight / h;
		if(w > destWidth && h > destHeight) { // then shrink
			scale = wScale > hScale ? wScale : hScale; // choose the bigger
		} else {
			wScale = destWidth / w;
			hScale = destHeight / h;
			scale = wScale > hScale ? wScale : hScale;
		}
		
		return scale;
	}
	
	private static int     colorType = BufferedImage.TYPE_INT_RGB;
	
}
