/*
 * Runs an editor screen that shows one letter-styled bitmap as a movable sticker over a background
 * image and saves the composed picture. The background comes from a preset drawable, or from a
 * gallery pick or camera shot that is first cropped square with UCrop. Picking an item in the
 * sticker list loads a new bitmap on a background thread and swaps the sticker. Saving draws the
 * whole frame into a bitmap, writes it to external storage as PNG, hands the path to
 * ShareActivity1 and opens that screen. The static fields currentBitmap, Alpha_list.isReturning
 * and ShareActivity1.imagePath carry state between this screen and the others.
 */
package cyretix.paradva.typo.alpha;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import cyretix.paradva.typo.Resizable_image;
import cyretix.paradva.typo.ShareActivity1;
import cyretix.paradva.typo.PreferenceStore;
import cyretix.paradva.typo.sticklib.BitmapSticker;
import cyretix.paradva.typo.sticklib.StickerItem;
import cyretix.paradva.typo.sticklib.StickerSeriesView;

import photo.extrimehights.typography.R;

public class Alpha_editor extends AppCompatActivity {
    /**
     * The bitmap the current sticker draws. When the screen is not opened from main, initViews
     * builds the sticker from whatever this already holds, and onResume rebuilds it from here
     * after the list screen.
     */
    public static Bitmap currentBitmap;
    /**
     * Positions 0 and 1 are the gallery and camera buttons, which the style list click handles
     * specially. Positions 2 to 16 are plain backgrounds set straight onto the main image.
     */
    public static final Integer[] backgroundIds = {
            R.drawable.button_gallery,
            R.drawable.button_camera,
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.bg6,
            R.drawable.bg7,
            R.drawable.bg8,
            R.drawable.bg9,
            R.drawable.bg10,
            R.drawable.bg11,
            R.drawable.bg12,
            R.drawable.bg13,
            R.drawable.bg14,
            R.drawable.bg15};
    /**
     * The camera app writes its photo to this Uri through EXTRA_OUTPUT. Request 1888 crops from
     * this field, not from the result intent.
     */
    private Uri captureUri;
    Resizable_image mainImage;
    Toolbar toolbar;
    StickerSeriesView stickerView;
    FrameLayout frameLayout;
    HorizontalListView styleList;
    HorizontalListView stickerList;
    AppCompatImageButton listButton;
    AppCompatImageButton saveButton;
    AppCompatImageButton bgButton;
    AppCompatImageButton dotsButton;
    ImageView textoImage;
    ImageView textoListItem;
    LinearLayout textoPanel;
    LinearLayout listPanel;
    /**
     * Suffix for crop output files in the cache directory, raised once per crop: the first crop
     * writes SampleCropImage1.png, the next SampleCropImage2.png.
     */
    int cropCounter = 1;
    /**
     * Read from the "Frommain" extra before initViews runs. It decides whether the sticker comes
     * from the preloaded bitmaps list or from currentBitmap.
     */
    Boolean fromMain = false;
    PreferenceStore prefs;
    ArrayList<Integer> letterCodes;
    Alpha_list alphaList;
    /**
     * Filled by loadBitmapRange, either in onCreate or by LoadBitmapTask on a worker thread.
     * waitForSticker polls its size.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Shown while a task runs and hidden when it ends.
     */
    RelativeLayout progressOverlay;
    /**
     * Kept in a field so the anonymous client can call scanFile and disconnect on this same
     * connection.
     */
    MediaScannerConnection scanner;

    /**
     * A null file, meaning no folder or a non-image type, passes through as a null Uri, which the
     * camera click turns into a toast.
     */
    public Uri createImageUri(int mediaType) {
        File imageFile = createCameraFile(mediaType);
        return imageFile == null ? null : Uri.fromFile(imageFile);
    }

