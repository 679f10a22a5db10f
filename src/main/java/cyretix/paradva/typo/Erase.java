/*
 * Cuts the traced region out of the shared image and lets the user rub parts of it away with a
 * finger. Each EraseView constructor fills the outline from SomeView.points, masks currentBitmap
 * into it at SomeView's offset, and stores the result in maskBitmap. Each touch then clears a disc
 * from that mask and redraws it. currentBitmap and the SomeView points must be set before this
 * screen starts. Saving renders a view into a screen-sized bitmap and hands it to Bounding through
 * a static field, while back and cancel return to Crop.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cyretix.paradva.typo.lib.SomeView;

import photo.extrimehights.typography.R;

public class Erase extends Activity {

	public static Bitmap originalBitmap;
	FrameLayout container;
	/**
	 * These are activity fields rather than per-view fields, so each new EraseView replaces them
	 * and every view draws whichever mask was built last.
	 */
	Bitmap maskBitmap;
	Canvas maskCanvas;

	public static int screenWidth;
	public static int screenHeight;
	public static Bitmap currentBitmap;

	EraseView eraseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// If reading the metrics throws, the error is ignored and both screen sizes stay 0.
		try {
		getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		} catch (Exception e) {};

		// Keeps the incoming image so onclickremoveall can rebuild the view from it.
		originalBitmap = currentBitmap;			
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		Log.e("widthOfscreen", screenWidth + ":");
		Log.e("heightOfScreen", screenHeight + ":");
		setContentView(R.layout.activity_erase);

		container = (FrameLayout) findViewById(R.id.frame);
		container.addView(new EraseView(this));

		// This second view is built the same way but is never added to the container. Its
		// constructor rebuilds maskBitmap, and save renders this instance.
		eraseView = new EraseView(this);
		eraseView.buildDrawingCache(true);


	}

	public void onBackPressed() {
		super.onBackPressed();
		Intent editor = new Intent(this, Crop.class);
		startActivity(editor);
	}

	public void onclickremoveall(View v) {
		currentBitmap = originalBitmap;		
		// Dropping the old view and constructing a new one rebuilds the mask from the full
		// outline, undoing all erasing.
		container.removeAllViews();
		container.addView(new EraseView(this));
	}

	public void onclickremovecrop(View v) { 
		finish();
		Intent editor = new Intent(this, Crop.class);
		startActivity(editor);
	}




	/**
	 * The view is laid out at full screen size first so draw has bounds even for a view that was
	 * never attached. The result is always screenWidth by screenHeight in ARGB_8888.
	 */
	public Bitmap captureView(View view) {
	    Bitmap cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(cacheBitmap);
	    view.layout(0, 0, screenWidth, screenHeight);
	    view.draw(canvas);
	    return cacheBitmap;
	}

	public void onclickactionsave(View v) {

		finish();
		Intent erasefinal = new Intent(this, Bounding.class);

		// The static field is filled before startActivity so the next screen can read it.
		Bounding.sourceBitmap = captureView(eraseView);

		startActivity(erasefinal);

	}



	public class EraseView extends View implements View.OnTouchListener {

		private int touchX = 0;
		private int touchY = 0;
		private final Paint bitmapPaint = new Paint();
		private final Paint circlePaint = new Paint();

		public EraseView(Context context) {

			super(context);


			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
			this.setOnTouchListener(this);

			this.setBackgroundResource(android.R.color.transparent);




			Bitmap blankBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					currentBitmap.getConfig());
			Canvas blankCanvas = new Canvas(blankBitmap);

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// Fill the traced outline, then keep only the image pixels inside it
			Path path = new Path();

			// The first point starts the contour and each later one extends it. Filling closes the
			// shape. With no points the path stays empty and the whole image is masked away.
			for (int i = 0; i < SomeView.points.size(); i++) {
				if (i == 0) {
					path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
				} else {
					path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
				}
			}
			blankCanvas.drawPath(path, paint);


			// SRC_IN keeps an image pixel only where the filled outline is already opaque, so
			// everything outside the path stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


			blankCanvas.drawBitmap(currentBitmap,SomeView.offsetX,SomeView.offsetY, paint);





			Matrix modifymatrix = new Matrix();
			maskBitmap = Bitmap.createBitmap(blankBitmap, 0, 0,
					blankBitmap.getWidth(), blankBitmap.getHeight(),
					modifymatrix, true);
			maskCanvas = new Canvas();
			maskCanvas.setBitmap(maskBitmap);
			maskCanvas.drawColor(Color.TRANSPARENT);

			circlePaint.setColor(Color.WHITE);
			// With alpha 0 and DST_IN, every mask pixel under the circle is multiplied by zero
			// alpha and becomes transparent. A touch at (100, 200) clears a disc of radius 40
			// around that point.
			circlePaint.setAlpha(0);
			circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			circlePaint.setAntiAlias(true);
		}

		public void onDraw(Canvas canvas) {
			setDrawingCacheEnabled(true);
			canvas.drawColor(Color.TRANSPARENT);
			maskCanvas.drawColor(Color.TRANSPARENT);
			// The erasing is done on the mask itself, so cleared discs accumulate across draws.
			// Before any touch the point is (0, 0), so a quarter disc at the top-left corner is
			// cleared.
			maskCanvas.drawCircle(touchX, touchY, 40f, circlePaint);
			canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);

		}

		public boolean onTouch(View v, MotionEvent event) {

			// The cast truncates, e.g. 12.7 becomes 12.
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			invalidate();

			// Returning true keeps move events coming, so dragging erases a trail of discs.
			return true;
		}

	}

}
