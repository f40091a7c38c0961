// Stand-in for Play services' advertising-id client: as on a device without Play services, there is no id to read.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    /** Like the real client on a device without Play services: there is no id to read. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services not available");
    }

    public static final class Info {
        private String id;

        public String getId() {
            return id;
        }
    }
}
