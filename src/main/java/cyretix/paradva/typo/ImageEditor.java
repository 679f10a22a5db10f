/*
 * Runs the typography editor on the photo and layers the words bitmap in
 * ApplicationModel.previewBitmap over it. onCreate finds the views, hooks up the opacity bar,
 * sticker chooser and guillotine menu, and then calls render(). render() records the word and font
 * lists, clears the old layer and starts the render task, and onRenderComplete() later shows the
 * new layer at the stored opacity. render, getOpacity, setOpacity, openWords and openFonts are
 * protected hooks, so Sketch_activity reuses this screen with its own static state. Saving draws
 * the picture view, stickers included, crops it to the photo and hands the file path to the share
 * screen.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.yalantis.guillotine.animation.GuillotineAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.ButterKnife;
import cyretix.paradva.typo.sticklib.BitmapSticker;
import cyretix.paradva.typo.sticklib.Sticker;
import cyretix.paradva.typo.sticklib.StickerChooseView;
import cyretix.paradva.typo.sticklib.StickerItem;
import cyretix.paradva.typo.sticklib.StickerSeriesView;

import photo.extrimehights.typography.R;

/**
 * Typography editor. It renders the selected photo as words with ImageRenderTask2, shows that
 * words layer (ApplicationModel.previewBitmap) over the photo at typoOpacity, and offers words,
 * fonts, cut-out, scratch, stickers and save in a guillotine menu.
 */
public class ImageEditor extends Activity implements RenderListener {

    /**
     * The fonts and words of the last render. WordEditor and FontSelector restart the editor when
     * the lists no longer match.
     */
    public static String[] fontList, wordList;
    /**
     * Set by render() and read by showFirstTimeTutorial as its Context. onDestroy clears it only
     * while it still points at the editor being destroyed, so a newer editor keeps its claim.
     */
    public static ImageEditor activeInstance;
    /**
     * Opacity of the words layer over the photo, in percent. The render sets it to 60.
     */
    public static int typoOpacity;

    View contentHamburger;
    FrameLayout root;

    ImageView previewView;
    SeekBar opacitySeekBar;
    StickerSeriesView stickerView;
    StickerChooseView stickerChooser;
    /**
     * Built in onCreate; onBackPressed and every menu item close the menu through it.
     */
    GuillotineAnimation menuAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        ButterKnife.bind(this);

