/*
 * Holds process-wide state shared by the screens: static bitmaps and flags passed between
 * activities, plus instance settings that activities reach by casting getApplication() to this
 * class, which therefore must be the app's Application. onCreate installs a configured Picasso
 * singleton. The reset methods each restore a different subset of fields, and two static helpers
 * store and read strings in the default shared preferences.
 */
package cyretix.paradva.typo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import photo.extrimehights.typography.R;

public class ApplicationModel extends Application {
    public int currentMode = -1;
    public static int extraRotation = 0;
    public int brightnessOffset;
    public String lastPath;
    public ArrayList<String> fonts;
    public String currentPath;

    /**
     * These static bitmaps outlive any single activity; Bounding stores its capture in
     * savedBitmap, and Advancetypo reads scratchBitmap.
     */
    public static Bitmap savedBitmap;
    public static Bitmap previewBitmap;
    public static Boolean hasOverlay;
    public static Bitmap scratchBitmap;
    public Uri selectedImageUri;
    public boolean imageCleared;

    public ArrayList<String> words;
    static boolean debugMode = false;

    public static int textureSize = 256;

    public int maxImageSize;
    public int fontSize;
    /**
     * Built once, when the application object is constructed, from the external storage root.
     */
    public String storageFolder = Environment.getExternalStorageDirectory()+"/DCIM/Typography";
    static boolean pendingSave = false;
    public static boolean autoSave = true;
    public static int strokeWidth = 25;
    public static int opacity = 50;
    public int colorThreshold;
    public int rotation;
    public static  int defaultImageResId = R.drawable.space;
    /**
     * Boxed static flags shared by every screen; each reset method clears only some of them, so
     * check which method covers a flag before relying on it.
     */
    public static Boolean hasScratched=false, isFeatherOn = false, hasTouched=false,
            isZoomed=false,isRotated=false, hasBorder=false,isInverted=false,isSoftEdge=false,isRecording=false,
            hasUndo=false, hasRedo=false, isLocked=false,isHidden=false,isSelected=false, isFrozen=false,
            hasPreview =false, isCropping=false, hasMask=false, isPanning=false, hasShadow=false, isFlipped=false,
            isReversed=false, isMirrored=false, isOutlined=false, isTextured=false, hasGrid=false, isSnapping=false,
            hasGuides=false, isDirty=false, isAnimating=false, flipHorizontal=false, flipVertical=false, isEmbossed=false,
            isTinted=false;
    public static int selectedTool=0;
    public static int redValue = 51, greenValue = 51, blueValue = 51;
    public static Boolean isEnabled = true;



    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process before any activity, so what setSingletonInstance receives is in place before any
        // screen starts.
        Picasso.Builder builder = new Picasso.Builder(this);
        // Sets the downloader's disk cache size limit to Integer.MAX_VALUE bytes.
        builder.downloader(new OkHttpDownloader(this, Integer.MAX_VALUE));
        Picasso instance = builder.build();
        // Makes Picasso mark each image by where it was loaded from, and log its requests.
        instance.setIndicatorsEnabled(true);
        instance.setLoggingEnabled(true);
        // Picasso throws if a singleton already exists, so no Picasso.with call may come before
        // this.
        Picasso.setSingletonInstance(instance);
        }

    /**
     * Only delegates to resetState, so both reset exactly the same fields.
     */
    public void resetAll(){
        resetState();
    }


    public void resetState(){
        autoSave = true;
        flipHorizontal = false;
        flipVertical = false;
        colorThreshold = 80;
        brightnessOffset = 0;
        // Also drops the shared scratch bitmap reference along with the per-image settings.
        scratchBitmap = null;
        rotation = 0;
        // resetState sets fontSize to 150 and resetDefaults sets it to 50, so whichever ran last
        // decides the value.
        fontSize = 150;
        maxImageSize = 2000;
    }

    public void clearImage(){
        // Leaves savedBitmap and previewBitmap in place; only the scratch bitmap is released.
        imageCleared = true;
        scratchBitmap = null;
    }


//Full Exit
    public static void clearAllFlags(){
        // Leaves hasScratched, isFeatherOn, isAnimating, flipHorizontal, flipVertical, isEmbossed,
        // isTinted, isEnabled and hasOverlay unchanged.
        Log.e("Hello","full Close");
        isHidden=false;
        isSelected=false;
        isFrozen=false;
        hasPreview =false;
        isCropping=false;
        hasMask=false;
        isPanning=false;
        hasShadow=false;
        isFlipped=false;
        isReversed=false;
        isMirrored=false;
        isOutlined=false;
        isTextured=false;
        hasGrid=false;
        isSnapping=false;
        hasGuides=false;
        isDirty=false;
        isZoomed=false;
        isRotated=false;
        hasBorder=false;
        isInverted=false;
        isSoftEdge=false;
        isRecording=false;
        hasUndo=false;
        hasRedo=false;
        isLocked=false;
        hasTouched=false;

    }

    /**
     * Restores drawing defaults; unlike resetState, it leaves rotation, scratchBitmap, autoSave
     * and the flip flags as they are.
     */
    public void resetDefaults(){
        redValue = 51;
        greenValue = 51;
        blueValue = 51;
        textureSize = 256;
        fontSize = 50;
        brightnessOffset = 0;
        isFeatherOn = false;
        strokeWidth = 25;
    }

    //Store a string in the default shared preferences
    static public void savePreference(Context context, String key, String value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored here.
        prefsEditor.commit();
    }

    static public String loadPreference(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String result = prefs.getString(key, "");
        // A missing key and a stored empty string both come back as null, so saving "" reads back
        // as null.
        return TextUtils.isEmpty(result) ? null : result;
    }
}
