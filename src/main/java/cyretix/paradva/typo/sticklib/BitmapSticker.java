/*
 * Wraps a Bitmap as a sticker by passing it straight to StickerItem.
 */
package cyretix.paradva.typo.sticklib;

import android.graphics.Bitmap;

public class BitmapSticker extends StickerItem {
    public BitmapSticker(Bitmap bitmap) {
        super(bitmap);
    }
}
