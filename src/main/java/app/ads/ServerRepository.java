/*
 * Keeps the fixed server table in a static list that load rebuilds from scratch. findByIp and
 * findById scan that list in order and return the first match, or null when nothing matches.
 * ServersActivity calls load only when the list is empty.
 */
package app.ads;

import bbv.avdev.bbvpn.R;
import state.VpnServer;

import java.util.ArrayList;

/**
 * The server table. Each server's config file is in assets under its file name.
 */
public final class ServerRepository {
    /**
     * After load, every id equals its list position (0 to 5), but findById still scans rather than
     * indexing.
     */
    public static final ArrayList<VpnServer> serverList = new ArrayList<>();

    public static synchronized void load() {
        // Clearing first stops repeated loads from duplicating entries.
        serverList.clear();
        // The arguments follow VpnServer's constructor: id, name, country, ip, config file,
        // secret, type and flag. The last entry has type 0, which keeps it off ServersActivity's
        // list.
        serverList.add(new VpnServer(0, "Germany", "Germany", "192.0.2.10", "de1.ovpn", "", 1, R.drawable.flag_de));
        serverList.add(new VpnServer(1, "Frankfurt", "Germany", "192.0.2.20", "de2.ovpn", "p1", 2, R.drawable.flag_de));
        serverList.add(new VpnServer(2, "Netherlands", "Netherlands", "198.51.100.10", "nl1.ovpn", "", 1, R.drawable.flag_nl));
        serverList.add(new VpnServer(3, "New York", "United States", "198.51.100.20", "us1.ovpn", "p1", 2, R.drawable.flag_us));
        serverList.add(new VpnServer(4, "France", "France", "203.0.113.10", "fr1.ovpn", "", 1, R.drawable.flag_fr));
        serverList.add(new VpnServer(5, "Amsterdam", "Netherlands", "203.0.113.20", "nl2.ovpn", "", 0, R.drawable.flag_nl));
    }

    public static VpnServer findByIp(String ip) {
        for (VpnServer server : serverList) {
            // A null argument never matches, so the method returns null.
            if (server.ip.equals(ip)) {
                return server;
            }
        }
        return null;
    }

    public static VpnServer findById(int id) {
        for (VpnServer server : serverList) {
            if (server.id == id) {
                return server;
            }
        }
        return null;
    }
}
