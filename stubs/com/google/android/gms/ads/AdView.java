// Stand-in for the banner view of Google Play services ads (com.google.android.gms.ads), which no
// registry here serves: AdUtils only declares a field of it, so it is empty.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's, this is not a view.
 */
public class AdView {
}
