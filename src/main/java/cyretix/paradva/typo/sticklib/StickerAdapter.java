/*
 * Feeds the sticker chooser's grid. setStickerPack swaps the pack and notifies the grid; clear
 * drops it, so the count becomes zero. getView reuses a recycled ImageView when one is given, or
 * else builds a 48 dp square one, and each call decodes the sticker's thumb anew.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows the thumbs of a StickerPack's stickers, one per cell; getItem is the sticker itself.
 */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    private StickerPack stickerPack;

    /**
     * Must be set before the first getView, which builds new cells with it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setStickerPack(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
        notifyDataSetChanged();
    }

    /** Drops the pack; the adapter is empty afterwards. */
    public void clear() {
        stickerPack = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stickerPack == null ? 0 : stickerPack.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a missing pack; without one the count is zero,
        // so an AdapterView asks for no position.
        return stickerPack.getSticker(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            // The side is 48 dp in pixels, truncated: at density 2.625 it is 126.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.setImageBitmap(stickerPack.getSticker(position).getThumb());
        return view;
    }
}
