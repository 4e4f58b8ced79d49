/*
 * Hosts the settings screen. A framework PreferenceFragment, built from the preferences XML, fills
 * the content area, and the up arrow closes the activity.
 */
package com.obdetor.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.obdetor.R;

/**
 * The app settings, kept in the default SharedPreferences: for now only whether push
 * notifications are shown (read by MyGcmListenerService).
 */
public class PreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a restore the fragment manager already holds the settings fragment, so replacing
        // it again would only rebuild it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to whichever activity opened this one rather than to a fixed parent.
        finish();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
