/*
 * Shows the settings screen built from the pref XML resource through PreferenceActivity.
 */
package info.androidx.workcalenf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceAppActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)  {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.pref);

    }

}
