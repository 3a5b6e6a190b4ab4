/*
 * Holds application-wide settings in static fields and shows Swing error dialogs parented on the
 * stored main window. Validation here only warns: setAppName shows a dialog for a name under three
 * trimmed characters but still stores it.
 */
package ie.rennotec.registration;

import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AppInfo {

	static String appName;
	static String appSupplier;
	static JFrame appMainWindow;
	static Stage stage;
	
	

	public static String getAppName() {
		return appName;
	}



	public static void setAppName(String appName) {
		if (appName.trim().length() < 3) {
			showErrorMessage("Please enter a valid application name", "Error");
		}
		AppInfo.appName = appName;
	}



	public static void setAppSupplier(String appSupplier) {
		if (appSupplier.trim().length() == 0) {
			AppInfo.appSupplier = "Software Supplier";
		} else {
			AppInfo.appSupplier = appSupplier;
		}
	}


	public static void setAppMainWindow(JFrame appMainWindow) {
		AppInfo.appMainWindow = appMainWindow;
	}
	
	
	/**
	 * Does nothing once a JavaFX stage has been set. Otherwise it blocks on a modal error dialog
	 * placed over appMainWindow.
	 */
	public static void showErrorMessage(String message, String title) {
		 if (stage != null) {
			 return;
		 }
		 JOptionPane.showMessageDialog(AppInfo.appMainWindow, message, title,  JOptionPane.ERROR_MESSAGE);
	 }

}
