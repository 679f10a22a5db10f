/*
 * Renders a typographic version of the selected photo off the UI thread. The image is decoded at
 * reduced size, then the model's words are tiled over a transparent bitmap of the same size in
 * passes of shrinking text, and each word is colored from the near-uniform patch it covers.
 * onPreExecute shows a progress dialog and reads the EXIF turn into rotation, which both decodes
 * use. doInBackground fills resultBitmap and publishes it as ApplicationModel.previewBitmap, or
 * sets errorMessage and returns false. showResult then redraws the original view, resets several
 * model flags, reports any error, closes the dialog and always calls the listener.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import photo.extrimehights.typography.R;

public class ImageRenderTask2 extends AsyncTask<String, Object, Boolean> {
    private final String logTag = "Events";
    private final Activity activity;
    /**
     * Null unless doInBackground takes a failure path; showResult shows it as a toast when it is
     * set.
     */
    private String errorMessage;
    /**
     * Same size and config as the decoded source; it starts fully transparent and receives every
     * word drawn.
     */
    private Bitmap resultBitmap;
    /**
     * Side length the decode aims for. It is set from maxImageSize in doInBackground and may be
     * lowered by decodeSampledBitmap, and showResult's later decode starts from that lowered
     * value.
     */
    private int targetSize;
    ImageView previewView, originalView;
    FrameLayout blendingHintLayout;
    private ProgressDialog progressDialog;
    RenderListener callback;
    /**
     * EXIF turn in degrees, 0, 90, 180 or 270, read in onPreExecute and applied by both decodes
     * through rotateBitmap.
     */
    int rotation;

    /**
     * Only stores its arguments; views and the dialog are looked up in onPreExecute, so the
     * activity's layout must be set before the task runs.
     */
    public ImageRenderTask2(Activity activity, RenderListener callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        showResult(success);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        previewView = (ImageView) activity.findViewById(R.id.preview);
        originalView = (ImageView) activity.findViewById(R.id.orignalimage);

        blendingHintLayout = (FrameLayout) activity.findViewById(R.id.blending_hint_layout);

        // Not cancelable, so it stays until showResult dismisses it; its bar moves from 0 toward
        // 100 as the text shrinks.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Rendering...");
        progressDialog.setTitle("Making magic");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();

        System.out.println("PRE-EXECUTE - fullImagePath:" + ((ApplicationModel) activity.getApplication()).currentPath);

        Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());


        try {
            // The URI's path is opened as a plain file path; if no readable file is there, the
            // IOException is caught and rotation keeps its initial 0.
            ExifInterface exif = new ExifInterface(((ApplicationModel) activity.getApplication()).selectedImageUri.getPath());
            // A missing tag reads as 0 and, like the mirrored orientations, falls to the default
            // case, giving no turn.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    Log.e("90", "90");
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    Log.e("180", "180");
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    Log.e("270", "270");
                    rotation = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                    Log.e("norm", "norm");
                    rotation = 0;
                    break;
                default:
                    Log.e("norm1", "norm1");
                    rotation = 0;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rotates about the origin and lets createBitmap size the output to the turned bounds, with
     * filtering; a 4000×3000 source at 90 degrees comes back 3000×4000.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle)

    {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),

                matrix, true);

    }
    /**
     * Same transform as rotateBitmap; in this class it applies only the model's extraRotation.
     */
    public static Bitmap rotateBitmapAlt(Bitmap source, float angle)

    {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),

                matrix, true);

    }

    /**
     * Asks the runtime to finalize and collect before the big allocations; these are only
     * requests, so no memory is freed for certain.
     */
    public void collectGarbage() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Runs on the UI thread after doInBackground. The original view is rebuilt from a fresh decode
     * with the EXIF rotation, then by extraRotation, then the flips.
     */
    protected void showResult(Boolean success) {
        Log.e(logTag, "Showing image!...");
        try {
            // If the image can no longer be opened or decoded, the original view keeps its previous
            // bitmap and the rest still runs.
            Bitmap destinationBitmap=rotateBitmap(decodeSampledBitmap(((ApplicationModel) activity.getApplication()).selectedImageUri),rotation);

            Log.e("Rotationscimageeditor",ApplicationModel.extraRotation+":flip_hori:"+ApplicationModel.flipHorizontal+":flip_verti:"+ApplicationModel.flipVertical);
            // The view always gets extraRotation and the flips, so without an overlay its
            // orientation can differ from the rendered preview.
            destinationBitmap=rotateBitmapAlt(destinationBitmap,ApplicationModel.extraRotation);
            // These resets run only if the decode and rotation above succeed; an exception skips
            // past them.
            ApplicationModel.selectedTool=0;
            ApplicationModel.isEmbossed=false;
            ApplicationModel.isTinted=false;
            // flipHorizontal mirrors left to right and flipVertical mirrors top to bottom; both may
            // apply.
            if(ApplicationModel.flipHorizontal)
            {
                destinationBitmap=flipBitmap(destinationBitmap,2);
            }
            if(ApplicationModel.flipVertical)
            {
                destinationBitmap=flipBitmap(destinationBitmap,1);
            }
            originalView.setImageBitmap(destinationBitmap);
            Log.e("Orignal image", destinationBitmap.getHeight() + ":" + destinationBitmap.getWidth());
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
        }
        Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());
        Log.e(logTag, "Showing image!..." + ApplicationModel.scratchBitmap);


        ImageEditor.typoOpacity = 60;

        Log.e(logTag, "Showing image........");

        // The flag is consumed here, so each time it is set the blending hint appears after one
        // render only.
        if (ApplicationModel.pendingSave) {
            ApplicationModel.pendingSave = false;

            //code to show blending hint layout
            blendingHintLayout.setVisibility(View.VISIBLE);


        }
        Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

        // Both failure paths of doInBackground set errorMessage and success never does, so null
        // here means the render succeeded.
        if (errorMessage != null) {
            Toast.makeText(activity.getBaseContext(), errorMessage, Toast.LENGTH_SHORT).show();
        } else {

            cancel(true);

        }

        try {
            // The tutorial is shown only if the dialog was still up; an exception from either call
            // is printed, and the listener below still runs.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                ImageEditor.showFirstTimeTutorial();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called on success and failure alike, after the dialog has been handled.
        callback.onRenderComplete();

    }

    /**
     * One instance of each is reused; doInBackground posts it on every pass whose progress falls
     * in its range, so the same text may be set more than once.
     */
    private final Runnable almostThereRunnable = new AlmostThereTask();
    private final Runnable finalizingRunnable = new FinalizingTask();

    @Override
    protected Boolean doInBackground(String... params) {
        System.out.println("ImageProcessTask started!");
        collectGarbage();
        try {
            // Has to be set before decodeSampledBitmap, which reads it and may lower it.
            targetSize = ((ApplicationModel) activity.getApplication()).maxImageSize;

            System.out.println("Creating and scaling down bitmap.");

            Bitmap origBitmap;

            // The extraRotation turn is rendered only with an overlay; flips are never applied
            // to the render.
            if (ApplicationModel.hasOverlay) {
                origBitmap=rotateBitmap(decodeSampledBitmap(((ApplicationModel) activity.getApplication()).selectedImageUri),rotation);
                origBitmap=rotateBitmapAlt(origBitmap,ApplicationModel.extraRotation);

                Log.e("inside","in");


            } else {
                Log.e("out","out");
                origBitmap=rotateBitmap(decodeSampledBitmap(((ApplicationModel) activity.getApplication()).selectedImageUri),rotation);

                Log.e("Rotationscimageeditor",ApplicationModel.extraRotation+":flip_hori:"+ApplicationModel.flipHorizontal+":flip_verti:"+ApplicationModel.flipVertical);

            }
            int imageWidth = origBitmap.getWidth();
            int imageHeight = origBitmap.getHeight();
            Bitmap.Config bitmapConfig = origBitmap.getConfig();
            System.out.println("Free memory: " + Runtime.getRuntime().freeMemory());

            System.out.println("Allocating memory for pixel array size: " + (imageWidth * imageHeight));

            // One int per pixel, e.g. 1000×750 needs 750,000 ints, or 3,000,000 bytes; an
            // OutOfMemoryError here ends in the Throwable catch.
            int[] pixelArray = new int[imageWidth * imageHeight];

            System.out.println("Extracting pixels from origBitmap");
            origBitmap.getPixels(pixelArray, 0, imageWidth, 0, 0, imageWidth, imageHeight);

            System.out.println("origBitmap.recycle()");
            // Once its colors are copied the source is recycled; from here on only pixelArray
            // holds them, and origBitmap must not be used again.
            origBitmap.recycle();

            System.out.println("Creating new bitmap.");
            collectGarbage();
            // The new bitmap starts fully transparent, so zero alpha and RGB mark a pixel no word
            // has covered yet.
            resultBitmap = Bitmap.createBitmap(imageWidth, imageHeight, bitmapConfig);

            imageWidth = resultBitmap.getWidth();
            imageHeight = resultBitmap.getHeight();

            System.out.println("imageWidth: " + imageWidth + ", imageHeight: " + imageHeight);

            Canvas resultCanvas = new Canvas(resultBitmap);
            int fontCounter = 0;
            float textSize = ((ApplicationModel) activity.getApplication()).fontSize;
            int textHeight;
            // Pixel copy of resultBitmap, refreshed at the start of each pass and used only to
            // find cells that have already been drawn on.
            int[] drawnPixels = new int[resultBitmap.getHeight() * resultBitmap.getWidth()];
            if (((ApplicationModel) activity.getApplication()).words != null) {
                // An empty word list makes words[0] throw, and an empty font list fails at
                // get(0); the catch below turns either into the generic error.
                String words[] = ((ApplicationModel) activity.getApplication()).words.toArray(new String[((ApplicationModel) activity.getApplication()).words.size()]);
                Log.e("words", Arrays.toString(words));
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Each fonts entry is an asset path passed to Typeface.createFromAsset.
                textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(), ((ApplicationModel) activity.getApplication()).fonts.get(0)));
                textPaint.setTextSize(textSize);
                Rect bounds = new Rect();

                // The first word's bounds at the start size set the first cell and the first
                // steps. An empty first word measures zero wide, so the loop never runs and the
                // blank result is still returned as success.
                textPaint.getTextBounds(words[0], 0, words[0].length(), bounds);
                Log.i(logTag, "Rect height: " + bounds.height() + ", Rect width: " + bounds.width());
                textHeight = bounds.height();
                int textWidth = bounds.width();
                int x, y;
                int inkCoordinate;
                int wordCounter = 0;


                // Stops when the current word measures zero wide or the size is no longer
                // positive; the last branch of the size schedule subtracts 10 to reach the latter.
                while (textWidth > 0 && textSize > 0) {


                    // This is the share of the starting size used up, e.g. fontSize 60 with
                    // textSize 30 gives 50.
                    int progress = 100 - (int) (100 * textSize / ((ApplicationModel) activity.getApplication()).fontSize);

                    Log.e("brushWidth", textWidth + ":" + textSize);
                    progressDialog.setProgress(progress);
                    // The message changes are posted with runOnUiThread; from 60 up to 89 one
                    // message is posted, and from 90 on the other.
                    if (progress >= 60 && progress < 90) {
                        activity.runOnUiThread(almostThereRunnable);

                    } else if (progress >= 90) {
                        activity.runOnUiThread(finalizingRunnable);
                    }


                    // Refreshed once per pass, so the skip test sees words from earlier, larger
                    // passes but not words drawn earlier in this same pass.
                    resultBitmap.getPixels(drawnPixels, 0, resultBitmap.getWidth(),
                            0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());

                    // The step sizes follow the bounds of the word drawn last, plus a gap scaled by the text size.
                    for (y = 0; y < imageHeight; y = (int) (y + (textHeight + textSize / 5))) {
                        // The step is read again each time, so after a draw x moves by the next
                        // word's width plus textSize, e.g. 80 + 30 = 110 pixels at size 30.
                        for (x = 0; x < imageWidth; x = (int) (x + (textWidth + textSize))) {
                            int pixel;
                            int skip = 0;
                            // Extremes start inverted so the first pixel sets both ends. A cell
                            // with no pixels, as for a word of zero height, keeps them inverted,
                            // so every range is negative and the word is drawn at (255 + 0) / 2 =
                            // 127 plus the offset.
                            int minRed = 255;
                            int minGreen = 255;
                            int minBlue = 255;
                            int maxRed = 0;
                            int maxGreen = 0;
                            int maxBlue = 0;
                            // A cell is skipped as soon as any pixel in it has been drawn on,
                            // by non-zero RGB or alpha, so words in pure black block it too.
                            for (int row = y; row < y + textHeight && row < imageHeight; row++) {
                                for (int column = x; column < x + textWidth && column < imageWidth; column++) {
                                    inkCoordinate = column + row * imageWidth;

                                    if (Color.red(drawnPixels[inkCoordinate]) + Color.green(drawnPixels[inkCoordinate]) + Color.blue(drawnPixels[inkCoordinate]) > 0 || Color.alpha(drawnPixels[inkCoordinate]) > 0) {

                                        skip = 1;
                                        break;
                                    }

                                    pixel = pixelArray[inkCoordinate];
                                    int red = Color.red(pixel);
                                    int blue = Color.blue(pixel);
                                    int green = Color.green(pixel);

                                    if (red < minRed) {
                                        minRed = red;
                                    }
                                    if (green < minGreen) {
                                        minGreen = green;
                                    }
                                    if (blue < minBlue) {
                                        minBlue = blue;
                                    }
                                    if (red > maxRed) {
                                        maxRed = red;
                                    }
                                    if (green > maxGreen) {
                                        maxGreen = green;
                                    }
                                    if (blue > maxBlue) {
                                        maxBlue = blue;
                                    }
                                }
                                // The break above leaves only the column loop; this one leaves the
                                // row loop.
                                if (skip == 1) {
                                    break;
                                }

                            }

                            if (skip == 1)
                                continue;//If the current position has already been drawn upon, skip these calculations.

                            // Only near-uniform cells get a word: every channel's range must be
                            // below colorThreshold.
                            if (((maxRed - minRed) < ((ApplicationModel) activity.getApplication()).colorThreshold)
                                    && ((maxGreen - minGreen) < ((ApplicationModel) activity.getApplication()).colorThreshold)
                                    && ((maxBlue - minBlue) < ((ApplicationModel) activity.getApplication()).colorThreshold)) {
                                // Each channel is the midpoint of its range plus brightnessOffset,
                                // e.g. min 100 and max 120 with offset 30 give 140.
                                int red = (maxRed + minRed) / 2 + ((ApplicationModel) activity.getApplication()).brightnessOffset;
                                int green = (maxGreen + minGreen) / 2 + ((ApplicationModel) activity.getApplication()).brightnessOffset;
                                int blue = (maxBlue + minBlue) / 2 + ((ApplicationModel) activity.getApplication()).brightnessOffset;


                                // Clamping keeps Color.rgb in range, e.g. offset 200 on a midpoint
                                // of 110 gives 310, which is stored as 255.
                                if (red > 0xff) {
                                    red = 0xff;
                                } else if (red < 0x00) {
                                    red = 0x00;
                                }
                                if (green > 0xff) {
                                    green = 0xff;
                                } else if (green < 0x00) {
                                    green = 0x00;
                                }
                                if (blue > 0xff) {
                                    blue = 0xff;
                                } else if (blue < 0x00) {
                                    blue = 0x00;
                                }


                                textPaint.setColor(Color.rgb(red, green, blue));

                                // drawText places text by its baseline, so the baseline sits
                                // textHeight below the cell's top y.
                                resultCanvas.drawText(words[wordCounter], x, textHeight + (y), textPaint);
                                if ((wordCounter + 1) == words.length) {
                                    wordCounter = 0;
                                } else {
                                    wordCounter++;
                                }
                                // The next word's bounds at the current size become the next
                                // cell's size and steps, so cells in one row vary in width.
                                textPaint.getTextBounds(words[wordCounter], 0, words[wordCounter].length(), bounds);
                                textWidth = bounds.width();
                                textHeight = bounds.height();
                            }
                        }
                    }
                    // Shrink schedule by size. From 30 the passes run at 30, 24, 18, 12, 6, 2, 1
                    // and 0.5, then 0.5 drops by 10 to -9.5 and the loop ends; with fontSize 30
                    // their progress values are 0, 20, 40, 60, 80, 94, 97 and 99.
                    if (((textSize - 10) >= 0)) {
                        textSize = textSize - 6;
                    } else if (((textSize - 6) >= 0)) {
                        textSize = textSize - 4;
                    } else if (((textSize - 4) >= 0)) {

                        textSize = textSize - 2;
                    } else if (((textSize - 2) >= 0)) {
                        textSize = textSize - 1.0f;
                    } else if (((textSize - 1.0f) >= 0)) {
                        textSize = textSize - 0.5f;
                    } else {
                        textSize = textSize - 10;
                    }
                    textPaint.setTextSize(textSize);
                    // Bounds are taken before the typeface switch below, so the next pass's first
                    // cell and steps use the previous font at the new size.
                    textPaint.getTextBounds(words[wordCounter], 0, words[wordCounter].length(), bounds);
                    // The counter moves to the next font after each pass; on wrapping it resets to
                    // 0 without setting a typeface, so the font in use carries over. With fonts A,
                    // B and C the passes use A, B, C, C, B, C, C and so on.
                    if (((ApplicationModel) activity.getApplication()).fonts.size() > 0) {
                        fontCounter++;
                        if (((ApplicationModel) activity.getApplication()).fonts.size() > fontCounter) {
                            textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(), ((ApplicationModel) activity.getApplication()).fonts.get(fontCounter)));
                        } else {
                            fontCounter = 0;
                        }
                    }
                    textWidth = bounds.width();
                    textHeight = bounds.height();
                }

            } else {
                // A null word list fails the render with this prompt instead of an exception.
                errorMessage = "Please restart Typography.";
                return false;
            }

            // Published only on success; a failed render leaves previewBitmap as it was.
            ApplicationModel.previewBitmap = resultBitmap;
            Log.e("While Loop is Complete", "While Loop is Complete");

            return true;
        } catch (Throwable t) {
            errorMessage = "Sorry, an error occurred. Please Change Your Image!!";
            Log.e("tag", errorMessage + t, t);
        }

        return false;

    }

    /**
     * Direction 1 negates y, mirroring top to bottom, and 2 negates x, mirroring left to right;
     * any other value returns null instead of a bitmap.
     */
    public static Bitmap flipBitmap(Bitmap source, int direction) {
        Matrix matrix = new Matrix();
        if (direction == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (direction == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Posted from doInBackground through runOnUiThread; it only changes the dialog text.
     */
    class AlmostThereTask implements Runnable {

        @Override
        public void run() {
            progressDialog.setMessage("Almost there...");
        }
    }

    class FinalizingTask implements Runnable {
        @Override
        public void run() {
            progressDialog.setMessage("Finalizing...");
        }
    }

    /**
     * Decodes with a power-of-two sample size chosen from targetSize and free memory, and may
     * lower targetSize. Throws IOException if the URI cannot be opened.
     */
    public Bitmap decodeSampledBitmap(Uri selectedImage)
            throws IOException {
        System.out.println("sampling image");

        System.out.println("Calling decodeStream on: " + selectedImage.toString());
        Bitmap decoded;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // This bounds read consumes the stream, so a second stream is opened for the real decode
        // below.
        try (InputStream in = activity.getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(in, null, o);// Read in the dimensions only, not the whole bitmap.
        }

        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;

        System.out.println("o.outWidth: " + o.outWidth + ", o.outHeight: " + o.outHeight);


        // Figure out how big the image should be before putting it into memory
        long totalTargetSize = targetSize * targetSize * 4 * 4;
        long totalCurrentImageSize = o.outWidth * o.outHeight * 4;
        long freeMemory = Runtime.getRuntime().freeMemory();
        long availableMemory = freeMemory / (1000 * 1000);
        // Whole megabytes free. From 5,000,000 free bytes up, the budget is capped at 4,000,000
        // bytes; below that, the real free amount is used.
        if (availableMemory > 4) {
            freeMemory = 4 * 1000 * 1000;
        }

        Log.e("free***********", freeMemory + ":");
        // Lowers targetSize by 100 until its estimate fits the budget plus 100,000. The first
        // estimate counts 16 bytes per pixel and later ones 4: with maxImageSize 1000 and a
        // 4,000,000 budget, 16,000,000 is too big, then 900 gives 3,240,000, which fits.
        while (true) {
            System.out.println("totalTargetSize: " + totalTargetSize + ", totalCurrentImageSize: " + totalCurrentImageSize + ", freeMemory: " + freeMemory);

            if (totalTargetSize > freeMemory + 100000) {
                targetSize -= 100;
                totalTargetSize = targetSize * targetSize * 4;
                System.out.println("target size too large.  reducing...");
            } else {
                break;
            }
        }

        Log.e("m_targetSize", targetSize + ":");
        // Each halving doubles scale. For 4000×3000 with targetSize 900, the size test alone stops
        // at 2000×1500, but its 12,000,000 bytes are over the budget, so it halves to 1000×750,
        // scale 4.
        int scale = 1;

        // Halve the dimensions while the image is still above the target size or over the memory budget
        while ((width_tmp / 2 >= targetSize && height_tmp / 2 >= targetSize) || totalCurrentImageSize >= freeMemory) {
            System.out.println("total current image size too large.  scaling down...");
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
            totalCurrentImageSize = width_tmp * height_tmp * 4;
            System.out.println("scale: " + scale + ", width_tmp: " + width_tmp + ", height_tmp: " + height_tmp);
        }
        Log.e("scale", scale + ":");

        System.out.println("breaking...");

        System.out.println("Calling decodeStream again, setting scaling options");

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        o2.inJustDecodeBounds = false;

        try (InputStream in = activity.getContentResolver().openInputStream(selectedImage)) {
            decoded = BitmapFactory.decodeStream(in, null, o2);
        }


        System.out.println("o2.outWidth: " + o2.outWidth + ", o2.outHeight: " + o2.outHeight);


        System.out.println("image decoded");
        // This rotation comes from the application model and shadows the EXIF field, so callers
        // that also apply rotateBitmap turn the image by both.
        int rotation = ((ApplicationModel) activity.getApplication()).rotation;
        if (rotation != 0) {
            System.out.println("Rotating image!");

            Matrix matrix = new Matrix();

            matrix.preRotate(rotation);

            return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

        } else {
            // decodeStream returns null for data it cannot decode; the callers then fail in
            // rotateBitmap and end in their catch blocks.
            return decoded;
        }


    }

}