        previewView = (ImageView) findViewById(R.id.preview);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seek);
        opacitySeekBar.setOnSeekBarChangeListener(new OpacityListener());
        findViewById(R.id.blending_hint_layout).setOnClickListener(new HideClickListener());

        stickerView = (StickerSeriesView) findViewById(R.id.sticker_view);
        // This listener is never removed, so it runs after every layout pass and keeps the sticker
        // view's size equal to its latest measured size.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerView.setViewSize(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
            }
        });
        stickerChooser = (StickerChooseView) findViewById(R.id.sticker_chooser);
        stickerChooser.setOnStickerChooseListener(new StickerListener());

        // The menu swings about the centre of guillotine_hamburger and shakes editor_bar when it
        // closes. With 600 ms it opens in 600 ms and closes in 300 ms (duration / 2), and it has
        // no listener.
        menuAnimation = new GuillotineAnimation(findViewById(R.id.guillotine_menu), contentHamburger,
                findViewById(R.id.guillotine_hamburger), findViewById(R.id.editor_bar), 600, null);
        findViewById(R.id.menu_words).setOnClickListener(new MenuClickListener());
        findViewById(R.id.menu_fonts).setOnClickListener(new MenuClickListener());
        findViewById(R.id.menu_cut_out).setOnClickListener(new MenuClickListener());
        findViewById(R.id.menu_scratch).setOnClickListener(new MenuClickListener());
        findViewById(R.id.menu_stickers).setOnClickListener(new MenuClickListener());
        findViewById(R.id.menu_save).setOnClickListener(new MenuClickListener());

        // Called last because onRenderComplete writes to previewView and opacitySeekBar, which
        // must be found first.
        render();
    }

    /**
     * Notes the words and fonts it renders with and starts the render; the old words layer is
     * dropped so a failed render shows none.
     */
    protected void render() {
        activeInstance = this;
        ApplicationModel model = (ApplicationModel) getApplication();
        // Copied into arrays at render time, so the lists that were rendered can later be compared
        // with the model's current ones. A null model list gives a null array.
        wordList = model.words == null ? null : model.words.toArray(new String[0]);
        fontList = model.fonts == null ? null : model.fonts.toArray(new String[0]);
        ApplicationModel.previewBitmap = null;
        new ImageRenderTask2(this, this).execute();
    }

    /**
     * getOpacity and setOpacity read and write the static typoOpacity; Sketch_activity overrides
     * both to use typoPercent, so the two editors keep separate opacities.
     */
    protected int getOpacity() {
        return typoOpacity;
    }

    protected void setOpacity(int percent) {
        typoOpacity = percent;
    }

    protected void openWords() {
        startActivity(new Intent(this, WordEditor.class));
    }

    protected void openFonts() {
        startActivity(new Intent(this, FontSelector.class));
    }

    @Override
    public void onRenderComplete() {
        previewView.setImageBitmap(ApplicationModel.previewBitmap);
        // setProgress fires OpacityListener when the value changes, and that only stores the same
        // percent again.
        opacitySeekBar.setProgress(getOpacity());
        // Percent to alpha with integer division: 60 gives 60 * 255 / 100 = 153, and 100 gives
        // 255.
        previewView.setImageAlpha(getOpacity() * 255 / 100);
    }

    /**
     * Shown once per install, after the first render.
     */
    public static void showFirstTimeTutorial() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activeInstance);
        // The flag is written before the dialog is shown, so however the dialog ends, the tutorial
        // does not appear again.
        if (!prefs.getBoolean("editor_tutorial_shown", false)) {
            prefs.edit().putBoolean("editor_tutorial_shown", true).apply();
            new AlertDialog.Builder(activeInstance, R.style.MyAlertDialogStyle)
                    .setTitle("Your photo in words")
                    .setMessage("Slide the opacity bar to blend the words with the photo. The menu button "
                            + "at the top left changes words and fonts, cuts out a part, scratches the "
                            + "words away, adds stickers and saves the picture.")
                    .setPositiveButton("Got it", null)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed editor is no longer restarted by the words and fonts screens.
        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first, and only leaves the screen when the menu is already
        // closed.
        if (menuAnimation.isOpened()) {
            menuAnimation.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes the picture as shown (photo, words layer and stickers, cut to the photo) to a file in
     * the storage folder and opens the share screen with it.
     */
    void saveAndShare() {
        View picture = findViewById(R.id.picture);
        findViewById(R.id.blending_hint_layout).setVisibility(View.GONE);
        // Sized to the picture view; picture.draw renders that view and all its children into it.
        Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // Locked stickers are drawn without their border and handles.
        for (StickerItem item : stickerView.getStickList()) {
            item.locked = true;
        }
        picture.draw(new Canvas(shown));
        // Unlocked again right after drawing, so the stickers show their border and handles for
        // further editing.
        for (StickerItem item : stickerView.getStickList()) {
            item.locked = false;
        }

        Rect area = new Rect(0, 0, shown.getWidth(), shown.getHeight());
        ImageView original = (ImageView) findViewById(R.id.orignalimage);
        Drawable photo = original.getDrawable();
        if (photo != null) {
            RectF photoRect = new RectF(0, 0, photo.getIntrinsicWidth(), photo.getIntrinsicHeight());
            original.getImageMatrix().mapRect(photoRect);
            Rect photoArea = new Rect();
            photoRect.round(photoArea);
            // intersect clamps area to the overlap, which keeps the crop inside the bitmap. With
            // no overlap it returns false and the whole drawing is saved.
            if (area.intersect(photoArea)) {
                shown = Bitmap.createBitmap(shown, area.left, area.top, area.width(), area.height());
            }
        }

        File dir = new File(((ApplicationModel) getApplication()).storageFolder);
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(dir, "Typography-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shown.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path goes through a static field, so it must be set before the share screen starts.
        ShareActivity1.imagePath = file.getPath();
        startActivity(new Intent(this, ShareActivity1.class));
    }

    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the menu before acting; close() returns at once when the menu is already
            // shut.
            menuAnimation.close();
            int id = v.getId();
            if (id == R.id.menu_words) {
                openWords();
            } else if (id == R.id.menu_fonts) {
                openFonts();
            } else if (id == R.id.menu_cut_out) {
                startActivity(new Intent(ImageEditor.this, Crop.class));
            } else if (id == R.id.menu_scratch) {
                // A copy, so the scratch screen never changes the layer shown here.
                if (ApplicationModel.previewBitmap != null) {
                    ApplicationModel.scratchBitmap = ApplicationModel.previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    startActivity(new Intent(ImageEditor.this, Advancetypo.class));
                }
            } else if (id == R.id.menu_stickers) {
                stickerChooser.setVisibility(View.VISIBLE);
            } else if (id == R.id.menu_save) {
                saveAndShare();
            }
        }
    }

    class OpacityListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setOpacity(progress);
            // Maps the bar's percent to alpha 0–255; 50 gives 127.
            previewView.setImageAlpha(progress * 255 / 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class HideClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.setVisibility(View.GONE);
        }
    }

    class StickerListener implements StickerChooseView.OnStickerChooseListener {
        @Override
        public void onCancel() {
            stickerChooser.setVisibility(View.GONE);
        }

        @Override
        public void onStickerChosen(Sticker sticker) {
            Bitmap image = sticker.getImage();
            if (image != null) {
                stickerView.setStick(new BitmapSticker(image));
            }
            stickerChooser.setVisibility(View.GONE);
        }
    }
}
