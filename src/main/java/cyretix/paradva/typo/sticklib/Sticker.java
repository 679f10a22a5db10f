package cyretix.paradva.typo.sticklib;

import android.graphics.Bitmap;

/**
 * A sticker of a StickerPack: its full image and the small thumb the chooser's grid shows.
 */
public interface Sticker {

    /** Decodes the sticker's image; null when it cannot be read. */
    Bitmap getImage();

    /** Decodes the sticker's thumb; null when it cannot be read. */
    Bitmap getThumb();

    enum AssetType {
        /** A path inside the app's assets. */
        ASSERT
    }
}
