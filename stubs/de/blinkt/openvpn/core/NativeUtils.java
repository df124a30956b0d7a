// Stand-in for the VPN engine's native helper: names the machine's architecture.
package de.blinkt.openvpn.core;

public final class NativeUtils {
    public static String a() {
        return System.getProperty("os.arch");
    }
}
