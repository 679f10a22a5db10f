/*
 * Keeps the application's font list, a list of asset file names on ApplicationModel.fonts, in step
 * with a text file holding one name per line in the external storage DCIM/Typography folder.
 * loadFonts replaces the list with a fresh one and fills it from the file. When the file is
 * missing or gives no lines, defaultFonts puts in three built-in names and calls saveFonts, which
 * writes the list back so the next load finds it.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FontStore {
	
	
	/**
	 * Lines read before an IOException stay in the list and count as a successful load; defaults
	 * are used only if no line was read at all.
	 */
	public static void loadFonts(Activity parentActivity) {
		System.out.println("Reading fonts file...");
		
		((ApplicationModel)parentActivity.getApplication()).fonts = new ArrayList<String>();
		File fontsFile = new File((Environment.getExternalStorageDirectory()+"/DCIM/Typography/fonts.txt"));
		
		if (fontsFile.exists()){
			System.out.println("Fonts list found.");
	        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fontsFile)))) {
	            String nextLine;
	            // A blank line is added as an empty name, while a final trailing newline adds
	            // nothing.
	            while ((nextLine = br.readLine()) != null) {  
	            	((ApplicationModel)parentActivity.getApplication()).fonts.add(nextLine); 
	            	System.out.println("Read '" + nextLine + "' font from file into memory");
	            } 
	            br.close(); 
	            
	        } catch (FileNotFoundException e) { 
	        	e.printStackTrace(); 
	        } catch (IOException e) {  
	            e.printStackTrace(); 
	        } 
	        if (((ApplicationModel)parentActivity.getApplication()).fonts.size() > 0){
	        	Log.i("Events", "m_fontList: "+ ((ApplicationModel)parentActivity.getApplication()).fonts.toString());
	        }
	        else defaultFonts(parentActivity);
		}
		else {
				System.out.println("Fonts list NOT found.");
				defaultFonts(parentActivity);
			}
	}
	
	private static void defaultFonts(Activity parentActivity){
		Log.i("Events", "Defaulting font...");
		((ApplicationModel)parentActivity.getApplication()).fonts = new ArrayList<String>();
		((ApplicationModel)parentActivity.getApplication()).fonts.add("Aldo.ttf");
		((ApplicationModel)parentActivity.getApplication()).fonts.add("rabiohead.ttf");
		((ApplicationModel)parentActivity.getApplication()).fonts.add("Cafeta.ttf");
		// Saving here means a missing or empty fonts file is rewritten with these three names.
		FontStore.saveFonts(parentActivity);
	}
	
	public static void saveFonts(Activity parentActivity) {
		
		  
		if (parentActivity == null){
			System.out.println("Parent activity was null.  Cannot proceed");
			return;
		}
		
		Log.i("Events", "Saving fonts file...");
		
		File directory = new File( (Environment.getExternalStorageDirectory()+"/DCIM/Typography"));
		File fontsFile;
		
		try{
			
			// mkdir makes only the last folder, so if DCIM itself is missing no folder is made and
			// creating or opening the file below fails with an IOException.
			if (!directory.isDirectory()){
    			System.out.println("Directory does not exist.  Making directory.");
    			boolean directoryMade = directory.mkdir();
    			if (directoryMade) System.out.println("Created directory.");
    			else System.out.println("Could not create directories.");
    		}
    		
    		// fonts
    		fontsFile = new File((Environment.getExternalStorageDirectory()+"/DCIM/Typography/fonts.txt"));
    		
    		// An existing file is first cut to zero length by a non-appending FileWriter that
    		// writes nothing, then reopened and written one name per line.
    		if (fontsFile.exists()){
    			System.out.println("Fonts file exists.  Erasing.");
    			BufferedWriter bw = new BufferedWriter(new FileWriter(fontsFile));
    			bw.write(new String());
    			bw.close();
    			
    			System.out.println("Opening writer...writing fonts to file.");
    			try (BufferedWriter outFile = new BufferedWriter(new FileWriter(fontsFile))) {
    			
    			if (((ApplicationModel)parentActivity.getApplication()).fonts == null) System.out.println("Fonts list on the model is NULL!!!!!!!!!!");
    			System.out.println("Looping through model fonts list which has " + ((ApplicationModel)parentActivity.getApplication()).fonts.size() + " fonts.");
    			for (String fnt : ((ApplicationModel)parentActivity.getApplication()).fonts) { 
    				System.out.println("Writing " + fnt + " to file.");
    				outFile.write(fnt); 
    				outFile.newLine();
    			} 
    			outFile.close(); 
    			}
    			System.out.println("Text file Persisted");
    		}
    		else {
    			System.out.println("Fonts file DOES NOT exist.  Creating fonts file.");
    			fontsFile = new File((Environment.getExternalStorageDirectory()+"/DCIM/Typography/fonts.txt"));
    			// Failures to create or write the new file are caught by the handler of this inner
    			// try, so the outer catch only sees errors from the branch above.
    			try{
    				fontsFile.createNewFile();
    				System.out.println("Fonts file created.");
    				try (BufferedWriter outFile = new BufferedWriter(new FileWriter(fontsFile))) {
        			for (String fnt : ((ApplicationModel)parentActivity.getApplication()).fonts) { 
        				System.out.println("Writing " + fnt + " to file.");
        				outFile.write(fnt); 
        				outFile.newLine();
        			} 
        			outFile.close(); 
    				}
        			System.out.println("Text file Persisted");
    			} catch (IOException e){
    				System.out.println("IOException");
    				e.printStackTrace();
    				Log.i("Events", e.toString());
    			}
    		}
		} catch (IOException e){
			System.out.println("IOException");
			e.printStackTrace();
			Log.i("Events", e.toString());
		}
	}
}
