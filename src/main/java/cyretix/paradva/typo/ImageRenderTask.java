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

/*
	Does all the heavy lifting. This is its render algorithm, repeated with a shrinking font size:
	1. for each row (y >= 0; y < imgHeight; y += letterHeight + fontSize / 5)
			1. for each column (x >= 0; x < imgWidth; x += letterWidth + fontSize)
					Look at the area starting at x, y with the current word's width and height
					for each pixel in the area
						if the pixel is already drawn on the result, skip this spot
						track the min and max of each color channel of the original
					if the variation is small enough, draw the next word in the area's average color

 */
public class ImageRenderTask  extends AsyncTask<String, Object, Boolean> {
	
	private final Activity activity;
	RenderListener callback;
	/**
	 * Set on the UI thread in onPreExecute and read later by renderText and onPostExecute. It
	 * stays 0 when the EXIF read throws.
	 */
	int rotationDegrees;
	private int targetSize;

	private String errorMessage;
	private ProgressDialog progressDialog;
	private Bitmap resultBitmap;

	private final String logTag = "Events";

	/**
	 * These runnables are posted with runOnUiThread because renderText runs off the UI thread and
	 * the dialog message is a view change.
	 */
	private final Runnable almostThereRunnable = new AlmostThereRunnable();
	private final Runnable finalizingRunnable = new FinalizingRunnable();

	/**
	 * updates the progress dialog to almost finish
	 */
	class AlmostThereRunnable implements Runnable {
		@Override
		public void run() {
			progressDialog.setMessage("Almost there...");
		}
	}

	/**
	 * displays a finalizing message on the progress dialog
	 */
	class FinalizingRunnable implements Runnable {
		@Override
		public void run() {
			progressDialog.setMessage("Finalizing...");
		}
	}

