/*
 * Renders the text stored under "alphaname" in each of 30 picture-alphabet styles and lists the
 * results so the user can pick one to edit. On creation a LoadTask reads the text, turns letters
 * and spaces into table indices, and builds the first five styles. For each style it loads the
 * matching asset images, trims every glyph to its visible pixels and joins them into one or two
 * rows. After that first page is shown, a LoadThread builds five more styles on a worker thread
 * and MessageHandler appends them on the UI thread, then starts the next LoadThread until every
 * style is listed. The static selectedIndices and the two index-aligned lists displayBitmaps and
 * editBitmaps tie loading, layout and row clicks together.
 */
package cyretix.paradva.typo.alpha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cyretix.paradva.typo.PreferenceStore;
import photo.extrimehights.typography.R;

/**
 * All instances share the static file tables, selectedIndices, isReturning and activity. The
 * bitmap lists, handlers and paging counters belong to each instance.
 */
public class Alpha_list extends AppCompatActivity {

    /**
     * Each table holds 27 asset paths: index 0 is the shared space image and indices 1 to 26 are
     * one style's glyph images in file-number order, so any value parseIndices produces can index
     * any table directly.
     */
    static String[] bigAlphabetFiles;
    static String[] animalFiles;
    static String[] baseballFiles;
    static String[] christmasFiles;
    static String[] colorFiles;
    static String[] coloringFiles;
    static String[] fontFiles;
    static String[] fullFiles;
    static String[] funnyFiles;
    static String[] furtFiles;
    static String[] ornamentalFiles;
    static String[] sadoFiles;
    static String[] simpleFiles;
    static String[] sketchFiles;
    static String[] waterFiles;
    static String[] colorfulAltFiles;
    static String[] artFiles;
    static String[] characterFiles;
    static String[] chickenButtFiles;
    static String[] sfontColorFiles;
    static String[] colorfulFiles;
    static String[] brightColorfulFiles;
    static String[] comicFiles;
    static String[] fedFiles;
    static String[] fontDinerdFiles;
    static String[] harFiles;
    static String[] heartFiles;
    static String[] lightFiles;
    static String[] sadoLightFiles;
    static String[] sfontSimpleFiles;
    /**
     * When true, choosing a row finishes this activity instead of starting a new editor, and
     * onBackPressed sets it back to false; being public and static, it can be set without an
     * instance.
     */
    public static Boolean isReturning = false;
    /**
     * Glyph indices of the stored text, rebuilt by LoadTask before any style loads.
     * loadBitmapRange maps them to file names and combineBitmaps reads them again to find the
     * first space, so both see the same list for a given load.
     */
    static ArrayList<Integer> selectedIndices;
    /**
     * Public static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;

    static {
        // The static initializer runs when the class is initialized, before any instance field
        // initializer, so every table is filled by the time fileSets is built from them.
        bigAlphabetFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_alphabetbig1.png",
                "alpha/cfont_alphabetbig2.png",
                "alpha/cfont_alphabetbig3.png",
                "alpha/cfont_alphabetbig4.png",
                "alpha/cfont_alphabetbig5.png",
                "alpha/cfont_alphabetbig6.png",
                "alpha/cfont_alphabetbig7.png",
                "alpha/cfont_alphabetbig8.png",
                "alpha/cfont_alphabetbig9.png",
                "alpha/cfont_alphabetbig10.png",
                "alpha/cfont_alphabetbig11.png",
                "alpha/cfont_alphabetbig12.png",
                "alpha/cfont_alphabetbig13.png",
                "alpha/cfont_alphabetbig14.png",
                "alpha/cfont_alphabetbig15.png",
                "alpha/cfont_alphabetbig16.png",
                "alpha/cfont_alphabetbig17.png",
                "alpha/cfont_alphabetbig18.png",
                "alpha/cfont_alphabetbig19.png",
                "alpha/cfont_alphabetbig20.png",
                "alpha/cfont_alphabetbig21.png",
                "alpha/cfont_alphabetbig22.png",
                "alpha/cfont_alphabetbig23.png",
                "alpha/cfont_alphabetbig24.png",
                "alpha/cfont_alphabetbig25.png",
                "alpha/cfont_alphabetbig26.png"};

        animalFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_animal1.png",
                "alpha/cfont_animal2.png",
                "alpha/cfont_animal3.png",
                "alpha/cfont_animal4.png",
                "alpha/cfont_animal5.png",
                "alpha/cfont_animal6.png",
                "alpha/cfont_animal7.png",
                "alpha/cfont_animal8.png",
                "alpha/cfont_animal9.png",
                "alpha/cfont_animal10.png",
                "alpha/cfont_animal11.png",
                "alpha/cfont_animal12.png",
                "alpha/cfont_animal13.png",
                "alpha/cfont_animal14.png",
                "alpha/cfont_animal15.png",
                "alpha/cfont_animal16.png",
                "alpha/cfont_animal17.png",
                "alpha/cfont_animal18.png",
                "alpha/cfont_animal19.png",
                "alpha/cfont_animal20.png",
                "alpha/cfont_animal21.png",
                "alpha/cfont_animal22.png",
                "alpha/cfont_animal23.png",
                "alpha/cfont_animal24.png",
                "alpha/cfont_animal25.png",
                "alpha/cfont_animal26.png"};

        baseballFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_baseball1.png",
                "alpha/cfont_baseball2.png",
                "alpha/cfont_baseball3.png",
                "alpha/cfont_baseball4.png",
                "alpha/cfont_baseball5.png",
                "alpha/cfont_baseball6.png",
                "alpha/cfont_baseball7.png",
                "alpha/cfont_baseball8.png",
                "alpha/cfont_baseball9.png",
                "alpha/cfont_baseball10.png",
                "alpha/cfont_baseball11.png",
                "alpha/cfont_baseball12.png",
                "alpha/cfont_baseball13.png",
                "alpha/cfont_baseball14.png",
                "alpha/cfont_baseball15.png",
                "alpha/cfont_baseball16.png",
                "alpha/cfont_baseball17.png",
                "alpha/cfont_baseball18.png",
                "alpha/cfont_baseball19.png",
                "alpha/cfont_baseball20.png",
                "alpha/cfont_baseball21.png",
                "alpha/cfont_baseball22.png",
                "alpha/cfont_baseball23.png",
                "alpha/cfont_baseball24.png",
                "alpha/cfont_baseball25.png",
                "alpha/cfont_baseball26.png"};

        christmasFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_christmas1.png",
                "alpha/cfont_christmas2.png",
                "alpha/cfont_christmas3.png",
                "alpha/cfont_christmas4.png",
                "alpha/cfont_christmas5.png",
                "alpha/cfont_christmas6.png",
                "alpha/cfont_christmas7.png",
                "alpha/cfont_christmas8.png",
                "alpha/cfont_christmas9.png",
                "alpha/cfont_christmas10.png",
                "alpha/cfont_christmas11.png",
                "alpha/cfont_christmas12.png",
                "alpha/cfont_christmas13.png",
                "alpha/cfont_christmas14.png",
                "alpha/cfont_christmas15.png",
                "alpha/cfont_christmas16.png",
                "alpha/cfont_christmas17.png",
                "alpha/cfont_christmas18.png",
                "alpha/cfont_christmas19.png",
                "alpha/cfont_christmas20.png",
                "alpha/cfont_christmas21.png",
                "alpha/cfont_christmas22.png",
                "alpha/cfont_christmas23.png",
                "alpha/cfont_christmas24.png",
                "alpha/cfont_christmas25.png",
                "alpha/cfont_christmas26.png"};
        colorFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_color1.png",
                "alpha/cfont_color2.png",
                "alpha/cfont_color3.png",
                "alpha/cfont_color4.png",
                "alpha/cfont_color5.png",
                "alpha/cfont_color6.png",
                "alpha/cfont_color7.png",
                "alpha/cfont_color8.png",
                "alpha/cfont_color9.png",
                "alpha/cfont_color10.png",
                "alpha/cfont_color11.png",
                "alpha/cfont_color12.png",
                "alpha/cfont_color13.png",
                "alpha/cfont_color14.png",
                "alpha/cfont_color15.png",
                "alpha/cfont_color16.png",
                "alpha/cfont_color17.png",
                "alpha/cfont_color18.png",
                "alpha/cfont_color19.png",
                "alpha/cfont_color20.png",
                "alpha/cfont_color21.png",
                "alpha/cfont_color22.png",
                "alpha/cfont_color23.png",
                "alpha/cfont_color24.png",
                "alpha/cfont_color25.png",
                "alpha/cfont_color26.png"};
        coloringFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_coloring1.png",
                "alpha/cfont_coloring2.png",
                "alpha/cfont_coloring3.png",
                "alpha/cfont_coloring4.png",
                "alpha/cfont_coloring5.png",
                "alpha/cfont_coloring6.png",
                "alpha/cfont_coloring7.png",
                "alpha/cfont_coloring8.png",
                "alpha/cfont_coloring9.png",
                "alpha/cfont_coloring10.png",
                "alpha/cfont_coloring11.png",
                "alpha/cfont_coloring12.png",
                "alpha/cfont_coloring13.png",
                "alpha/cfont_coloring14.png",
                "alpha/cfont_coloring15.png",
                "alpha/cfont_coloring16.png",
                "alpha/cfont_coloring17.png",
                "alpha/cfont_coloring18.png",
                "alpha/cfont_coloring19.png",
                "alpha/cfont_coloring20.png",
                "alpha/cfont_coloring21.png",
                "alpha/cfont_coloring22.png",
                "alpha/cfont_coloring23.png",
                "alpha/cfont_coloring24.png",
                "alpha/cfont_coloring25.png",
                "alpha/cfont_coloring26.png"};
        fontFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_fonts1.png",
                "alpha/cfont_fonts2.png",
                "alpha/cfont_fonts3.png",
                "alpha/cfont_fonts4.png",
                "alpha/cfont_fonts5.png",
                "alpha/cfont_fonts6.png",
                "alpha/cfont_fonts7.png",
                "alpha/cfont_fonts8.png",
                "alpha/cfont_fonts9.png",
                "alpha/cfont_fonts10.png",
                "alpha/cfont_fonts11.png",
                "alpha/cfont_fonts12.png",
                "alpha/cfont_fonts13.png",
                "alpha/cfont_fonts14.png",
                "alpha/cfont_fonts15.png",
                "alpha/cfont_fonts16.png",
                "alpha/cfont_fonts17.png",
                "alpha/cfont_fonts18.png",
                "alpha/cfont_fonts19.png",
                "alpha/cfont_fonts20.png",
                "alpha/cfont_fonts21.png",
                "alpha/cfont_fonts22.png",
                "alpha/cfont_fonts23.png",
                "alpha/cfont_fonts24.png",
                "alpha/cfont_fonts25.png",
                "alpha/cfont_fonts26.png"};
        fullFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_fullxfull1.png",
                "alpha/cfont_fullxfull2.png",
                "alpha/cfont_fullxfull3.png",
                "alpha/cfont_fullxfull4.png",
                "alpha/cfont_fullxfull5.png",
                "alpha/cfont_fullxfull6.png",
                "alpha/cfont_fullxfull7.png",
                "alpha/cfont_fullxfull8.png",
                "alpha/cfont_fullxfull9.png",
                "alpha/cfont_fullxfull10.png",
                "alpha/cfont_fullxfull11.png",
                "alpha/cfont_fullxfull12.png",
                "alpha/cfont_fullxfull13.png",
                "alpha/cfont_fullxfull14.png",
                "alpha/cfont_fullxfull15.png",
                "alpha/cfont_fullxfull16.png",
                "alpha/cfont_fullxfull17.png",
                "alpha/cfont_fullxfull18.png",
                "alpha/cfont_fullxfull19.png",
                "alpha/cfont_fullxfull20.png",
                "alpha/cfont_fullxfull21.png",
                "alpha/cfont_fullxfull22.png",
                "alpha/cfont_fullxfull23.png",
                "alpha/cfont_fullxfull24.png",
                "alpha/cfont_fullxfull25.png",
                "alpha/cfont_fullxfull26.png"};
        funnyFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_funny1.png",
                "alpha/cfont_funny2.png",
                "alpha/cfont_funny3.png",
                "alpha/cfont_funny4.png",
                "alpha/cfont_funny5.png",
                "alpha/cfont_funny6.png",
                "alpha/cfont_funny7.png",
                "alpha/cfont_funny8.png",
                "alpha/cfont_funny9.png",
                "alpha/cfont_funny10.png",
                "alpha/cfont_funny11.png",
                "alpha/cfont_funny12.png",
                "alpha/cfont_funny13.png",
                "alpha/cfont_funny14.png",
                "alpha/cfont_funny15.png",
                "alpha/cfont_funny16.png",
                "alpha/cfont_funny17.png",
                "alpha/cfont_funny18.png",
                "alpha/cfont_funny19.png",
                "alpha/cfont_funny20.png",
                "alpha/cfont_funny21.png",
                "alpha/cfont_funny22.png",
                "alpha/cfont_funny23.png",
                "alpha/cfont_funny24.png",
                "alpha/cfont_funny25.png",
                "alpha/cfont_funny26.png"};
        furtFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_furts1.png",
                "alpha/cfont_furts2.png",
                "alpha/cfont_furts3.png",
                "alpha/cfont_furts4.png",
                "alpha/cfont_furts5.png",
                "alpha/cfont_furts6.png",
                "alpha/cfont_furts7.png",
                "alpha/cfont_furts8.png",
                "alpha/cfont_furts9.png",
                "alpha/cfont_furts10.png",
                "alpha/cfont_furts11.png",
                "alpha/cfont_furts12.png",
                "alpha/cfont_furts13.png",
                "alpha/cfont_furts14.png",
                "alpha/cfont_furts15.png",
                "alpha/cfont_furts16.png",
                "alpha/cfont_furts17.png",
                "alpha/cfont_furts18.png",
                "alpha/cfont_furts19.png",
                "alpha/cfont_furts20.png",
                "alpha/cfont_furts21.png",
                "alpha/cfont_furts22.png",
                "alpha/cfont_furts23.png",
                "alpha/cfont_furts24.png",
                "alpha/cfont_furts25.png",
                "alpha/cfont_furts26.png"};
        ornamentalFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_ornamental1.png",
                "alpha/cfont_ornamental2.png",
                "alpha/cfont_ornamental3.png",
                "alpha/cfont_ornamental4.png",
                "alpha/cfont_ornamental5.png",
                "alpha/cfont_ornamental6.png",
                "alpha/cfont_ornamental7.png",
                "alpha/cfont_ornamental8.png",
                "alpha/cfont_ornamental9.png",
                "alpha/cfont_ornamental10.png",
                "alpha/cfont_ornamental11.png",
                "alpha/cfont_ornamental12.png",
                "alpha/cfont_ornamental13.png",
                "alpha/cfont_ornamental14.png",
                "alpha/cfont_ornamental15.png",
                "alpha/cfont_ornamental16.png",
                "alpha/cfont_ornamental17.png",
                "alpha/cfont_ornamental18.png",
                "alpha/cfont_ornamental19.png",
                "alpha/cfont_ornamental20.png",
                "alpha/cfont_ornamental21.png",
                "alpha/cfont_ornamental22.png",
                "alpha/cfont_ornamental23.png",
                "alpha/cfont_ornamental24.png",
                "alpha/cfont_ornamental25.png",
                "alpha/cfont_ornamental26.png"};
        sadoFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_sado1.png",
                "alpha/cfont_sado2.png",
                "alpha/cfont_sado3.png",
                "alpha/cfont_sado4.png",
                "alpha/cfont_sado5.png",
                "alpha/cfont_sado6.png",
                "alpha/cfont_sado7.png",
                "alpha/cfont_sado8.png",
                "alpha/cfont_sado9.png",
                "alpha/cfont_sado10.png",
                "alpha/cfont_sado11.png",
                "alpha/cfont_sado12.png",
                "alpha/cfont_sado13.png",
                "alpha/cfont_sado14.png",
                "alpha/cfont_sado15.png",
                "alpha/cfont_sado16.png",
                "alpha/cfont_sado17.png",
                "alpha/cfont_sado18.png",
                "alpha/cfont_sado19.png",
                "alpha/cfont_sado20.png",
                "alpha/cfont_sado21.png",
                "alpha/cfont_sado22.png",
                "alpha/cfont_sado23.png",
                "alpha/cfont_sado24.png",
                "alpha/cfont_sado25.png",
                "alpha/cfont_sado26.png"};
        simpleFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_simple1.png",
                "alpha/cfont_simple2.png",
                "alpha/cfont_simple3.png",
                "alpha/cfont_simple4.png",
                "alpha/cfont_simple5.png",
                "alpha/cfont_simple6.png",
                "alpha/cfont_simple7.png",
                "alpha/cfont_simple8.png",
                "alpha/cfont_simple9.png",
                "alpha/cfont_simple10.png",
                "alpha/cfont_simple11.png",
                "alpha/cfont_simple12.png",
                "alpha/cfont_simple13.png",
                "alpha/cfont_simple14.png",
                "alpha/cfont_simple15.png",
                "alpha/cfont_simple16.png",
                "alpha/cfont_simple17.png",
                "alpha/cfont_simple18.png",
                "alpha/cfont_simple19.png",
                "alpha/cfont_simple20.png",
                "alpha/cfont_simple21.png",
                "alpha/cfont_simple22.png",
                "alpha/cfont_simple23.png",
                "alpha/cfont_simple24.png",
                "alpha/cfont_simple25.png",
                "alpha/cfont_simple26.png"};
        sketchFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_sketch1.png",
                "alpha/cfont_sketch2.png",
                "alpha/cfont_sketch3.png",
                "alpha/cfont_sketch4.png",
                "alpha/cfont_sketch5.png",
                "alpha/cfont_sketch6.png",
                "alpha/cfont_sketch7.png",
                "alpha/cfont_sketch8.png",
                "alpha/cfont_sketch9.png",
                "alpha/cfont_sketch10.png",
                "alpha/cfont_sketch11.png",
                "alpha/cfont_sketch12.png",
                "alpha/cfont_sketch13.png",
                "alpha/cfont_sketch14.png",
                "alpha/cfont_sketch15.png",
                "alpha/cfont_sketch16.png",
                "alpha/cfont_sketch17.png",
                "alpha/cfont_sketch18.png",
                "alpha/cfont_sketch19.png",
                "alpha/cfont_sketch20.png",
                "alpha/cfont_sketch21.png",
                "alpha/cfont_sketch22.png",
                "alpha/cfont_sketch23.png",
                "alpha/cfont_sketch24.png",
                "alpha/cfont_sketch25.png",
                "alpha/cfont_sketch26.png"};
        waterFiles = new String[]{
                "alpha/space.png",
                "alpha/cfont_water1.png",
                "alpha/cfont_water2.png",
                "alpha/cfont_water3.png",
                "alpha/cfont_water4.png",
                "alpha/cfont_water5.png",
                "alpha/cfont_water6.png",
                "alpha/cfont_water7.png",
                "alpha/cfont_water8.png",
                "alpha/cfont_water9.png",
                "alpha/cfont_water10.png",
                "alpha/cfont_water11.png",
                "alpha/cfont_water12.png",
                "alpha/cfont_water13.png",
                "alpha/cfont_water14.png",
                "alpha/cfont_water15.png",
                "alpha/cfont_water16.png",
                "alpha/cfont_water17.png",
                "alpha/cfont_water18.png",
                "alpha/cfont_water19.png",
                "alpha/cfont_water20.png",
                "alpha/cfont_water21.png",
                "alpha/cfont_water22.png",
                "alpha/cfont_water23.png",
                "alpha/cfont_water24.png",
                "alpha/cfont_water25.png",
                "alpha/cfont_water26.png"};
        colorfulAltFiles = new String[]{
                "alpha/space.png",
                "alpha/sfomt_olorful1.png",
                "alpha/sfomt_olorful2.png",
                "alpha/sfomt_olorful3.png",
                "alpha/sfomt_olorful4.png",
                "alpha/sfomt_olorful5.png",
                "alpha/sfomt_olorful6.png",
                "alpha/sfomt_olorful7.png",
                "alpha/sfomt_olorful8.png",
                "alpha/sfomt_olorful9.png",
                "alpha/sfomt_olorful10.png",
                "alpha/sfomt_olorful11.png",
                "alpha/sfomt_olorful12.png",
                "alpha/sfomt_olorful13.png",
                "alpha/sfomt_olorful14.png",
                "alpha/sfomt_olorful15.png",
                "alpha/sfomt_olorful16.png",
                "alpha/sfomt_olorful17.png",
                "alpha/sfomt_olorful18.png",
                "alpha/sfomt_olorful19.png",
                "alpha/sfomt_olorful20.png",
                "alpha/sfomt_olorful21.png",
                "alpha/sfomt_olorful22.png",
                "alpha/sfomt_olorful23.png",
                "alpha/sfomt_olorful24.png",
                "alpha/sfomt_olorful25.png",
                "alpha/sfomt_olorful26.png"};
        artFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_art1.png",
                "alpha/sfont_art2.png",
                "alpha/sfont_art3.png",
                "alpha/sfont_art4.png",
                "alpha/sfont_art5.png",
                "alpha/sfont_art6.png",
                "alpha/sfont_art7.png",
                "alpha/sfont_art8.png",
                "alpha/sfont_art9.png",
                "alpha/sfont_art10.png",
                "alpha/sfont_art11.png",
                "alpha/sfont_art12.png",
                "alpha/sfont_art13.png",
                "alpha/sfont_art14.png",
                "alpha/sfont_art15.png",
                "alpha/sfont_art16.png",
                "alpha/sfont_art17.png",
                "alpha/sfont_art18.png",
                "alpha/sfont_art19.png",
                "alpha/sfont_art20.png",
                "alpha/sfont_art21.png",
                "alpha/sfont_art22.png",
                "alpha/sfont_art23.png",
                "alpha/sfont_art24.png",
                "alpha/sfont_art25.png",
                "alpha/sfont_art26.png"};
        characterFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_character1.png",
                "alpha/sfont_character2.png",
                "alpha/sfont_character3.png",
                "alpha/sfont_character4.png",
                "alpha/sfont_character5.png",
                "alpha/sfont_character6.png",
                "alpha/sfont_character7.png",
                "alpha/sfont_character8.png",
                "alpha/sfont_character9.png",
                "alpha/sfont_character10.png",
                "alpha/sfont_character11.png",
                "alpha/sfont_character12.png",
                "alpha/sfont_character13.png",
                "alpha/sfont_character14.png",
                "alpha/sfont_character15.png",
                "alpha/sfont_character16.png",
                "alpha/sfont_character17.png",
                "alpha/sfont_character18.png",
                "alpha/sfont_character19.png",
                "alpha/sfont_character20.png",
                "alpha/sfont_character21.png",
                "alpha/sfont_character22.png",
                "alpha/sfont_character23.png",
                "alpha/sfont_character24.png",
                "alpha/sfont_character25.png",
                "alpha/sfont_character26.png"};
        chickenButtFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_chicken_butt1.png",
                "alpha/sfont_chicken_butt2.png",
                "alpha/sfont_chicken_butt3.png",
                "alpha/sfont_chicken_butt4.png",
                "alpha/sfont_chicken_butt5.png",
                "alpha/sfont_chicken_butt6.png",
                "alpha/sfont_chicken_butt7.png",
                "alpha/sfont_chicken_butt8.png",
                "alpha/sfont_chicken_butt9.png",
                "alpha/sfont_chicken_butt10.png",
                "alpha/sfont_chicken_butt11.png",
                "alpha/sfont_chicken_butt12.png",
                "alpha/sfont_chicken_butt13.png",
                "alpha/sfont_chicken_butt14.png",
                "alpha/sfont_chicken_butt15.png",
                "alpha/sfont_chicken_butt16.png",
                "alpha/sfont_chicken_butt17.png",
                "alpha/sfont_chicken_butt18.png",
                "alpha/sfont_chicken_butt19.png",
                "alpha/sfont_chicken_butt20.png",
                "alpha/sfont_chicken_butt21.png",
                "alpha/sfont_chicken_butt22.png",
                "alpha/sfont_chicken_butt23.png",
                "alpha/sfont_chicken_butt24.png",
                "alpha/sfont_chicken_butt25.png",
                "alpha/sfont_chicken_butt26.png"};
        sfontColorFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_color1.png",
                "alpha/sfont_color2.png",
                "alpha/sfont_color3.png",
                "alpha/sfont_color4.png",
                "alpha/sfont_color5.png",
                "alpha/sfont_color6.png",
                "alpha/sfont_color7.png",
                "alpha/sfont_color8.png",
                "alpha/sfont_color9.png",
                "alpha/sfont_color10.png",
                "alpha/sfont_color11.png",
                "alpha/sfont_color12.png",
                "alpha/sfont_color13.png",
                "alpha/sfont_color14.png",
                "alpha/sfont_color15.png",
                "alpha/sfont_color16.png",
                "alpha/sfont_color17.png",
                "alpha/sfont_color18.png",
                "alpha/sfont_color19.png",
                "alpha/sfont_color20.png",
                "alpha/sfont_color21.png",
                "alpha/sfont_color22.png",
                "alpha/sfont_color23.png",
                "alpha/sfont_color24.png",
                "alpha/sfont_color25.png",
                "alpha/sfont_color26.png"};
        colorfulFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_colorful1.png",
                "alpha/sfont_colorful2.png",
                "alpha/sfont_colorful3.png",
                "alpha/sfont_colorful4.png",
                "alpha/sfont_colorful5.png",
                "alpha/sfont_colorful6.png",
                "alpha/sfont_colorful7.png",
                "alpha/sfont_colorful8.png",
                "alpha/sfont_colorful9.png",
                "alpha/sfont_colorful10.png",
                "alpha/sfont_colorful11.png",
                "alpha/sfont_colorful12.png",
                "alpha/sfont_colorful13.png",
                "alpha/sfont_colorful14.png",
                "alpha/sfont_colorful15.png",
                "alpha/sfont_colorful16.png",
                "alpha/sfont_colorful17.png",
                "alpha/sfont_colorful18.png",
                "alpha/sfont_colorful19.png",
                "alpha/sfont_colorful20.png",
                "alpha/sfont_colorful21.png",
                "alpha/sfont_colorful22.png",
                "alpha/sfont_colorful23.png",
                "alpha/sfont_colorful24.png",
                "alpha/sfont_colorful25.png",
                "alpha/sfont_colorful26.png"};
        brightColorfulFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_colorfull1.png",
                "alpha/sfont_colorfull2.png",
                "alpha/sfont_colorfull3.png",
                "alpha/sfont_colorfull4.png",
                "alpha/sfont_colorfull5.png",
                "alpha/sfont_colorfull6.png",
                "alpha/sfont_colorfull7.png",
                "alpha/sfont_colorfull8.png",
                "alpha/sfont_colorfull9.png",
                "alpha/sfont_colorfull10.png",
                "alpha/sfont_colorfull11.png",
                "alpha/sfont_colorfull12.png",
                "alpha/sfont_colorfull13.png",
                "alpha/sfont_colorfull14.png",
                "alpha/sfont_colorfull15.png",
                "alpha/sfont_colorfull16.png",
                "alpha/sfont_colorfull17.png",
                "alpha/sfont_colorfull18.png",
                "alpha/sfont_colorfull19.png",
                "alpha/sfont_colorfull20.png",
                "alpha/sfont_colorfull21.png",
                "alpha/sfont_colorfull22.png",
                "alpha/sfont_colorfull23.png",
                "alpha/sfont_colorfull24.png",
                "alpha/sfont_colorfull25.png",
                "alpha/sfont_colorfull26.png"};
        comicFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_comic1.png",
                "alpha/sfont_comic2.png",
                "alpha/sfont_comic3.png",
                "alpha/sfont_comic4.png",
                "alpha/sfont_comic5.png",
                "alpha/sfont_comic6.png",
                "alpha/sfont_comic7.png",
                "alpha/sfont_comic8.png",
                "alpha/sfont_comic9.png",
                "alpha/sfont_comic10.png",
                "alpha/sfont_comic11.png",
                "alpha/sfont_comic12.png",
                "alpha/sfont_comic13.png",
                "alpha/sfont_comic14.png",
                "alpha/sfont_comic15.png",
                "alpha/sfont_comic16.png",
                "alpha/sfont_comic17.png",
                "alpha/sfont_comic18.png",
                "alpha/sfont_comic19.png",
                "alpha/sfont_comic20.png",
                "alpha/sfont_comic21.png",
                "alpha/sfont_comic22.png",
                "alpha/sfont_comic23.png",
                "alpha/sfont_comic24.png",
                "alpha/sfont_comic25.png",
                "alpha/sfont_comic26.png"};
        fedFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_fed1.png",
                "alpha/sfont_fed2.png",
                "alpha/sfont_fed3.png",
                "alpha/sfont_fed4.png",
                "alpha/sfont_fed5.png",
                "alpha/sfont_fed6.png",
                "alpha/sfont_fed7.png",
                "alpha/sfont_fed8.png",
                "alpha/sfont_fed9.png",
                "alpha/sfont_fed10.png",
                "alpha/sfont_fed11.png",
                "alpha/sfont_fed12.png",
                "alpha/sfont_fed13.png",
                "alpha/sfont_fed14.png",
                "alpha/sfont_fed15.png",
                "alpha/sfont_fed16.png",
                "alpha/sfont_fed17.png",
                "alpha/sfont_fed18.png",
                "alpha/sfont_fed19.png",
                "alpha/sfont_fed20.png",
                "alpha/sfont_fed21.png",
                "alpha/sfont_fed22.png",
                "alpha/sfont_fed23.png",
                "alpha/sfont_fed24.png",
                "alpha/sfont_fed25.png",
                "alpha/sfont_fed26.png"};
        fontDinerdFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_fontdinerd1.png",
                "alpha/sfont_fontdinerd2.png",
                "alpha/sfont_fontdinerd3.png",
                "alpha/sfont_fontdinerd4.png",
                "alpha/sfont_fontdinerd5.png",
                "alpha/sfont_fontdinerd6.png",
                "alpha/sfont_fontdinerd7.png",
                "alpha/sfont_fontdinerd8.png",
                "alpha/sfont_fontdinerd9.png",
                "alpha/sfont_fontdinerd10.png",
                "alpha/sfont_fontdinerd11.png",
                "alpha/sfont_fontdinerd12.png",
                "alpha/sfont_fontdinerd13.png",
                "alpha/sfont_fontdinerd14.png",
                "alpha/sfont_fontdinerd15.png",
                "alpha/sfont_fontdinerd16.png",
                "alpha/sfont_fontdinerd17.png",
                "alpha/sfont_fontdinerd18.png",
                "alpha/sfont_fontdinerd19.png",
                "alpha/sfont_fontdinerd20.png",
                "alpha/sfont_fontdinerd21.png",
                "alpha/sfont_fontdinerd22.png",
                "alpha/sfont_fontdinerd23.png",
                "alpha/sfont_fontdinerd24.png",
                "alpha/sfont_fontdinerd25.png",
                "alpha/sfont_fontdinerd26.png"};
        harFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_har1.png",
                "alpha/sfont_har2.png",
                "alpha/sfont_har3.png",
                "alpha/sfont_har4.png",
                "alpha/sfont_har5.png",
                "alpha/sfont_har6.png",
                "alpha/sfont_har7.png",
                "alpha/sfont_har8.png",
                "alpha/sfont_har9.png",
                "alpha/sfont_har10.png",
                "alpha/sfont_har11.png",
                "alpha/sfont_har12.png",
                "alpha/sfont_har13.png",
                "alpha/sfont_har14.png",
                "alpha/sfont_har15.png",
                "alpha/sfont_har16.png",
                "alpha/sfont_har17.png",
                "alpha/sfont_har18.png",
                "alpha/sfont_har19.png",
                "alpha/sfont_har20.png",
                "alpha/sfont_har21.png",
                "alpha/sfont_har22.png",
                "alpha/sfont_har23.png",
                "alpha/sfont_har24.png",
                "alpha/sfont_har25.png",
                "alpha/sfont_har26.png"};
        heartFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_heart1.png",
                "alpha/sfont_heart2.png",
                "alpha/sfont_heart3.png",
                "alpha/sfont_heart4.png",
                "alpha/sfont_heart5.png",
                "alpha/sfont_heart6.png",
                "alpha/sfont_heart7.png",
                "alpha/sfont_heart8.png",
                "alpha/sfont_heart9.png",
                "alpha/sfont_heart10.png",
                "alpha/sfont_heart11.png",
                "alpha/sfont_heart12.png",
                "alpha/sfont_heart13.png",
                "alpha/sfont_heart14.png",
                "alpha/sfont_heart15.png",
                "alpha/sfont_heart16.png",
                "alpha/sfont_heart17.png",
                "alpha/sfont_heart18.png",
                "alpha/sfont_heart19.png",
                "alpha/sfont_heart20.png",
                "alpha/sfont_heart21.png",
                "alpha/sfont_heart22.png",
                "alpha/sfont_heart23.png",
                "alpha/sfont_heart24.png",
                "alpha/sfont_heart25.png",
                "alpha/sfont_heart26.png"};
        lightFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_light1.png",
                "alpha/sfont_light2.png",
                "alpha/sfont_light3.png",
                "alpha/sfont_light4.png",
                "alpha/sfont_light5.png",
                "alpha/sfont_light6.png",
                "alpha/sfont_light7.png",
                "alpha/sfont_light8.png",
                "alpha/sfont_light9.png",
                "alpha/sfont_light10.png",
                "alpha/sfont_light11.png",
                "alpha/sfont_light12.png",
                "alpha/sfont_light13.png",
                "alpha/sfont_light14.png",
                "alpha/sfont_light15.png",
                "alpha/sfont_light16.png",
                "alpha/sfont_light17.png",
                "alpha/sfont_light18.png",
                "alpha/sfont_light19.png",
                "alpha/sfont_light20.png",
                "alpha/sfont_light21.png",
                "alpha/sfont_light22.png",
                "alpha/sfont_light23.png",
                "alpha/sfont_light24.png",
                "alpha/sfont_light25.png",
                "alpha/sfont_light26.png"};
        sadoLightFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_sadolight1.png",
                "alpha/sfont_sadolight2.png",
                "alpha/sfont_sadolight3.png",
                "alpha/sfont_sadolight4.png",
                "alpha/sfont_sadolight5.png",
                "alpha/sfont_sadolight6.png",
                "alpha/sfont_sadolight7.png",
                "alpha/sfont_sadolight8.png",
                "alpha/sfont_sadolight9.png",
                "alpha/sfont_sadolight10.png",
                "alpha/sfont_sadolight11.png",
                "alpha/sfont_sadolight12.png",
                "alpha/sfont_sadolight13.png",
                "alpha/sfont_sadolight14.png",
                "alpha/sfont_sadolight15.png",
                "alpha/sfont_sadolight16.png",
                "alpha/sfont_sadolight17.png",
                "alpha/sfont_sadolight18.png",
                "alpha/sfont_sadolight19.png",
                "alpha/sfont_sadolight20.png",
                "alpha/sfont_sadolight21.png",
                "alpha/sfont_sadolight22.png",
                "alpha/sfont_sadolight23.png",
                "alpha/sfont_sadolight24.png",
                "alpha/sfont_sadolight25.png",
                "alpha/sfont_sadolight26.png"};
        sfontSimpleFiles = new String[]{
                "alpha/space.png",
                "alpha/sfont_simple1.png",
                "alpha/sfont_simple2.png",
                "alpha/sfont_simple3.png",
                "alpha/sfont_simple4.png",
                "alpha/sfont_simple5.png",
                "alpha/sfont_simple6.png",
                "alpha/sfont_simple7.png",
                "alpha/sfont_simple8.png",
                "alpha/sfont_simple9.png",
                "alpha/sfont_simple10.png",
                "alpha/sfont_simple11.png",
                "alpha/sfont_simple12.png",
                "alpha/sfont_simple13.png",
                "alpha/sfont_simple14.png",
                "alpha/sfont_simple15.png",
                "alpha/sfont_simple16.png",
                "alpha/sfont_simple17.png",
                "alpha/sfont_simple18.png",
                "alpha/sfont_simple19.png",
                "alpha/sfont_simple20.png",
                "alpha/sfont_simple21.png",
                "alpha/sfont_simple22.png",
                "alpha/sfont_simple23.png",
                "alpha/sfont_simple24.png",
                "alpha/sfont_simple25.png",
                "alpha/sfont_simple26.png"};
    }

    ArrayList<Bitmap> loadedBitmaps;
    /**
     * First-page previews. doInBackground replaces this reference with the list loadBitmapRange
     * returns, and onPostExecute copies its contents into displayBitmaps.
     */
    ArrayList<Bitmap> previewBitmaps;
    /**
     * Backing list of the adapter. The shown code only ever appends to it and never reassigns it
     * after setupViews, so the adapter and this field keep pointing at the same object.
     */
    ArrayList<Bitmap> displayBitmaps;
    /**
     * First-page full bitmaps, replaced in doInBackground and copied into editBitmaps in
     * onPostExecute.
     */
    ArrayList<Bitmap> fullBitmaps;
    /**
     * Full bitmaps in the same order as displayBitmaps: row i of the list opens editBitmaps[i], so
     * every append to one list is paired with an append to the other.
     */
    ArrayList<Bitmap> editBitmaps;

