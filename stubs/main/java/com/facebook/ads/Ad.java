// Stand-in for the Facebook Audience Network SDK (cannot load an ad here): a loaded or loading ad.
package com.facebook.ads;

public interface Ad {
}
