/*
 * Turns a list of PageLayout descriptions into a multi-page PDF with Apache PDFBox. The
 * two-argument constructor drives everything: buildReport makes one page per layout, sized from
 * that layout, and opens an appending content stream on it. drawPageContent then paints the page
 * background, each block's background, and each line item's box, shapes and texts in that order,
 * so later layers cover earlier ones. The PDDocument is kept in a field so that image backgrounds
 * can be embedded into the same document while pages are drawn.
 */
package ie.rennotec.calendarmonths;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Renders each PageLayout as one PDF page and saves the result to the working directory, all
 * from the two-argument constructor. IOExceptions are printed and not rethrown; a failed save is
 * shown to the user in a warning.
 */
public class PdfWriter implements CalendarExportable
{
  /**
   * The document being built; buildReport sets it before any drawing, because drawBackgroundImage
   * embeds images into it, and it stays null with the no-argument constructor.
   */
  private PDDocument document;
  /**
   * Name of the saved file, appended to the working directory path; the default remains only on an
   * instance made with the no-argument constructor.
   */
  String fileName = "Employee.pdf";

  /**
   * Leaves the document null and writes nothing; only the two-argument constructor exports.
   */
  public PdfWriter()
  {
  }

  /**
   * Rendering and saving run inside the constructor, so the export has already happened by the
   * time it returns.
   */
  public PdfWriter(ArrayList<PageLayout> xPages, String fileName)
  {
    this.fileName = fileName;
    buildReport(xPages);
  }

