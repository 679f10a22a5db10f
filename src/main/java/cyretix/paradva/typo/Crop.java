/*
 * Lets the user cut a region out of a chosen photo, erase parts of it by finger, and preview it
 * with an adjustable glow before handing a saved JPEG to ImageEditor. An outline traced in
 * SomeView supplies points and offsets; DrawView fills that outline as a mask, keeps only the
 * photo pixels inside it, and clears circles wherever the finger touches. The feather stage
 * renders the DrawView to a bitmap, builds a blurred glow preview from it, and lets the preview be
 * panned, pinched and rotated. Almost all state lives in static fields so the static listeners and
 * the nested view can reach the same views and bitmaps. onCreate must run before startCropping,
 * and startCropping must run before the feather or erase tabs do anything.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import com.mingle.sweetpick.CustomDelegate;
import com.mingle.sweetpick.SweetSheet;

import cyretix.paradva.typo.lib.SomeView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import photo.extrimehights.typography.R;

/**
 * Implements OnTouchListener so that onclickactionsave can attach the activity itself as the
 * preview's gesture handler.
 */
public class Crop extends Activity implements View.OnTouchListener {

	/**
	 * Tracing view; its fittedBitmap is the fallback DrawView source and the bitmap passed to
	 * Erase.
	 */
	public static SomeView selectionView;
	public static Bitmap croppedBitmap;
	public static Bitmap originalBitmap;
	/**
	 * Screen height less 216 dp; at density 3 on a 1920 px screen this gives 1920 - 648 = 1272.
	 */
	public static int viewHeight;
	public static int screenWidth;
	public static FrameLayout drawFrame;
	static File noMediaFile;
	/**
	 * Mask-cut bitmap from the last build made while freshStart was true; a later DrawView built
	 * with freshStart false reuses it, so earlier erasing survives.
	 */
	static Bitmap baseBitmap;
	/**
	 * Static, so every DrawView instance shows and erases the same bitmap, namely the one picked
	 * by the most recently constructed DrawView.
	 */
	static Bitmap drawingBitmap;
	static Bitmap resultBitmap;
	static Canvas drawingCanvas;
	/**
	 * True means the next DrawView replaces drawingBitmap with a new cut-out; false means it keeps
	 * baseBitmap.
	 */
	static boolean freshStart = true;
	/**
	 * The touch hint appears at most once per onCreate, which sets this back to true.
	 */
	static boolean showHint = true;
	/**
	 * Only the first DrawView after onCreate takes croppedBitmap as its source.
	 */
	static Boolean firstDraw = true;
	static DrawView drawView;
	public static LinearLayout cropButton, eraseButton, featherButton;
	static RelativeLayout resetLayout, featherClickArea, saveButton;
	private static RelativeLayout featherLayout, glowLayout;
	private static ImageView previewImage, touchHint, nextButton;
	/**
	 * Together these select the branch taken in onclickactionsave: not cropped, still erasing, or
	 * in the feather stage.
	 */
	static boolean isEditing = false, hasCropped = false;
	/**
	 * Starts at 30 to match the slider's initial progress.
	 */
	static int blurRadius = 30;
	DiscreteSeekBar featherSeekBar;

	/**
	 * currentMatrix is what the preview shows; savedMatrix is its snapshot at the start of a
	 * gesture, so each move rebuilds from the snapshot instead of compounding.
	 */
	static Matrix currentMatrix = new Matrix();
	static Matrix savedMatrix = new Matrix();

	/**
	 * 0 means no gesture, 1 means one-finger drag, 2 means two-finger pinch and rotate.
	 */
	static int touchMode = 0;
	static PointF startPoint = new PointF();

	static PointF midPoint = new PointF();
	static float oldSpacing = 1f;
	private static SweetSheet sheet;
	public static int canvasWidth, canvasHeight;
	private static Uri savedImageUri;
	/**
	 * Only tested for null; a non-null value marks that a two-finger start angle has been
	 * recorded.
	 */
	static float[] startPointerCoords = null;
	static float startRotation = 0;
	static float currentRotation = 0;
	private RelativeLayout mainLayout;
	static String noMediaFileName = ".nomedia";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		// reseting values of static variables
		showHint = true;
		freshStart = true;
		firstDraw = true;
		blurRadius = 30;