	/***
	 * Constructor
	 * @param activity needed for processing
	 * @param callback notified when rendering is complete
	 */
	public ImageRenderTask(Activity activity,RenderListener callback) {		
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	protected  void onPreExecute() {
		super.onPreExecute();

		// initialize elements and values needed
		this.previewView = (ImageView) this.activity.findViewById(R.id.preview);
		this.originalView = (ImageView) this.activity.findViewById(R.id.orignalimage);
		this.blendingHintLayout = (FrameLayout) this.activity.findViewById(R.id.blending_hint_layout);

		// change the UI thread to show progress
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Rendering...");
		progressDialog.setTitle("Making magic");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.show();

		System.out.println("PRE-EXECUTE - fullImagePath:" + ((ApplicationModel)this.activity.getApplication()).currentPath);
		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

		try {
			// Only ORIENTATION_NORMAL and the three pure rotations map to an angle. Flipped or
			// transposed orientations fall to the default and get 0.
			ExifInterface exif = new ExifInterface((((ApplicationModel)this.activity.getApplication()).selectedImageUri).getPath());
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

			switch(rotation) {
				case ExifInterface.ORIENTATION_NORMAL:
					Log.e("norm","norm");
					rotationDegrees = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					Log.e("90","90");
					rotationDegrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					Log.e("180","180");
					rotationDegrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationDegrees = 270;
					Log.e("270","270");
					break;
				default:
					Log.e("norm1","norm1");
					rotationDegrees = 0;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	FrameLayout blendingHintLayout;

	public void collectGarbage() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}


	ImageView previewView;
	ImageView originalView;
	@Override
	 protected  void onPostExecute(Boolean result) {
		Log.e(logTag, "Showing image!...");

		Bitmap img = null;
		try {
			// The image is decoded again here for the original view. A file that can't be opened or
			// decoded only skips that view; the rest still runs.
			img = decodeScaledBitmap((((ApplicationModel)activity.getApplication()).selectedImageUri));
			android.util.Log.e("Rotationscimageeditor",ApplicationModel.extraRotation+":flip_hori:"+ApplicationModel.flipHorizontal+":flip_verti:"+ApplicationModel.flipVertical);

			img = rotateBitmap(img, rotationDegrees);
			ApplicationModel.selectedTool = 0;
			ApplicationModel.isEmbossed = false;
			ApplicationModel.isTinted = false;

			originalView.setImageBitmap(SketchFilter.toSketch(BoxBlur.blur(img)));
			Log.e("Orignal image", img.getHeight() + ":" + img.getWidth());
		} catch (IOException | RuntimeException | OutOfMemoryError e) {
		}
		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

		Log.e(logTag, "Showing image!..."+ApplicationModel.scratchBitmap);
		Sketch_activity.typoPercent =60 ;

		Log.e(logTag, "Showing image........");
		if (ApplicationModel.pendingSave) {
			ApplicationModel.pendingSave = false;
			this.blendingHintLayout.setVisibility(View.VISIBLE);
		}

		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

		// show any errors that might have occurred
		if (errorMessage != null) {
			Toast.makeText(activity.getBaseContext(), errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			this.cancel(true);
		}

		// ensure progress dialog is dismissed
		try {
			// Exceptions from dismiss are only logged, so callback.onRenderComplete is still
			// reached.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fires on success and on failure. errorMessage has been shown by this point if set.
		this.callback.onRenderComplete();
	}

	/**
	 * some helper functions to rotate the image as needed
	 * @param source the bitmap to rotate
	 * @param angle the rotation in degrees
	 * @return a rotated copy of the bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// For 90 or 270 the result has width and height swapped. The last argument enables
		// filtering.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
     protected Boolean doInBackground(String... params) {
		 return renderText(params);
	}

	protected Boolean renderText(String... args) {
		System.out.println("ImageProcessTask started!");
		collectGarbage();

		int imgHeight, imgWidth;
		int i, x, y;
		int minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue;
		int r, g, b, curPixel;
		float fontSize;
		Bitmap origBitmap;
		Canvas canvas;
		Paint textPaint;

		Boolean result = true;

		/* using a try catch because the program can crash because of memory. Do soemthing to recover */
		try {
			// First let's scale the bitmap to make it smaller and more manageable
			this.targetSize = ((ApplicationModel)activity.getApplication()).maxImageSize;

			// Render the text
			System.out.println("Creating and scaling down bitmap.");

			// With hasOverlay set, the EXIF rotation is not applied here. decodeScaledBitmap may
			// still apply the model rotation.
			if(ApplicationModel.hasOverlay){

				origBitmap = decodeScaledBitmap((((ApplicationModel)activity.getApplication()).selectedImageUri));

				Log.e("inside","in");

			}else {
				Log.e("out","out");

				origBitmap = rotateBitmap(decodeScaledBitmap((((ApplicationModel)activity.getApplication()).selectedImageUri)), rotationDegrees);

				android.util.Log.e("Rotationscimageeditor", ApplicationModel.extraRotation + ":flip_hori:" + ApplicationModel.flipHorizontal + ":flip_verti:" + ApplicationModel.flipVertical);
			}

			// After the sketch filter every pixel is gray (r == g == b), so the three channel
			// ranges checked below are always equal.
			origBitmap = SketchFilter.toSketch(BoxBlur.blur(origBitmap));

			/*
			Now let's get some pixels from the original to allow for easy processing
			Formula for finding a point on a bitmap:  p = x + y * imageWidth
			*/
			imgWidth = origBitmap.getWidth();
			imgHeight = origBitmap.getHeight();

			Bitmap.Config conf = origBitmap.getConfig();

			System.out.println("Free memory: " + Runtime.getRuntime().freeMemory());
			System.out.println("Allocating memory for pixel array size: " + (imgWidth * imgHeight));
			// Copied before recycle() because origPoint is the only copy of the source pixels
			// afterwards. It is indexed as x + y * imgWidth.
			int[] origPoint = new int[imgWidth * imgHeight];
			System.out.println("Extracting pixels from origBitmap");
			origBitmap.getPixels(origPoint, 0, imgWidth, 0, 0, imgWidth, imgHeight);

			System.out.println("origBitmap.recycle()");

			origBitmap.recycle();

			System.out.println("Creating new bitmap.");

			collectGarbage();

			// the bitmap the words are drawn on
			resultBitmap = Bitmap.createBitmap(imgWidth, imgHeight, conf);
			final int resultWidth = resultBitmap.getWidth();
			final int resultHeight = resultBitmap.getHeight();

			System.out.println("imageWidth: " + resultWidth + ", imageHeight: " + resultHeight);

			canvas = new Canvas(resultBitmap);
			int fontIndex = 0;
			// build the text object
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			fontSize = ((ApplicationModel)activity.getApplication()).fontSize;
			int[] imgPixels = new int[resultBitmap.getHeight() * resultBitmap.getWidth()];

			if (((ApplicationModel)activity.getApplication()).words == null) {
				errorMessage = "Please restart Typography.";
				result = false;
			}
			else {
				// An empty word list makes words[wordIndex] throw. The Throwable catch turns that into
				// the generic error message.
				String[] words = ((ApplicationModel)activity.getApplication()).words.toArray(new String[((ApplicationModel)activity.getApplication()).words.size()]);
				Log.e("words",Arrays.toString(words));

				int wordIndex=0;
				// Requires fonts to hold at least one asset name. FontStore falls back to
				// defaults when its file is empty.
				textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(),((ApplicationModel)activity.getApplication()).fonts.get(0) ) );

				textPaint.setTextSize(fontSize);


				Rect textBounds = new Rect();
				textPaint.getTextBounds(words[wordIndex],0,words[wordIndex].length(),textBounds);
				Log.i("Events", "Rect height: "+ textBounds.height()+", Rect width: "+ textBounds.width());
				int letterHeight = textBounds.height();
				int letterWidth = textBounds.width();

				// the progress is measured against the starting font size
				float startFontSize = fontSize;

				// One pass per font size. Stops once the size drops to 0 or below, or the current
				// word measures 0 wide.
				while (letterWidth > 0 && fontSize > 0) {
					// Example: start 60 and current 30 gives percent 50.
					int percent = 100 - (int) (100.0F * fontSize / startFontSize);
					Log.e("brushWidth", letterWidth + ":" + fontSize);
					progressDialog.setProgress(percent);
					if (percent >= 60 && percent < 90) {
						this.activity.runOnUiThread(almostThereRunnable);
					}
					else if (percent >= 90) {
						this.activity.runOnUiThread(finalizingRunnable);
					}

					// load in the pixels
					resultBitmap.getPixels(imgPixels, 0, resultBitmap.getWidth(), 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());

					// look through the original pixels
					for (y = 0; y < resultHeight; y += letterHeight + (fontSize / 5)) {
						// The horizontal gap equals the font size. letterWidth can change within a
						// row after each drawn word.
						for (x = 0; x < resultWidth; x += letterWidth + fontSize) {
							minRed = minGreen = minBlue = 255;
							maxRed = maxGreen = maxBlue = 0;

							boolean metBlack = false;

							// The scanned area is clipped at the bitmap edges, but the word is
							// still drawn in full and may run past them.
							for (i = y; i < (y + letterHeight); i++) {
								if (i >= resultHeight) {
									break;
								}
								for (int j = x; j < (x + letterWidth); j++) {
									if (j >= resultWidth) {
										break;
									}

									curPixel = j + (i * resultWidth);

									// check to see if the pixel has already been set.  If so, then break the outer for loop
									r = Color.red(imgPixels[curPixel]);
									g = Color.green(imgPixels[curPixel]);
									b = Color.blue(imgPixels[curPixel]);

									// Any drawn pixel in the result, black ones too, marks the spot as taken.
									if ((r + g + b) > 0 || Color.alpha(imgPixels[curPixel]) > 0) {
										metBlack = true;
										break;
									}

									r = Color.red(origPoint[curPixel]);
									g = Color.green(origPoint[curPixel]);
									b = Color.blue(origPoint[curPixel]);

									if (r < minRed) {
										minRed = r;
									}

									if (g < minGreen) {
										minGreen = g;
									}

									if (b < minBlue) {
										minBlue = b;
									}

									if (r > maxRed) {
										maxRed = r;
									}

									if (g > maxGreen) {
										maxGreen = g;
									}

									if (b > maxBlue) {
										maxBlue = b;
									}
								}

								// save time if already met a black pixel
								if (metBlack) {
									break;
								}
							}

							// once we arrive here, we are at the expanse of what the font can handle
							if (metBlack) {
								continue; // could not use this spot to draw a friggin letter
							}

							// figure out if this is "close enough to white".
							if (((maxRed - minRed) < ((ApplicationModel) activity.getApplication()).colorThreshold)
									&& ((maxGreen - minGreen) < ((ApplicationModel) activity.getApplication()).colorThreshold)
									&& ((maxBlue - minBlue) < ((ApplicationModel) activity.getApplication()).colorThreshold)) {

								// Midpoint of the channel range, shifted by brightnessOffset and
								// clamped to 0..255. Example: min 100, max 140, offset 30 gives
								// 150.
								r = ((maxRed + minRed) / 2) + ((ApplicationModel) activity.getApplication()).brightnessOffset;
								g = ((maxGreen + minGreen) / 2) + ((ApplicationModel) activity.getApplication()).brightnessOffset;
								b = ((maxBlue + minBlue) / 2) + ((ApplicationModel) activity.getApplication()).brightnessOffset;

								if (r > 255) {
									r = 255;
								} else if (r < 0) {
									r = 0;
								}

								if (g > 255) {
									g = 255;
								} else if (g < 0) {
									g = 0;
								}

								if (b > 255) {
									b = 255;
								} else if (b < 0) {
									b = 0;
								}

								textPaint.setColor(Color.rgb(r, g, b));
								// The baseline is placed at y + letterHeight so the glyph's top
								// lands near y. Descenders can reach below the scanned area.
								canvas.drawText(words[wordIndex], x, y + letterHeight, textPaint);
								// Words are used in a cycle. wordIndex carries over between passes and
								// font sizes.
								if (wordIndex + 1 == words.length) {
									wordIndex = 0;
								} else {
									wordIndex++;
								}
								// Remeasured because the next word has a different width and
								// height, which also changes the x step for the rest of the row.
								textPaint.getTextBounds(words[wordIndex],0,words[wordIndex].length(),textBounds);

								letterWidth = textBounds.width();
								letterHeight = textBounds.height();

							}

						}
					}

					// Shrink schedule. Example from 16: 10, 4, 2, 1, 0.5, then -9.5, which ends
					// the loop. The last drawing pass is at 0.5.
					if (fontSize - 10 >= 0) {
						fontSize -= 6;
					} else if (fontSize - 6 >= 0) {
						fontSize -= 4;
					} else if (fontSize - 4 >= 0) {
						fontSize -= 2;
					} else if (fontSize - 2 >= 0) {
						fontSize -= 1;
					} else if (fontSize - 1 >= 0) {
						fontSize -= .5;
					} else {
						fontSize -= 10;//loop will break
					}

					textPaint.setTextSize(fontSize);
					textPaint.getTextBounds(words[wordIndex],0,words[wordIndex].length(),textBounds);

					// The typeface advances with each pass. When the index runs past the list it
					// resets to 0 without loading, so the previous typeface is kept for one more
					// pass.
					if (((ApplicationModel) activity.getApplication()).fonts.size() > 0) {

						fontIndex++;

						if (((ApplicationModel) activity.getApplication()).fonts.size() > fontIndex) {
							textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(), ((ApplicationModel) activity.getApplication()).fonts.get(fontIndex)));
						} else fontIndex = 0;
					}
					letterWidth = textBounds.width();
					letterHeight = textBounds.height();
				}
				// Only reached on the success path.
				ApplicationModel.previewBitmap = resultBitmap;
				Log.e("While Loop is Complete","While Loop is Complete");
			}
		} catch (Throwable e) {
			errorMessage = "Sorry, an error occurred. Please Change Your Image!!";
			Log.e("tag", errorMessage + e, e);
			result = false;
		}

		return result;
	}

