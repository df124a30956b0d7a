// Stand-in for the Google libraries' small holders: the application (app), the product query
// builder (kind 19, setList), and the in-app update component (a module holding the context, and
// the component whose value provides the update manager).
package support;

import android.content.Context;

import appupdate.AppUpdateManager;
import appupdate.UpdateManagerImpl;
import collect.ImmutableList;
import com.google.android.gms.internal.play_billing.zzbt;
import main.BBVApp;
import playcore.Provider;

public final class Holder {
    public static BBVApp app;

    public final int kind;
    public Object value;

    public Holder(int kind, boolean unused) {
        this.kind = kind;
    }

    public Holder(Context context, int kind) {
        this.kind = kind;
        this.value = context;
    }

    public Holder(Holder module) {
        this.kind = module.kind;
        Context context = (Context) module.value;
        this.value = (Provider<AppUpdateManager>) () -> new AppUpdateManager(context, new UpdateManagerImpl(context));
    }

    public void setList(ImmutableList list) {
        value = zzbt.zzj(list);
    }
}
