package cyretix.paradva.typo;

import android.content.Intent;

/**
 * The typography editor run on a pencil sketch of the photo, rendered by ImageRenderTask. It keeps
 * its own render lists, instance and opacity, so WordEditor and FontSelector can tell the two
 * editors apart.
 */
public class Sketch_activity extends ImageEditor {

    public static String[] fonts, words;
    public static Sketch_activity instance;
    /**
     * Opacity of the words layer over the sketch, in percent. The render sets it to 60.
     */
    public static int typoPercent;

    @Override
    protected void render() {
        instance = this;
        ApplicationModel model = (ApplicationModel) getApplication();
        words = model.words == null ? null : model.words.toArray(new String[0]);
        fonts = model.fonts == null ? null : model.fonts.toArray(new String[0]);
        ApplicationModel.previewBitmap = null;
        new ImageRenderTask(this, this).execute();
    }

    @Override
    protected int getOpacity() {
        return typoPercent;
    }

    @Override
    protected void setOpacity(int percent) {
        typoPercent = percent;
    }

    @Override
    protected void openWords() {
        WordEditor.fromSketch = true;
        startActivity(new Intent(this, WordEditor.class));
    }

    @Override
    protected void openFonts() {
        FontSelector.openedFromSketch = true;
        startActivity(new Intent(this, FontSelector.class));
    }
}