	/**
	 * Decodes the image scaled down to fit the target size and the available memory.
	 *
	 * @param uri the image to decode
	 * @return the decoded, possibly rotated bitmap
	 * @throws IOException
	 */
	public Bitmap decodeScaledBitmap(Uri uri) throws IOException {
		System.out.println("sampling image");

		// decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		System.out.println("Calling decodeStream on: " + uri.toString());
		// Bounds-only decode. It fills outWidth and outHeight and returns no pixels.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, o);
		}

		// Find the correct scale value. It should be the power of 2
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		System.out.println("o.outWidth: " + o.outWidth + ", o.outHeight: " + o.outHeight);

		// set some default values and check the file size
		long freeMemory = Runtime.getRuntime().freeMemory();
		// Anything from 5,000,000 bytes free upward is capped to 4,000,000. Values between 4 and 5
		// million are kept as they are.
		if (freeMemory / 1000000 > 4) {
			freeMemory = 4000 * 1000;
		}

		// The first check uses 16 bytes per pixel; later rounds use 4. Example: targetSize 1000
		// gives 16,000,000 > 4,100,000, so 900 gives 3,240,000 and the loop stops.
		long totalTargetSize = (targetSize * targetSize) * 4 * 4;
		long totalCurrentImageSize = (o.outWidth * o.outHeight) * 4;

