/*
 * Shows and edits the word list held in ApplicationModel.words, a list that other screens also
 * read. The user adds words from a text field with the Add button or the Enter key, deletes one
 * row after a Yes/No dialog, or clears all words. WordListFile.saveWordList is called after each
 * change. Leaving through the done image or Back refills an empty list with three default words
 * and then compares the list with the array held by the calling screen. If they differ, that
 * screen is finished and started again: Sketch_activity when fromSketch is set, ImageEditor
 * otherwise. saveWordsFile writes the list as lines of words.txt under the DCIM/Typography folder
 * of external storage.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import photo.extrimehights.typography.R;

public class WordEditor extends Activity {



    ImageView doneView;
    private final String logTag = "Events";
    private ListView wordList;
    private EditText wordInput;
    private Button addButton;
    private Button clearAllButton;
    /**
     * Static flag that picks which screen the list is compared with on leaving. It is reset to
     * false as the list is compared, so it applies to one visit only.
     */
    public static Boolean fromSketch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.word_editor);

        System.out.println("WordEditor started!");

        // Runs before the adapter is built, so the adapter is handed the list as it stands after
        // loading.
        WordListFile.loadWordList(this);

        wordList = (ListView) findViewById(R.id.wordList);
        // The adapter keeps this same list object. Adding, removing or clearing through the
        // application's list shows in the ListView once the views are invalidated.
        wordList.setAdapter(new WordAdapter(((ApplicationModel) getApplication()).words));

        wordInput = (EditText) findViewById(R.id.wordcam_text);
        addButton = (Button) findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new AddClickListener());
        wordInput.setOnKeyListener(new EnterKeyListener());

        clearAllButton = (Button) findViewById(R.id.btnClearAll);
        clearAllButton.setOnClickListener(new ClearAllListener());


        doneView = (ImageView) findViewById(R.id.done_word);

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list gets the three defaults here, so the size check below then holds
                // and the screen can be left.
                if(((ApplicationModel) getApplication()).words.size() <= 0){
                    addDefaultWords(WordEditor.this);
                }
                if(((ApplicationModel) getApplication()).words.size() > 0) {
                    // finish() only asks for the activity to close, so the comparison and any
                    // startActivity below still run.
                    finish();


                    // A snapshot array so the list can be compared with the arrays held by the
                    // other screens.
                    String[] words = ((ApplicationModel) getApplication()).words.toArray(new String[((ApplicationModel) getApplication()).words.size()]);


                    if(fromSketch) {
                        fromSketch = false;
                        // Arrays.equals compares length and each element in order, so
                        // ["Love","Smile"] against ["Smile","Love"] counts as changed and the
                        // sketch screen is restarted.
                        if(!Arrays.equals(words, Sketch_activity.words)) {
                            Sketch_activity.instance.finish();
                            startActivity(new Intent(WordEditor.this, Sketch_activity.class));
                        }
                    }else{
                        // Opened from the home screen there is no editor screen to restart.
                        if(ImageEditor.activeInstance != null && !Arrays.equals(words, ImageEditor.wordList)) {
                            // The running ImageEditor is closed and a new one started, so the word
                            // list it uses is read again.
                            ImageEditor.activeInstance.finish();
                            startActivity(new Intent(WordEditor.this, ImageEditor.class));
                        }
                    }
                }
            }
        });

    }


    /**
     * position indexes the shared word list; the file is saved after each removal so it stays
     * in step.
     */
    public void removeWord(int position) {
        
        ((ApplicationModel) getApplication()).words.remove(position);
        WordListFile.saveWordList(this);
        wordList.invalidateViews();  // tells the ListView to refresh itself
    }

    /**
     * The empty list is saved as well. Leaving the screen while the list is still empty puts the
     * defaults in.
     */
    private void clearWords() {
        ((ApplicationModel) getApplication()).words.clear();
        WordListFile.saveWordList(this);
        wordList.invalidateViews();  // tells the ListView to refresh itself

    }
    /**
     * Counts each character of the input that appears in the set below, one count per input
     * character. For example, "hi!" gives 1 and "a.b," gives 2. Null or blank input gives 0.
     */
    public int countSpecialChars(String inputString) {
        int count = 0;
        if (inputString != null && !inputString.trim().isEmpty()) {
            String specialChars = "/*!@#$%^&*()\"{}_[]|\\?/<>,.";
            for (int i = 0; i < inputString.length(); i++) {
                // If char is present in specialChars
                if (specialChars.contains(inputString.substring(i, i + 1))) {
                    count++;
                }
            }
        }

        return count;
    }
    /**
     * The checks use the trimmed text, but the untrimmed text is what gets stored. The word is not
     * checked against the list, so the same word can be added twice.
     */
    private void addWordFromInput() {
        String candidateWord = wordInput.getText().toString().trim();
        if (candidateWord.length() > 0) {
            // A single character after trimming: "a" is added, while "." is rejected because it is
            // one of the counted special characters.
            if (wordInput.getText().toString().trim().length() <=1) {
                // Counts on the untrimmed text. Spaces are not in the set, so padding such as " a
                // " still counts 0.
                if(countSpecialChars(wordInput.getText().toString())==0){
                    ((ApplicationModel) getApplication() ).words.add(wordInput.getText().toString());
                    WordListFile.saveWordList(this);
                    wordInput.setText("");  //clears the 'add word' field
                    wordList.invalidateViews();  //tells the ListView to refresh itself
                }else {
                    wordInput.setText("");  //clears the 'add word' field
                    // The field is cleared before the error is set, so the error shows on an empty
                    // field.
                    wordInput.setError("Please type Min 2 Character");

                }
            }else  {
                ((ApplicationModel) getApplication() ).words.add(wordInput.getText().toString());
                WordListFile.saveWordList(this);
                wordInput.setText("");  //clears the 'add word' field
                wordList.invalidateViews();  //tells the ListView to refresh itself
            }
        }
        else {
            wordInput.setText("");  //clears the 'add word' field
            // Also reached when the field holds only spaces, because Enter and Add both pass such
            // text in.
            wordInput.setError("Please type in a word");
        }
    }


    /**
     * Works like the done image but also logs the three lists. super.onBackPressed is not called,
     * so the screen closes only through finish() below.
     */
    @Override
    public void onBackPressed() {
        if(((ApplicationModel) getApplication()).words.size() <= 0){
            addDefaultWords(WordEditor.this);
        }
        if(((ApplicationModel) getApplication()).words.size() > 0) {
            finish();
            String[] words = ((ApplicationModel) getApplication()).words.toArray(new String[((ApplicationModel) getApplication()).words.size()]);
            if(fromSketch) {
                fromSketch = false;
            Boolean flag = Arrays.equals(words, Sketch_activity.words);
            Log.e("wordlist",((ApplicationModel) getApplication()).words.toString() + ":");
            Log.e("words", Arrays.toString(words) + ":");
            Log.e("ImageEditor.words", Arrays.toString(Sketch_activity.words) + ":");
 
                if (!flag) {
                    Sketch_activity.instance.finish();
                    startActivity(new Intent(WordEditor.this, Sketch_activity.class));
                }
            }else {
              // Compared before the null check. With no ImageEditor running, the result is logged
              // but nothing is restarted.
              Boolean flag = Arrays.equals(words, ImageEditor.wordList);
                Log.e("wordlist",((ApplicationModel) getApplication()).words.toString() + ":");
                Log.e("words", Arrays.toString(words) + ":");
                Log.e("ImageEditor.words", Arrays.toString(ImageEditor.wordList) + ":");

                if (!flag && ImageEditor.activeInstance != null) {
                    ImageEditor.activeInstance.finish();
                    startActivity(new Intent(WordEditor.this, ImageEditor.class));
                }
            }
        }
    }
    /**
     * Adds to the word list and writes it out, so the defaults survive the next load.
     */
    private static void addDefaultWords(Activity activity){
        // Called only when the list is empty, so the list then holds exactly these three words.
        // They are written with saveWordsFile, not WordListFile.
        Log.i("Events", "Defaulting words...");
        ((ApplicationModel) activity.getApplication() ).words.add("Love");
        ((ApplicationModel) activity.getApplication() ).words.add("Smile");
        ((ApplicationModel) activity.getApplication() ).words.add("Happy");
        saveWordsFile(activity);
    }


    /**
     * Rewrites words.txt from the word list, one word per line; FileWriter truncates, so the file
     * always matches the current list in full.
     */
    public static void saveWordsFile(Activity activity) {
        Log.i("Events", "Saving words file...");


        // mkdir creates only the last folder, so it fails if DCIM itself is missing. That failure
        // shows a toast but the save still goes on.
        File directory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography");
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

        try {

            if(!directory.isDirectory()){
                System.out.println("Directory does not exist.  Making directory.");
                if(directory.mkdir()){
                    System.out.println("Created directory.");
                }else{
                    System.out.println("Could not create directories.");
                    Toast.makeText(activity.getApplicationContext(), "Error: words list could not be created.", Toast.LENGTH_SHORT).show();
                }
            }

            // Both branches write the same lines. Here a write error reaches the outer catch and
            // shows a toast. In the else branch it is only logged.
            if(file.exists()) {

                System.out.println("Words file exists.");

                //use buffering
                BufferedWriter output = new BufferedWriter(new FileWriter(file));

                for (String s : ((ApplicationModel) activity.getApplication()).words) {


                    System.out.println("Adding " + s);
                    output.write(s);
                    output.newLine();

                }

                // Closing flushes the buffer. Lines still in the buffer are written to the file
                // only at this point.
                output.close();

                System.out.println("Text file Persisted");

            } else {

                System.out.println("Words file DOES NOT exist.  Creating words file.");

                File words = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

                try {

                    // If the folder could not be made, this throws IOException. The inner catch
                    // then logs it without a toast.
                    words.createNewFile();
                    System.out.println("Words file created.");

                    //use buffering
                    BufferedWriter output = new BufferedWriter(new FileWriter(words));

                    for (String s : ((ApplicationModel) activity.getApplication()).words) {


                        System.out.println("Adding " + s);
                        output.write(s);
                        output.newLine();

                    }

                    output.close();

                    System.out.println("Text file Persisted");
                } catch (IOException e) {
                    System.out.println("IOException");
                    e.printStackTrace();
                    Log.i("Events", e.toString());
                }
            }

    } catch (IOException ex) {
        Toast.makeText(activity.getApplicationContext(), "Error: words list could not be saved.", Toast.LENGTH_SHORT).show();
    }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  ACTION LISTENERS
    //
    ////////////////////////////////////////////////////////////////////////////////

    class ClearAllListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            clearWords();
        }
    }

    class AddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {


            addWordFromInput();
        }
    }

    class EnterKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on ACTION_DOWN adds one word per Enter press rather than two. Returning
            // false for an empty field or other keys leaves the event to normal handling.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER) && (wordInput.getText().length() != 0))
            {
                addWordFromInput();
                return true;
            }
            return false;
        }

    }


    ////////////////////////////////////////////////////////////////////////////////
    //
    //  WORD ADAPTER
    //
    ////////////////////////////////////////////////////////////////////////////////

    class WordAdapter extends BaseAdapter {

        /**
         * The same list object as the application's word list, not a copy.
         */
        ArrayList<String> words;

        /**
         * Keeps the same list object as the application's word list, so edits made through it show up
         * after invalidateViews or notifyDataSetChanged.
         */
        WordAdapter(ArrayList<String> words) {
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read the word from the words list by position, so this null is not used by
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.word_list_item, parent, false);

            TextView wordText = (TextView)view.findViewById(R.id.textView);
            ImageView deleteImage = (ImageView)view.findViewById(R.id.delete);

            wordText.setText(words.get(position));

            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each delete icon opens a confirm dialog. Only Yes removes the word, and No
                    // just closes the dialog.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(WordEditor.this,R.style.MyAlertDialogStyle);
                    builder.setTitle("Confirm Delete?");
                    builder.setMessage("Are you Sure Want to Delete? ");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the row index captured when this row was built.
                            // notifyDataSetChanged rebuilds the rows, so the later indexes move up
                            // after the removal.
                            removeWord(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("No",null);
                    builder.show();                }

            });

            return view;
        }

    }

}
