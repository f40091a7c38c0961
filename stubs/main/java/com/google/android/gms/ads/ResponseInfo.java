// Stand-in for the Google Mobile Ads SDK: the response of a filled request, with a deterministic id.
package com.google.android.gms.ads;

public class ResponseInfo {
    private static int counter;
    private final String responseId;

    private ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public static synchronized ResponseInfo next() {
        return new ResponseInfo("standin-" + (++counter));
    }

    public String getResponseId() {
        return responseId;
    }

    @Override
    public String toString() {
        return "{responseId=" + responseId + "}";
    }
}
