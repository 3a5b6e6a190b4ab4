package ie.rennotec.imaging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.stream.Stream;

public class ImageFileLister {
	
	static ImageFileLister instance;
	
	private ImageFileLister(){}
	
	/**
	 * Scans the folder for image files.
	 * @param folderPath is the folder to scan
	 * @return the shared instance
	 */
	public static ImageFileLister forFolder(String folderPath) {
		// Only one instance is created, and imagePaths is static, so every call replaces the list
		// seen through any earlier reference.
		if(instance == null) {
			instance = new ImageFileLister();
		}
		Path path = Paths.get(folderPath);
		 // Cleared first, so a failed scan or a folder with no matches leaves getImagePaths
		 // returning null, never an empty list.
		 imagePaths = null;
		
		try {
			imagePaths = scanImages(path);
			if(imagePaths != null) {
				setImagePaths(imagePaths);
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return instance;
	}
	
	
	
	private static ArrayList<String>  imagePaths = null;

	/**
	 * @return the image paths found, or null if none
	 */
	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}
	
	private static void setImagePaths(ArrayList<String> filePathStrings) {
		imagePaths = filePathStrings;

	}

	/**
	 * @param path is the folder to scan
	 * @return the image paths found, or null if none
	 * @throws IOException
	 */
	private static ArrayList<String> scanImages(Path path) throws IOException {
		
		ArrayList<Path> filePaths = new ArrayList<Path>();
		// Lists only the folder's direct entries and matches .jpg, .png, .tiff, .psd and .tif in
		// any case.
		try (Stream<Path> files = Files.list(
					path
					)) {
			files
				.filter(f -> (f.getFileName().toString().toLowerCase().endsWith(".jpg") ||   // pick image files
						             f.getFileName().toString().toLowerCase().endsWith(".png") ||   
						             f.getFileName().toString().toLowerCase().endsWith(".tiff") ||   
						             f.getFileName().toString().toLowerCase().endsWith(".psd") ||   
						             f.getFileName().toString().toLowerCase().endsWith(".tif")
						))
				.forEach(filePaths::add);
		}
		
		imagePaths = (filePaths.size() == 0) ? null : new ArrayList<String>();
		filePaths.forEach(p -> imagePaths.add(p.toString()));
		return (imagePaths);
	}

}
