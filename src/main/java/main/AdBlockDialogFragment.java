package main;

import app.ads.NoticeDialogFragment;

/** The notice shown when the hosts file blocks ads: subscribe, or quit. */
public class AdBlockDialogFragment extends NoticeDialogFragment {
}
