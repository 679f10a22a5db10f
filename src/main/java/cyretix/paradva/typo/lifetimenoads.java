/*
 * Shows five promoted apps, each with a thumbnail, a name and a button that opens the app's store
 * page. On creation the activity reads three parallel lists from PreferenceStore. When all three
 * hold exactly five entries, it fills the views from them. Otherwise LoadAppsTask fetches a JSON
 * document, fills the same lists, saves them back and then fills the views. Index i of every list
 * feeds thumbnail, name view and button i+1, and both click handlers read packageNames by that
 * index. Each button's label depends on whether isAppInstalled finds that slot's package on the
 * device.
 */
package cyretix.paradva.typo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import cyretix.paradva.jasonads.JsonFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.extrimehights.typography.R;

/**
 * The activity is the buttons' click listener only on the cached path in onCreate. On the fetched
 * path LoadAppsTask registers itself instead, with a matching onClick.
 */
public class lifetimenoads extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by LoadAppsTask.doInBackground with one map per JSON entry, under the keys appname,
     * downloads and orig_url. It stays null until the task runs, so only onPostExecute reads it.
     */
    ArrayList<HashMap<String, String>> appList;
    /**
     * These three lists run in parallel, so entry i of each belongs to slot i+1. onCreate replaces
     * these empty initial lists with the ones returned by PreferenceStore.
     */
    ArrayList<String> appNames = new ArrayList();
    ArrayList<String> appUrls = new ArrayList();
    ArrayList<String> packageNames = new ArrayList();
    /**
     * Used only by the background task. jsonObject first holds the fetched root, then each array
     * entry in turn.
     */
    JSONArray jsonWallpapers;
    JSONObject jsonObject;
    ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5;
    TextView rateButton1, rateButton2, rateButton3, rateButton4, rateButton5;
    TextView appNameView1, appNameView2, appNameView3, appNameView4, appNameView5;

    /**
     * Created in onCreate before the lists are read. LoadAppsTask also uses it to save the fetched
     * lists.
     */
    PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lifetimenoads);

        preferences = new PreferenceStore(this);

        // Must run before either branch below, because both call setText, setOnClickListener or
        // Picasso on the view fields, which stay null until initViews assigns them.
        initViews();

        // These three keys are the same ones onPostExecute writes to, so a successful fetch makes
        // the next launch take the cached branch.
        appNames = preferences.getPreferenceList("top5appname");
        appUrls = preferences.getPreferenceList("top5url");
        packageNames = preferences.getPreferenceList("top5packagename");

        // All three lists must hold exactly five entries. Any other count goes to the network
        // instead: empty lists on a first launch, say, or four names with five URLs.
        if (appNames.size() == 5 && appUrls.size() == 5 && packageNames.size() == 5) {
            // Each thumbnail loads in two stages. The first request carries NetworkPolicy.OFFLINE, and its onError()
            // callback issues a second request for the same URL without it, showing
            // R.drawable.ldng until that one finishes.
            Picasso.with(this).load(appUrls.get(0)).networkPolicy(NetworkPolicy.OFFLINE).into(thumbnail1, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(lifetimenoads.this)
                            .load(appUrls.get(0))
                            .placeholder(R.drawable.ldng)
                            .into(thumbnail1, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Log.v("Picasso", "Could not fetch image");
                                }
                            });
                }
            });
            Picasso.with(this).load(appUrls.get(1)).networkPolicy(NetworkPolicy.OFFLINE).into(thumbnail2, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(lifetimenoads.this)
                            .load(appUrls.get(1))
                            .placeholder(R.drawable.ldng)
                            .into(thumbnail2, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Log.v("Picasso", "Could not fetch image");
                                }
                            });
                }
            });
            Picasso.with(this).load(appUrls.get(2)).networkPolicy(NetworkPolicy.OFFLINE).into(thumbnail3, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(lifetimenoads.this)
                            .load(appUrls.get(2))
                            .placeholder(R.drawable.ldng)
                            .into(thumbnail3, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Log.v("Picasso", "Could not fetch image");
                                }
                            });
                }
            });
            Picasso.with(this).load(appUrls.get(3)).networkPolicy(NetworkPolicy.OFFLINE).into(thumbnail4, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(lifetimenoads.this)
                            .load(appUrls.get(3))
                            .placeholder(R.drawable.ldng)
                            .into(thumbnail4, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Log.v("Picasso", "Could not fetch image");
                                }
                            });
                }
            });
            Picasso.with(this).load(appUrls.get(4)).networkPolicy(NetworkPolicy.OFFLINE).into(thumbnail5, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(lifetimenoads.this)
                            .load(appUrls.get(4))
                            .placeholder(R.drawable.ldng)
                            .into(thumbnail5, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Log.v("Picasso", "Could not fetch image");
                                }
                            });
                }
            });
            // Name i+1 comes from appNames index i, matching the URL and package at the same
            // index.
            appNameView1.setText(appNames.get(0));
            appNameView2.setText(appNames.get(1));
            appNameView3.setText(appNames.get(2));
            appNameView4.setText(appNames.get(3));
            appNameView5.setText(appNames.get(4));

            // For each slot, an installed package gets the shorter label and any other package
            // gets the install label.
            if (isAppInstalled(packageNames.get(0)))
                rateButton1.setText("Rate 5\u2606");
            else
                rateButton1.setText("Install & Rate 5\u2606");
            if (isAppInstalled(packageNames.get(1)))
                rateButton2.setText("Rate 5\u2606");
            else
                rateButton2.setText("Install & Rate 5\u2606");
            if (isAppInstalled(packageNames.get(2)))
                rateButton3.setText("Rate 5\u2606");
            else
                rateButton3.setText("Install & Rate 5\u2606");
            if (isAppInstalled(packageNames.get(3)))
                rateButton4.setText("Rate 5\u2606");
            else
                rateButton4.setText("Install & Rate 5\u2606");
            if (isAppInstalled(packageNames.get(4)))
                rateButton5.setText("Rate 5\u2606");
            else
                rateButton5.setText("Install & Rate 5\u2606");

            // The buttons get a listener only here on this path, so they do nothing until this
            // line runs.
            rateButton1.setOnClickListener(this);
            rateButton2.setOnClickListener(this);
            rateButton3.setOnClickListener(this);
            rateButton4.setOnClickListener(this);
            rateButton5.setOnClickListener(this);
        } else {
            // The task fetches off the UI thread. Its onPostExecute then fills the views on the UI
            // thread, so the screen shows empty views until it finishes.
            LoadAppsTask task = new LoadAppsTask();
            task.execute();
        }
    }

    /**
     * Looks up the fifteen views from activity_lifetimenoads. The imageView_n ids are cast to
     * TextView and used as the buttons, while the canaroTextView_n ids hold the names.
     */
    private void initViews() {
        thumbnail1 = (ImageView) findViewById(R.id.thumbnail_1);
        thumbnail2 = (ImageView) findViewById(R.id.thumbnail_2);
        thumbnail3 = (ImageView) findViewById(R.id.thumbnail_3);
        thumbnail4 = (ImageView) findViewById(R.id.thumbnail_4);
        thumbnail5 = (ImageView) findViewById(R.id.thumbnail_5);

        rateButton1 = (TextView) findViewById(R.id.imageView_1);
        rateButton2 = (TextView) findViewById(R.id.imageView_2);
        rateButton3 = (TextView) findViewById(R.id.imageView_3);
        rateButton4 = (TextView) findViewById(R.id.imageView_4);
        rateButton5 = (TextView) findViewById(R.id.imageView_5);

        appNameView1 = (TextView) findViewById(R.id.canaroTextView_1);
        appNameView2 = (TextView) findViewById(R.id.canaroTextView_2);
        appNameView3 = (TextView) findViewById(R.id.canaroTextView_3);
        appNameView4 = (TextView) findViewById(R.id.canaroTextView_4);
        appNameView5 = (TextView) findViewById(R.id.canaroTextView_5);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one packageNames index: imageView_1 to 0, up to imageView_5 to 4.
        switch (v.getId()) {
            case R.id.imageView_1: {
                // Tries the market: URI first. If no activity handles it, startActivity throws
                // ActivityNotFoundException, and the catch opens the web details page for the same
                // package instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(0))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(0))));
                }
                break;
            }
            case R.id.imageView_2: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(1))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(1))));
                }
                break;
            }
            case R.id.imageView_3: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(2))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(2))));
                }
                break;
            }
            case R.id.imageView_4: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(3))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(3))));
                }
                break;
            }
            case R.id.imageView_5: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(4))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(4))));
                }
                break;
            }
        }
    }

    /**
     * A null name returns false. One fixed package name always returns true without asking the
     * PackageManager. Any other name is true only when the PackageManager has a record of it.
     */
    public boolean isAppInstalled(String packageName) {
        if (packageName != null) {
            if (packageName.equals("photo.text.typography")) {
                return true;
            } else {
                PackageManager pm = getPackageManager();
                boolean app_installed;
                try {
                    // The returned PackageInfo is discarded; the call matters only because it
                    // throws NameNotFoundException when the package is not installed.
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                return app_installed;
            }
        } else {
            return false;
        }
    }


    /**
     * Fetches the app list in the background and fills the shared lists and views on the UI
     * thread. It also acts as the buttons' click listener once onPostExecute registers it.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> implements View.OnClickListener {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A fresh list is assigned before anything can fail, so onPostExecute never reads a
            // null appList even when the fetch returns nothing.
            appList = new ArrayList<HashMap<String, String>>();
            JsonFetcher fetcher = new JsonFetcher();
            // The URL comes from the string resource url. The second argument is passed as null.
            jsonObject = fetcher.fetchJson(getResources().getString(R.string.url), null);
            // A null result skips parsing and leaves appList empty, which sends onPostExecute to
            // the warning dialog.
            if (jsonObject != null) {
                try {
                    jsonWallpapers = jsonObject.getJSONArray("wallpapers");
                    // Reads exactly indices 0 to 4 and ignores any later entries. With only three
                    // entries, getJSONObject(3) throws, the catch ends the loop, and appList keeps
                    // the three maps already added. A missing key in any entry also throws.
                    for (int i = 0; i <= 4; i++) {
                        HashMap<String, String> apps = new HashMap<String, String>();
                        // The loop reuses jsonObject, so after it the field holds the last entry
                        // read, not the root.
                        jsonObject = jsonWallpapers.getJSONObject(i);
                        apps.put("appname", jsonObject.getString("appname"));
                        // The downloads value is later stored as the package name used by
                        // isAppInstalled and by both click handlers.
                        apps.put("downloads", jsonObject.getString("downloads"));
                        apps.put("orig_url", jsonObject.getString("orig_url"));
                        appList.add(apps);
                    }
                } catch (JSONException e) {
                    // Only logs the error. The task still returns normally, and onPostExecute
                    // decides by the size of appList.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            HashMap<String, String> app = new HashMap<String, String>();
            // Logs the fetched maps and their count at error level on every run.
            Log.e("arraylist", appList.toString() + ":" + appList.size());

            // Only a full set of five entries fills the views and overwrites the stored lists.
            if (appList.size() == 5) {
                for (int i = 0; i <= 4; i++) {
                    app = appList.get(i);
                    // Appends to the lists that onCreate loaded from preferences, mapping appname,
                    // orig_url and downloads to names, URLs and packages.
                    appNames.add(app.get("appname"));
                    appUrls.add(app.get("orig_url"));
                    packageNames.add(app.get("downloads"));
                }
                // Saves the lists before filling the views, so the next onCreate finds five of
                // each and skips the network.
                preferences.setPreferenceList("top5appname", appNames);
                preferences.setPreferenceList("top5url", appUrls);
                preferences.setPreferenceList("top5packagename", packageNames);

                // These loads go straight to Picasso with no placeholder or callback, unlike the
                // cache-first loads in onCreate.
                Picasso.with(lifetimenoads.this).load(appUrls.get(0)).into(thumbnail1);
                Picasso.with(lifetimenoads.this).load(appUrls.get(1)).into(thumbnail2);
                Picasso.with(lifetimenoads.this).load(appUrls.get(2)).into(thumbnail3);
                Picasso.with(lifetimenoads.this).load(appUrls.get(3)).into(thumbnail4);
                Picasso.with(lifetimenoads.this).load(appUrls.get(4)).into(thumbnail5);
                appNameView1.setText(appNames.get(0));
                appNameView2.setText(appNames.get(1));
                appNameView3.setText(appNames.get(2));
                appNameView4.setText(appNames.get(3));
                appNameView5.setText(appNames.get(4));
                if (isAppInstalled(packageNames.get(0)))
                    rateButton1.setText("Rate 5\u2606");
                else
                    rateButton1.setText("Install & Rate 5\u2606");
                if (isAppInstalled(packageNames.get(1)))
                    rateButton2.setText("Rate 5\u2606");
                else
                    rateButton2.setText("Install & Rate 5\u2606");
                if (isAppInstalled(packageNames.get(2)))
                    rateButton3.setText("Rate 5\u2606");
                else
                    rateButton3.setText("Install & Rate 5\u2606");
                if (isAppInstalled(packageNames.get(3)))
                    rateButton4.setText("Rate 5\u2606");
                else
                    rateButton4.setText("Install & Rate 5\u2606");
                if (isAppInstalled(packageNames.get(4)))
                    rateButton5.setText("Rate 5\u2606");
                else
                    rateButton5.setText("Install & Rate 5\u2606");

                // Here this is the task, so its own onClick handles the taps.
                rateButton1.setOnClickListener(this);
                rateButton2.setOnClickListener(this);
                rateButton3.setOnClickListener(this);
                rateButton4.setOnClickListener(this);
                rateButton5.setOnClickListener(this);
            } else if (!isDestroyed()) {
                // Reached when the fetch or parse yielded fewer than five entries and the screen
                // is still there to show the warning; the stored lists are left unchanged.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(lifetimenoads.this);
                builder.setTitle("Warning");
                builder.setMessage("First Start your Internet Connection");
                // Pressing Ok dismisses the dialog and finishes the activity. There is no retry;
                // the fetch runs again only on the next launch.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }

        /**
         * Handles taps the same way as the activity's onClick: the button id picks the
         * packageNames index, and a market: URI is tried first with the web page as fallback.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageView_1: {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(0))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(0))));
                    }
                    break;}
                case R.id.imageView_2: {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(1))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(1))));
                    }
                    break;}
                case R.id.imageView_3: {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(2))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(2))));
                    }
                    break;}
                case R.id.imageView_4: {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(3))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(3))));
                    }
                    break;
                }
                case R.id.imageView_5: {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames.get(4))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames.get(4))));
                    }
                    break;
                }
            }
        }
    }
}
