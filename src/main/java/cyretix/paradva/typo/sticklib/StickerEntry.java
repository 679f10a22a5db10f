/*
 * A Sticker filled in through setters whose image and thumb are both read from asset paths. Each
 * getImage or getThumb call opens its asset, decodes it with the stored options and closes the
 * stream again, so nothing is cached and each call decodes a new bitmap.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker whose image and thumb are files in the app's assets, decoded with its options.
 */
public class StickerEntry implements Sticker {
    private Context context;
    private String identifier;
    private String imagePath;
    private String thumbPath;
    private AssetType imageType;
    private AssetType iconType;
    private BitmapFactory.Options options;

    /**
     * Needed before any decode, since both paths are looked up in this context's assets.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setImageType(AssetType imageType) {
        this.imageType = imageType;
    }

    public void setIconType(AssetType iconType) {
        this.iconType = iconType;
    }

    public void setOptions(BitmapFactory.Options options) {
        this.options = options;
    }

    @Override
    public Bitmap getImage() {
        return decodeAsset(imagePath);
    }

    @Override
    public Bitmap getThumb() {
        return decodeAsset(thumbPath);
    }

    /**
     * A missing or unreadable asset throws IOException and gives null; a stream BitmapFactory
     * cannot decode also gives null.
     */
    private Bitmap decodeAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
