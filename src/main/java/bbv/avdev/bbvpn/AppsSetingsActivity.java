/*
 * Lists every installed application through an AppListAdapter and listens to each switch itself.
 * On every change it updates AppState.excludedApps and writes a copy of the set to the preferences
 * file. Each switch's tag must hold its package name, because the handler casts the tag to a
 * String.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;

import app.ads.AppListAdapter;
import state.AppState;

import java.util.HashSet;

/**
 * The installed apps, one switch each. An app switched off is kept out of the VPN: the set is
 * stored under name_value_allowed_apps, which BBVActivity.getPackages reads.
 */
public class AppsSetingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListAdapter adapter = new AppListAdapter(this, this);
        // Flag 0 asks getInstalledApplications for no extra metadata.
        adapter.apps.addAll(getPackageManager().getInstalledApplications(0));
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String packageName = (String) button.getTag();
        // In exclude mode a checked switch lets the app through the VPN.
        if (isChecked == AppState.excludeSelected) {
            AppState.excludedApps.remove(packageName);
        } else {
            AppState.excludedApps.add(packageName);
        }
        // A new HashSet is stored, so later changes to excludedApps do not alter the set already
        // handed to the editor.
        getSharedPreferences(AppState.PREFS_NAME, MODE_PRIVATE).edit()
                .putStringSet(getString(R.string.name_value_allowed_apps), new HashSet<>(AppState.excludedApps)).apply();
    }
}
