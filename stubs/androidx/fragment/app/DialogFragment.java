// Stand-in for androidx.fragment's DialogFragment: the framework's DialogFragment, shown through
// the activity's fragment manager.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
