// Stand-in for the User Messaging Platform's consent form interface.
package consent;

import android.app.Activity;

public interface ConsentHelper {
    void show(Activity activity, FormDismissListener listener);
}
