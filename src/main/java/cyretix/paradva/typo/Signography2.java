/*
 * Edits one text overlay on the background chosen on the previous screen; the asset name and the
 * text and shadow colours arrive through three static fields set before this activity starts. On
 * creation it scales the background to the screen width inside padding and sizes the editor to
 * match. It then wires move and resize touch listeners to a shared EditorHelper. Later main-thread
 * messages position the text, set up the font-size bar and simulate a tap to focus the field.
 * Floating buttons toggle a font-size slider and open a dialog of bundled fonts. The menu item
 * hides the handles and passes the background and move layout to the helper's save.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import cyretix.paradva.typo.signo.DisplayUtils;
import cyretix.paradva.typo.signo.EditorEditText;
import cyretix.paradva.typo.signo.EditorHelper;
import cyretix.paradva.typo.signo.touch.MoveTouchListener;
import cyretix.paradva.typo.signo.touch.ResizeTouchListener;
import cyretix.paradva.typo.signo.touch.TouchCallback;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import photo.extrimehights.typography.R;

public class Signography2 extends AppCompatActivity implements View.OnClickListener, TouchCallback {
    /**
     * Set by the grid screen before this activity starts, then read in initViews and
     * setupEditText.
     */
    public static String backgroundName;
    public static String textColor;
    public static String shadowColor;
    ImageView moveImage;
    RelativeLayout moveLayout;
    RelativeLayout rootEditor;
    ImageView resizeImage;
    ImageView templateImage;
    EditorEditText editText;
    FloatingActionButton fontStyleButton,fontSizeButton;
    EditorHelper editor;
    Bitmap background;
    /**
     * Ratio from background pixels to on-screen pixels, also stored in the helper.
     */
    float scale;
    Dialog fontDialog;
    org.adw.library.widgets.discreteseekbar.DiscreteSeekBar fontSizeSeekBar;
    /**
     * Font files at the root of the assets folder. The dialog's rows and its click handler both
     * index this same array.
     */
    String[] fontFiles={"Aldo.ttf","blackjack.otf","Bogotana.ttf","Cartoonist-Hand.ttf","Caviar-Dreams.ttf","CaviarDreams.ttf","desyrel.ttf",
    "MajorSnafu.ttf","MountainsofChristmas.ttf","NEORF.ttf","rabiohead.ttf","Vinque.ttf","YoungTechs.ttf"};
    LinearLayout sizeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#614935")));
        setContentView(R.layout.activity_signography2);
        initViews();
    }

    /**
     * Reads a background from the assets folder "Bg/". When opening fails, the error is only
     * logged and null is returned.
     */
    private Bitmap loadBitmap(String name) {
        AssetManager assets = this.getAssets();
        try (InputStream istr = assets.open("Bg/"+name)) {
            return BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initViews() {
        editor=new EditorHelper(this);
        fontSizeSeekBar=(org.adw.library.widgets.discreteseekbar.DiscreteSeekBar)findViewById(R.id.fontsizeinsigno);
        sizeLayout=(LinearLayout)findViewById(R.id.textseeklay);
        fontStyleButton=(FloatingActionButton)findViewById(R.id.fontstyle);
        fontSizeButton=(FloatingActionButton)findViewById(R.id.fontsize);
        Integer[] screenSize = DisplayUtils.getScreenSize(this);

        float padding = 10.0f;
        int editTextPadding=DisplayUtils.dpToPx(this,padding);
        editor.setPadding(editTextPadding);

        background = loadBitmap(backgroundName);
        try {
            // Fits the background width inside the screen width minus padding on both sides. For
            // example, a 1080 px wide screen, 30 px padding and a 2040 px background give (1080 -
            // 60) / 2040 = 0.5. If anything here throws, scale keeps its prior value and the
            // helper is not given one.
            scale = (float) (screenSize[0] - (editor.getPadding() * 2)) / (float) background.getWidth();
            editor.setScale(scale);
        } catch (Exception e) {
        }

        // The prepared bitmap, not the raw background, is what gets scaled and shown, so its own
        // dimensions times scale set the editor size.
        Bitmap bitmap = editor.prepareBitmap(background);
        int finalWidth = (int) (bitmap.getWidth() * scale);
        int finalHeight = (int) (bitmap.getHeight() * scale);
        editor.setImageHeight(finalHeight);

        moveImage = (ImageView) findViewById(R.id.move_img);
        resizeImage = (ImageView) findViewById(R.id.resize_img);
        moveLayout = (RelativeLayout) findViewById(R.id.move_layout);
        templateImage = (ImageView) findViewById(R.id.image_templ);
        rootEditor = (RelativeLayout) findViewById(R.id.root_editor);
        templateImage.setOnClickListener(this);

        bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        templateImage.setImageBitmap(bitmap);
        // Both handles receive the same move layout, template image and helper, so dragging and
        // resizing act on shared objects.
        moveImage.setOnTouchListener(new MoveTouchListener(this, this, moveLayout, templateImage, editor));
        resizeImage.setOnTouchListener(new ResizeTouchListener(this, this, moveLayout, templateImage, editor));
        // The root editor is sized to exactly the scaled picture, so the editing area matches what
        // is shown.
        rootEditor.getLayoutParams().height = finalHeight;
        rootEditor.getLayoutParams().width = finalWidth;

        setupEditText();

        Handler handler = new Handler();
        Log.e("Size of mEditText", "Height:" + editText.getHeight() + ":weidth:" + editText.getWidth());
        Log.e("Size of mMoveLayout", "Height" + moveLayout.getHeight() + ":weidth" + moveLayout.getWidth());
        // Deferred to a later main-thread message so that alignLayout and the font-size calls read
        // sizes from after layout, not the values logged just above.
        handler.postDelayed(new Runnable() {
            public void run() {
                alignLayout();
                // The slider spans a tenth of the default font size up to the full size; a default
                // of 120 px gives 12 to 120, starting at 120.
                fontSizeSeekBar.setMax((int) editText.getDefFontSize());
                fontSizeSeekBar.setMin((int) editText.getDefFontSize()/10);
                fontSizeSeekBar.setProgress((int) editText.getDefFontSize());
                editText.setAutoFitEnable(true);
            }
        }, 1);

        // Simulate a tap on the text field so it takes focus
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // A DOWN followed by an UP at (0,0) mimics a short tap, and the cursor is then
                // placed after the last character.
                editText.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
                editText.setSelection(editText.getText().length());
            }
        }, 200);


        fontStyleButton.setOnClickListener(this);
        fontSizeButton.setOnClickListener(this);
        fontSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Any slider change turns auto-fit off first, so the chosen pixel size is not
                // overridden.
                editText.setAutoFitEnable(false);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    /**
     * Builds a new dialog on every call. Picking a row loads that font file, applies it to the
     * text and closes the dialog.
     */
    public void showFontDialog(){
        fontDialog = new Dialog(this);
        // The window feature is requested before setContentView on a later line, the order the
        // platform requires.
        fontDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fontDialog.setCancelable(true);
        fontDialog.setContentView(R.layout.fontlist);
        fontDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fontDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView fontList=(ListView)fontDialog.getWindow().findViewById(R.id.fontlistview);
        fontList.setAdapter(new FontAdapter());
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Typeface tf=Typeface.createFromAsset(getAssets(),fontFiles[position]);
                editText.setTypeface(tf);
                fontDialog.dismiss();
            }
        });
        fontDialog.show();
    }

    /**
     * Applies the colours chosen on the previous screen, centres the field in its container and
     * starts the periodic cursor reset. textColor and shadowColor must be valid colour strings, or
     * parseColor throws.
     */
    private void setupEditText() {
        editText = (EditorEditText) findViewById(R.id.edit_text);
        editText.setText("Text");
        editText.setTextColor(Color.parseColor(textColor));
        editText.setShadowLayer(5.5f, 5.0f, 5.0f, Color.parseColor(shadowColor));
        editText.setOnClickListener(this);
        editText.clearFocus();
        editText.setSelection(editText.getText().length());
        // The text starts centred in its container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        editText.setLayoutParams(params);
        scheduleCursorReset();

    }

    /**
     * Moves the cursor to the end every 5000 ms. The runnable reposts itself, so after the first
     * call it keeps running at that interval until the screen is destroyed.
     */
    public void scheduleCursorReset() {
        final Handler h = new Handler();
        final int delay = 5000; //milliseconds

        h.postDelayed(new Runnable() {
            public void run() {
                editText.setSelection(editText.getText().length());
                Log.e("helll","evry111111111111111");
                if (!isDestroyed()) {
                    h.postDelayed(this, delay);
                }
            }
        }, delay);
    }

    /**
     * Positions the move layout from measured sizes, so it only yields useful margins after
     * layout. The top margin is a quarter of the spare height and the left margin 1.75 times the
     * spare width. For example, a 400 by 300 layout holding 100 by 200 text gives top 75 and left
     * 175, and the same values are stored in the helper.
     */
    private void alignLayout() {
        Log.e("Size of mEditText", "Height:" + editText.getHeight() + ":weidth:" + editText.getWidth());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
        Log.e("Size of mMoveLayout", "Height" + moveLayout.getHeight() + ":weidth" + moveLayout.getWidth());
        layoutParams.topMargin = (moveLayout.getHeight() - editText.getHeight()) / 4;
        layoutParams.leftMargin = (int) ((moveLayout.getWidth() - editText.getWidth()) * 1.75f);
        editor.setTopMargin((moveLayout.getHeight() - editText.getHeight()) / 4);
        editor.setLeftMargin((int) ((moveLayout.getWidth() - editText.getWidth()) * 1.75f));
        moveLayout.setLayoutParams(layoutParams);
    }

    /**
     * The keyboard is dismissed each time the screen stops. The null check covers a stop that
     * comes before the text field has been found.
     */
    public void onStop() {
        super.onStop();
        if (editText != null) {
            hideKeyboard(editText);
        }
    }

    protected void showKeyboard(View view) {
        if (this != null) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideKeyboard(View view) {
        if (this != null) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showMoveViews() {
        moveImage.setVisibility(View.VISIBLE);
        resizeImage.setVisibility(View.VISIBLE);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_rev,R.anim.slide_in_rev);
    }

    @Override
    public void onClick(View view) {

        // Tapping the picture or the text shows both handles and the keyboard and hides the size
        // bar. The size button toggles the bar, and the style button opens the font dialog and
        // hides the bar.
        switch (view.getId()) {
            case R.id.image_templ:
            case R.id.edit_text:
                showMoveViews();
                showKeyboard(editText);
                sizeLayout.setVisibility(View.GONE);
                break;
            case R.id.fontsize:
                // isShown is true only when the bar and all its ancestors are visible, so the bar
                // is hidden only when it is actually on screen.
                if(sizeLayout.isShown()){
                    sizeLayout.setVisibility(View.GONE);
                }else{
                    sizeLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.fontstyle:
                showFontDialog();
                sizeLayout.setVisibility(View.GONE);
                break;

        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signomenu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.displayOptionsMenu:
                // Focus is cleared and both handles hidden before the save call, so the layout
                // reaches the helper with them not showing.
                editText.clearFocus();
                moveImage.setVisibility(View.INVISIBLE);
                resizeImage.setVisibility(View.INVISIBLE);
                editor.saveImage(background, moveLayout);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Required by TouchCallback and left empty, so touch events passed here cause no action in
     * this screen.
     */
    @Override
    public void onEditorTouch(MotionEvent event) {

    }

    /**
     * Lists fontFiles, labelling each row with the file name up to its first dot
     * (Cartoonist-Hand.ttf shows as Cartoonist-Hand) and drawing the label in that font.
     */
    class FontAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v=getLayoutInflater().inflate(android.R.layout.simple_list_item_1,parent,false);
            TextView mtxt=(TextView)v.findViewById(android.R.id.text1);
            mtxt.setTextColor(Color.WHITE);
            mtxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            mtxt.setText(fontFiles[position].split("\\.")[0]);
            mtxt.setGravity(Gravity.CENTER);
            // A typeface is created from the asset on every getView call, so each visible row
            // loads its font file again.
            mtxt.setTypeface(Typeface.createFromAsset(getAssets(),fontFiles[position]));
            return v;
        }
    }
}
