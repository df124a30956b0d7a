/*
 * Fills a list with one row per ApplicationInfo in apps, and each row shows the app's label, its
 * icon and a switch. Row views are recycled through an AppRowHolder stored as the view tag. A
 * switch's checked state comes from AppState.excludedApps and excludeSelected, and the settings
 * activity receives its changes.
 */
package app.ads;

import state.AppState;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bbv.avdev.bbvpn.AppsSetingsActivity;
import bbv.avdev.bbvpn.R;

import java.util.Vector;

public final class AppListAdapter extends BaseAdapter {
    public final AppsSetingsActivity checkListener;
    public final PackageManager packageManager;
    public final LayoutInflater inflater;
    /**
     * A raw Vector of ApplicationInfo. getView and getItemId cast each element, so an element of
     * any other type throws ClassCastException. It starts empty, so getCount is 0 until elements
     * are added.
     */
    public Vector apps;

    public AppListAdapter(AppsSetingsActivity checkListener, Context context) {
        this.checkListener = checkListener;
        this.packageManager = context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
        this.apps = new Vector();
    }

    @Override
    public final int getCount() {
        return this.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The ID is the package name's hash, so two packages whose hashes collide get the same ID.
        return ((ApplicationInfo) this.apps.get(position)).packageName.hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppRowHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.app_row, parent, false);
            holder = new AppRowHolder();
            holder.rootView = convertView;
            holder.titleView = convertView.findViewById(R.id.app_title);
            holder.iconView = convertView.findViewById(R.id.app_icon);
            holder.switchView = convertView.findViewById(R.id.app_switch);
            // This holder tag is replaced by the package name on every bind below, so only the row
            // view keeps the holder.
            holder.switchView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (AppRowHolder) convertView.getTag();
        }
        ApplicationInfo application = (ApplicationInfo) this.apps.get(position);
        PackageManager packageManager = this.packageManager;
        CharSequence label = application.loadLabel(packageManager);
        // Falls back to the package name when the loaded label is null or empty.
        if (TextUtils.isEmpty(label)) {
            label = application.packageName;
        }
        holder.titleView.setText(label);
        holder.iconView.setImageDrawable(application.loadIcon(packageManager));
        holder.switchView.setTag(application.packageName);
        // in exclude mode the listed packages are the ones switched off
        if (AppState.excludeSelected) {
            // E.g. with excludeSelected true, a package found in excludedApps shows its switch
            // off; with excludeSelected false, the same package shows it on.
            holder.switchView.setChecked(!AppState.excludedApps.contains(application.packageName));
        } else {
            holder.switchView.setChecked(AppState.excludedApps.contains(application.packageName));
        }
        holder.switchView.setOnCheckedChangeListener(this.checkListener);
        // Returns the holder's root view, which is the inflated or recycled convertView.
        return holder.rootView;
    }
}
