// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves:
// only the members that AdUtils calls. It never shows an ad.
package com.facebook.ads;

public interface Ad {
}
