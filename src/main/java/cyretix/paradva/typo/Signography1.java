/*
 * Shows a grid of background pictures from the assets folder Bg under a collapsing toolbar whose
 * title appears only when it is fully collapsed. Each picture is previewed with the word "Text" in
 * its own text and shadow colours. Three parallel arrays hold, at the same index, the asset name,
 * text colour and shadow colour for one style, and both the adapter and the click handler read
 * them by grid position. Tapping an item copies that index's three values into static fields of
 * Signography2 and only then starts it. When the boolean preference "bool" is true, an
 * interstitial ad is requested on creation and again on every tap, and it is shown as soon as it
 * loads.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.ucrop.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.io.InputStream;

public class Signography1 extends AppCompatActivity {
    /**
     * Static reference to the latest instance, assigned in onCreate.
     */
    public static Activity activity;
    CollapsingToolbarLayout collapsingToolbar;
    InterstitialAd interstitialAd;
    SharedPreferences preferences;
    /**
     * Starts as an attribute id and is replaced by a real colour value once the palette listener
     * in onCreate runs.
     */
    int scrimColor = R.attr.colorPrimary;
    /**
     * Asset file names under Bg. Index i here pairs with index i in textColors and shadowColors,
     * so all three arrays hold 36 entries and must keep the same order and length.
     */
    String backgroundNames[] = {"bg_01.png", "bg_02.png", "bg_03.png", "bg_04.png", "bg_05.png", "bg_06.png", "bg_07.png", "bg_08.png", "bg_09.png",
            "bg_10.png", "bg_11.png", "bg_12.png", "bg_13.png", "bg_14.png", "bg_15.png", "bg_16.png", "bg_17.png", "bg_18.png", "bg_19.png", "bg_20.png",
            "bg_21.png", "bg_22.png", "bg_23.png", "bg_24.png", "bg_25.png", "bg_26.png", "bg_27.png", "bg_28.png", "bg_29.png", "bg_30.png",
            "bg_31.png", "bg_32.png", "bg_33.png", "bg_34.png", "bg_35.png","bg_36.png"};

    /**
     * Text colour for each background, used for both the grid preview and the editor. Every entry
     * goes through Color.parseColor, so each must stay a #RRGGBB string.
     */
    String textColors[] = {"#ffffff", "#ffffff", "#C72D6D", "#ffffff", "#ffffff", "#4A5249", "#000000", "#ffffff", "#ffffff", "#ffffff",
            "#ffffff", "#ffffff", "#FD0066", "#ffffff", "#FD0066", "#ffffff", "#FBC600", "#ffffff", "#ffffff", "#F09421",
            "#ffffff", "#FDE5E5", "#ffffff", "#D43531", "#F09D2D", "#FCED03", "#ffffff","#ffffff", "#268A00", "#333333",
            "#FDF625", "#F30011", "#FCF98D", "#FDFDFE", "#FDFDFE","#2B3368"};

    /**
     * Shadow colour drawn under the text for each background, read at the same index as the names
     * and text colours.
     */
    String shadowColors[] = {"#16FF00", "#000000", "#F5A0C1", "#000000", "#000000", "#000000", "#ffffff", "#000000", "#3C3F41", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#484300", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000"};

    /**
     * Builds a new ad object on every call, replacing the field. The listener shows the ad the
     * moment loading finishes, and a failed load only reaches the base class, so nothing is shown.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(photo.extrimehights.typography.R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().a(true).build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide pair when leaving, mirroring the forward pair used when the
        // editor screen is opened.
        overridePendingTransition(photo.extrimehights.typography.R.anim.slide_out_rev,photo.extrimehights.typography.R.anim.slide_in_rev);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(photo.extrimehights.typography.R.layout.activity_signography1);

        // Ads are requested only when the stored flag "bool" is true; a missing key counts as
        // false.
        if(preferences.getBoolean("bool",false)){
            loadInterstitialAd();
        }


        activity = this;
        setSupportActionBar((Toolbar) findViewById(photo.extrimehights.typography.R.id.anim_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(photo.extrimehights.typography.R.id.collapsing_toolbar);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(photo.extrimehights.typography.R.id.appbar);

        // The title starts blank; the offset listener below writes the real title only at full
        // collapse.
        collapsingToolbar.setTitle(" ");

        Log.e("Size", textColors.length + ":" + backgroundNames.length);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the title is showing, so the blank title is written once on
            // leaving the collapsed state rather than on every scroll step.
            boolean collapsed = false;

            private int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // The total range is read on the first callback and reused afterwards. The offset
                // runs from 0 when expanded down to minus the range when collapsed, so a range of
                // 420 with an offset of -420 sums to 0 and shows the title.
                if (totalScrollRange == -1) {
                    totalScrollRange = layout.getTotalScrollRange();
                }

                // Show the title only while the toolbar is fully collapsed
                if (totalScrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Typography");
                    collapsed = true;
                } else if (collapsed) {
                    collapsingToolbar.setTitle(" ");
                    collapsed = false;
                }


            }
        });

        // Inflated without a parent and attached as the grid header above the thumbnails.
        View headerView = LayoutInflater.from(this).inflate(photo.extrimehights.typography.R.layout.picklayout, null);

        GridViewWithHeaderAndFooter listImage = (GridViewWithHeaderAndFooter) findViewById(photo.extrimehights.typography.R.id.listView);
        listImage.addHeaderView(headerView);
        listImage.setAdapter(new ImageAdapter(backgroundNames));
        listImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap may request and show another ad, under the same preference check as in
                // onCreate.
                if(preferences.getBoolean("bool",false)) {
                    loadInterstitialAd();
                }
                // The static fields are written before startActivity, so Signography2 already
                // finds them set when it builds its views.
                Signography2.backgroundName=backgroundNames[position];
                Signography2.textColor=textColors[position];
                Signography2.shadowColor=shadowColors[position];
                Intent i=new Intent(Signography1.this,Signography2.class);
                startActivity(i);
                overridePendingTransition(photo.extrimehights.typography.R.anim.slide_in,photo.extrimehights.typography.R.anim.slide_out);
            }
        });

        // The title drawable is decoded on the main thread. Palette generation then runs
        // asynchronously, and its listener colours the toolbar scrims later.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                photo.extrimehights.typography.R.drawable.title);
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // Uses the muted colour of the title image, falling back to the grey resource when
                // the palette has none. The status bar scrim always gets a fixed colour instead.
                scrimColor = palette.getMutedColor(getResources().getColor(photo.extrimehights.typography.R.color.grey));
                collapsingToolbar.setContentScrimColor(scrimColor);
                collapsingToolbar.setStatusBarScrimColor(getResources().getColor(photo.extrimehights.typography.R.color.black_trans80));
            }
        });
    }

    /**
     * Backs the grid with one cell per background name; getItem and getItemId both return the
     * position itself.
     */
    class ImageAdapter extends BaseAdapter {
        String items[];

        ImageAdapter(String images[]) {
            this.items = images;
        }

        @Override
        public int getCount() {
            return items.length;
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
            // A fresh cell is inflated on every call and convertView is ignored, so the thumbnail
            // is decoded again whenever a cell scrolls back into view.
            View v = getLayoutInflater().inflate(photo.extrimehights.typography.R.layout.signography_item, parent, false);
            ImageView imageView = (ImageView) v.findViewById(photo.extrimehights.typography.R.id.item_image);
            TextView textView=(TextView)v.findViewById(photo.extrimehights.typography.R.id.item_text);
            try {
                // Opens the thumbnail from assets/Bg. On IOException the image view is left empty,
                // but the cell still shows its coloured text.
                InputStream ims = getAssets().open("Bg/"+items[position]);
                Drawable d = Drawable.createFromStream(ims, null);
                imageView.setImageDrawable(d);
                ims.close();
            } catch (IOException e) {
            }
            textView.setText("Text");
            // Colours come from the outer arrays at the same position, which is why those arrays
            // must be at least as long as the names passed in.
            textView.setTextColor(Color.parseColor(textColors[position]));
            textView.setShadowLayer(1.1f,1.5f,2.0f,Color.parseColor(shadowColors[position]));
            return v;
        }
    }
}
