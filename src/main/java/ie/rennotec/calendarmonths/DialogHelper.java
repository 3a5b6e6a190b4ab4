/*
 * Gathers the application's Swing dialog helpers and file-system utilities. createDirectories
 * makes the five working directories named by constants inherited through CalendarExportable. The
 * other file methods delete directory entries, create a directory, or open a PDF in the desktop's
 * default viewer. The dialog methods wrap JOptionPane with fixed button labels and message types,
 * and block until the user responds.
 */
package ie.rennotec.calendarmonths;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DialogHelper implements CalendarExportable{

	public DialogHelper() {
		
	}

	public void createDirectories() {
		// A path that already exists is left as it is, so calling this again at each start-up is
		// harmless.
		createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
		createDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		createDirectory(ASSETS_PATH);
		createDirectory(PREFERENCES_PATH);
		createDirectory(SESSION_DIRECTORY_FULL_PATH);
	}
	
	/**
	 * Only index 0 (YES) returns true; CANCEL and closing the dialog (CLOSED_OPTION, -1) return
	 * false.
	 */
	public boolean confirmYesCancel(JFrame frame, String question, String title){

		boolean isThisOk = false;
		Object[] options = {"YES", "CANCEL"};
		// With custom options the return value is an index into the options array, so 0 means YES,
		// and options[0] is also the default button.
		int choice = JOptionPane.showOptionDialog(frame,
				question,
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]);
		if(choice != 0)
			isThisOk = false;
		else
			isThisOk = true;

		return isThisOk;
	}

	/**
	 * As with confirmYesCancel, only YES returns true; NO and closing the dialog return false.
	 */
	public boolean confirmYesNo(JFrame frame, String question, String title){

		boolean isThisOk = false;
		Object[] options = {"YES", "NO"};
		int choice = JOptionPane.showOptionDialog(frame,
				question,
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]);
		if(choice != 0)
			isThisOk = false;
		else
			isThisOk = true;

		return isThisOk;
	}


	public void emptyDirectory(String dir) {
		File folder = new File(dir);

		if(!folder.exists())
			return;

		// listFiles returns null when the path is not a directory or cannot be read, so that case
		// is treated as nothing to delete.
		File[] listOfFiles = folder.listFiles();
		if(listOfFiles == null)
			return;
		for (File file : listOfFiles) {
			// Each entry is removed through deleteFile, which lists the directory again, so n
			// entries cost n listings.
			deleteFile(dir, file.getName());
		}
	}

	public void deleteFile(String directoryPath, String fileName) {
		File f = new File(directoryPath);

		if(!f.exists())
			return;

		File folder = new File(directoryPath);

		File[] listOfFiles = folder.listFiles();
		if(listOfFiles == null)
			return;
		for (File fileTemp : listOfFiles) {
			// Only the first entry whose name matches is deleted, and a failed delete is not
			// reported to the caller.
			if (fileTemp.getName().equals(fileName)) {
				fileTemp.delete();
				break;
			}
		}
	}

	public File createDirectory(String path) {
		File dir = new File(path);
		// The same File is returned whether the path existed, mkdirs created it and any missing
		// parents, or creation failed, so callers must check exists() themselves.
		if(dir.exists())
			return dir;

		if(dir.mkdirs())
			return dir;
		else
			return dir;
	}

	public void displayPDFFile(String source) {
		try {
			File pdfFile = new File(source);
			// A missing file, or a desktop without Desktop support, makes this a silent no-op;
			// errors such as a missing default viewer are only printed.
			if (pdfFile.exists()) {

				if (Desktop.isDesktopSupported()) {
					Desktop.getDesktop().open(pdfFile);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/*
	 * Dialog helper methods
	 */
	
	public void showMessage(String message, String title, JFrame parent) {
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.INFORMATION_MESSAGE);		
	}

	public void showMessage(String message, JFrame parent) {
		// Same dialog as the three-argument form, but with an empty title.
		String title = "";
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.INFORMATION_MESSAGE);
	}

	public void showWarningMessage(String message, String title, JFrame parent) {
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,			    
			    JOptionPane.WARNING_MESSAGE);		
	}

	public void showErrorMessage(String message, String title, JFrame parent) {
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.ERROR_MESSAGE);		
	}
}
