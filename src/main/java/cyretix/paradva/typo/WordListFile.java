/*
 * Keeps the application model's word list in step with words.txt in the DCIM/Typography folder of
 * external storage, one word per line. loadWordList always replaces the model's list with a new
 * one and fills it from the file. When the file is missing or yields nothing, it falls back to
 * three default words, which are then written back through saveWordList. saveWordList overwrites
 * the file with the current list, making the folder and file when needed. A null list makes the
 * render task fail, and loading never leaves it null.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WordListFile {

    public static void loadWordList(Activity activity) {
        Log.i("Events", "Reading words file...");

        BufferedReader reader;

        // Start with a fresh list.
        ((ApplicationModel) activity.getApplication()).words = new ArrayList<>();

        // the word list has already been replaced, so a read error keeps any lines read so far. Defaults
        // are added only if no line was read.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

        if (file.exists()) {
            System.out.println("Words list found.");

            try {
                // Each line becomes one word exactly as read, untrimmed, so a blank line is kept
                // as an empty word.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line;
                while ((line = reader.readLine()) != null) {
                    ((ApplicationModel) activity.getApplication()).words.add(line);
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (((ApplicationModel) activity.getApplication()).words.size() > 0) {

                Log.i("Events", "m_wordList: " + ((ApplicationModel) activity.getApplication()).words.toString());
            } else {
                // An existing but empty file is thus overwritten with the defaults.
                addDefaultWords(activity);
            }

        } else {
            System.out.println("Words list NOT found.");
            addDefaultWords(activity);
        }
    }

    /**
     * Appends to the list already in the model and saves it; since it runs only after a failed or
     * empty load, the file is rewritten to hold exactly these three words.
     */
    private static void addDefaultWords(Activity activity) {
        Log.i("Events", "Defaulting words...");
        ((ApplicationModel) activity.getApplication()).words.add("Love");
        ((ApplicationModel) activity.getApplication()).words.add("Smile");
        ((ApplicationModel) activity.getApplication()).words.add("Happy");
        saveWordList(activity);
    }

    /**
     * Overwrites the file with the current word list; a folder that cannot be made or a file that
     * cannot be written shows a toast, other errors are only logged.
     */
    public static void saveWordList(Activity activity) {
        Log.i("Events", "Saving words file...");

        BufferedWriter writer;
        File directory;
        directory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography");

        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

        try {
            if (!directory.isDirectory()) {
                System.out.println("Directory does not exist.  Making directory.");
                // mkdir creates only the last directory. If DCIM is missing this fails, and creating
                // the file below fails too; that error is only logged.
                if (directory.mkdir()) {
                    System.out.println("Created directory.");
                } else {
                    System.out.println("Could not create directories.");
                    Toast.makeText(activity.getApplicationContext(), "Error: words list could not be created.", Toast.LENGTH_SHORT).show();
                }
            }

            // FileWriter truncates the file, so it ends up holding exactly the current list, one
            // word per line, with newLine's line separator.
            if (file.exists()) {
                System.out.println("Words file exists.");

                writer = new BufferedWriter(new FileWriter(file));

                for (String word : ((ApplicationModel) activity.getApplication()).words) {
                    System.out.println("Adding " + word);
                    writer.write(word);
                    writer.newLine();
                }

                writer.close();
                System.out.println("Text file Persisted");

            } else {
                System.out.println("Words file DOES NOT exist.  Creating words file.");

                // Same path as file; this branch differs only in creating the file first.
                File newFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

                try {
                    // If creation or writing fails with an IOException, nothing more is written
                    // and the error is only logged by the inner catch, not shown.
                    newFile.createNewFile();

                    System.out.println("Words file created.");
                    //Output the file

                    writer = new BufferedWriter(new FileWriter(newFile));

                    for (String word : ((ApplicationModel) activity.getApplication()).words) {
                        System.out.println("Adding " + word);
                        writer.write(word);
                        writer.newLine();
                    }
                    writer.close();
                    System.out.println("Text file Persisted");
                } catch (IOException e1) {
                    System.out.println("IOException");
                    e1.printStackTrace();
                    Log.i("Events", e1.toString());
                }
            }
        } catch (IOException e2) {
            Toast.makeText(activity.getApplicationContext(), "Error: words list could not be saved.", Toast.LENGTH_SHORT).show();
        }
    }
}
