/*
 * Paints each table cell's background from the colour value in column 1 of the shared
 * ColourTableModel for that row. A cell whose text is empty gets a named colour. If no name
 * matches, a comma-separated CMYK string is converted through CmykColour into RGB. The model must
 * hold its data before the table renders.
 */
package ie.rennotec.calendarmonths;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *   This is where we give each cell a colour based on the contents
 * 
 *
 */
public class ColourCellRenderer extends DefaultTableCellRenderer implements CalendarExportable  {
	 
	 /**
	  * Each getInstance call overwrites this field, and nothing in this class reads it back.
	  */
	 static ColourCellRenderer instance;
	 
	 private ColourCellRenderer(){
	 // for protection only	 
	 }
		 
		// creates a fresh renderer on every call
		public static ColourCellRenderer getInstance(){
			instance = new ColourCellRenderer();
	 		
	 		return instance;			 
		 }
		 
	 @Override
	 public synchronized Component getTableCellRendererComponent(JTable table, Object obj,
	                     boolean isSelected, boolean hasFocus, int row, int column) {
	      
	     JLabel cell = (JLabel) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
	     // One label renders many cells, so the colours are reset first; otherwise the previous
	     // cell's background would carry over.
	     cell.setBackground(Color.white);
	     cell.setForeground(Color.darkGray);
	     String val = cell.getText();
	     boolean colourMatchFound = true;
if (val == "")
{

	// Only the first two tests are chained by else; the rest are separate ifs that all run, so a
	// later match would overwrite an earlier one.
	if (ColourTableModel.getInstance().getValueAt(row, 1).equals("MAGENTA"))
	cell.setBackground(Color.magenta); 
	else if (ColourTableModel.getInstance().getValueAt(row, 1).equals("CYAN"))
	cell.setBackground(Color.CYAN);
	  if (ColourTableModel.getInstance().getValueAt(row, 1).equals("BLACK"))
		cell.setBackground(Color.BLACK); 
		if (ColourTableModel.getInstance().getValueAt(row, 1).equals("RED"))
		cell.setBackground(Color.RED); 
		if (ColourTableModel.getInstance().getValueAt(row, 1).equals("YELLOW"))
		cell.setBackground(Color.YELLOW); 
		if (ColourTableModel.getInstance().getValueAt(row, 1).equals("GREEN"))
		cell.setBackground(Color.GREEN); 
        if (ColourTableModel.getInstance().getValueAt(row, 1).equals("BLUE"))
		cell.setBackground(Color.BLUE); 
        if (ColourTableModel.getInstance().getValueAt(row, 1).equals("WHITE"))
    	cell.setBackground(Color.WHITE); 
        if (ColourTableModel.getInstance().getValueAt(row, 1).equals("TRANSPARENT"))
        	cell.setBackground(new Color(255,255,255,0));
        
        // every value other than LIGHT_GRAY falls through to the CMYK check below
        if (ColourTableModel.getInstance().getValueAt(row, 1).equals("LIGHT_GRAY"))
		cell.setBackground(new Color(0,0,0,40));
		
	else
	colourMatchFound = false;
	
	
	// A matched name returns here, so the CMYK parsing is skipped.
	if (colourMatchFound)
	return cell;
	
	}
	if (! colourMatchFound)
	{
	// it might be a  CMYK string so we can mix the colour for the table cell	
	String mix = (String)ColourTableModel.getInstance().getValueAt(row, 1);
	// A value with no comma leaves the cell white.
	if (mix.contains(","))
	{		 
	mix = mix.replace("[", ""); mix = mix.replace("]", "");	
	// A bracketed value with almost nothing inside, such as "[]", leaves the cell white without
	// reaching the parser.
	if (mix.trim().length()<2)
	{	   return cell;		}
     
	// Only the first four tokens are read; fewer tokens, or one that is not an integer, throws
	// from the indexing or from Integer.parseInt.
	String[] colourTokens = mix.split(",");
	int i = 0;
	int c = Integer.parseInt(colourTokens[i].trim());i++;
	int m = Integer.parseInt(colourTokens[i].trim()); i++;	
	int y = Integer.parseInt(colourTokens[i].trim());i++;	
	int k = Integer.parseInt(colourTokens[i].trim());i++;	
	CmykColour cmykObj = new CmykColour(c,m,y,k);
	
	// For "[0,255,255,0]" this gives R=255*255/255=255, G=0 and B=0, so the cell is red.
	int [] rgb = cmykObj.getRGBfromCMYK();
	
	cell.setBackground(new Color(rgb[0], rgb[1], rgb[2]));			
			}//end if a CMYK string
		 
		} 
	     return cell;
	 }

}