    /**
     * Returns null when the folder cannot be created or when mediaType is not an image. Otherwise
     * it returns a file named IMG_ plus a yyyyMMdd_HHmmss timestamp.
     */
    private static File createCameraFile(int mediaType) {
        File imageFile = null;
        // Subfolder "Hello Camera" inside the public Pictures directory.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Hello Camera");

        // Create the storage directory if it does not exist
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d("Hello Camera", "Oops! Failed create "
                    + "Hello Camera" + " directory");
        } else {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            // Only the image media type yields a file. Any other type returns null even though the
            // folder exists.
            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                imageFile = new File(storageDir.getPath() +
                        File.separator + "IMG_" + timeStamp + ".jpg");
            }
        }
        return imageFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initViews, because initViews branches on fromMain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_editor);
        prefs = new PreferenceStore(this);
        letterCodes = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // Bundle.getBoolean gives false for a missing key, so an intent without the extra also
        // leaves fromMain false.
        if (extras == null) {
            fromMain = false;
        } else {
            fromMain = extras.getBoolean("Frommain");
        }
        Log.e("frommain", fromMain + ":");
        bitmaps = new ArrayList<>();
        alphaList = new Alpha_list();
        // fromMain can only be true when extras exist, so extras is non-null here. The stored name
        // is lowercased and parsed into indices kept in the static Alpha_list.selectedIndices. The
        // range setIndex to setIndex + 1 is requested (3 to 4 for pos 3), and the first inner list
        // becomes bitmaps. This load runs on the main thread.
        if (fromMain) {
            int setIndex = extras.getInt("pos");
            String name = prefs.getPreference("alphaname").toLowerCase();
            Alpha_list.selectedIndices = alphaList.parseIndices(name);
            ArrayList<ArrayList<Bitmap>> tmpPair = alphaList.loadBitmapRange(this, Alpha_list.selectedIndices, setIndex, setIndex + 1);
            Log.e("pair", tmpPair.toString());
            bitmaps = tmpPair.get(0);
            Log.e("bitmaps", bitmaps.toString());

        }

        // initViews assigns stickerList and styleList, so it must run before their listeners are
        // set.
        initViews();
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each click starts a new task for the clicked position. That task swaps the
                // sticker when it finishes.
                new LoadBitmapTask(i).execute();
                Log.e("position", i + ":");
            }
        });
        styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("position", i + ":");
                // Position 0 opens the gallery, position 1 the camera, and any other position sets
                // backgroundIds[i] directly without cropping.
                if (i == 0) {
                    pickImage();
                } else if (i == 1) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no file can be prepared, a toast is shown and the camera is never
                    // started.
                    captureUri = createImageUri(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                    if (captureUri == null) {
                        Toast.makeText(getBaseContext(), "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    // 1888 is matched in onActivityResult, which then crops the file at
                    // captureUri.
                    startActivityForResult(cameraIntent, 1888);
                } else {
                    mainImage.setImageResource(backgroundIds[i]);
                }
            }
        });


    }

    /**
     * Lets the user pick from external images. The result arrives with request code 222 and the
     * chosen content Uri in data.getData().
     */
    private void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, 222);
    }

    /**
     * PNG output at quality 100, the bottom controls shown and free-style crop off, so the user
     * cannot change the aspect ratio set by the caller.
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setToolbarTitle("Crop Image");
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * The output file goes into the cache directory under a counter-based name, with a fixed 1:1
     * ratio. start launches the crop screen, and its result returns with UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        String destinationFileName = "SampleCropImage" + cropCounter;
        destinationFileName += ".png";
        cropCounter++;
        Log.e("destinationFileName", destinationFileName + ":");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = applyCropOptions(uCrop);
        uCrop.withAspectRatio(1, 1);
        uCrop.start(Alpha_editor.this);
    }

    private void handleCropError(Intent result) {
        // UCrop.getError reads the throwable stored in the result intent. Its message is shown
        // when present, otherwise a generic toast.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("Error Main Activity", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropResult(Intent result) {
        // The main image is set from the cropped file before clearCache empties the cache
        // directory, which also holds that file.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Log.e("Image uri", resultUri.toString() + ":");
            mainImage.setImageURI(resultUri);
            clearCache(Alpha_editor.this);

        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the cache directory with everything in it. Any exception is swallowed, so a failed
     * delete leaves the rest in place without notice.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. For cache/a/b.png
     * it deletes b.png, then a, then cache. It returns false at the first failure, leaving later
     * siblings untouched. A plain file is just deleted.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code: 1888 camera and 222 gallery both start a crop, and the
        // crop result sets the background.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode + ":" + resultCode);
        // Crop results are handled here, before the switch. An error result goes to
        // handleCropError. When data is null only a log line is written and the image stays as it
        // was.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            } else if (data != null) {
                handleCropResult(data);
            } else {
                Log.e("yes", "yessss:");
            }
        } else {
            // Reached only for request codes other than UCrop.REQUEST_CROP.
            switch (requestCode) {
                case 1888: {
                    if (resultCode == RESULT_OK) {
                        // The camera result intent is not read. The photo is where EXTRA_OUTPUT
                        // pointed, at captureUri.
                        startCrop(captureUri);
                    }
                    break;
                }
                case 222: {
                    if (resultCode == RESULT_OK) {
                        // data.getData() holds the picked image's content Uri. A cancelled pick
                        // skips this because resultCode is not RESULT_OK.
                        startCrop(data.getData());
                    }
                    break;
                }
                case UCrop.REQUEST_CROP: {
                    if (data != null) {
                        handleCropResult(data);
                    } else {
                        Log.e("yes", "yessss:");
                    }
                    break;
                }
            }
            // A RESULT_ERROR result from any of these other requests is also reported through
            // handleCropError.
            if (resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            }
        }
    }

    /**
     * Draws the view as it stands into a new ARGB_8888 bitmap of its current size. The view must
     * have been laid out, since createBitmap rejects a width or height of 0.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null only when the TextoGraphy folder on the external storage root cannot be
     * created. The name is MI_ plus a ddMMyyyy_HHmmss timestamp, so names are unique to the
     * second.
     */
    private File createSaveFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/TextoGraphy");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss")
                .format(new Date());
        String imageName = "MI_" + timeStamp + ".jpg";
        return new File(mediaStorageDir.getPath() +
                File.separator + imageName);
    }

    /**
     * connect works asynchronously: the scan is issued only in onMediaScannerConnected, and the
     * connection is closed once onScanCompleted reports back.
     */
    public void scanMediaFile(String path) {

        final String filepath = path;
        scanner = new MediaScannerConnection(this,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                        scanner.scanFile(filepath, null);
                    }

                    public void onScanCompleted(String path, Uri uri) {
                        scanner.disconnect();
                    }
                });
        scanner.connect();
    }

    /**
     * Returns null when the folder cannot be created or the picture cannot be written.
     */
    private File saveBitmap(Bitmap bmp) {

        File pictureFile = createSaveFile();
        if (pictureFile == null) {
            Log.d("Yoyo", "Error creating media file, check storage permissions: ");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // PNG is lossless, so the quality value 100 has no effect here. compress gives false
                // when the stream takes no more, e.g. on a full disk.
                boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                if (!written) {
                    throw new IOException("the picture was not written");
                }
                // The scan runs only after the stream is closed and the write succeeded, so the
                // media index sees the finished file.
                scanMediaFile(pictureFile.getPath());
            } catch (FileNotFoundException e) {
                Log.d("Yoyo", "File not found: " + e.getMessage());
                pictureFile = null;
            } catch (IOException e) {
                Log.d("Yoyo", "Error accessing file: " + e.getMessage());
                pictureFile = null;
            }
        }
        return pictureFile;
    }

    private void initViews() {
        progressOverlay = (RelativeLayout) findViewById(R.id.progresssss);
        // An empty click listener makes the overlay clickable, so taps while it shows are consumed
        // rather than passed to the views beneath it.
        progressOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textoPanel = (LinearLayout) findViewById(R.id.lin_hori_texto);
        listPanel = (LinearLayout) findViewById(R.id.lin_hori_list);
        dotsButton = (AppCompatImageButton) findViewById(R.id.list_dots);
        bgButton = (AppCompatImageButton) findViewById(R.id.text_bg);
        listButton = (AppCompatImageButton) findViewById(R.id.text_list);
        saveButton = (AppCompatImageButton) findViewById(R.id.text_save);
        textoImage = (ImageView) findViewById(R.id.texto_imageitem);
        textoListItem = (ImageView) findViewById(R.id.texto_listitem);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Tapping either image item hides both panels, each only if it is showing.
        textoListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textoPanel.isShown()) {
                    textoPanel.setVisibility(View.GONE);
                }
                if (listPanel.isShown()) {
                    listPanel.setVisibility(View.GONE);
                }

            }
        });
        textoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textoPanel.isShown()) {
                    textoPanel.setVisibility(View.GONE);
                }
                if (listPanel.isShown()) {
                    listPanel.setVisibility(View.GONE);
                }

            }
        });
        // The dots button opens the list panel and the background button opens the texto panel.
        // Touches elsewhere close them again.
        dotsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listPanel.setVisibility(View.VISIBLE);
            }
        });
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoPanel.setVisibility(View.VISIBLE);


            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the list screen opens. onResume reads and clears it to
                // rebuild the sticker from currentBitmap on return.
                Alpha_list.isReturning = true;
                Intent listIntent = new Intent(Alpha_editor.this, Alpha_list.class);
                startActivity(listIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageSaveTask().execute();

            }
        });
        stickerList = (HorizontalListView) findViewById(R.id.hlistview_item);
        // The sticker list shows Alpha_main.imageIds. Each clicked position goes to
        // LoadBitmapTask, which loads that position's bitmap.
        stickerList.setAdapter(new ItemAdapter(this, Alpha_main.imageIds));
        styleList = (HorizontalListView) findViewById(R.id.hlistview);
        styleList.setAdapter(new ResourceAdapter(this, backgroundIds));
        mainImage = (Resizable_image) findViewById(R.id.alpha_edi_mainimage);
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setTitleTextColor(Color.parseColor("#ffffffff"));

        stickerView = (StickerSeriesView) findViewById(R.id.process_sticker);
        // Sticker scale is held between 9 and 14 in steps of 1.
        stickerView.setMaxScale(14.0F).setMinScale(9.0F).setScaleStep(1.0F);
        // The listener is never removed, so the sticker view's size is pushed again after every
        // layout pass, not only the first.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerView.setViewSize(stickerView.getMeasuredWidth(),
                        stickerView.getMeasuredHeight());
            }
        });
        // From main, the sticker waits for bitmaps to hold its single entry. Otherwise it uses
        // currentBitmap as it already stands, posted 40 ms later rather than at once.
        if (fromMain) {
            waitForSticker();
        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapSticker bitmapSticker = new BitmapSticker(currentBitmap);

                    stickerView.setStick(bitmapSticker);
                }
            }, 40);
        }
        // Deleting the sticker closes the editor with the reverse slide animation.
        stickerView.setOnStickDelListener(new StickerSeriesView.OnStickDelListener() {
            @Override
            public void onStickDelete(StickerItem stickItem) {
                Alpha_editor.this.finish();
                overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
            }
        });
        // Any touch on the sticker area hides open panels. Returning false leaves the touch for
        // the sticker view to handle.
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (textoPanel.isShown()) {
                    textoPanel.setVisibility(View.GONE);
                }
                if (listPanel.isShown()) {
                    listPanel.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    // Polls every 40 ms until exactly one bitmap is loaded, then shows it as a sticker
    private void waitForSticker() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Reposts itself while the size is anything but one, so with 0 or 2 entries it
                // keeps polling every 40 ms.
                if (bitmaps.size() != 1) {
                    waitForSticker();
                } else {
                    currentBitmap = bitmaps.get(0);
                    BitmapSticker bitmapSticker = new BitmapSticker(currentBitmap);
                    stickerView.setStick(bitmapSticker);
                }
            }
        }, 40);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes finishes with the reverse animation, and No has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle("Alert!!");

        alertDialogBuilder.setMessage("Are You sure Want To exit without Saving Image?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Alpha_editor.this.finish();
                overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
            }
        });
        alertDialogBuilder.setNegativeButton("No", null);

        // show alert
        alertDialogBuilder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared first so that later resumes skip this. The stick list must hold at
        // least one sticker, or remove(0) throws. The replacement is built from currentBitmap 40
        // ms later.
        if (Alpha_list.isReturning) {
            Alpha_list.isReturning = false;
            stickerView.getStickList().remove(0);
            stickerView.invalidate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    BitmapSticker bitmapSticker = new BitmapSticker(currentBitmap);
                    stickerView.setStick(bitmapSticker);


                }
            }, 40);

        }
    }

    // Maps a space to 0 and 'a'..'z' to 1..26; other characters are skipped
    public ArrayList<Integer> toLetterCodes(String str) {
        char[] chars = str.toCharArray();
        ArrayList<Integer> list = new ArrayList<>();

        // Each char is read as its int code. 97 to 122 are 'a' to 'z', so 'c' (99) becomes 3, and
        // "ab c" gives [1, 2, 0, 3]. Upper case is skipped, which is why callers lowercase first.
        for (int i : chars) {
            if (i == ' ') {
                list.add(0);
            } else if ((i >= 97 & i <= 122)) {
                list.add(i - 96);
            }
        }
        return list;
    }

    /**
     * An untyped AsyncTask: onPreExecute and onPostExecute run on the main thread around
     * doInBackground on a worker thread.
     */
    private class ImageSaveTask extends AsyncTask {
        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);
            progressOverlay.setVisibility(View.GONE);
            // A failed save keeps the editor open, with its stickers unlocked again.
            if (o == null) {
                // Every sticker is unlocked, mirroring the locking done in onPreExecute.
                for (int i = 0; i < stickerView.getStickList().size(); i++) {
                    stickerView.getStickList().get(i).locked = false;
                }
                stickerView.invalidate();
                Toast.makeText(getApplicationContext(), "Could not save the picture", Toast.LENGTH_LONG).show();
                return;
            }
            // On success the editor finishes and ShareActivity1 opens. By then
            // ShareActivity1.imagePath has been set in doInBackground.
            Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_LONG).show();
            Alpha_editor.this.finish();
            Intent i = new Intent(Alpha_editor.this, ShareActivity1.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        @Override
        protected void onPreExecute() {
            // The overlay goes up and every sticker is locked before doInBackground runs, so the
            // captured frame is drawn with all stickers locked.
            progressOverlay.setVisibility(View.VISIBLE);
            for (int i = 0; i < stickerView.getStickList().size(); i++) {
                stickerView.getStickList().get(i).locked = true;
            }
            stickerView.invalidate();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The saved path reaches ShareActivity1 through a static field, set before
            // onPostExecute opens that screen. A null file tells onPostExecute the save failed.
            File saved = saveBitmap(captureView(frameLayout));
            if (saved != null) {
                ShareActivity1.imagePath = saved.getPath();
            }

            return saved;
        }
    }

    /**
     * Replaces the sticker with the bitmap for one sticker-list position. The load runs off the
     * main thread, and the swap happens in onPostExecute on the main thread.
     */
    private class LoadBitmapTask extends AsyncTask {
        /**
         * Sticker list position passed from the click handler.
         */
        int position;

        public LoadBitmapTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressOverlay.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The code list is rebuilt from the stored name on each run, with toLetterCodes rather
            // than the parseIndices used in onCreate.
            String str = prefs.getPreference("alphaname").toLowerCase();
            Log.e("str", str + ":");
            letterCodes = toLetterCodes(str);
            Log.e("str", str + ":" + letterCodes + ":" + position);

            // Requests the range position to position + 1, e.g. 4 to 5 for position 4, and keeps
            // the first inner list.
            ArrayList<ArrayList<Bitmap>> tmpPair = alphaList.loadBitmapRange(Alpha_editor.this, letterCodes, position, position + 1);
            Log.e("pair", tmpPair.toString());
            // The old list is emptied before bitmaps is pointed at the newly loaded one.
            bitmaps.clear();
            bitmaps = tmpPair.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Assumes a sticker is present. remove(0) throws on an empty stick list.
            stickerView.getStickList().remove(0);
            stickerView.invalidate();

            // The previous bitmap is recycled before currentBitmap points at the new one. This
            // runs only now, once no sticker draws it any more.
            if ((currentBitmap != null) && (!currentBitmap.isRecycled())) {
                currentBitmap.recycle();
                currentBitmap = null;
                System.gc();
            }

            // The first loaded bitmap becomes both currentBitmap and the new sticker. The overlay
            // is then hidden.
            currentBitmap = bitmaps.get(0);
            BitmapSticker bitmapSticker1 = new BitmapSticker(currentBitmap);
            stickerView.setStick(bitmapSticker1);
            progressOverlay.setVisibility(View.GONE);
            super.onPostExecute(o);
        }
    }

    /**
     * Backs the sticker list with drawable ids. A fresh row is inflated on every getView call, and
     * getItem returns the position itself.
     */
    private class ItemAdapter extends BaseAdapter {
        Context context;
        Integer[] resIds;

        public ItemAdapter(Context context, Integer[] ids) {
            this.context = context;
            resIds = ids;
        }

        @Override
        public int getCount() {
            return resIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = getLayoutInflater().inflate(R.layout.ite_texto_list, parent, false);
            ImageView imgView = (ImageView) itemView.findViewById(R.id.texto_imageitem);

            // Each row shows the drawable at its position.
            imgView.setImageResource(resIds[position]);
            return itemView;
        }
    }

    /**
     * Same row layout and behaviour as ItemAdapter, but fed with backgroundIds for the style list,
     * whose positions 0 and 1 show the gallery and camera buttons.
     */
    private class ResourceAdapter extends BaseAdapter {
        Context context;
        Integer[] resIds;

        public ResourceAdapter(Context context, Integer[] ids) {
            this.context = context;
            resIds = ids;
        }

        @Override
        public int getCount() {
            return resIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = getLayoutInflater().inflate(R.layout.ite_texto_list, parent, false);
            ImageView imgView = (ImageView) itemView.findViewById(R.id.texto_imageitem);

            // Each row shows the drawable at its position.
            imgView.setImageResource(resIds[position]);
            return itemView;
        }
    }
}