    Handler uiHandler;
    /**
     * Wraps displayBitmaps; it is attached to listView only after the first page is loaded.
     */
    BitmapAdapter listAdapter;
    ListView listView;
    /**
     * Created on the main thread in setupViews, so its messages are handled there even when
     * LoadThread sends them from a worker thread.
     */
    public Handler messageHandler;
    /**
     * Loading row that MessageHandler adds before a page is built and removes after it is
     * appended.
     */
    public View footerView;
    PreferenceStore settings;
    /**
     * Progress dialog shown only while the first page loads; onDestroy dismisses it if it is still
     * showing.
     */
    SweetAlertDialog loadingDialog;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * List of the 30 style tables in display order: index l here is the list row for style l and
     * the set index loadBitmapRange uses. Its size, 30, bounds paging and stops the scroll
     * trigger.
     */
    public ArrayList<String[]> fileSets = new ArrayList<>(Arrays.asList(

                    baseballFiles, animalFiles, christmasFiles, colorFiles, coloringFiles, fontFiles,
                    fullFiles, funnyFiles, furtFiles, ornamentalFiles, sadoFiles,

                    bigAlphabetFiles, simpleFiles, sketchFiles, waterFiles, colorfulAltFiles, artFiles,
                    characterFiles, chickenButtFiles, sfontColorFiles, colorfulFiles, brightColorfulFiles,
                    comicFiles, fedFiles, fontDinerdFiles, harFiles, heartFiles, lightFiles, sadoLightFiles,
                    sfontSimpleFiles));


