/*
 * Shows a sticker picker: a translucent panel whose grid lists one sticker pack at a time, with
 * two buttons that switch sets and a back button. setUp inflates the layout, loads the Emoji_one
 * pack and wires the listeners. Each switch drops the old StickerAdapter and builds a fresh one
 * for the new StickerPack, with currentType recording which set is shown. Taps go out through
 * OnStickerChooseListener.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import photo.extrimehights.typography.R;

public class StickerChooseView extends FrameLayout {

    private ImageView emojiOneView;
    private ImageView emojiHeartView;
    private GridView gridView;
    private StickerAdapter adapter;
    /**
     * Optional: every callback checks it for null, so events are dropped until
     * setOnStickerChooseListener is called.
     */
    private OnStickerChooseListener stickerListener;
    /**
     * Set together with each new pack so the set buttons can tell which set the grid shows.
     */
    private StickerPack.SetType currentType;

    public StickerChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        stickerListener = listener;
    }

    private void setUp(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children straight into this
        // FrameLayout, so the findViewById calls below can find them.
        inflater.inflate(R.layout.sticker_lib_choose_view, this, true);

        // Drawable alpha runs from 0 to 255, so 95 leaves the background about 37 percent opaque.
        findViewById(R.id.layout_bg).getBackground().setAlpha(95);

        emojiOneView = (ImageView) findViewById(R.id.img_imoji_1);
        emojiOneView.setImageResource(R.drawable.emoji_one);

        gridView = (GridView) findViewById(R.id.sticker_gridView);

        adapter = new StickerAdapter();
        adapter.setContext(getContext());

        StickerPack pack = new StickerPack(getContext(), StickerPack.SetType.Emoji_one);
        currentType = StickerPack.SetType.Emoji_one;
        adapter.setStickerPack(pack);

        gridView.setAdapter(adapter);
        findViewById(R.id.vChooseStickerBack).setOnClickListener(new BackClickListener());
        gridView.setOnItemClickListener(new StickerItemClickListener());
        emojiOneView.setOnClickListener(new EmojiOneListener());
        // The heart button is looked up last, but resetIcons runs only from click handlers, which
        // fire after setUp has returned.
        emojiHeartView=(ImageView) findViewById(R.id.extra);
        emojiHeartView.setOnClickListener(new EmojiHeartListener());

    }

    private void resetIcons() {
        emojiOneView.setImageResource(R.drawable.emoji_one);
        emojiHeartView.setImageResource(R.drawable.emoji_three);
    }

    /**
     * Detaches the adapter from the grid before clearing it, then drops the reference; the grid
     * stays empty until a set button builds a new adapter.
     */
    public void clearAdapter() {
        gridView.setAdapter(null);
        if (adapter != null) {
            adapter.clear();
        }
        adapter = null;
    }

    class BackClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (stickerListener != null) {
                stickerListener.onCancel();
            }
        }
    }

    class StickerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item at the tapped position is cast to StickerEntry and passed on as the chosen
            // Sticker.
            StickerEntry entry = (StickerEntry) adapter.getItem(position);
            if (stickerListener != null) {
                stickerListener.onStickerChosen(entry);
            }
        }
    }

    class EmojiOneListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (currentType != StickerPack.SetType.Emoji_three) {
                resetIcons();
                emojiOneView.setImageResource(R.drawable.emoji_one);
                // The grid is unhooked before the old adapter is cleared, then a new
                // StickerAdapter is built for the Emoji_one pack and attached.
                gridView.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;

                StickerPack pack = new StickerPack(getContext(), StickerPack.SetType.Emoji_one);
                currentType = StickerPack.SetType.Emoji_one;

                adapter = new StickerAdapter();
                adapter.setContext(getContext());
                adapter.setStickerPack(pack);
                gridView.setAdapter(adapter);
            }
        }

    }

    class EmojiHeartListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Nothing is rebuilt when the heart set is already shown.
            if (currentType != StickerPack.SetType.Emoji_Heart) {
                resetIcons();
                emojiHeartView.setImageResource(R.drawable.emoji_three);
                gridView.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;

                StickerPack pack = new StickerPack(getContext(), StickerPack.SetType.Emoji_Heart);
                currentType = StickerPack.SetType.Emoji_Heart;

                adapter = new StickerAdapter();
                adapter.setContext(getContext());
                adapter.setStickerPack(pack);
                gridView.setAdapter(adapter);
            }
        }

    }

    /**
     * Receives the picker's results: onCancel from the back button and onStickerChosen with the
     * tapped grid entry.
     */
    public interface OnStickerChooseListener {
        void onCancel();

        void onStickerChosen(Sticker sticker);
    }

}
