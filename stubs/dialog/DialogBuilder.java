// Stand-in for androidx.appcompat's AlertDialog.Builder: builds a framework AlertDialog from its
// parameters.
package dialog;

import alert.DialogParams;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogBuilder {
    public final DialogParams params;
    public final int theme;

    public DialogBuilder(Context context, int theme) {
        this.theme = theme;
        this.params = new DialogParams(context);
    }

    /**
     * Only the title, message, icon and the positive and negative buttons reach the dialog.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(params.context, theme)
                .setTitle(params.title)
                .setMessage(params.message)
                .setIcon(params.iconId)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .create();
    }
}
