/*
 * A plain record of one server. All fields except secret and protocol are fixed at construction,
 * and protocol starts as udp for every server.
 */
package state;

/** One VPN server. type 0 is never offered, 1 is free, 2 is for subscribers. */
public final class VpnServer {
    public final int id;
    public final String name;
    public final String country;
    public final String ip;
    public final String fileName;
    public String secret;
    public String protocol = "udp";
    public final int type;
    /**
     * A drawable resource id, drawn as the row's left icon in ServersActivity.
     */
    public final int flag;

    public VpnServer(int id, String name, String country, String ip, String fileName, String secret, int type, int flag) {
        this.id = id;
        this.name = name;
        this.country = country;
        this.ip = ip;
        this.fileName = fileName;
        this.secret = secret;
        this.type = type;
        this.flag = flag;
    }
}