    /**
     * Set to true before any load thread starts; the scroll listener starts a thread only while it
     * is false.
     */
    public boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_list);

        // selectedIndices is static, so a fresh empty list replaces any indices left by an earlier
        // instance until LoadTask parses the stored text.
        selectedIndices = new ArrayList<>();
        // Publishes this instance through the static field.
        activity = this;

        settings = new PreferenceStore(this);
        uiHandler = new Handler();

        // setupViews must run first: it creates listView, the bitmap lists, the adapter and the
        // dialog that the listeners and LoadTask below use.
        setupViews();

        Toolbar anim_toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        // The toolbar becomes the action bar and the up arrow is hidden.
        setSupportActionBar(anim_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        collapsingToolbar.setTitle("TextoGraphy");
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
        collapsingToolbar.setExpandedTitleTextColor(ColorStateList.valueOf(Color.BLACK));
        // For each title colour set twice, the later call wins, so both the collapsed and the
        // expanded title end up white.
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        // Tracks whether the app bar is fully collapsed as the user scrolls.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, at the first offset callback, and reused
                // afterwards; -1 marks it as not yet read.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and minus the range when fully
                // collapsed; with a range of 200, an offset of -200 makes the sum 0. Both branches
                // set the same title text, so only wasCollapsed differs between the states.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("TextoGraphy");
                    wasCollapsed = true;
                } else if (wasCollapsed) {
                    collapsingToolbar.setTitle("TextoGraphy");
                    wasCollapsed = false;
                }

            }
        });
        // LoadTask shows the dialog at once, builds the first five styles off the UI thread and
        // then attaches the adapter.
        new LoadTask().execute();

        // Scroll-driven paging: it can start a LoadThread when the user nears the end of the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // A threshold of 4 starts a load when the first visible row sits four rows from
                // the end; with 10 rows counted, that is when row 6 is first visible.
                int threshold = 4;
                // No load is started once the list reports exactly fileSets.size() rows, that is
                // 30; totalItemCount includes the footer while it is attached.
                if (totalItemCount != fileSets.size()) {
                    if (firstVisibleItem == totalItemCount - threshold) {
                        // Requires at least five rows, so the first page must already be in the
                        // list.
                        if (listView.getCount() >= 5) {
                            // isLoading is set before the thread starts, so further scroll
                            // callbacks on the UI thread cannot start a second thread.
                            if (!isLoading) {
                                isLoading = true;
                                LoadThread load = new LoadThread();
                                load.start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the shared lists, the message handler, the adapter, the footer, the dialog and the
     * row click handler; onCreate calls it before anything touches listView or the lists.
     */
    private void setupViews() {
        displayBitmaps = new ArrayList<>();
        editBitmaps = new ArrayList<>();
        fullBitmaps = new ArrayList<>();
        previewBitmaps = new ArrayList<>();
        // A Handler made with no arguments binds to the current thread's Looper, here the main
        // thread's, which is where handleMessage later runs.
        messageHandler = new MessageHandler();

        listView = (ListView) findViewById(R.id.alpha_list);
        // The adapter keeps this same list object, so later appends to displayBitmaps are what the
        // list shows.
        listAdapter = new BitmapAdapter(displayBitmaps);

        // Inflated without a parent so MessageHandler can add and remove it as a list footer.
        footerView = (((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.footer_view, null));

        // type 5: progress dialog
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Color.parseColor reads the hex string as RGB, and throws IllegalArgumentException for a
        // string it cannot parse.
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("Loading");
        // Not cancelable, so the user cannot close the dialog with back while the first page is
        // built.
        loadingDialog.setCancelable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer sits past the last row and has no bitmap.
                if (position >= editBitmaps.size()) {
                    return;
                }
                // A bitmap already held in Alpha_editor's static field is recycled and cleared
                // before the new one is stored, unless it is already recycled or there is none.
                if (Alpha_editor.currentBitmap != null && !Alpha_editor.currentBitmap.isRecycled()) {
                    Alpha_editor.currentBitmap.recycle();
                    Alpha_editor.currentBitmap = null;
                }
                // The editor receives the full bitmap for this row, not the preview the row shows;
                // positions match because both lists are appended together.
                Alpha_editor.currentBitmap = editBitmaps.get(position);
                // When isReturning is set, finishing goes back to the screen that opened this list
                // instead of opening a new editor.
                if (isReturning) {
                    finish();
                    // overridePendingTransition is called right after finish or startActivity, so
                    // the chosen animations replace the default ones for that transition.
                    overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);

                } else {
                    // The editor is started first and this activity finished afterwards, so the
                    // list is not kept on the back stack.
                    startActivity(new Intent(Alpha_list.this, Alpha_editor.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }
            }
        });
    }

    /**
     * Adapter over a list it does not copy: it keeps the reference passed in, so appending to
     * displayBitmaps changes what getCount and getView report.
     */
    public class BitmapAdapter extends BaseAdapter {
        ArrayList<Bitmap> bitmaps;

        BitmapAdapter(ArrayList<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            Log.e("ye12", "ye12");
        }

        @Override
        public int getCount() {
            // Counts only bitmaps; the footer row is handled by ListView itself.
            return bitmaps.size();
        }

        @Override
        public Object getItem(int i) {
            return bitmaps.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call; the view argument offered for reuse is
            // ignored.
            View list_item = getLayoutInflater().inflate(R.layout.item_textolist, viewGroup, false);
            ImageView texto_item = (ImageView) list_item.findViewById(R.id.texto_item);
            Log.e("ye3", "ye3");

            try {
                // Any exception while setting the image is caught and logged, and the row is still
                // returned.
                texto_item.setImageBitmap(bitmaps.get(i));
                notifyDataSetChanged();

            } catch (Exception e) {
                Log.e("catch", "catch");
                e.printStackTrace();
            }

            return list_item;

        }


    }

    /**
     * Loads the first page of five styles behind the dialog. onPreExecute and onPostExecute run on
     * the UI thread and doInBackground on a worker, so only the post step touches the adapter's
     * list.
     */
    private class LoadTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadedBitmaps = new ArrayList<>();
            // The dialog is shown on the UI thread before the background work starts.
            loadingDialog.show();
        }

        /**
         * Runs on a worker thread: parses the text and builds styles 0 to 4, without touching any
         * view.
         */
        protected Void doInBackground(Void... params) {

            // Lower-casing first lets parseIndices, which accepts only 'a' to 'z' and space, keep
            // upper-case letters of the stored text.
            String alphaName = settings.getPreference("alphaname").toLowerCase();
            // Replaces the static selectedIndices; combineBitmaps reads this same list while the
            // styles are built.
            selectedIndices = parseIndices(alphaName);
            Log.e("nums", selectedIndices.toString() +":");
            // Builds rows for styles 0 to 4, the half-open range [0, 5) of fileSets.
            ArrayList<ArrayList<Bitmap>> bitmapList = loadBitmapRange(Alpha_list.this, selectedIndices, 0, 5);

            // Stores the returned lists in the fields so onPostExecute can reach them; the adapter
            // still wraps displayBitmaps, which is filled next.
            fullBitmaps = bitmapList.get(0);
            previewBitmaps = bitmapList.get(1);
            return null;
        }

        protected void onPostExecute(Void params) {

            Log.e("ye1", "ye1");
            // Previews go to the adapter's list and full bitmaps to editBitmaps in the same order,
            // so row i shows displayBitmaps[i] and opens editBitmaps[i].
            displayBitmaps.addAll(previewBitmaps);
            editBitmaps.addAll(fullBitmaps);
            Log.e("finalshort", displayBitmaps + "ye1");

            // The adapter is attached only now, after the first page is in its list.
            listView.setAdapter(listAdapter);

            // The dialog is dismissed only if it is still showing.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            // Marks a load in progress, then starts the chain of pages at style 5 without waiting
            // for scrolling; isLoading blocks the scroll listener from starting its own thread.
            isLoading = true;
            LoadThread load = new LoadThread();
            load.start();
        }
    }

    /**
     * Builds one row per style index l in the half-open range [start, stop): for each, it maps the
     * indices to that style's file names, decodes them from assets, and joins them with
     * combineBitmaps. It returns a two-element list, full bitmaps at 0 and previews at 1, with one
     * entry per style; start 5 and stop 10 build rows for styles 5 to 9. stop must not exceed
     * fileSets.size().
     */
    public ArrayList<ArrayList<Bitmap>> loadBitmapRange(Context context, ArrayList<Integer> indices, int start, int stop) {

        ArrayList<Bitmap> fullBitmaps = new ArrayList<>();
        ArrayList<Bitmap> previewBitmaps = new ArrayList<>();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Log.e("start,stop", start +":"+ stop);

        for (int l = start; l < stop; l++) {

            Log.e("l", l +":" );

            ArrayList<String> filenames = new ArrayList<>();
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (int z = 0; z < indices.size(); z++) {
                // Each index picks a column of the style's table: 0 gives the space path and 8 the
                // eighth glyph. parseIndices only produces 0 to 26, so the table lookup stays in
                // bounds.
                filenames.add(fileSets.get(l)[indices.get(z)]);
            }
            AssetManager manager = context.getAssets();

            for (int i = 0; i < filenames.size(); i++) {
                // try-with-resources closes each asset stream after decoding, even when decoding
                // throws.
                try (InputStream in = manager.open(filenames.get(i))) {
                    // The space image is kept at its full size: trimming would crop it to its
                    // visible pixels, or give null if it has none, and its width is what separates
                    // words in a single row.
                    if (filenames.get(i).equals("alpha/space.png")) {
                        bitmaps.add(BitmapFactory.decodeStream(in));
                    } else {
                        // Other glyphs are cropped to their visible pixels so letters sit edge to
                        // edge without transparent margins.
                        bitmaps.add(trimBitmap(BitmapFactory.decodeStream(in)));
                    }
                } catch (IOException e) {

                    // A file that cannot be opened is logged and skipped, which leaves this
                    // style's glyph list shorter than selectedIndices.
                    Log.e("error*******", "line 67 eror:");
                }
            }

            // The joined image is trimmed again to remove transparent margins left by centring the
            // narrower row or by glyphs of different heights.
            Bitmap full = trimBitmap(combineBitmaps(bitmaps));
            // The preview is made at the full image's own width and height with filtering off; it
            // goes to the adapter while the full bitmap goes to the editor.
            Bitmap preview = Bitmap.createScaledBitmap(full, full.getWidth(), full.getHeight(), false);

            fullBitmaps.add(full);
            previewBitmaps.add(preview);

        }

        // Index 0 holds the full bitmaps and index 1 the previews; LoadTask and MessageHandler
        // both read them in that order.
        return new ArrayList<>(Arrays.asList(fullBitmaps, previewBitmaps));
    }

    /**
     * Lays the glyphs out on one or two lines, centering the line with less width.
     * The layout with a space reads the static selectedIndices, so bitmaps must match it one to
     * one.
     */
    public Bitmap combineBitmaps(ArrayList<Bitmap> bitmaps) {
        Bitmap combined;

        // More than six glyphs may go on two rows; six or fewer always take the single-row layout
        // at the end.
        if (bitmaps.size() > 6) {

            // splitIndex is the position just after the first space. Example: "hello world" gives
            // 11 glyphs with the space at index 5, so splitIndex is 6, the top row holds indices 0
            // to 4 and the bottom row indices 6 to 10. Since 5 is not less than 5, that example
            // takes the second branch below.
            int splitIndex = selectedIndices.indexOf(0) + 1;
            int total_width = 0, total_height = 0;
            int last_height = 0;
            int first_height = 0;


            // With a space present the text splits at its first space. The glyphs before it form
            // the top row, the space itself is neither measured nor drawn, and everything after
            // it, including any later spaces, forms the bottom row.
            if (selectedIndices.indexOf(0) != -1) {

                float top_width = 0;
                float bottom_width = 0;

                // The top row holds splitIndex - 1 glyphs and the bottom row holds bitmaps.size()
                // - splitIndex. Both branches sum both rows; the wider row in pixels sets the
                // canvas width, whichever row has more glyphs.
                if ((splitIndex - 1) < (bitmaps.size() - splitIndex)) {
                    //more glyphs in the second row
                    Log.e("262", "262");
                    for (int i = splitIndex; i < bitmaps.size(); i++) {
                        total_width += bitmaps.get(i).getWidth();
                    }

                    for (int i = 0; i < splitIndex - 1; i++) {
                        top_width += bitmaps.get(i).getWidth();

                    }
                    bottom_width = total_width;
                    // total_width first holds the bottom-row sum, is saved as bottom_width, then
                    // becomes the larger of the two rows; a bottom row of 420 and a top row of 480
                    // give a canvas 480 wide.
                    total_width = Math.max(total_width, (int) top_width);

                    for (int i = 0; i < splitIndex - 1; i++) {
                        first_height = Math.max(first_height, (bitmaps.get(i).getHeight()));
                    }
                    Log.e("hei ", first_height + ":");

                    for (int i = splitIndex; i < bitmaps.size(); i++) {
                        last_height = Math.max(last_height, (bitmaps.get(i).getHeight()));
                    }
                    Log.e("kk ", last_height + ":");

                    // Rows stack with no gap: the canvas height is the tallest top glyph plus the
                    // tallest bottom glyph, so 60 and 80 give 140. A space at index 0 leaves the
                    // top row empty, so its width and height are 0.
                    total_height = first_height + last_height;
                    Log.e("hei ***", total_height + ":");
                } else {
                    //at least as many glyphs in the first row
                    Log.e("286", "286");
                    for (int i = 0; i < splitIndex - 1; i++) {
                        total_width += bitmaps.get(i).getWidth();
                    }
                    for (int i = splitIndex; i < bitmaps.size(); i++) {
                        bottom_width += bitmaps.get(i).getWidth();
                    }
                    top_width = total_width;
                    // Same result as the first branch with the sums taken in the other order:
                    // top_width keeps the top-row sum and the canvas takes the wider row.
                    total_width = Math.max(total_width, (int) bottom_width);

                    for (int i = 0; i < splitIndex - 1; i++) {
                        first_height = Math.max(first_height, (bitmaps.get(i).getHeight()));
                    }

                    for (int i = splitIndex; i < bitmaps.size(); i++) {
                        last_height = Math.max(last_height, (bitmaps.get(i).getHeight()));
                    }

                    total_height = first_height + last_height;
                }

                Log.e("hei main", total_height + ":");

                // ARGB_8888 keeps an alpha channel, which trimBitmap relies on when the combined
                // image is cropped in loadBitmapRange.
                combined = Bitmap.createBitmap(total_width, total_height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combined);
                float temp_width = 0;

                // This is the left offset that centers the top row. It stays 0 when the top row
                // is the wider one, so that row starts at the left edge. Example: a canvas 500
                // wide and a top row 300 wide give an offset of 100.
                if (top_width < total_width) {
                    //centering first row
                    temp_width = ((total_width - top_width) / 2);
                }


                float bottom_y = 0;

                // bottom_y repeats the first_height computation, so the bottom row's top edge lies
                // at the height of the tallest top-row glyph.
                for (int i = 0; i < splitIndex - 1; i++) {
                    bottom_y = Math.max(bottom_y, (bitmaps.get(i).getHeight()));

                }
                Log.e("tempheight", bottom_y + ":");

                // Top-row glyphs are placed left to right from the centring offset, each at y 0,
                // so shorter glyphs line up along the top edge.
                for (int i = 0; i < splitIndex - 1; i++) {
                    canvas.drawBitmap(bitmaps.get(i), temp_width, 0, null);
                    temp_width += bitmaps.get(i).getWidth();

                }

                float bottom_x = 0;

                // This mirrors the top-row rule. The bottom row is centered only when it is the
                // narrower one; otherwise it starts at x = 0.
                if (bottom_width < total_width) {
                    //centering second row
                    bottom_x = ((total_width - bottom_width) / 2);

                }

                // The bottom row starts at the tallest top glyph's height and advances x by each
                // glyph's width.
                for (int i = splitIndex; i < bitmaps.size(); i++) {
                    canvas.drawBitmap(bitmaps.get(i), bottom_x, bottom_y, null);
                    bottom_x = bottom_x + bitmaps.get(i).getWidth();

                }
                // Returns here, so the no-space and single-row layouts below are not reached when
                // a space is present.
                return combined;

            } else if (bitmaps.size() > 7) {

                Log.e("202", "202");

                // Without a space and with at least eight glyphs, the count decides the split:
                // indices 0 to splitIndex go on top. Nine glyphs give splitIndex 3, a top row of 4
                // and a bottom row of 5; eight glyphs give 4 and 4.
                splitIndex = (bitmaps.size() / 2) - 1;

                int top_width = 0, bottom_width = 0;

                for (int i = splitIndex + 1; i < bitmaps.size(); i++) {
                    bottom_width += bitmaps.get(i).getWidth();
                }

                for (int i = 0; i <= splitIndex; i++) {
                    top_width += bitmaps.get(i).getWidth();

                }
                for (int i = splitIndex + 1; i < bitmaps.size(); i++) {
                    last_height = Math.max(last_height, (bitmaps.get(i).getHeight()));
                }

                for (int i = 0; i <= splitIndex; i++) {
                    first_height = Math.max(first_height, (bitmaps.get(i).getHeight()));
                }

                // The canvas is as wide as the wider row and as tall as the two tallest glyphs
                // together.
                combined = Bitmap.createBitmap(Math.max(bottom_width, top_width), (last_height + first_height), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combined);

                int temp_width = 0;

                // The top row is shifted only when the bottom row is wider; a top row of 300 and a
                // bottom row of 400 start the top row at x 50.
                if (bottom_width > top_width) {
                    temp_width = (bottom_width - top_width) / 2;
                }

                for (int i = 0; i <= splitIndex; i++) {
                    canvas.drawBitmap(bitmaps.get(i), temp_width, 0, null);

                    temp_width = temp_width + bitmaps.get(i).getWidth();
                }

                int bottom_x = 0;

                // The bottom row is centred when the top row is wider or the rows are equal; with
                // equal widths the offset is 0.
                if (bottom_width > top_width) {
                    bottom_x = 0;
                } else {
                    bottom_x = (top_width - bottom_width) / 2;
                }

                for (int i = splitIndex + 1; i < bitmaps.size(); i++) {

                    // The bottom row's top edge is first_height, the tallest top-row glyph.
                    canvas.drawBitmap(bitmaps.get(i), bottom_x, first_height, null);

                    bottom_x = bottom_x + bitmaps.get(i).getWidth();
                }
                return combined;

            }

        }

        // Reached with six or fewer glyphs, or with exactly seven glyphs and no space, since the
        // count-based split needs more than seven.
        Log.e("359", "359");

        int total_width = 0;
        int total_height = 0;

        for (int i = 0; i < bitmaps.size(); i++) {
            total_width = total_width + bitmaps.get(i).getWidth();
        }

        for (int i = 0; i < bitmaps.size(); i++) {
            total_height = Math.max(total_height, (bitmaps.get(i).getHeight()));
        }

        // The canvas is as wide as all glyphs together and as tall as the tallest one.
        combined = Bitmap.createBitmap(total_width, total_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);

        // bitmaps.get(0) requires at least one glyph; text with no letters or spaces yields an
        // empty list and fails here.
        canvas.drawBitmap(bitmaps.get(0), 0, 0, null);


        float temp_width = 0;

        // Each later glyph is drawn at the running sum of the widths before it: widths 40, 30 and
        // 50 give a 120-wide canvas with glyphs at x 0, 40 and 70.
        for (int i = 1; i < bitmaps.size(); i++) {
            temp_width = temp_width + bitmaps.get(i - 1).getWidth();
            canvas.drawBitmap(bitmaps.get(i), temp_width, 0, null);
        }

        return combined;
    }

    /**
     * Maps each character of an already lower-cased string to a table index: a space to 0 and 'a'
     * to 'z' to 1 to 26. Anything else, including digits, punctuation and upper-case letters, is
     * dropped without leaving a gap; "hi z" gives [8, 9, 0, 26].
     */
    public ArrayList<Integer> parseIndices(String sentence) {

        char[] letters = sentence.toCharArray();
        ArrayList<Integer> indices = new ArrayList<>();

        for (char letter : letters) {

            if (letter == ' ') {
                indices.add(0);

            } else if (letter >= 'a' & letter <= 'z') {
                // & on two booleans evaluates both sides but gives the same result as &&; 'a' maps
                // to 1 and 'z' to 26, the positions after the space at 0.
                int alphaIndex = letter - 'a' + 1;
                indices.add(alphaIndex);
            }

        }
        return indices;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog if the activity is destroyed while the first page is still
        // loading, so its window does not outlive the activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the flag reset and the transition below still
        // run in the same call.
        super.onBackPressed();

        // Clearing the static flag means the next time this list opens, a row click starts a new
        // editor instead of just finishing.
        if (isReturning) {

            isReturning = false;
        }
        // Uses the same reverse slide as the returning row click.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);


    }

    /*
     get top-left and bottom-right corners to retrieve picture's bounding box.
     use them for cropping and return trimmed image
      */
    Bitmap trimBitmap(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();

        // The bounds start crossed: the smallest coordinates at the width and height and the
        // largest at -1, so the first visible pixel sets all four.
        int smallX = imgWidth, smallY = imgHeight;
        int bigX = -1, bigY = -1;

        // Every pixel is read one at a time with getPixel, so the cost grows with width times
        // height; loadBitmapRange calls this once per non-space glyph and again on each combined
        // image.
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                int px = bitmap.getPixel(j, i);
                // Shifting the ARGB int right by 24 and masking with 0xff isolates the alpha byte,
                // so 0x80FF0000 gives 128. Any alpha above 0, however faint, counts as visible.
                int alpha = 0xff & (px >> 24);
                if (alpha > 0) {
                    smallX = j < smallX ? j : smallX;
                    bigX = j > bigX ? j : bigX;
                    smallY = i < smallY ? i : smallY;
                    bigY = i > bigY ? i : bigY;
                }
            }
        }
        // The bounds stay crossed only when no pixel has alpha above 0, and then null is returned.
        // combineBitmaps reads getWidth on every glyph, so each glyph image needs at least one
        // visible pixel.
        if (bigX >= smallX && bigY >= smallY) {
            // Width and height add 1 because both bounds are inclusive: visible pixels spanning x
            // 10 to 59 and y 5 to 74 crop a 50 by 70 region starting at (10, 5).
            return Bitmap.createBitmap(bitmap, smallX, smallY, bigX - smallX + 1, bigY - smallY + 1);
        } else {
            //cant get bounds of image given
            return null;
        }
    }

    /**
     * Runs on the main thread because setupViews creates it there; it is the only place later
     * pages join the list, which keeps changes to the adapter's list on the UI thread.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // what 0 shows the footer before a page loads. what 1 carries the loaded page, which
            // it appends, and advances the paging window.
            switch (message.what) {
                case 0:
                    // The footer becomes the list's last row; the click handler ignores it because
                    // its position is past the last bitmap.
                    listView.addFooterView(footerView);
                    break;

                case 1:
                    // The unchecked cast expects the two-element list loadBitmapRange returns,
                    // full bitmaps at 0 and previews at 1.
                    ArrayList<ArrayList<Bitmap>> page = (ArrayList<ArrayList<Bitmap>>) message.obj;
                    // Previews and full bitmaps are appended in the same step so row positions in
                    // both lists stay aligned.
                    displayBitmaps.addAll(page.get(1));
                    editBitmaps.addAll(page.get(0));
                    Log.e("finalshort", displayBitmaps.toString() + ":");
                    // This Handler is created on the main thread, so the posted runnable runs in a
                    // later pass of the main loop. runOnUiThread then runs its body at once, since
                    // that is already the UI thread, and requestLayout asks the list to measure
                    // and lay out again.
                    Handler mainHandler = new Handler();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    listView.requestLayout();

                                }
                            });
                        }
                    });

                    // Advances the paging window by one page of five styles.
                    loadedCount = loadedCount + 5;

                    // Trace with 30 styles: the windows go [5,10), [10,15), [15,20), [20,25),
                    // [25,30). loadedCount only takes multiples of 5, so this equality with 28
                    // does not hold and loadEnd reaches 30 through the +5 steps. After the last
                    // page loadedCount is 30, and the next thread builds nothing.
                    if (loadedCount == (fileSets.size() - 2)) {

                        loadEnd = fileSets.size();

                    } else {
                        loadEnd = loadEnd + 5;
                    }


                    // The footer is removed once the page is appended; the next thread adds it
                    // again before its own page.
                    listView.removeFooterView(footerView);
                    isLoading = true;

                    // Each handled page starts the next LoadThread, so pages load one after
                    // another without scrolling; the chain stops when a thread finds loadedCount
                    // past the last style.
                    LoadThread load = new LoadThread();
                    load.start();


                    break;
            }
        }
    }

    /**
     * Index of the first style not yet built; it starts at 5 because LoadTask has already built
     * styles 0 to 4.
     */
    int loadedCount = 5;
    int pageIndex = 0;
    /**
     * Exclusive end of the next page; together with loadedCount it gives the half-open range
     * [loadedCount, loadEnd) passed to loadBitmapRange.
     */
    int loadEnd = 10;

    /**
     * Worker thread that builds one page of styles; both of its messages go through
     * messageHandler, so footer and list changes happen on the main thread.
     */
    public class LoadThread extends Thread {

        @Override
        public void run() {

            // Builds nothing once loadedCount passes 29, the last index of the 30 styles, which
            // ends the chain of threads.
            if (loadedCount <= (fileSets.size() - 1)) {

                // Message 0 is queued before the slow decoding starts, so the footer shows while
                // the page is built.
                messageHandler.sendEmptyMessage(0);
                Log.e("yes", "tes1");
                // Reads loadedCount and loadEnd written on the main thread before this thread was
                // started; Thread.start makes those writes visible here.
                ArrayList<ArrayList<Bitmap>> bitmaps = Alpha_list.this.loadBitmapRange(Alpha_list.this, selectedIndices, loadedCount, loadEnd);
                Log.e("yes", "tes2");

                Log.e("finalshort", displayBitmaps.toString() + ":");
                Log.e("tempshort", previewBitmaps.toString() + ":");

                Log.e("tempshort", previewBitmaps.toString() + ":");

                // Message 1 carries the page to the UI thread, which appends it: the list that
                // the adapter wraps may only change there.
                Message message = messageHandler.obtainMessage(1, bitmaps);
                messageHandler.sendMessage(message);

            }
        }
    }


}