		glowLayout = (RelativeLayout) findViewById(R.id.glow);
		nextButton = (ImageView) findViewById(R.id.next);
		cropButton = (LinearLayout) findViewById(R.id.crop);
		resetLayout = (RelativeLayout) findViewById(R.id.reset);
		featherClickArea = (RelativeLayout) findViewById(R.id.clickfeather);
		saveButton = (RelativeLayout) findViewById(R.id.actoin_save);
		eraseButton = (LinearLayout) findViewById(R.id.erase);
		mainLayout = (RelativeLayout) findViewById(R.id.main);

		// setup slider
		setupFeatherSlider();

		featherButton = (LinearLayout) findViewById(R.id.feather);
		featherLayout = (RelativeLayout) findViewById(R.id.rlll);
		previewImage = (ImageView) findViewById(R.id.imageView);
		touchHint = (ImageView) findViewById(R.id.touchview);

		// getting device sizes
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = getResources().getDisplayMetrics().density;
		viewHeight = metrics.heightPixels - (int) (216 * density);
		screenWidth = metrics.widthPixels;

		selectionView = (SomeView) findViewById(R.id.someview);

		// getting selected image bitmap and setting it to the selection view
		try (InputStream in = getContentResolver().openInputStream(
				((ApplicationModel) getApplication()).selectedImageUri)) {
			// decodeStream gives null for data it cannot decode, so both a failed open and a bad
			// image reach the check below.
			originalBitmap = BitmapFactory.decodeStream(in);
			selectionView.setImage(originalBitmap, this);
		} catch (IOException e1) {
			e1.printStackTrace();
			originalBitmap = null;
		}
		// A photo that can't be opened or read leaves nothing to cut out.
		if (originalBitmap == null) {
			Toast.makeText(this, "Sorry, an error occurred. Please Change Your Image!!", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		Log.e("path",
				((ApplicationModel) getApplication()).selectedImageUri
						.toString());

		drawFrame = (FrameLayout) findViewById(R.id.frame);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();

		try {
			getWindowManager().getDefaultDisplay().getMetrics(
					localDisplayMetrics);
		} catch (Exception e) {

		}

		// These sizes give the dimensions of every DrawView bitmap and of the renderView output.
		canvasWidth = localDisplayMetrics.widthPixels;
		canvasHeight = localDisplayMetrics.heightPixels;

	}

	/**
	 * Builds the glow preview: a white silhouette of the cut-out's opaque area, a white halo
	 * blurred outward by blurRadius, and the cut-out itself drawn with its edges blurred inward.
	 */
	private static Bitmap createGlow(Bitmap bm) {
		int imageWidth = bm.getWidth();
		int imageHeight = bm.getHeight();
		Paint tPaint = new Paint();

		// RGB_565 has no alpha channel, so the preview is fully opaque.
		Bitmap glowBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.RGB_565);
		Canvas tCanvas = new Canvas(glowBitmap);
		// extractAlpha keeps only coverage, so painting it with a white Paint gives a white
		// silhouette.
		Bitmap alphaBitmap = bm.extractAlpha();
		tPaint.setColor(Color.parseColor("#FFFFFF"));
		tCanvas.drawBitmap(alphaBitmap, 0, 0, tPaint);
		// OUTER draws blur only outside the shape, which forms the halo.
		tPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
		tCanvas.drawBitmap(alphaBitmap, 0, 0, tPaint);

		// INNER softens only the inner edge of the cut-out that is drawn over the silhouette.
		tPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER));
		tCanvas.drawBitmap(bm, 0, 0, tPaint);

		return glowBitmap;
	}

	private void setupFeatherSlider() {
		sheet = new SweetSheet(mainLayout);

		CustomDelegate delegate = new CustomDelegate(false,
				CustomDelegate.AnimationType.DuangLayoutAnimation);

		View frame = LayoutInflater.from(this).inflate(
				R.layout.layout_custom_view_bound, null, false);

		delegate.setCustomView(frame);
		delegate.setBackgroundColor(Color.parseColor("#d4d4d4"));
		sheet.setDelegate(delegate);

		// The listener is attached after setProgress(30), so this initial value does not trigger a
		// preview rebuild.
		featherSeekBar = (DiscreteSeekBar) frame.findViewById(R.id.feather);
		featherSeekBar.setProgress(30);
		featherSeekBar
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar, int value,
							boolean fromUser) {

						// The +1 keeps the radius positive even at progress 0; for example, value
						// 0 gives radius 1 and value 30 gives 31.
						blurRadius = value + 1;
						previewImage.setImageBitmap(createGlow(resultBitmap));
					}
				});

	}

	@Override
	public void onBackPressed() {

		// Asks for confirmation before leaving; "No" passes a null listener, so the dialog just
		// closes.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				this, R.style.MyAlertDialogStyle);

		builder.setTitle("Alert!!");
		builder.setMessage("Are You sure Want To exit Croping?");
		builder.setPositiveButton("Yes",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Crop.this.finish();
					}
				});
		builder.setNegativeButton("No", null);
		builder.show();

	}

	/**
	 * Rewires the erase tab each time the feather stage opens, returning to the eraser with the
	 * current erased bitmap.
	 */
	public static void setupEraseListener(final Context context) {
		eraseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				freshStart = false;
				// Passing drawingBitmap on as croppedBitmap, with freshStart false, keeps the new
				// DrawView working on the already-erased pixels.
				croppedBitmap = drawingBitmap;
				drawView.setVisibility(View.VISIBLE);
				featherLayout.setVisibility(View.GONE);
				glowLayout.setVisibility(View.GONE);
				cropButton.setBackgroundResource(0);
				eraseButton
						.setBackgroundResource(R.drawable.shape_linear);
				selectionView.setVisibility(View.GONE);
				glowLayout.setVisibility(View.GONE);
				featherButton
						.setBackgroundResource(R.drawable.shape_linear1);

				drawFrame.setVisibility(View.VISIBLE);

				resetLayout.setVisibility(View.VISIBLE);
				featherClickArea.setVisibility(View.GONE);
				startCropping(context);
			}
		});
	}

	/**
	 * Enters the eraser stage; needs croppedBitmap and SomeView's points and offsets ready,
	 * because each DrawView built here reads them.
	 */
	public static void startCropping(final Context context) {
		hasCropped = true;
		nextButton.setImageResource(R.drawable.arrow);
		originalBitmap = croppedBitmap;
		drawFrame.removeAllViews();
		// The view put in the frame and the one kept in drawView are separate instances; because
		// drawingBitmap is static, both draw the bitmap chosen by the second constructor call.
		drawFrame.addView(new DrawView(context));
		Log.e("DrawView", "DrawView");
		resetLayout.setVisibility(View.VISIBLE);
		isEditing = true;
		drawView = new DrawView(context);
		drawView.buildDrawingCache(true);
		saveButton.setVisibility(View.VISIBLE);
		// The crop tab goes on to the eraser screen with the photo the outline was traced on.
		cropButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Erase.currentBitmap = selectionView.fittedBitmap;
				((Activity) context).finish();
				context.startActivity(new Intent(context, Erase.class));
			}
		});
		featherButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the hint 1.3 s after the tap and hides it 3 s later, once per onCreate.
				if (showHint) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							touchHint.setVisibility(View.VISIBLE);

						}
					}, 1300);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							touchHint.setVisibility(View.GONE);

						}
					}, 4300);
					showHint = false;
				}
				drawView.setVisibility(View.GONE);
				featherLayout.setVisibility(View.VISIBLE);
				cropButton.setBackgroundResource(0);
				eraseButton.setBackgroundResource(0);
				featherButton
						.setBackgroundResource(R.drawable.shape_linear);
				// Snapshots the eraser result at full canvas size with transparency, as the input
				// for the glow.
				resultBitmap = renderView(drawView);
				previewImage.setImageBitmap(createGlow(resultBitmap));
				nextButton.setImageResource(R.drawable.done);
				isEditing = false;

				glowLayout.setVisibility(View.VISIBLE);
				setupEraseListener(context);

				// Same pan, pinch and rotate logic as the activity's onTouch; it shares the static
				// matrices, so either handler continues the other's transform.
				previewImage.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ImageView view = (ImageView) v;
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							savedMatrix.set(currentMatrix);
							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
							startPointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							oldSpacing = spacing(event);
							savedMatrix.set(currentMatrix);
							midPoint(midPoint, event);
							touchMode = 2;
							startPointerCoords = new float[4];
							startPointerCoords[0] = event.getX(0);
							startPointerCoords[1] = event.getX(1);
							startPointerCoords[2] = event.getY(0);
							startPointerCoords[3] = event.getY(1);
							startRotation = calcRotation(event);

							break;

						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							startPointerCoords = null;
							break;

						case MotionEvent.ACTION_MOVE:
							if (touchMode == 1) {
								currentMatrix.set(savedMatrix);
								currentMatrix.postTranslate(event.getX()
										- startPoint.x, event.getY()
										- startPoint.y);
							} else if (touchMode == 2
									&& event.getPointerCount() == 2) {
								float newDistance = spacing(event);
								currentMatrix.set(savedMatrix);
								if (newDistance > 10f) {
									float scale = (newDistance / oldSpacing);
									currentMatrix.postScale(scale, scale,
											midPoint.x, midPoint.y);
								}
								if (startPointerCoords != null) {
									currentRotation = calcRotation(event);
									float rotation = currentRotation
											- startRotation;
									currentMatrix.postRotate(rotation,
											previewImage.getMeasuredWidth() / 2,
											previewImage.getMeasuredHeight() / 2);
								}

							}
							break;
						}
						view.setImageMatrix(currentMatrix);
						return true;
					}
				});

				resetLayout.setVisibility(View.GONE);
				featherClickArea.setVisibility(View.VISIBLE);

				// toggle would hide a sheet that is already showing, hence the check.
				if (!sheet.isShow()) {
					sheet.toggle();
				}
			}
		});
	}

	/**
	 * Reopens the slider sheet from the feather click area if it is hidden.
	 */
	public void onclickfeather(View view) {

		if (!sheet.isShow()) {
			sheet.toggle();
		}

	}

	/**
	 * Eraser view: its constructor cuts the source photo to the traced outline, and every touch
	 * clears a circle at the finger position in the shared drawingBitmap.
	 */
	public static class DrawView extends View implements View.OnTouchListener {
		private int touchX = 0, touchY = 0;
		private final Paint bitmapPaint = new Paint();
		private final Paint erasePaint = new Paint();
		Bitmap sourceBitmap;

		public DrawView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setOnTouchListener(this);

			// Only the first DrawView takes croppedBitmap. Later ones reload from savedImageUri, or
			// take the traced photo when that copy can't be read.
			if (firstDraw) {
				sourceBitmap = croppedBitmap;
				firstDraw = false;
			} else {
				try {
					sourceBitmap = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), savedImageUri);

				} catch (IOException e) {

					e.printStackTrace();
					sourceBitmap = selectionView.fittedBitmap;
				}
			}

			setBackgroundResource(android.R.color.transparent);

			Log.e("widthOfscreen", canvasWidth + ":");
			Log.e("heightOfScreen", canvasHeight + ":");

			// Uses the source's pixel config, keeping alpha when the source has it.
			Bitmap bm = Bitmap.createBitmap(canvasWidth, canvasHeight,
					sourceBitmap.getConfig());
			Canvas canvas = new Canvas(bm);

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			Log.e(" SomeView.points", SomeView.points.toString() + ":");

			// Joins SomeView.points in order; filling the path closes it, so the points (10,10),
			// (100,10) and (100,100) give a filled triangle.
			Path path = new Path();
			for (int i = 0; i < SomeView.points.size(); i++) {
				if (i == 0) {
					path.moveTo(SomeView.points.get(i).x,
							SomeView.points.get(i).y);
				} else {
					path.lineTo(SomeView.points.get(i).x,
							SomeView.points.get(i).y);
				}
			}
			// The default Paint fills opaque black, which serves purely as a coverage mask.
			canvas.drawPath(path, paint);

			// SRC_IN keeps source pixels only where the mask is already opaque, so the photo,
			// shifted by SomeView's offsets, survives only inside the outline.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			Log.e("SomeView.centerx", SomeView.offsetX + ":");
			Log.e("SomeView.centery", SomeView.offsetY + ":");
			canvas.drawBitmap(sourceBitmap, SomeView.offsetX, SomeView.offsetY,
					paint);

			Matrix mat = new Matrix();

			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					mat, true);

			if (freshStart) {
				drawingBitmap = bm;
				baseBitmap = bm;
			} else {
				drawingBitmap = baseBitmap;
			}
			drawingCanvas = new Canvas();
			drawingCanvas.setBitmap(drawingBitmap);
			drawingCanvas.drawColor(Color.TRANSPARENT);

			// DST_IN scales the destination by the source alpha; with alpha 0, everything under
			// the circle becomes transparent.
			erasePaint.setColor(Color.WHITE);
			erasePaint.setAlpha(0x00);
			erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			erasePaint.setAntiAlias(true);
		}

		@Override
		public void onDraw(Canvas canvas) {
			setDrawingCacheEnabled(true);
			canvas.drawColor(Color.TRANSPARENT);
			drawingCanvas.drawColor(Color.TRANSPARENT);
			// Clears a radius-40 circle at the last touch point, starting from (0,0) before any
			// touch; only sampled positions are cleared, and no line joins them.
			drawingCanvas.drawCircle(touchX, touchY, 40, erasePaint);
			canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
		}

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			// Only records the position; the erase itself happens in onDraw after invalidate.
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			invalidate();
			return true;
		}
	}

	/**
	 * Forces a layout at canvas size so the view can be drawn off-screen; ARGB_8888 keeps the
	 * erased areas transparent.
	 */
	public static Bitmap renderView(View view) {

		Bitmap bmp = Bitmap.createBitmap(canvasWidth, canvasHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		view.layout(0, 0, canvasWidth, canvasHeight);
		view.draw(canvas);
		return bmp;

	}

	/**
	 * Without a crop it goes straight to ImageEditor. While erasing it moves to the feather stage,
	 * like the feather tab. In the feather stage it saves the preview and opens the editor.
	 */
	public void onclickactionsave(View view) throws IOException {

		if (hasCropped) {

			if (isEditing) {
				if (showHint) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							touchHint.setVisibility(View.VISIBLE);

						}
					}, 1300);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							touchHint.setVisibility(View.GONE);

						}
					}, 4300);
					showHint = false;
				}
				drawView.setVisibility(View.GONE);
				featherLayout.setVisibility(View.VISIBLE);
				cropButton.setBackgroundResource(0);
				eraseButton.setBackgroundResource(0);
				nextButton.setImageResource(R.drawable.done);
				featherButton
						.setBackgroundResource(R.drawable.shape_linear);
				resultBitmap = renderView(drawView);

				previewImage.setImageBitmap(createGlow(resultBitmap));
				isEditing = false;

				previewImage.setOnTouchListener(this);

				resetLayout.setVisibility(View.GONE);
				featherClickArea.setVisibility(View.VISIBLE);
				glowLayout.setVisibility(View.VISIBLE);
				setupEraseListener(this);
				if (!sheet.isShow()) {
					sheet.toggle();
				}
			} else {

				// Captures the whole feather layout, including the user's pan, zoom and rotation
				// of the preview.
				ApplicationModel.savedBitmap = captureView(featherLayout);

				// On a failed write the toast is shown and the user stays on this screen.
				if (!saveBitmapToApp(ApplicationModel.savedBitmap)) {
					return;
				}

				finish();

				Intent intent = new Intent(this, ImageEditor.class);
				startActivity(intent);

			}
		} else {
			finish();
			Intent intent = new Intent(this, ImageEditor.class);
			startActivity(intent);
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG in the Typography folder and records its URI in
	 * savedImageUri, which later DrawViews load from; write failures are only logged.
	 */
	public static void saveBitmap(Bitmap bitmap) throws IOException {
		// mkdir returns true only when it creates the folder, so the .nomedia marker is made only
		// on that first creation.
		boolean success = new File(Environment.getExternalStorageDirectory()
				+ "/data/Typography").mkdir();
		if (success) {
			noMediaFile = new File(Environment.getExternalStorageDirectory()
					+ "/data/Typography/" + noMediaFileName);
			if (!noMediaFile.exists())
				noMediaFile.createNewFile();
		}

		String sdCardPath = Environment.getExternalStorageDirectory()
				.toString();

		File myDir = new File(sdCardPath + "/data/Typography");
		myDir.mkdirs();
		// The name is random in 0..9999; a clash deletes the existing file and overwrites it.
		String fname = "Image-" + new Random().nextInt(10000) + ".jpg";
		File file = new File(myDir, fname);
		savedImageUri = Uri.parse("file://" + myDir + "/" + fname);

		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			Log.e("yes", "yes");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("no", "no");
		}

	}

	/**
	 * Same write as saveBitmap, but it points the application's selectedImageUri at the new file
	 * and reports failure through its return value.
	 */
	private boolean saveBitmapToApp(Bitmap bitmap) throws IOException {

		boolean success = new File(Environment.getExternalStorageDirectory()
				+ "/data/Typography").mkdir();
		if (success) {
			noMediaFile = new File(Environment.getExternalStorageDirectory()
					+ "/data/Typography/" + noMediaFileName);
			if (!noMediaFile.exists())
				noMediaFile.createNewFile();
		}

		String sdCardPath = Environment.getExternalStorageDirectory()
				.toString();

		File myDir = new File(sdCardPath + "/data/Typography");
		myDir.mkdirs();
		String fname = "Image-" + new Random().nextInt(10000) + ".jpg";
		File file = new File(myDir, fname);

		((ApplicationModel) getApplication()).selectedImageUri = Uri
				.parse("file://" + myDir + "/" + fname);

		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			Log.e("yes", "yes");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("no", "no");
			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Paints the view's background, or white when it has none, before the view itself, so areas
	 * the view leaves transparent have a defined colour in the later JPEG, which drops alpha.
	 */
	public Bitmap captureView(View view) {
		int w = view.getWidth();
		int h = view.getHeight();

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);

		Drawable backImage = view.getBackground();
		if (backImage != null) {
			backImage.draw(c);
		} else {
			c.drawColor(Color.WHITE);
		}

		view.draw(c);

		return bmp;
	}

	/**
	 * With freshStart true, the new DrawView builds a fresh cut-out and discards all erasing; its
	 * source is savedImageUri, or fittedBitmap if that cannot be read.
	 */
	public void onclickreset(View view) {
		freshStart = true;
		originalBitmap = croppedBitmap;
		drawFrame.removeAllViews();
		drawFrame.addView(new DrawView(this));

	}

	/**
	 * Distance between the first two pointers; (0,0) and (30,40) give 50.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointer positions into the given point.
	 */
	private static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle in degrees of the vector from pointer 1 to pointer 0; deltaX 0 and deltaY 10 give 90.
	 */
	private static float calcRotation(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(deltaY, deltaX);
		Log.d("Rotation ~~~~~~~", deltaX + " ## " + deltaY + " ## " + radians
				+ " ## " + Math.toDegrees(radians));
		return (float) Math.toDegrees(radians);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The snapshot and start point anchor every later move of this drag.
			savedMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			startPointerCoords = null;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldSpacing = spacing(event);
			savedMatrix.set(currentMatrix);
			midPoint(midPoint, event);
			touchMode = 2;
			startPointerCoords = new float[4];
			startPointerCoords[0] = event.getX(0);
			startPointerCoords[1] = event.getX(1);
			startPointerCoords[2] = event.getY(0);
			startPointerCoords[3] = event.getY(1);
			startRotation = calcRotation(event);

			break;

		case MotionEvent.ACTION_UP:
		// Lifting either finger ends the gesture, so further movement does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			startPointerCoords = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				currentMatrix.set(savedMatrix);
				currentMatrix.postTranslate(
						event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			} else if (touchMode == 2 && event.getPointerCount() == 2) {
				float newDistance = spacing(event);
				currentMatrix.set(savedMatrix);
				// Below 10 px apart the ratio is skipped; otherwise, for example, oldSpacing 100
				// and newDistance 150 scale by 1.5 about the starting midpoint.
				if (newDistance > 10f) {
					float scale = (newDistance / oldSpacing);
					currentMatrix.postScale(scale, scale,
							midPoint.x, midPoint.y);
				}
				if (startPointerCoords != null) {
					currentRotation = calcRotation(event);
					float rotation = currentRotation
							- startRotation;
					// Rotation pivots on the preview's centre, not on the fingers' midpoint.
					currentMatrix.postRotate(rotation,
							previewImage.getMeasuredWidth() / 2,
							previewImage.getMeasuredHeight() / 2);
				}

			}
			break;
		}
		view.setImageMatrix(currentMatrix);
		return true;
	}

}
