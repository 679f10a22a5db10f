package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cyretix.paradva.typo.AppTestCase;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerChooseViewTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int count(StickerChooseView chooser) {
        return ((GridView) chooser.findViewById(R.id.sticker_gridView)).getAdapter().getCount();
    }

    @Test
    public void setButtonsSwitchBetweenTheTwoSets() {
        StickerChooseView chooser = new StickerChooseView(context, null);
        assertEquals(65, count(chooser));

        chooser.findViewById(R.id.extra).performClick();
        assertEquals(171, count(chooser));

        chooser.findViewById(R.id.img_imoji_1).performClick();
        assertEquals(65, count(chooser));
    }

    @Test
    public void pickedStickerIsPlacedOnTheCanvasAndBackCancels() {
        StickerChooseView chooser = new StickerChooseView(context, null);
        final StickerSeriesView canvasView = new StickerSeriesView(context, null);
        canvasView.layout(0, 0, 300, 300);
        final boolean[] cancelled = {false};
        chooser.setOnStickerChooseListener(new StickerChooseView.OnStickerChooseListener() {
            @Override
            public void onCancel() {
                cancelled[0] = true;
            }

            @Override
            public void onStickerChosen(Sticker sticker) {
                canvasView.setStick(new BitmapSticker(sticker.getImage()));
            }
        });

        chooser.findViewById(R.id.extra).performClick();
        GridView grid = chooser.findViewById(R.id.sticker_gridView);
        grid.performItemClick(null, 170, 170);

        assertEquals(1, canvasView.getStickList().size());
        // The 64-pixel asset is decoded at half size.
        assertEquals(32, canvasView.getStickList().get(0).bitmap.getWidth());
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(shot));
        assertNotEquals(Color.TRANSPARENT, shot.getPixel(150, 150));

        chooser.findViewById(R.id.vChooseStickerBack).performClick();
        assertTrue(cancelled[0]);
    }
}
