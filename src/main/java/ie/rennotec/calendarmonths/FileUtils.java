package ie.rennotec.calendarmonths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class FileUtils implements CalendarExportable{

	// methods for saving and reading string data to/from file system
	protected static void saveFile(String autoData, String fileNameToSave) throws IOException {
		try {
		    // Overwrites any existing content, and getBytes uses the platform default charset.
		    // An IOException is printed and passed on to the caller.
		    Files.write(FileSystems.getDefault().getPath(fileNameToSave), autoData.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
		} catch (IOException ioe) {
		  ioe.printStackTrace();
		  throw ioe;
		}     
		
	}

	protected static String readFile(String fileToRead) throws IOException {
		File fileName = new File(fileToRead);
		String textRead = "";
		String text = "";
		// A missing file yields "" rather than an exception.
		if (fileName.exists()) {
		InputStream in = new FileInputStream(fileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		while ((textRead = reader.readLine()) != null) {
			logLine("Normal Data file " + textRead);
			// For example, lines "ab" and "cd" return "abcd".
			text += textRead; // lines are joined without separators
		}
		return text;
	  } 
		else
		return text;
		
		
	}
	
	

	/**
	 * Creates a directory specified by the parameter *unless* it is already there.
	 * @param path path to be created
	 * @return  a pointer to the specified directory
	 */
	protected static File createDirectory(String path)
	{
	  
	  File dir = new File(path);
	  if (dir.exists())
	    return (dir);
	  // If mkdirs fails, the same File is still returned, so callers must check exists().
	  if (dir.mkdirs()) 
	    return (dir);
	  
	  
	  return(dir);
	  
	}

    // logging is currently disabled
    private static void logLine(String string) {
		
	}

}
