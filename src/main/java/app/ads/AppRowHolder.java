/*
 * Keeps a row's views so that binding a recycled row does not look them up again.
 */
package app.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public final class AppRowHolder {
    public View rootView;
    public ImageView iconView;
    public TextView titleView;
    public Switch switchView;
}
