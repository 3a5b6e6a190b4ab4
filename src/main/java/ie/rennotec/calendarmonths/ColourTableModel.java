/*
 * Serves a two-column grid of strings as a read-only Swing table model, kept as one shared
 * instance so that the cell renderer can look up each row's colour value. initInstance stores data
 * only when no instance exists yet, so disposeInstance must run first before new data can be
 * loaded.
 */
package ie.rennotec.calendarmonths;

import java.io.Serializable;

import javax.swing.table.AbstractTableModel;

/**
 *  We need a way of fetching the defaults, and showing them in table
 * 
 * 
 */
public class ColourTableModel  extends AbstractTableModel  implements Serializable  {
		
	static ColourTableModel instance;
	/**
	 * Each row is {icon, value}, and the renderer reads index 1.
	 */
	private String[][] data;
	private ColourTableModel(){};
	private ColourTableModel(String [][] data){this.data = data;};
	
    public static ColourTableModel getInstance(){
    	
    	if (instance == null)
    	 instance = new ColourTableModel();
    	
     return instance;
    	
    }
   
    public static void disposeInstance(){
   	
   	instance = null;
   	
    }
       
    public static ColourTableModel initInstance(String [][] data){
       	
    	if (instance == null)
    	 instance = new ColourTableModel(data);
    	
     return instance;
    	
    }
    
    
  private String[] columnNames = {"ICON",
                  "VALUE"
                 };
  

  @Override
  public int getColumnCount() {return columnNames.length;}
  
  @Override
  public int getRowCount() {return data.length;}

  @Override
  public String getColumnName(int col) {return columnNames[col];}

  @Override
  public Object getValueAt(int row, int col) {return data[row][col];}

  @Override
  public boolean isCellEditable(int row, int col) {return false;   }

}
