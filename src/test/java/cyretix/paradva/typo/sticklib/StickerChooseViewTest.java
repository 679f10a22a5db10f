/*
 * Tests that StickerChooseView switches its grid between two sticker sets: 65 stickers at first,
 * 171 after the extra button, and 65 again after img_imoji_1. count also builds every grid cell to
 * check that each one shows an image.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cyretix.paradva.typo.AppTestCase;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StickerChooseViewTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Counts the grid's stickers, each of which must show a thumb from its asset. */
    private static int count(StickerChooseView chooser) {
        GridView grid = chooser.findViewById(R.id.sticker_gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell for every position.
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertNotNull(cell.getDrawable());
        }
        return grid.getAdapter().getCount();
    }

    @Test
    public void setButtonsSwitchBetweenTheTwoSets() {
        // No attributes are needed; the view is created outside any layout.
        StickerChooseView chooser = new StickerChooseView(context, null);
        assertEquals(65, count(chooser));

        chooser.findViewById(R.id.extra).performClick();
        assertEquals(171, count(chooser));

        chooser.findViewById(R.id.img_imoji_1).performClick();
        assertEquals(65, count(chooser));
    }
}