		android.util.Log.e("free***********",freeMemory+":");
		// reduce the target size until it fits on the device's memory
		while (true) {
			System.out.println("totalTargetSize: " + totalTargetSize + ", totalCurrentImageSize: " + totalCurrentImageSize + ", freeMemory: " + freeMemory);
			if (totalTargetSize > freeMemory + 100000) {
				targetSize -= 100;
				totalTargetSize = (targetSize * targetSize) * 4;
				System.out.println("target size too large.  reducing...");
			} else {
				break;
			}
		}
int scale;
android.util.Log.e("m_targetSize",targetSize+":");

		// halve the image while both sides stay at or above the target size or it does not fit in memory
		scale = 1;
		while (true) {
			// Example: 4000x3000 with target 900 halves to 2000x1500, then to 1000x750 because
			// 12,000,000 bytes is at least 4,000,000. It stops at scale 4.
			if ((((width_tmp / 2) >= this.targetSize) && ((height_tmp / 2) >= this.targetSize)) || (totalCurrentImageSize >= freeMemory)) {
				System.out.println("total current image size too large.  scaling down...");
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
				totalCurrentImageSize = width_tmp * height_tmp * 4;
				System.out.println("scale: " + scale + ", width_tmp: " + width_tmp + ", height_tmp: " + height_tmp);
			} else {
break;
			}
		}
		android.util.Log.e("scale",scale+":");
		System.out.println("breaking...");

		// decode with inSampleSize

		System.out.println("Calling decodeStream again, setting scaling options");
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// Only powers of 2 are produced here, so the decoder applies the scale exactly.
		o2.inSampleSize = scale;
		o2.inJustDecodeBounds = false;

		Bitmap scaledInputBitmap;
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			scaledInputBitmap = BitmapFactory.decodeStream(in, null, o2);
		}
		System.out.println("o2.outWidth: " + o2.outWidth + ", o2.outHeight: " + o2.outHeight);

		System.out.println("image decoded");
		// rotate if called to do so

		if (((ApplicationModel)activity.getApplication()).rotation != 0) {
			System.out.println("Rotating image!");
			Matrix matrix = new Matrix();
			matrix.preRotate(((ApplicationModel)activity.getApplication()).rotation);
			scaledInputBitmap = Bitmap.createBitmap(scaledInputBitmap, 0, 0, scaledInputBitmap.getWidth(), scaledInputBitmap.getHeight(), matrix, true);
		}

		return scaledInputBitmap;
	}
}
