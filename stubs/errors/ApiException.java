// Stand-in for Google Play services' API exception.
package errors;

import com.google.android.gms.common.api.Status;

public final class ApiException extends Exception {
    public final Status status;

    /**
     * The library's class has no code-only constructor.
     */
    public ApiException(int code) {
        this(new Status(code, ""));
    }

    public ApiException(Status status) {
        super(status.code + ": " + status.message);
        this.status = status;
    }
}
