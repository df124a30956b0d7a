/*
 * Publishes the application instance in Holder.app in onCreate, which runs before any activity is
 * created. Other code can then reach the application without a Context.
 */
package main;

import android.app.Application;

import state.VpnServer;
import support.Holder;

/**
 * The application. It makes itself reachable through Holder.app; preferredServer, when set, is
 * the server the main screen picks before a random one.
 */
public class BBVApp extends Application {
    public VpnServer preferredServer;

    @Override
    public void onCreate() {
        super.onCreate();
        Holder.app = this;
    }
}
