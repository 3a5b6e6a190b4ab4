// Stand-in for Java Advanced Imaging's PlanarImage, which no registry serves: only the two
// members ImageResizer calls, doing the real copy with Java2D.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class PlanarImage {

	private final RenderedImage source;

	private PlanarImage(RenderedImage source) {
		this.source = source;
	}

	/**
	 * Accepts null without complaint, which only fails later in getAsBufferedImage, unlike JAI,
	 * which throws IllegalArgumentException here.
	 */
	public static PlanarImage wrapRenderedImage(RenderedImage image) {
		return new PlanarImage(image);
	}

	/** A new BufferedImage holding a copy of the wrapped image's pixels. */
	public BufferedImage getAsBufferedImage() {
		ColorModel colorModel = source.getColorModel();
		WritableRaster raster = colorModel.createCompatibleWritableRaster(source.getWidth(), source.getHeight());
		source.copyData(raster);
		return new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), new Hashtable<>());
	}
}