  private void buildReport(ArrayList<PageLayout> xPages)
  {
    DialogHelper dialogs = new DialogHelper();
    dialogs.createDirectories();
    String pathAndName = FULL_PATH_TO_WORKING_DIRECTORY + fileName;

    final PDDocument report = new PDDocument();
    PDPageContentStream contentStream = null;
    PDPage page = null;
    // Stored before the loop because image backgrounds on any page need this document to create
    // their image objects.
    setPdfDocument(report);

    for (PageLayout xPage : xPages)
    {
      page = createPage(xPage);
      // One stream per page, opened in append mode with compression, and closed after that page is
      // drawn, since PDFBox needs every content stream closed before the document is saved.
      contentStream = createContentStream(report, page);

      drawPageContent(xPage, contentStream);

      report.addPage(page);

      if (contentStream != null)
      {
        try
        {
          contentStream.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }

    PDDocumentInformation docInfo = new PDDocumentInformation();
    docInfo.setProducer("Pyxis Calendar 2.0.0.3");

    report.setDocumentInformation(docInfo);

    try
    {
      // The file goes to the working directory plus fileName; an existing file at that path is
      // overwritten.
      report.save(pathAndName);
      report.close();
    } catch (IOException e)
    {
      dialogs.showWarningMessage("Error saving the pdf " + pathAndName + NEWLINE + e.getMessage(), "File Error", null);
      e.printStackTrace();
    }
  }

  private void drawPageContent(PageLayout xPage, PDPageContentStream contentStream)
  {

    // A null background is skipped; a FillSpec flagged as an image is drawn from its file,
    // otherwise as a solid rectangle.
    if (xPage.getLayoutBounds() != null)
    {
      if (xPage.getLayoutBounds().isImage())
        drawBackgroundImage(contentStream, xPage.getLayoutBounds());
      else
        drawBackgroundColour(contentStream, xPage.getLayoutBounds());
    }


    for (Block block : xPage.getPageBlocks())
    {
      if (block.getBackground() != null)
      {
        if (block.getBackground().isImage())
          drawBackgroundImage(contentStream, block.getBackground());
        else
          drawBackgroundColour(contentStream, block.getBackground());
      }

      // Blocks without lines contribute only their background.
      if (block.getLines() == null)
        continue;

      for (LineItem lineItem : block.getLines())
      {
        if (lineItem == null)
          continue;

        if (lineItem.getBackground() != null)
        {
          drawFilledBox(contentStream, lineItem.getBackground());
        }

        if (lineItem.getShapes() != null)
        {
          drawShapes(contentStream, lineItem.getShapes());
        }

        // A line item with no texts still gets its box and shapes; otherwise every text index is
        // drawn, so the item's positions list needs an entry at each such index.
        if (lineItem.getMonthNames() == null)
          continue;

        for (int index = 0; index < lineItem.getMonthNames().size(); index++)
        {
          drawLineItemText(contentStream, lineItem, index);
        }
      }
    }
  }


  private void drawShapes(PDPageContentStream contentStream, ArrayList<CalendarShape> pyxisShapes)
  {
    for (CalendarShape shape : pyxisShapes)
    {
      switch (shape.getShapeType())
      {
        case CIRCLE:
          break;
        case VER_LINE:
          drawLine(contentStream, shape);
          break;
        // Both line types go through drawLine, which joins the start and end points, so the
        // orientation comes only from the coordinates.
        case HOR_LINE:
          drawLine(contentStream, shape);
          break;
        case RECT_ROUND_STROKE:
          drawRoundRectStroke(contentStream, shape);
          break;
        case RECT_ROUND_FILL:
          drawRoundRectFill(contentStream, shape);
          break;
        case RECT_SQUARE_STROKE:
          drawSquareStroke(contentStream, shape);
          break;
        case RECT_SQUARE_FILL:
          drawSquareFill(contentStream, shape);
          break;
      }
    }
  }


  /**
   * Fills with an RGB java.awt.Color, while the shape and text helpers set CMYK values.
   */
  private void drawFilledBox(PDPageContentStream pageContext, PositionedColour positionedColour)
  {
    try
    {
      Color colour = positionedColour.getColour();

      pageContext.setNonStrokingColor(colour);
      pageContext.fillRect(positionedColour.getPosition().getXPosition(),
        positionedColour.getPosition().getYPosition(),
        positionedColour.getPosition().getWidth(),
        positionedColour.getPosition().getHeight());

    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Text is filled with the TextFormat CMYK on the 0-255 scale, and stroked with the same colour
   * converted to RGB.
   */
  private void drawLineItemText(PDPageContentStream contentStream, LineItem lineItem, int index)
  {
    TextFormat fontObject = lineItem.getFormat();
    PDFont font = fontObject.getFont();
    float fontSize = fontObject.getFontSize();
    int[] cmyk = fontObject.getCmyk();
    CmykColour cmykObj = new CmykColour(cmyk);
    int[] rgb = cmykObj.getRGBfromCMYK();
    Color strokeColour = new Color(rgb[0], rgb[1], rgb[2]);
    Color color = fontObject.getFontColor();
    if (color == null) color = Color.black;

    Position position;

    /// Get starting point for drawing text
    if (lineItem.getPositions() == null) return;
    // Positions and texts are parallel lists: index picks both the start point and the string.
    position = lineItem.getPositions().get(index);

    // Get text to be drawn. String can be null
    if (lineItem.getMonthNames() == null) return;
    String text = lineItem.getMonthNames().get(index);
    if (text == null) return;

    // shrink font if required to fit width of table cell
    if (fontObject.isShrink())
    {
      try
      {
        //Get the width of the text in userspace units
        int width = (int) getStringWidth(text, fontSize, font);

        // Get the width of the cell
        float positionWidth = position.getWidth();

        // The width is truncated to an int before comparing, so a 50.6 point text in a 50 point
        // cell counts as 50 and keeps its size.
        if (width > positionWidth)
        {
          position.setXPosition(position.getXPosition() + (width - positionWidth));
          int minFontSize = fontObject.getMinFontSize();
          // The returned TextFormat is a copy at the smaller size, so the line item's other texts
          // keep the size of the shared format.
          fontObject = shrinkFontToFit((int) positionWidth, text, minFontSize, font, fontObject);
        }
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    }


    // Blank text returns before any font or colour is set, so the stream state is left unchanged.
    if (text.trim().length() == 0) return;

    try
    {
      // The font is always the original one; only the size comes from the shrunk format when
      // shrinking happened.
      contentStream.setFont(font, fontObject.getFontSize());
      contentStream.setNonStrokingColor(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
      contentStream.setStrokingColor(strokeColour);

      // Replace tabs with spaces and strip "/t" sequences
      text = text.replaceAll("\t"," " );
      // The pattern matches the two characters slash and t, so "/t" markers are removed; the blank
      // check is repeated because this can empty the string, as for "/t" alone.
      text = text.replaceAll("\\/t","" );

      if (text.trim().length() == 0) return;


      contentStream.beginText();
      contentStream.newLineAtOffset(position.getXPosition(), position.getYPosition());
      contentStream.showText(text);
      contentStream.endText();
    } catch (IOException e)
    {
      // Text errors are shown to the user and the progress display is reset, then drawing
      // continues with the next text.
      DialogHelper dialogs = new DialogHelper();
      dialogs.showWarningMessage("Error writing text to pdf." + NEWLINE + e.getMessage(), "Font Error", null);
      PyxisCalendarMonths.resetProgress();
      e.printStackTrace();
    }
  }

  /**
   * Steps the size down one point at a time while the text is wider than maxWidth and the size
   * stays above minFontSize. With a text of 5000 glyph units, a 12 point start and a 50 point
   * cell: 60 > 50 gives 11, 55 > 50 gives 10, and 50 is not wider, so it stops at 10. With
   * minFontSize 11 it stops at 11, even though 55 still overflows.
   */
  private TextFormat shrinkFontToFit(int maxWidth, String text, int minFontSize, PDFont font, TextFormat fontObject)
  {
    float localFontSize = fontObject.getFontSize();

    // repeatedly diminish the font size until the text fits in the cell
    try
    {
      do
      {
        float localWidth = getStringWidth(text, localFontSize, font);
        if (!(localWidth > maxWidth)) break;
        --localFontSize;
      } while (localFontSize > minFontSize);
    } catch (IOException e)
    {
      e.printStackTrace();
    }

    return new TextFormat(font, fontObject.getCmyk(), localFontSize, fontObject.isShrink(), minFontSize,
      fontObject.getAlign(), fontObject.getVerAlign());
  }

  /**
   * PDFont widths are in thousandths of the font size, so 5000 units at 12 points give 5000 * 12 /
   * 1000 = 60 points.
   */
  public static float getStringWidth(String text, float fSize, PDFont pFont) throws IOException
  {
    return pFont.getStringWidth(text) * fSize / 1000;
  }

  /**
   * Same rectangle fill as drawFilledBox, with colour and position taken from a FillSpec; used for
   * page and block backgrounds that are not images.
   */
  private void drawBackgroundColour(PDPageContentStream contentStream, FillSpec backgroundObject)
  {
    try
    {
      Color colour = backgroundObject.getColor();

      contentStream.setNonStrokingColor(colour);
      contentStream.fillRect(backgroundObject.getPosition().getXPosition(),
        backgroundObject.getPosition().getYPosition(),
        backgroundObject.getPosition().getWidth(),
        backgroundObject.getPosition().getHeight());

    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The rectangle starts at the origin with the layout's width and height in points, and media,
   * crop, trim and art boxes are all set to it, so no margin or bleed area is declared.
   */
  private PDPage createPage(PageLayout xPage)
  {
    PDPage page;
    PDRectangle rectangle = new PDRectangle(xPage.getPageWidth(), xPage.getPageHeight());
    page = new PDPage(rectangle);
    page.setArtBox(rectangle);
    page.setTrimBox(rectangle);
    page.setMediaBox(rectangle);
    page.setCropBox(rectangle);

    return page;
  }

  private PDPageContentStream createContentStream(PDDocument document, PDPage page)
  {
    PDPageContentStream contentStream = null;
    try
    {
      // The two booleans append to existing content and compress the stream; the initial fill is
      // CMYK black, with K at 255 on the 0-255 scale.
      contentStream = new PDPageContentStream(document, page,true,true);
      contentStream.setNonStrokingColor(0, 0, 0, 255);
    } catch (IOException e)
    {
      e.printStackTrace();
    }
    return contentStream;
  }

  /**
   * The stroke colour comes from the shape's four-entry CMYK array, and the line width is the
   * stroke weight in points.
   */
  private void drawLine(PDPageContentStream contentStream, CalendarShape shape)
  {
    int[] cmykColor = shape.getStrokeCmyk();
    int cyan = cmykColor[0];
    int magenta = cmykColor[1];
    int yellow = cmykColor[2];
    int black = cmykColor[3];
    try
    {
      contentStream.setStrokingColor(cyan, magenta, yellow, black);
      contentStream.setLineWidth(shape.getStrokeWeight());
      contentStream.moveTo(shape.getStartPosition().getXPosition(), shape.getStartPosition().getYPosition());
      contentStream.lineTo(shape.getEndPosition().getXPosition(), shape.getEndPosition().getYPosition());
      contentStream.stroke();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Outlines a rounded rectangle in black with whatever line width the stream last set: four
   * straight edges, each shortened by r at both ends, joined by four cubic corner curves.
   */
  private static void drawRoundRectStroke(PDPageContentStream contentStream, CalendarShape shape)
  {
    float x = shape.getStartPosition().getXPosition();
    float y = shape.getStartPosition().getYPosition();
    float width = shape.getWidth();
    float height = shape.getHeight();
    float r = shape.getCornerRadius();

    // normalise negative dimensions so that no path segment has a negative length

    if (width < 0.0F)
    {
      // Example: x 10 and width -40 become x -30 and width 40, the same span drawn from left to
      // right.
      x += width;
      width = -width;
    }

    if (height < 0.0F)
    {
      y += height;
      height = -height;
    }

    if (r < 0.0F)
    {
      r = -r;
    }

    try
    {
      // Each corner curve runs from one edge end to the next, with both control points r * k in
      // from the corner along the two edges, which pulls the curve toward the corner.
      float k = 0.4477f;

      // the stroke colour is set before the path begins
      contentStream.setStrokingColor(Color.black);

      // move to the start of the bottom edge
      contentStream.moveTo(x + r, y);

      // draw bottom edge
      contentStream.lineTo(x + width - r, y);

      // draw bottom right corner
      contentStream.addBezier312(x + width - r * k, y,
        x + width, y + r * k,
        x + width, y + r);

      // draw right edge
      contentStream.lineTo(x + width, y + height - r);

      // draw top right corner
      contentStream.addBezier312(x + width, y + height - r * k,
        x + width - r * k, y + height,
        x + width - r, y + height);


      // draw top edge
      contentStream.lineTo(x + r, y + height);

      // draw top left corner
      contentStream.addBezier312(x + r * k, y + height,
        x, y + height - r * k,
        x, y + height - r);


      // draw left edge
      contentStream.lineTo(x, y + r);

      // draw bottom left corner
      contentStream.addBezier312(x, y + r * k,
        x + r * k, y,
        x + r, y);

      // close and stroke the outline
      contentStream.closeAndStroke();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Strokes a plain rectangle at the start position, using that position's width and height and
   * the shape's stroke CMYK and weight.
   */
  private static void drawSquareStroke(PDPageContentStream contentStream, CalendarShape pyxisShape)
  {
    try
    {
      int[] cmyk = pyxisShape.getStrokeCmyk();

      contentStream.setStrokingColor(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
      contentStream.setLineWidth(pyxisShape.getStrokeWeight());
      contentStream.addRect(pyxisShape.getStartPosition().getXPosition(),
        pyxisShape.getStartPosition().getYPosition(),
        pyxisShape.getStartPosition().getWidth(),
        pyxisShape.getStartPosition().getHeight());
      contentStream.stroke();

    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Fills with the fill CMYK instead of the stroke one; no outline is drawn.
   */
  private static void drawSquareFill(PDPageContentStream contentStream, CalendarShape pyxisShape)
  {
    try
    {
      int[] cmyk = pyxisShape.getFillCmyk();

      contentStream.setNonStrokingColor(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
      contentStream.addRect(pyxisShape.getStartPosition().getXPosition(),
        pyxisShape.getStartPosition().getYPosition(),
        pyxisShape.getStartPosition().getWidth(),
        pyxisShape.getStartPosition().getHeight());
      contentStream.fill();

    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Traces the same path as drawRoundRectStroke, but fills it with the shape's fill CMYK and takes
   * its size from the start position.
   */
  private static void drawRoundRectFill(PDPageContentStream contentStream, CalendarShape shape)
  {
    float x = shape.getStartPosition().getXPosition();
    float y = shape.getStartPosition().getYPosition();
    float width = shape.getStartPosition().getWidth();
    float height = shape.getStartPosition().getHeight();
    float r = shape.getCornerRadius();

    // normalise negative dimensions so that no path segment has a negative length

    if (width < 0.0F)
    {
      x += width;
      width = -width;
    }

    if (height < 0.0F)
    {
      y += height;
      height = -height;
    }

    if (r < 0.0F)
    {
      r = -r;
    }

    try
    {
      // A failure while setting the colour is printed and the path is still filled, using the fill
      // colour the stream already had.
      try
      {
        int[] cmyk = shape.getFillCmyk();
        contentStream.setNonStrokingColor(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
      } catch (IOException e)
      {
        e.printStackTrace();
      }

      float k = 0.4477f;

      // move to the start of the bottom edge
      contentStream.moveTo(x + r, y);

      // draw bottom edge
      contentStream.lineTo(x + width - r, y);

      // draw bottom right corner
      contentStream.curveTo(x + width - r * k, y,
        x + width, y + r * k,
        x + width, y + r);

      // draw right edge
      contentStream.lineTo(x + width, y + height - r);

      // draw top right corner
      contentStream.curveTo(x + width, y + height - r * k,
        x + width - r * k, y + height,
        x + width - r, y + height);


      // draw top edge
      contentStream.lineTo(x + r, y + height);

      // draw top left corner
      contentStream.curveTo(x + r * k, y + height,
        x, y + height - r * k,
        x, y + height - r);


      // draw left edge
      contentStream.lineTo(x, y + r);

      // draw bottom left corner
      contentStream.curveTo(x, y + r * k,
        x + r * k, y,
        x + r, y);

      // fill the shape
      contentStream.fill();

    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Draws an image to a file page
   *
   * @param ctx the content context of the page to write to
   */
  private void drawBackgroundImage(PDPageContentStream ctx, FillSpec backgroundObject)
  {
    try
    {
      Image sourceImage = loadImage(backgroundObject.getImagePath());
      BufferedImage bufferedImage = toBufferedImage(sourceImage);

      // LosslessFactory stores the pixels without lossy compression, and the image object belongs
      // to the document in the field, so setPdfDocument must have run first; every call reloads
      // and embeds the file again.
      PDImageXObject pdImageXObject = LosslessFactory.createFromImage(getPdfDocument(), bufferedImage);
      // The drawn size is the pixel size divided by the image quality: a 3000 x 2000 pixel image
      // with quality 4 is placed as 750 x 500 points, with its lower-left corner at the position.
      ctx.drawImage(pdImageXObject, backgroundObject.getPosition().getXPosition(),
        backgroundObject.getPosition().getYPosition(),
        bufferedImage.getWidth() / backgroundObject.getImageQuality(),
        bufferedImage.getHeight() / backgroundObject.getImageQuality());

    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Images from loadImage come from ImageReader.read, which returns a BufferedImage, so they pass
   * straight through; other images are copied into a new ARGB image of the same size.
   */
  public static BufferedImage toBufferedImage(Image img)
  {
    if (img instanceof BufferedImage)
    {
      return (BufferedImage) img;
    }
    // Create a buffered image with transparency
    BufferedImage result = new BufferedImage(
      img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

    // Draw the image on to the buffered image
    Graphics2D graphics = result.createGraphics();
    graphics.drawImage(img, 0, 0, null);
    graphics.dispose();

    // Return the buffered image
    return result;
  }

  /**
   * Returns the document set by buildReport, or null before that.
   */
  public PDDocument getPdfDocument()
  {
    return document;
  }

  public void setPdfDocument(PDDocument pdfDocument)
  {
    this.document = pdfDocument;
  }

  /**
   * Throws an IOException when no ImageIO reader accepts the file. Only the first image (index 0)
   * is read.
   */
  private Image loadImage(String path) throws FileNotFoundException, IOException
  {
    // A missing file throws FileNotFoundException when the stream opens, before the try block, so
    // nothing is left open.
    File file = new File(path);
    Image image = null;
    ImageInputStream imageInput = null;

    // Get an input stream on the file
    imageInput = new FileImageInputStream(file);
    try
    {
      // Find a suitable image reader
      Iterator<ImageReader> readers = ImageIO.getImageReaders(imageInput);

      // Readers are tried in the order ImageIO offers them until one returns an image; an
      // exception from a reader ends the loop and propagates after the stream is closed.
      while (image == null && readers.hasNext())
      {
        ImageReader reader = readers.next();
        // Try reading the image
        reader.setInput(imageInput);
        image = reader.read(0);
      }
    } finally
    {
      // Close the image input stream
      imageInput.close();
    }
    if (image == null)
      throw new IOException("No image reader accepts " + path);
    return image;
  }
}
