// Stand-in for the Google Mobile Ads SDK: the status handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
