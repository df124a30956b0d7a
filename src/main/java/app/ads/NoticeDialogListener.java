package app.ads;

/** Implemented by the activity that hosts a NoticeDialogFragment. */
public interface NoticeDialogListener {
}
