/*
 * Shows the user's chosen picture, decoded at a reduced size, under a scratch layer built from the
 * shared scratch bitmap; a refresh control resets that layer. decodeSampledBitmap reads the image
 * bounds first, derives a target size from free heap, picks a power-of-two sample factor, decodes
 * again at that factor and applies the stored rotation. onCreate loads the image from
 * ApplicationModel.selectedImageUri, then squares the scratch bitmap with padToSquare before
 * handing it to the scratch view.
 */
package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import cyretix.paradva.typo.widget.WScratchView;

import photo.extrimehights.typography.R;

public class Advancetypo extends AppCompatActivity {

    private WScratchView scratchView;

    ImageView imageView;
    RelativeLayout refreshLayout;
    /**
     * Side length used as the decode target; decodeSampledBitmap lowers it in place, so a reduced
     * value carries into later calls on the same activity.
     */
    int targetDimension = 2000;


    public Bitmap decodeSampledBitmap(Uri selectedImage)
            throws IOException {

        System.out.println("sampling image");

        System.out.println("Calling decodeStream on: " + selectedImage.toString());

        BitmapFactory.Options o = new BitmapFactory.Options();
        // This first pass reads only width and height, so no pixel memory is allocated.
        o.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(in, null, o);
        }

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        System.out.println("o.outWidth: " + o.outWidth + ", o.outHeight: " + o.outHeight);
        int scale = 1;
        long freeMemory = Runtime.getRuntime().freeMemory();

        // Caps the budget at 4,000,000 bytes: anything above 4 million becomes exactly that, and
        // smaller amounts are kept.
        freeMemory = (freeMemory / 1000000 > 4) ? 4000000 : freeMemory;

        long targetSize = targetDimension * targetDimension * 4 * 4;
        long totalCurrentImageSize = o.outWidth * o.outHeight * 4;

        Log.e("free***********", freeMemory + ":");

        while(true) {
            System.out.println("totalTargetSize: " + targetSize + ", totalCurrentImageSize: " + totalCurrentImageSize + ", freeMemory: " + freeMemory);

            // Shrinks the target side by 100 until its ARGB size fits the budget plus 100,000
            // bytes; with a 4,000,000 budget it stops at 1000, since 1000*1000*4 = 4,000,000 is
            // within 4,100,000.
            if(targetSize > 100000 + freeMemory){
                targetDimension -= 100;
                targetSize = targetDimension * targetDimension * 4;
                System.out.println("target size too large.  reducing...");

            }else{
                break;
            }
        }

        Log.e("m_targetSize", targetDimension + ":");

        //Find the correct scale value. It should be a power of 2.
        while (true) {
            // Halves until one halved side would drop below the target and the current size fits
            // the budget. For a 4000x3000 image with target 1000 and budget 4,000,000: 2000x1500
            // is still 12,000,000 bytes, while 1000x750 is 3,000,000, so scale ends at 4.
            if ((width_tmp / 2 < targetDimension || height_tmp / 2 < targetDimension)
                    && totalCurrentImageSize < freeMemory) {
                break;
            } else {
                System.out.println("total current image size too large.  scaling down...");
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
                totalCurrentImageSize = height_tmp * width_tmp * 4;
                System.out.println("scale: " + scale + ", width_tmp: " + width_tmp + ", height_tmp: " + height_tmp);
            }
        }

        Log.e("scale", scale + ":");

        System.out.println("breaking...");

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize makes the decoder skip pixels, so scale 4 gives roughly a quarter of each
        // side.
        o2.inSampleSize = scale;
        o2.inJustDecodeBounds = false;

        System.out.println("Calling decodeStream again, setting scaling options");
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
            bitmap = BitmapFactory.decodeStream(in, null, o2);
        }

        System.out.println("o2.outWidth: " + o2.outWidth + ", o2.outHeight: " + o2.outHeight);

        System.out.println("image decoded");
        // decodeStream returns null when the data can't be decoded; rotation is then skipped and
        // null reaches the caller.
        if(bitmap != null && ((ApplicationModel)(this.getApplication())).rotation != 0){
            System.out.println("Rotating image!");
            Matrix matrix = new Matrix();
            matrix.preRotate(((ApplicationModel) (this.getApplication())).rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advancetypo);

        scratchView = (WScratchView) findViewById(R.id.scratch_view);
        refreshLayout = (RelativeLayout) findViewById(R.id.refresh);
        imageView=(ImageView)findViewById(R.id.eraser_mainimage);
        Log.e("dd", "ss");
        // Restores the full scratch layer, undoing whatever the user scratched away.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scratchView.resetView();
            }
        });


        try {

            // When the image can't be read the image view stays empty, but the scratch layer below
            // is still set up.
            imageView.setImageBitmap(decodeSampledBitmap(((ApplicationModel)(this.getApplication())).selectedImageUri));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("dd", "ss");
        // ApplicationModel.scratchBitmap must be set before this activity starts, since
        // padToSquare reads its size.
        scratchView.setScratchBitmap(padToSquare(ApplicationModel.scratchBitmap));
    }

    /**
     * Make the square bitmap for the scratch view
     */
    private static Bitmap padToSquare(final Bitmap source) {

        int width = source.getWidth();
        int height = source.getHeight();
        // Only the shorter side gets padding: for 300x200, paddingY is 100, the result is 300x300,
        // and the source is drawn at (0, 50), centered vertically.
        int paddingX = width < height ? height - width : 0;
        int paddingY = height < width ? width - height : 0;
        int newSize = Math.max(width, height);
        // ARGB_8888 lets the padding stay transparent.
        Bitmap paddedBitmap = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(paddedBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(source, paddingX / 2, paddingY / 2, null);

        return paddedBitmap;
    }
}
