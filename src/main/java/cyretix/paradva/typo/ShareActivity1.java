/*
 * Shows the image stored at the static imagePath and lets the user send it to other apps. onCreate
 * decodes the file into the preview and binds each button to a listener. Most listeners call a
 * share method that first asks the package manager whether the target app is installed, then sends
 * an ACTION_SEND intent with the image as a stream extra, or shows a toast when the app is
 * missing. The generic share skips that check and offers every matching app in a chooser. Leaving
 * the screen finishes the activity with a reverse slide animation.
 */
package cyretix.paradva.typo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import photo.extrimehights.typography.R;

public class ShareActivity1 extends android.support.v7.app.AppCompatActivity {

    /**
     * Path of the image file to show and share. It is static, so it is shared across instances,
     * and it is read in onCreate and by every share method, so it must be set before this activity
     * is started.
     */
    public static String imagePath;

    TextView homeText;
    private Runnable delayedTask;
    boolean delayPosted;
    ImageView whatsappButton, shareImage, facebookButton, instagramButton, skypeButton, twitterButton, pinterestButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the theme provides a support action bar; getSupportActionBar returns null
        // otherwise, and this call would then throw.
        getSupportActionBar().hide();

        // The layout must be set before the findViewById calls below, which return null until it
        // is.
        setContentView(R.layout.activity_share1);

        if (!delayPosted) {
            delayPosted = true;
            new Handler().postDelayed(delayedTask, 300);
        }

        homeText = (TextView) findViewById(R.id.tvhome);
        shareImage = (ImageView) findViewById(R.id.ivshareimage);
        whatsappButton = (ImageView) findViewById(R.id.sharewhatsapp);
        facebookButton = (ImageView) findViewById(R.id.share_facebook);
        instagramButton = (ImageView) findViewById(R.id.share_instagram);
        skypeButton = (ImageView) findViewById(R.id.share_skype);
        twitterButton = (ImageView) findViewById(R.id.share_twitter);
        pinterestButton = (ImageView) findViewById(R.id.share_pinterest);


        homeText.setOnClickListener(new FinishClickListener());
        whatsappButton.setOnClickListener(new WhatsappClickListener());
        facebookButton.setOnClickListener(new FacebookClickListener());
        instagramButton.setOnClickListener(new InstagramClickListener());
        skypeButton.setOnClickListener(new SkypeClickListener());
        twitterButton.setOnClickListener(new TwitterClickListener());
        // The Pinterest view opens the generic chooser instead of targeting a single package.
        pinterestButton.setOnClickListener(new GenericShareClickListener());

        // Decodes the whole file into memory for the preview; decodeFile returns null when the
        // file cannot be decoded, which leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        shareImage.setImageBitmap(bitmap);

    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false. For
     * example, isAppInstalled("com.whatsapp") is false on a device without it, and the caller then
     * shows a toast.
     */
    private boolean isAppInstalled(String packageName){
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the image to one fixed package. The four shareTo methods differ only in the package
     * name they check and target.
     */
    private void shareToFacebook() {
        if(isAppInstalled("com.facebook.katana")) {
            String packageName = "com.facebook.katana";
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            // Overwritten below, because only the last setType counts, so the intent goes out as
            // image/jpeg.
            share_intent.setType("text");

            // These text extras travel with the image, and the receiving app decides whether to
            // use them.
            share_intent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");

            // Attaches the image as a file URI built from imagePath, and the flag below grants
            // read permission on that stream.
            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            share_intent.setType("image/jpeg");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setPackage limits resolution to that one app, so the chooser lists only its matching
            // activities.
            share_intent.setPackage(packageName);

            startActivity(
                    Intent.createChooser(
                            share_intent,
                            "send"
                    )
            );
        }
        else{
            Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareToFacebook, aimed at the com.instagram.android package.
     */
    private void shareToInstagram() {

        if(isAppInstalled("com.instagram.android")) {
            String packageName = "com.instagram.android";
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("text");

            share_intent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");

            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            share_intent.setType("image/jpeg");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.setPackage(packageName);

            startActivity(
                    Intent.createChooser(
                            share_intent,
                            "send"
                    )
            );
        }
        else{
            Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareToFacebook, aimed at the com.skype.raider package.
     */
    private void shareToSkype() {

        if(isAppInstalled("com.skype.raider")) {
            String packageName = "com.skype.raider";
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("text");

            share_intent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");

            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            share_intent.setType("image/jpeg");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.setPackage(packageName);

            startActivity(
                    Intent.createChooser(
                            share_intent,
                            "send"
                    )
            );
        }
        else{
            Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareToFacebook, aimed at the com.twitter.android package.
     */
    private void shareToTwitter() {

        if(isAppInstalled("com.twitter.android")) {
            String packageName = "com.twitter.android";
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("text");

            share_intent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");

            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            share_intent.setType("image/jpeg");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.setPackage(packageName);

            startActivity(
                    Intent.createChooser(
                            share_intent,
                            "send"
                    )
            );
        }
        else{
            Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the image to any app that accepts an image/png send, with no installation check; the
     * user picks the target in the chooser.
     */
    private void shareGeneric() {

        // Logs, at error level, the path parsed as a URI next to the raw path.
        Log.e("uri", Uri.parse(imagePath).toString() + ":****:" + imagePath);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Typography!");
        startActivity(Intent.createChooser(sendIntent, "Share your creation using:"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed finishes the activity, so the reverse slide
        // replaces the default exit animation.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }

    /**
     * Closes the screen from the home text with the same reverse slide as the back key.
     */
    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
        }
    }

    /**
     * Sends straight to WhatsApp with startActivity, with no chooser in between.
     */
    class WhatsappClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if(isAppInstalled("com.whatsapp")) {
                // Unlike the other targets, the path is parsed as-is into a URI instead of being
                // wrapped with Uri.fromFile, and no read-permission flag is added.
                Uri uri = Uri.parse(imagePath);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/jpeg");
                share.setPackage("com.whatsapp");
                // The package can be installed yet have no activity for this send, so that case
                // also ends in the install toast.
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * This and the listeners below only forward the click to their share method.
     */
    class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareToFacebook();
        }
    }

    class InstagramClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareToInstagram();
        }
    }

    class SkypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareToSkype();
        }
    }

    class TwitterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareToTwitter();
        }
    }

    class GenericShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareGeneric();
        }
    }
}
