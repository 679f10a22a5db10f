package cyretix.paradva.typo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import photo.extrimehights.typography.R;

/**
 * Settings opened from the home screen's menu: the welcome message switch that MainActivity
 * reads, and the entry that opens the more-apps screen.
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
