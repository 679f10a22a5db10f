/*
 * Tests how StickerSeriesView handles touches and drawing for one sticker: dragging its body, the
 * delete handle, the turn handle that rotates and scales within the limits, and the drawing of a
 * locked sticker. setUp gives each test a new 400 by 400 view with a single green sticker and a
 * listener that records every deleted sticker. Positions are given in view pixels and shots are
 * drawn into a bitmap of the same size.
 */
package cyretix.paradva.typo.sticklib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cyretix.paradva.typo.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A 40-pixel green sticker on a 400-pixel view with scales 1..4: at scale 1 it is drawn 100
 * pixels wide around the centre, its delete handle at (150, 150), its turn handle at (250, 250).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSeriesViewTest extends AppTestCase {

    private StickerSeriesView view;
    private StickerItem sticker;
    private final List<StickerItem> deleted = new ArrayList<>();

    @Before
    public void setUp() {
        view = new StickerSeriesView(RuntimeEnvironment.getApplication(), null);
        // Scale is kept between 1 and 4 and moves in steps of 0.5, which the turn test relies on.
        view.setMaxScale(4f).setMinScale(1f).setScaleStep(0.5f);
        view.layout(0, 0, 400, 400);
        // The size is given both by layout and by setViewSize, so the view's bounds and the area
        // the sticker is centred in agree at 400.
        view.setViewSize(400, 400);
        view.setOnStickDelListener(new StickerSeriesView.OnStickDelListener() {
            @Override
            public void onStickDelete(StickerItem stickItem) {
                deleted.add(stickItem);
            }
        });
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        sticker = new BitmapSticker(green);
        view.setStick(sticker);
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event comes from a pool, so it is handed back once dispatched.
        event.recycle();
    }

    private Bitmap shot() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void draggingMovesTheSticker() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Dragging by (60, 30) moves the centre from (200, 200) to (260, 230).
        touch(MotionEvent.ACTION_MOVE, 260, 230);
        touch(MotionEvent.ACTION_UP, 260, 230);

        assertEquals(260f, sticker.centerPoint.x, 0.01f);
        assertEquals(230f, sticker.centerPoint.y, 0.01f);
        Bitmap shot = shot();
        // At scale 1 the sticker now covers 210 to 310 by 180 to 280, so (300, 270) is inside it
        // and (160, 200), inside it before the drag, is now outside.
        assertEquals(Color.GREEN, shot.getPixel(300, 270));
        assertEquals(Color.TRANSPARENT, shot.getPixel(160, 200));
    }

    @Test
    public void deleteHandleRemovesTheStickerAndTellsTheListener() {
        // (150, 150) is the drawn top-left corner, where the delete handle sits.
        touch(MotionEvent.ACTION_DOWN, 150, 150);

        assertTrue(view.getStickList().isEmpty());
        assertEquals(1, deleted.size());
        assertSame(sticker, deleted.get(0));
    }

    @Test
    public void turnHandleTurnsAndScalesWithinTheBounds() {
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        // Straight below the centre at 2.3 times the corner's distance: a quarter turn less the
        // corner's 45 degrees, and a scale of 2.3 kept to the 0.5 step.
        float d = (float) (2.3 * Math.hypot(50, 50));
        touch(MotionEvent.ACTION_MOVE, 200, 200 + d);
        // A raw scale of 2.3 is expected to be kept to the 0.5 step as 2.5.
        assertEquals(2.5f, sticker.scale, 0.001f);
        assertEquals(45f, sticker.rotation, 0.01f);

        touch(MotionEvent.ACTION_MOVE, 1000, 1000);
        // A far point would scale far past 4, so the scale stops at the maximum.
        assertEquals(4f, sticker.scale, 0.001f);
        touch(MotionEvent.ACTION_MOVE, 202, 202);
        // (202, 202) is about 2.8 pixels from the centre, a raw scale near 0.04, which is raised
        // to the minimum of 1.
        assertEquals(1f, sticker.scale, 0.001f);
        touch(MotionEvent.ACTION_UP, 202, 202);
        // Turning with the handle never counts as a delete.
        assertTrue(deleted.isEmpty());
    }

    @Test
    public void lockedStickerIsDrawnWithoutBorderOrHandles() {
        Bitmap editable = shot();
        assertNotEquals(Color.TRANSPARENT, editable.getPixel(145, 145));
        // (145, 145) lies on the delete handle outside the sticker, and (200, 149) is one pixel
        // above its top edge, where the border is drawn.
        assertNotEquals(Color.TRANSPARENT, editable.getPixel(200, 149));

        sticker.locked = true;
        Bitmap locked = shot();
        assertEquals(Color.GREEN, locked.getPixel(200, 200));
        assertEquals(Color.TRANSPARENT, locked.getPixel(145, 145));
        assertEquals(Color.TRANSPARENT, locked.getPixel(200, 149));
        // (255, 255) is by the turn handle, which a locked sticker is not drawn with either.
        assertEquals(Color.TRANSPARENT, locked.getPixel(255, 255));
    }
}
