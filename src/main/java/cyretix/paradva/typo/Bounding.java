/*
 * Shows the static sourceBitmap, which callers must set before starting this screen, and lets the
 * user drag, pinch-scale and twist it through onTouch. A bottom sheet holds a feather slider, and
 * each change shows a feathered rebuild of sourceBitmap. Saving captures the whole layout into
 * ApplicationModel.savedBitmap, writes it as a JPEG, points selectedImageUri at that file and
 * opens ImageEditor only if the write worked.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mingle.sweetpick.CustomDelegate;
import com.mingle.sweetpick.SweetSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import photo.extrimehights.typography.R;

public class Bounding extends Activity implements View.OnTouchListener {
    public static Bitmap sourceBitmap;
    ImageView imageView;
    DiscreteSeekBar featherSeekBar;
    private RelativeLayout overlayLayout, captureLayout;
    private SweetSheet sheet;
    int featherRadius = 1;
    /**
     * imageMatrix is the live transform; startMatrix is its value when the current gesture began,
     * so each move is applied afresh to the start instead of stacking.
     */
    Matrix imageMatrix = new Matrix();
    Matrix startMatrix = new Matrix();
    /**
     * 0 means idle, 1 a one-finger drag, 2 a two-finger pinch and twist.
     */
    int touchMode = 0;                          // used as mode for touch event
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startDistance = 1f;
    /**
     * Only whether this is null is read: a second finger sets it, which enables rotation during
     * moves, and any finger lifting clears it.
     */
    float[] pointerCoords = null;
    float startAngle = 0, currentAngle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bounding);
        captureLayout=(RelativeLayout)findViewById(R.id.rlll);
        imageView=(ImageView)findViewById(R.id.imageView);
        imageView.setImageBitmap(sourceBitmap);
        imageView.setOnTouchListener(this);
        overlayLayout = (RelativeLayout)findViewById(R.id.rl);
        // This creates sheet, so it must run before sheet is checked below.
        setupFeatherControls();
        // The sheet opens as soon as the screen appears.
        if (!sheet.isShow()) {
            sheet.toggle();
        }
    }

    public void onclickactionsave(View v) {
        ApplicationModel.savedBitmap=captureView(captureLayout);
        if (saveBitmap(ApplicationModel.savedBitmap)) {
            startActivity(new Intent(Bounding.this,ImageEditor.class));
        }
    }

    public void onclickactionfeather(View v) {
        if (!sheet.isShow()) {
            sheet.toggle();
        }
    }


    private Bitmap createFeatherMask(Bitmap image) {

        int width  = image.getWidth();
        int height = image.getHeight();
        Paint paint = new Paint();
        // RGB_565 has no alpha and starts black, so everything outside the shape and its halo ends
        // up black.
        Bitmap returnedBitmap= Bitmap.createBitmap(width ,height , Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        // extractAlpha gives an alpha-only bitmap, and drawing one uses the paint colour, so the
        // shape is painted white.
        Bitmap alphaOnly = image.extractAlpha();
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawBitmap(alphaOnly, 0.0f, 0.0f, paint);
        // OUTER blurs only outside the shape's edge, adding a soft white halo; INNER then draws
        // the real image with its edge softened inward.
        paint.setMaskFilter(new BlurMaskFilter(featherRadius, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(alphaOnly, 0.0f, 0.0f, paint);
        paint.setMaskFilter(new BlurMaskFilter(featherRadius, BlurMaskFilter.Blur.INNER));
        canvas.drawBitmap(image, 0.0f, 0.0f, paint);

        return returnedBitmap;
    }


    public Bitmap captureView(View v) {

        // Matches the view's current size; a view not yet laid out has zero size, and createBitmap
        // would throw.
        Bitmap returnedBitmap=Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =v.getBackground();
        // Without a background, white fills the canvas so the capture isn't transparent, which
        // matters because it's saved as JPEG.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return returnedBitmap;
    }

    private boolean saveBitmap(Bitmap capturedBitmap) {
        String file_path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(file_path + "/data/Typography");
        dir.mkdirs();

        // Names run from Image-0 to Image-9999, so a repeated number replaces the earlier file of
        // that name.
        String fileName = "Image-" + new Random().nextInt(10000) + ".jpg";
        File imageFile = new File(dir, fileName);
        ((ApplicationModel)(this.getApplication())).selectedImageUri=Uri.parse("file://"+dir+"/"+fileName+"");
        // The URI was set before writing, so it points at this path even if the write fails; the
        // editor is then not started.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // On any exception the user sees a toast and false is returned, so onclickactionsave
            // stays on this screen.
            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.e("yes","yes");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("no","no");
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setupFeatherControls() {
        sheet = new SweetSheet(overlayLayout);
        CustomDelegate delegate = new CustomDelegate(false, CustomDelegate.AnimationType.DuangLayoutAnimation);


        View container = LayoutInflater.from(this).inflate(R.layout.layout_custom_view_bound, null, false);
        delegate.setCustomView(container);
        delegate.setBackgroundColor(Color.parseColor("#d4d4d4"));
        sheet.setDelegate(delegate);

        featherSeekBar=(DiscreteSeekBar)container.findViewById(R.id.feather);
        featherSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // BlurMaskFilter needs a radius above zero, so slider value 0 becomes radius 1 and
                // value 9 becomes 10.
                featherRadius = value+1;
                // Rebuilds from the untouched sourceBitmap each time, so feather passes don't
                // accumulate.
                imageView.setImageBitmap(createFeatherMask(sourceBitmap));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }


    /**
     * Distance between the first two pointers; for (0,0) and (30,40) it is 50.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    private void computeMidPoint(PointF point, MotionEvent event) {

        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * atan2 gives the angle of the line between the pointers, from -180 to 180 degrees; for
     * pointer 0 at (0,0) and pointer 1 at (10,10), both deltas are -10 and the result is -135.
     */
    private float rotationAngle(MotionEvent event) {

        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        Log.d("Rotation ~~~~~~~", deltaX + " ## " + deltaY + " ## " + radians + " ## " + Math.toDegrees(radians));
        return (float)Math.toDegrees(radians);
    }

    @Override
    public boolean onTouch(View view, MotionEvent rawEvent) {
        ImageView imageView = (ImageView)view;
        // ACTION_MASK strips the pointer index bits, so secondary-pointer actions match their
        // cases.
        switch (rawEvent.getAction()& MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:                // first finger down only
                startMatrix.set(this.imageMatrix);
                startPoint.set(rawEvent.getX(), rawEvent.getY());
                touchMode = 1;
                pointerCoords = null;
                break;
            // Falls through: lifting any finger ends the gesture, so nothing moves until every
            // finger is up and the image is touched again.
            case MotionEvent.ACTION_POINTER_UP:          // a non-primary finger lifted

            case MotionEvent.ACTION_UP:                  // last finger lifted
                touchMode = 0;
                pointerCoords = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:        // second finger down
                startDistance = spacing(rawEvent);
                // Re-snapshots the matrix so the pinch builds on any drag already done with the
                // first finger.
                startMatrix.set(this.imageMatrix);
                computeMidPoint(midPoint, rawEvent);
                touchMode = 2;
                pointerCoords = new float[4];
                pointerCoords[0] = rawEvent.getX(0);
                pointerCoords[1] = rawEvent.getX(1);
                pointerCoords[2] = rawEvent.getY(0);
                pointerCoords[3] = rawEvent.getY(1);
                startAngle = rotationAngle(rawEvent);
                break;
            case MotionEvent.ACTION_MOVE:

                // Each branch first resets to startMatrix, so the result depends only on the
                // gesture start and the current pointers; with a third finger down, pinch moves
                // are ignored.
                if (touchMode == 1) {
                    this.imageMatrix.set(this.startMatrix);
                    this.imageMatrix.postTranslate(rawEvent.getX() - startPoint.x, rawEvent.getY() - startPoint.y);
                } else if (touchMode == 2  && rawEvent.getPointerCount() == 2) {

                    float distance = spacing(rawEvent);
                    this.imageMatrix.set(this.startMatrix);
                    // Skips scaling while the fingers are within 10 pixels; otherwise scale is
                    // current over starting spacing, so 150 over 100 gives 1.5 about the starting
                    // midpoint.
                    if (distance > 10f) {
                        float scale = distance / startDistance;
                        this.imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (pointerCoords != null) {

                        currentAngle = rotationAngle(rawEvent);
                        float angle = (currentAngle - startAngle);
                        // Rotates by the angle turned since the second finger landed, pivoting on
                        // the view's center rather than on the fingers' midpoint.
                        this.imageMatrix.postRotate(angle, this.imageView.getMeasuredWidth() / 2, this.imageView.getMeasuredHeight() / 2);
                    }
                }
                break;
        }
        imageView.setImageMatrix(this.imageMatrix);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

}
