/*
 * Checked exception type whose only state is the message passed to its constructor.
 */
package app.ads;

public final class AdLoadException extends Exception {
    public AdLoadException(String msg) {
        super(msg);
    }
}
