/*
 * Passed as the consent form's dismiss listener; it declares no members.
 */
package app.ads;

import consent.FormDismissListener;

public final class ConsentDismissCallback implements FormDismissListener {}
