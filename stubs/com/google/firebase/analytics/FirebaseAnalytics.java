// Stand-in for Firebase Analytics: logs each event with its parameters under the tag
// "FirebaseAnalytics". No network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void a(Bundle params, String event) {
        if (!a.enabled) {
            return;
        }
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.i("FirebaseAnalytics", event + " " + values);
    }

    /** Collection switch and user properties. */
    public static final class Recorder {
        public boolean enabled = true;
        public final TreeMap<String, String> userProperties = new TreeMap<>();

        public void zzq(Boolean enabled) {
            this.enabled = enabled;
        }

        public void zzk(String origin, String name, String value, boolean fromApp) {
            userProperties.put(name, value);
        }
    }
}
