/*
 * Builds a notice dialog with a title, a message, an icon and two buttons, and each button gets a
 * DialogButtonListener that acts on the host. onAttach must run first because it stores the host
 * context as the listener, and the buttons later cast that listener to BBVActivity.
 */
package app.ads;

import alert.DialogParams;
import dialog.DialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bbv.avdev.bbvpn.R;

public class NoticeDialogFragment extends DialogFragment {

    public NoticeDialogListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement NoticeDialogListener fails here at attach time, with
            // a message naming the activity, instead of failing at a button press.
            listener = (NoticeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder builder = new DialogBuilder(getActivity(), R.style.NoticeDialog);
        DialogParams params = (DialogParams) builder.params;
        params.title = params.context.getText(R.string.dialog_title);
        params.message = params.context.getText(R.string.dialog_message);
        params.iconId = R.drawable.ic_dialog;
        // Kind 1 goes on the positive button and kind 0 on the negative one, matching
        // DialogButtonListener's two branches.
        DialogButtonListener positiveListener = new DialogButtonListener(this, 1);
        params.positiveText = params.context.getText(R.string.dialog_positive);
        params.positiveListener = positiveListener;
        DialogButtonListener negativeListener = new DialogButtonListener(this, 0);
        params.negativeText = params.context.getText(R.string.dialog_negative);
        params.negativeListener = negativeListener;
        return builder.create();
    }
}
