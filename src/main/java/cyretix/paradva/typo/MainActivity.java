/*
 * Serves as the app's home screen, routing four menu tiles to the signography, alphabet,
 * photo-editor and sketch flows. A photo flow has three steps: a camera capture (request code 111
 * or 112) or a gallery pick (222 or 223), then a UCrop crop, then handleCropResult or
 * handleSketchCropResult opening ImageEditor or Sketch_activity. The static startSketchAfterCrop
 * flag is set when the capture or pick returns and picks the destination once the crop comes back.
 * cameraImageUri carries the camera's MediaStore target between launch and result, and both are
 * kept in the saved instance state. Shared state lives in ApplicationModel: the word list, the
 * selected image URI and static editing flags.
 */
package cyretix.paradva.typo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cyretix.paradva.typo.alpha.Alpha_main;

import photo.extrimehights.typography.R;

/**
 * On each creation it deletes a working directory, decides from a date resource whether to load an
 * interstitial ad, and loads the word list and fonts.
 */
public class MainActivity extends Activity {


    /**
     * Menu tiles bound in onCreate; each click listener starts one flow.
     */
    LinearLayout signographyButton;
    LinearLayout cameraButton;
    LinearLayout alphabetButton;
    LinearLayout sketchButton;

    /**
     * Request code for the permission prompt made from onCreate; the two check methods below ask
     * with 92 instead.
     */
    final int permissionRequestCode = 102;

    /**
     * True for two seconds after a first back press; a second press inside that window exits the
     * app.
     */
    boolean backPressedOnce = false;

    /**
     * Static, so it is shared by every instance; onCreate rebuilds it from the saved state, and
     * false when there is none.
     */
    static Boolean startSketchAfterCrop = false;

    /**
     * MediaStore row created just before the camera is launched; the camera writes the photo into
     * it and onActivityResult reads it back.
     */
    private Uri cameraImageUri;
    /**
     * Holds the "bool" key that onCreate sets from the ad date.
     */
    SharedPreferences prefs;

    InterstitialAd interstitialAd;

    /**
     * Builds a fresh interstitial with the unit id from resources and requests one ad; the
     * listener shows it as soon as it loads, while a failed load only reaches super, so nothing
     * appears.
     */
    public void loadInterstitialAd(){

        interstitialAd = new InterstitialAd(getApplicationContext());

        interstitialAd.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest request = new AdRequest.Builder().a(true).build();

        interstitialAd.loadAd(request);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Guards show() so it only runs on an ad that reports itself loaded.
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }



    /**
     * Deletes path and everything under it by running "rm -r" as a separate process; exec returns
     * without waiting, so removal may still be running when the caller continues. An IOException
     * from exec is swallowed, and a missing path does nothing.
     */
    public static void deleteDirectory(String path) {
        File file = new File(path);
        if(file.exists()){
            String deleteCmd = "rm -r " + path;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) { }

        }
    }


    /**
     * Steps run in a set order: saved state is restored first, and window features are requested
     * before setContentView. Ad and preference work runs next, then the view wiring, the
     * permission prompt and the loading of words and fonts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fresh start clears any routing left over from an earlier instance; a recreated one
        // takes back its own routing and the camera's target.
        startSketchAfterCrop = savedInstanceState != null && savedInstanceState.getBoolean("startSketchAfterCrop"); //Setting flag as normal
        // A recreated activity gets back the camera target, so a photo taken while the activity
        // was gone can still be cropped.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        //Removing top container
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen flags and the no-title feature are set before setContentView, where they take
        // effect.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Delete the data directory
        String targetLocation = Environment.getExternalStorageDirectory()+ "/data/Typography/";
        // Clears the Typography working directory under external storage on every launch.
        deleteDirectory(targetLocation);

        //To Show and hide the Interstitial ad
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Both dates are parsed with the same dd/MM/yyyy pattern, so the comparison is by calendar
        // day only. If the resource date is today, compareTo returns 0 and "bool" becomes true. If
        // it lies in the future, the result is positive and "bool" becomes false.
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date AdDate = sdf.parse(getResources().getString(R.string.ad_date));
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat curDate = new SimpleDateFormat("dd/MM/yyyy");
            // Formatting today and parsing it back drops the time of day, so today compares equal
            // to a resource date naming the same day.
            String today = curDate.format(cal.getTime());
            Date todayDate = sdf.parse(today);

            // Only one of the two branches runs, and either writes the flag asynchronously with
            // apply().
            if(AdDate.compareTo(todayDate) <= 0)
            {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("bool", true);
                editor.apply();
            }
            else
            {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("bool", false);
                editor.apply();
            }


        }
        catch (Exception e)
        {
            // If parsing throws, neither branch runs, so "bool" keeps whatever value an earlier
            // launch stored.
            e.printStackTrace();
        }


        // Defaults to false, so on a first launch whose parse failed no ad is requested.
        if(prefs.getBoolean("bool",false))
            loadInterstitialAd();



        setContentView(R.layout.main);

        signographyButton = (LinearLayout)findViewById(R.id.linsigno);
        cameraButton = (LinearLayout)findViewById(R.id.lincamera);
        alphabetButton = (LinearLayout)findViewById(R.id.linalpha);
        sketchButton = (LinearLayout) findViewById(R.id.linsketch);

        // Needs storage permission; when it is missing, checkStoragePermission also starts the
        // prompt, so the user can tap again after granting.
        signographyButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (checkStoragePermission()) {
                    Intent pathintent = new Intent(MainActivity.this, Signography1.class);
                    MainActivity.this.startActivity(pathintent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens a transparent dialog offering camera or gallery; the choices lead to request codes
        // 112 and 223, which end in the sketch screen.
        sketchButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // A new dialog is built on every tap; each choice dismisses it before acting.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gallary_or_camera);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                ImageView camView = (ImageView) dialog.findViewById(R.id.cam);
                ImageView gallView=(ImageView) dialog.findViewById(R.id.gall);

                camView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                        // The camera choice needs camera permission and at least one word; unlike
                        // the gallery choice, it never fills in default words.
                        if (checkCameraPermission()) {
                            if (((ApplicationModel) getApplication()).words.size() > 0) {
                                System.out.println("You clicked Camera!");
                                startCameraForSketch();
                            } else {
                                Toast.makeText(getBaseContext(), "Please add some words first", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                gallView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                        // With an empty list the gallery choice adds the three defaults and checks
                        // again; the second check fails only if adding left the list empty.
                        if (((ApplicationModel) getApplication()).words.size() > 0) {
                            System.out.println("You clicked Gallery!");
                            pickImageForSketch();
                        } else {
                            addDefaultWords(MainActivity.this);
                            if (((ApplicationModel) getApplication()).words.size() > 0) {
                                pickImageForSketch();
                            } else {
                                Toast.makeText(getBaseContext(), "Please add some words first", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                dialog.show();


            }
        });

        // Same dialog as the sketch tile, but the choices use request codes 111 and 222, which end
        // in ImageEditor.
        cameraButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gallary_or_camera);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                ImageView camView = (ImageView) dialog.findViewById(R.id.cam);
                ImageView gallView=(ImageView) dialog.findViewById(R.id.gall);

                camView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (checkCameraPermission()) {
                            if (((ApplicationModel) getApplication()).words.size() > 0) {
                                System.out.println("You clicked Camera!");
                                startCamera();
                            } else {
                                Toast.makeText(getBaseContext(), "Please add some words first", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                gallView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (((ApplicationModel) getApplication()).words.size() > 0) {
                            System.out.println("You clicked Gallery!");
                            pickImageForEditor();
                        } else {
                            addDefaultWords(MainActivity.this);
                            if (((ApplicationModel) getApplication()).words.size() > 0) {
                                pickImageForEditor();
                            } else {
                                Toast.makeText(getBaseContext(), "Please add some words first", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                dialog.show();


            }
        });

        // Same permission gate as the signography tile, but it opens Alpha_main.
        alphabetButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (checkStoragePermission()) {
                    Intent alphabetIntent = new Intent(MainActivity.this, Alpha_main.class);
                    MainActivity.this.startActivity(alphabetIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
                }
            }
        });


        ApplicationModel.pendingSave = true;
        getWindow().getDecorView().setBackgroundColor( getResources().getColor(R.color.white) );


        //Request Permissions
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            // The prompt is made only when both permissions are missing; if one is already
            // granted, the check methods ask for the rest when a tile is tapped.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )&& (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
            {
                // We don't have permission so prompt the user
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, permissionRequestCode);
            }
        }

        // Reads the welcome preference with a default of true; the value is only logged.
        boolean showWelcomePref = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_show_welcome_msg", true);
        System.out.println("showWelcomePref: " + showWelcomePref);
        if(showWelcomePref)
        {
        }

        // The word list is loaded before fonts, and resetAll runs after both loads.
        WordListFile.loadWordList(this);

        FontStore.loadFonts(this);

        ((ApplicationModel)getApplication()).resetAll();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menuinmain menu resource into the options menu.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menuinmain, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Only displayOptionsMenu opens a screen, the preferences activity; every other item falls
        // through. Returning true marks each selection as handled.
        switch (item.getItemId()) {
            case R.id.displayOptionsMenu: {
                Intent intent = new Intent(this, PreferencesActivity.class);
                startActivity(intent);
                break;
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are stored so that a recreated activity routes the crop and finds the
        // camera's output as before.
        super.onSaveInstanceState(outState);
        outState.putBoolean("startSketchAfterCrop", startSketchAfterCrop);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onBackPressed()
    {
        // A second press within the two-second window runs the normal back handling and then ends
        // the whole process with System.exit(0).
        if(backPressedOnce){
            super.onBackPressed();
            System.exit(0);
        }else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag 2000 ms later on the main thread, so two presses more than two
            // seconds apart each count as a first press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Public and taking a View, the form Android needs for a handler named in a layout's onClick
     * attribute; the other onClick methods below have the same shape.
     */
    public void onClickWords(View view)
    {
        System.out.println("You clicked Words!");
        openWordEditor();
    }

    private void openWordEditor()
    {
        Intent wordEditor = new Intent(this, WordEditor.class);
        startActivity(wordEditor);
    }


    public void onClickFonts(View view)
    {
        System.out.println("You clicked Fonts!");
        openFontSelector();
    }

    private void openFontSelector()
    {
        Intent fontSelector = new Intent(this, FontSelector.class);
        startActivity(fontSelector);
    }

    /**
     * Repeats the camera tile's editor path: it needs camera permission and a non-empty word list,
     * and it never adds default words.
     */
    public void onClickCamera(View view)
    {
        if (checkCameraPermission()) {
            if (((ApplicationModel) getApplication()).words.size() > 0) {
                System.out.println("You clicked Camera!");
                startCamera();
            } else {
                Toast.makeText(getBaseContext(), "Please add some words first", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The row title follows ddMMyyyy-HHmmss, 15 characters, plus ".jpg", so two captures in the
     * same second get the same title. The insert runs before the intent is built because the
     * intent carries the new row as EXTRA_OUTPUT.
     */
    private void startCamera()
    {
        String timeStamp = new SimpleDateFormat("ddMMyyyy-HHmmss").format(new Date());
        String fileExt = ".jpg";
        String image_name = timeStamp+fileExt;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, image_name);
        values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
        try {
            // If the camera activity fails to start, the catch shows a toast, and cameraImageUri
            // already points at the newly inserted row.
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 111 sends the result to the editor branch of onActivityResult.
            startActivityForResult(cameraIntent, 111);
        }catch (Exception e){
            Toast.makeText(getBaseContext(), "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT).show();
            System.out.println(e);
        }
    }

    /**
     * Identical to startCamera except for request code 112, which sends the result to the sketch
     * branch.
     */
    private void startCameraForSketch()
    {
        String timeStamp = new SimpleDateFormat("ddMMyyyy-HHmmss").format(new Date());
        String fileExt = ".jpg";
        String image_name = timeStamp+fileExt;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, image_name);
        values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
        try {
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(cameraIntent, 112);
        }catch (Exception e){
            Toast.makeText(getBaseContext(), "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT).show();
            System.out.println(e);
        }
    }


    /**
     * Adds "Love", "Smile" and "Happy" to the shared word list and saves the whole list to disk
     * straight away.
     */
    private static void addDefaultWords(Activity instance)
    {
        Log.i("Events", "Defaulting words...");
        ((ApplicationModel)instance.getApplication()).words.add("Love");
        ((ApplicationModel)instance.getApplication()).words.add("Smile");
        ((ApplicationModel)instance.getApplication()).words.add("Happy");
        saveWordsFile(instance);
    }


    /**
     * Rewrites DCIM/Typography/words.txt from the current word list, one word per line, replacing
     * any earlier contents. I/O errors are logged or shown, never thrown.
     */
    public static void saveWordsFile(Activity instance){

        Log.i("Events", "Saving words file...");
        File directory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography");
        File wordsFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

        try
        {
            //Does the directory exist?
            if(!directory.isDirectory()){
                System.out.println("Directory does not exist.  Making directory.");
                if(directory.mkdir()){
                    System.out.println("Created directory.");
                }else{
                    System.out.println("Could not create directories.");
                    Toast.makeText(instance.getApplicationContext(), "Error: words list could not be created.",Toast.LENGTH_SHORT).show();
                }

            }

            //Does the text file exist?
            if(wordsFile.exists())
            {
                System.out.println("Words file exists.");

                //Save file
                BufferedWriter bw = new BufferedWriter(new FileWriter(wordsFile));
                for (String s: ((ApplicationModel) instance.getApplication()).words) {
                    System.out.println("Adding " + s);
                    bw.write(s);
                    bw.newLine();
                }
                bw.close();
                System.out.println("Text file Persisted");
            }
            //Does the text file doesn't exist?
            else
            {
                System.out.println("Words file DOES NOT exist.  Creating words file.");
                File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");
                // This inner catch only logs, so a failure while creating the file shows no toast.
                try
                {
                    //Create new text file
                    file.createNewFile();
                    System.out.println("Words file created.");

                    //Save file
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    for (String s: ((ApplicationModel) instance.getApplication()).words) {
                        System.out.println("Adding " + s);
                        bw.write(s);
                        bw.newLine();
                    }
                    bw.close();
                    System.out.println("Text file Persisted");

                }
                catch (IOException e)
                {
                    System.out.println("IOException");
                    e.printStackTrace();
                    Log.i("Events", e.toString());
                }
            }
        }catch (IOException e) {
            Toast.makeText(instance.getApplicationContext(), "Error: words list could not be saved.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same gate and destination as the signography tile's listener.
     */
    public void onClicksignography(View view)
    {
        if (checkStoragePermission()) {
            Intent pathintent = new Intent(MainActivity.this, Signography1.class);
            MainActivity.this.startActivity(pathintent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same gate and destination as the alphabet tile's listener.
     */
    public void onClickalphabet(View view)
    {
        if (checkStoragePermission()) {
            Intent alphabetIntent = new Intent(MainActivity.this, Alpha_main.class);
            MainActivity.this.startActivity(alphabetIntent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as the editor dialog's gallery choice: an empty list gets the three defaults before the
     * picker opens.
     */
    public void onClickGallery(View view)
    {
        if (((ApplicationModel) getApplication()).words.size() > 0) {
            System.out.println("You clicked Gallery!");
            pickImageForEditor();
        } else {
            addDefaultWords(this);
            if (((ApplicationModel) getApplication()).words.size() > 0) {
                pickImageForEditor();
            } else {
                Toast.makeText(getBaseContext(), "Please add some words first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Without storage permission no picker opens. With it, hasScratched is cleared as the picker
     * launches, before any image is chosen; the pick returns as 222.
     */
    private void pickImageForEditor()
    {

        if(checkStoragePermission()) {
            //Select an image from device
            Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallIntent.setType("image/*");
            startActivityForResult(gallIntent, 222);
            ApplicationModel.hasScratched = false;
        }else {
            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as pickImageForEditor except for request code 223, which marks the crop for the sketch
     * screen.
     */
    private void pickImageForSketch() {

        if(checkStoragePermission()) {
            //Select an image from device
            Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallIntent.setType("image/*");
            startActivityForResult(gallIntent, 223);
            ApplicationModel.hasScratched = false;
        }else {
            Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Every crop writes to the same SampleCropImage.png in the cache directory, so each result
     * replaces the last one. The crop result comes back to onActivityResult as UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        String destinationFileName = "SampleCropImage";
        destinationFileName += ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = applyCropOptions(uCrop);
        uCrop.start(MainActivity.this);
    }

    /**
     * Output is PNG, which Bitmap compression treats as lossless, so the quality of 100 has no
     * effect on it. Turning off free-style cropping stops the user from dragging the crop frame
     * into an arbitrary shape.
     */
    private UCrop applyCropOptions(UCrop uCrop) {

        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    /**
     * A null output URI, as when the crop failed, gives a toast and leaves selectedImageUri
     * unchanged.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            ((ApplicationModel) getApplication()).selectedImageUri = resultUri;
            Log.e("Image uri",resultUri+":");
            //Reset hasOverlay
            ApplicationModel.hasOverlay = false;
            //Destroy the scratchBitmap
            if (ApplicationModel.scratchBitmap != null)
            {
                // recycle() frees the bitmap's pixel memory at once, and the null assignment below
                // stops later code from touching the recycled object.
                ApplicationModel.scratchBitmap.recycle();
            }
            ApplicationModel.scratchBitmap = null;
            collectGarbage();

            //Open new activity
            startActivity(new Intent(this, ImageEditor.class));
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as handleCropResult, but on success it opens Sketch_activity.
     */
    private void handleSketchCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            ((ApplicationModel) getApplication()).selectedImageUri = resultUri;
            Log.e("Image uri",resultUri+":");
            //Reset hasOverlay
            ApplicationModel.hasOverlay = false;
            //Destroy the scratchBitmap
            if (ApplicationModel.scratchBitmap != null)
            {
                ApplicationModel.scratchBitmap.recycle();
            }
            ApplicationModel.scratchBitmap = null;
            collectGarbage();

            //Open new activity
            startActivity(new Intent(this, Sketch_activity.class));
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the runtime to run pending finalizers and then collect garbage; both are requests the
     * VM may act on later or not at all.
     */
    private void collectGarbage()
    {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Takes the Throwable UCrop packs into the result; with none present, a generic toast is shown
     * instead.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("Error Main Activity", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes on request code: 111 and 222 lead to the editor, 112 and 223 to the sketch screen,
     * and every one of them goes through startCrop first. UCrop.REQUEST_CROP then picks the
     * handler from startSketchAfterCrop. Any other code falls through the switch and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        Log.e("requestcode",requestCode+":");

        //Result for picture camera or gallery image selection
        switch (requestCode) {

            case 111:
                Log.e("hey","606");
                // UCrop.RESULT_ERROR is neither RESULT_OK nor RESULT_CANCELED, so after the error
                // handler the final else also shows "Picture was not taken".
                if (resultCode == UCrop.RESULT_ERROR)
                {
                    Log.e("hey","615");
                    handleCropError(data);
                }
                //Open view screen to alter text and font settings
                if (resultCode == Activity.RESULT_OK)
                {
                    Log.e("hey","616");
                    // Cleared here so the crop that follows opens the editor, even if a sketch
                    // flow set the flag earlier.
                    startSketchAfterCrop=false;
                    System.out.println("cameraImageUri:"+cameraImageUri);
                    // Calling the common function for capturing last image Path
                    fetchLastCapturedImagePath();

                    ((ApplicationModel) getApplication()).selectedImageUri = cameraImageUri;
                    System.out.println("cameraImageUri:"+((ApplicationModel) getApplication()).selectedImageUri);
                    ApplicationModel.hasOverlay = false;

                    startCrop(((ApplicationModel) getApplication()).selectedImageUri);
                }
                else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
                }
                break;

            // As for 111, only a taken picture continues to the crop with cameraImageUri.
            case 112:
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.e("hey","616");
                // Set before startCrop so that, when the crop returns, the sketch handler is
                // chosen.
                startSketchAfterCrop = true;
                System.out.println("cameraImageUri:"+cameraImageUri);
                // Calling the common function for capturing last image Path
                fetchLastCapturedImagePath();

                ((ApplicationModel) getApplication()).selectedImageUri = cameraImageUri;
                System.out.println("cameraImageUri:"+((ApplicationModel) getApplication()).selectedImageUri);
                ApplicationModel.hasOverlay = false;

                startCrop(((ApplicationModel) getApplication()).selectedImageUri);
                break;

            case 222:
                //Open view screen to alter text and font settings
                if (resultCode == Activity.RESULT_OK)
                {
                    startSketchAfterCrop = false;
                    Log.e("hey","567");
                    ((ApplicationModel) getApplication()).selectedImageUri = data.getData();
                    System.out.println("selectedImageUri:"+((ApplicationModel) getApplication()).selectedImageUri);
                    // Calling the common function for capturing last image Path
                    fetchLastCapturedImagePath();

                    System.out.println("fullImagePath:"+((ApplicationModel) getApplication()).currentPath);
                    // These static view flags are reset only for the editor gallery path; the
                    // sketch gallery path (223) leaves them as they were.
                    ApplicationModel.isZoomed = false;
                    ApplicationModel.isRotated = false;
                    ApplicationModel.isHidden = true;
                    ApplicationModel.flipHorizontal = false;
                    ApplicationModel.flipVertical = false;

                    // The crop starts from the picked URI. The hasOverlay reset after it still
                    // lands before the crop result, which arrives in a later callback.
                    startCrop(data.getData());
                    ApplicationModel.hasOverlay = false;
                }
                else
                {
                    if (resultCode == UCrop.RESULT_ERROR)
                    {
                        Log.e("hey","615");
                        handleCropError(data);
                    }
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
                }
                break;
            // Only a successful pick is handled; a cancelled pick ends here silently.
            case 223:
                //Open view screen to alter text and font settings
                if (resultCode == Activity.RESULT_OK)
                {
                    startSketchAfterCrop = true;
                    Log.e("hey","567");
                    ((ApplicationModel) getApplication()).selectedImageUri = data.getData();
                    System.out.println("selectedImageUri:"+((ApplicationModel) getApplication()).selectedImageUri);
                    // Calling the common function for capturing last image Path
                    fetchLastCapturedImagePath();

                    System.out.println("fullImagePath:"+((ApplicationModel) getApplication()).currentPath);

                    startCrop(data.getData());
                    ApplicationModel.hasOverlay = false;
                }
                break;

            // resultCode is not checked; with data present the flag chooses the handler, and a
            // failed crop reaches it with no output URI and ends in the "Cannot retrieve" toast. A
            // null intent is only logged.
            case UCrop.REQUEST_CROP:
                Log.e("hey","557");
                if (data != null)
                {
                    if(startSketchAfterCrop)
                    {
                        Log.e("yes","yessss:");
                        handleSketchCropResult(data);
                    }
                    else {
                        Log.e("yes","noooo:");
                        handleCropResult(data);
                    }
                }
                else
                {
                    Log.e("yes","yessss:");
                }
                break;



        }
    }


    /**
     * Sorting by _ID descending puts the most recently added image first, so currentPath gets the
     * file path of that newest row, whichever image it is. An empty result leaves currentPath
     * unchanged.
     */
    private void fetchLastCapturedImagePath()
    {
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        Cursor c = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");

        if (c.moveToFirst()) {
            String fullImagePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            System.out.println("fullImagePath: "+fullImagePath);
            ((ApplicationModel) getApplication()).currentPath = fullImagePath;
        }
    }

    /**
     * On API 23 and later it returns the current storage grant. When that grant is missing it
     * starts a prompt for storage and camera with code 92 and returns false at once, so the
     * caller's toast appears while the prompt is up. Below API 23 it shows a toast and returns
     * true.
     */
    public  boolean checkStoragePermission() {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            } else {

                Log.v("permisson", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 92);
                flag = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permisson", "Permission is granted");

            Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_SHORT).show();
            flag = true;
        }

        return flag;
    }

    /**
     * Same as checkStoragePermission, but it tests the camera grant and asks for the same two
     * permissions with camera first.
     */
    public  boolean checkCameraPermission() {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            } else {

                Log.v("permisson", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 92);
                flag = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permisson", "Permission is granted");
            Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_SHORT).show();
            flag = true;
        }

        return flag;
    }

}
