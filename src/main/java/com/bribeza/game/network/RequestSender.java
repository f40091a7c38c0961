/*
 * Sends requests to the server on the Threads.io() executor and passes the outcomes to
 * ResponseHandler. sendSigned fills a BaseRequest with device, app, attribution and login fields,
 * serializes it with Gson, AES-encrypts and Base64-encodes the JSON, signs that text with
 * HMAC-SHA256 and POSTs it. sendWithParams instead builds a GET URL with plain query parameters.
 * Both methods check connectivity first, and sendError turns a failure into a bare RequestTask
 * that carries only an error code. A single lazily created instance owns one HttpRequester with
 * fixed timeouts.
 */
package com.bribeza.game.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bribeza.game.util.DeviceInfo;
import com.bribeza.game.util.NetState;
import com.bribeza.game.util.Threads;
import com.bribeza.game.auth.AuthInfo;
import com.bribeza.game.installl.bean.InstallInfoBean;
import com.bribeza.game.network.http.HttpRequester;
import com.bribeza.game.network.http.NetworkConfig;
import com.bribeza.game.network.constants.ApiConstants;
import com.bribeza.game.network.constants.ErrorCodes;
import com.bribeza.game.network.constants.NetworkTimeouts;
import com.bribeza.security.crypto.AesCrypto;
import com.bribeza.security.crypto.HmacSigner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class RequestSender {

    /**
     * Created on the first getInstance call and never reset here, since the constructor is
     * private.
     */
    private static RequestSender instance = null;
    private HttpRequester client = null;

    private RequestSender() {
        initClient();
    }

    private void initClient() {
        NetworkConfig params = new NetworkConfig();
        // Durations are in milliseconds. They must be set before the client is built from params.
        params.connectTimeoutMillis = NetworkTimeouts.CONNECT_TIMEOUT_MS;
        params.readTimeoutMillis = NetworkTimeouts.READ_TIMEOUT_MS;
        params.writeTimeoutMillis = NetworkTimeouts.WRITE_TIMEOUT_MS;
        params.dns = null;
        client = new HttpRequester(params);
    }

    /**
     * synchronized stops two threads that call this at the same moment from each building an
     * instance and a client.
     */
    public static synchronized RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    /**
     * A null context returns at once and the callback never runs. Otherwise the work runs on
     * Threads.io(). Failures report -17 for the check below, -18
     * for a socket timeout and -11 for any other IOException.
     */
    public <TResult> void sendSigned(final Context context, final String url, final BaseRequest request, final com.bribeza.game.task.OnCompleteListener<TResult> callback) {
        if (context == null) {
            return;
        }

        // Only the application context reaches the background work, so the work holds no reference
        // to a short-lived Activity.
        final Context appContext = context.getApplicationContext();

        Threads.io().execute(new Runnable() {
            @Override
            public void run() {
                // This check runs before any request field is filled. deliver then calls
                // NetState.onNoNetwork for -17.
                if (!NetState.isConnected(appContext)) {
                    RequestSender.this.sendError(appContext, callback, ErrorCodes.NO_NETWORK);
                    return;
                }
                // An unparseable url makes HttpUrl.parse return null. newBuilder then throws a
                // NullPointerException that is not caught here, and the callback never runs.
                HttpUrl.Builder queryUrlBuilder = HttpUrl.parse(url).newBuilder();


                Map<String, String> headers = new HashMap<>();

                // Every field must be set before Gson serializes the request, because anything set
                // after toJson is not sent.
                request.setDid(DeviceInfo.did(appContext));

                InstallInfoBean installInfo = getInstallInfo();
                // Attribution fields are copied only when the UTM source is non-empty, and the
                // copied values go in as they are, even when null. With the fallback bean from
                // getInstallInfo the source is null, so cnl, pcnl and every UTM field keep
                // whatever the request already held.
                if (!TextUtils.isEmpty(installInfo.getUtmSource())) {
                    request.setCnl(installInfo.getCnl());
                    request.setPCnl(installInfo.getPCnl());
                    request.setUtmSource(installInfo.getUtmSource());
                    request.setUtmCampaign(installInfo.getUtmCampaign());
                    request.setUtmMedium(installInfo.getUtmMedium());
                    request.setUtmContent(installInfo.getUtmContent());
                    request.setUtmCountry(installInfo.getUtmCountry());
                    request.setUtmCreativeId(installInfo.getUtmCreativeId());
                }

                request.setGaid(DeviceInfo.gaid(appContext));
                request.setMcc(DeviceInfo.mcc(appContext));
                request.setMnc(DeviceInfo.mnc(appContext));
                request.setLang(DeviceInfo.lang(appContext));
                request.setCv(AppUtils.getAppVersionName());
                request.setTs(DeviceInfo.ts());
                request.setPkg(AppUtils.getAppPackageName());
                request.setIsRooted(DeviceInfo.isRooted(appContext));
                request.setIsVPNUsed(NetState.isVpnUsed());
                request.setPhoneBrand(DeviceInfo.brand());
                request.setPhoneModel(DeviceInfo.model());
                request.setOsVer(DeviceInfo.osVersion());

                // With no signed-in user, uid and token are not touched, so they keep whatever the
                // request already held.
                AuthInfo authUser = com.bribeza.game.auth.AuthManager.Companion.get(appContext).getUser();
                if (authUser != null) {
                    request.setUid(authUser.uid);
                    request.setToken(authUser.token);
                }

                //序列化对象

                Gson gson = new GsonBuilder().create();
                // This JSON text is what gets encrypted, so the field names inside it come from
                // the request's Gson mapping, such as SerializedName keys.
                String json = gson.toJson(request);

                // The same iv goes into a header and into the encryption call. ResponseHandler
                // reads that header name on the reply to decode it.
                String iv = AesCrypto.INSTANCE.randomKey();

                headers.put(ApiConstants.AUTH_HEADER, iv);
                byte[] encryptedBytes = AesCrypto.INSTANCE.encrypt(appContext, iv, json);
                // Base64.DEFAULT inserts line breaks into long output. That exact string, breaks
                // included, is both signed and posted as the body.
                String encryptedStr = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

                // The HMAC-SHA256 signature is computed over the same Base64 string that becomes
                // the body, not over the JSON.
                String sign = HmacSigner.sign("HmacSHA256", encryptedStr, NetworkTimeouts.AUTHORIZATION_HMAC_KEY);

                headers.put(ApiConstants.AUTHORIZATION_HEADER, sign);
                headers.put(ApiConstants.TOKEN_HEADER, com.bribeza.game.base.GameSdk.INSTANCE.getXToken());


                Call call = client.postString(queryUrlBuilder.build().toString(), headers, encryptedStr);
                try {
                    Response response = call.execute();
                    // Every HTTP reply, non-2xx statuses included, goes to ResponseHandler, which
                    // maps it to a task and delivers it.
                    ResponseHandler.handleResponse(appContext, response, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The class must match exactly, so a subclass of SocketTimeoutException
                    // reports -11 rather than -18.
                    if (e.getClass().equals(SocketTimeoutException.class)) {
                        RequestSender.this.sendError(appContext, callback, ErrorCodes.SOCKET_TIMEOUT);
                    } else {
                        RequestSender.this.sendError(appContext, callback, ErrorCodes.IO_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Unlike sendSigned, this sends a plain GET: nothing is encrypted or signed, and only the
     * token header is added. A null context returns with no callback. The same connectivity check
     * runs first, but every IOException, timeouts included, reports IO_ERROR.
     */
    public <TResult> void sendWithParams(final Context context, final String url, final Map<String, String> params, final com.bribeza.game.task.OnCompleteListener<TResult> callback) {
        if (context == null) {
            return;
        }

        final Context appContext = context.getApplicationContext();

        Threads.io().execute(new Runnable() {
            @Override
            public void run() {
                if (!NetState.isConnected(appContext)) {
                    RequestSender.this.sendError(appContext, callback, ErrorCodes.NO_NETWORK);
                    return;
                }
                HttpUrl.Builder queryUrlBuilder = HttpUrl.parse(url).newBuilder();


                Map<String, String> headers = new HashMap<>();

                InstallInfoBean installInfo = getInstallInfo();
                if (!TextUtils.isEmpty(installInfo.getUtmSource())) {
                    // Only cnl, pcnl and utm_source are sent here, and only when the UTM source is
                    // non-empty. Values are passed as already percent-encoded, so existing %
                    // escapes are kept as they are.
                    queryUrlBuilder.addEncodedQueryParameter("cnl", installInfo.getCnl());
                    queryUrlBuilder.addEncodedQueryParameter("pcnl", installInfo.getPCnl());
                    queryUrlBuilder.addEncodedQueryParameter("utm_source", installInfo.getUtmSource());
                }
                queryUrlBuilder.addEncodedQueryParameter("mcc", DeviceInfo.mcc(appContext));
                queryUrlBuilder.addEncodedQueryParameter("mnc", DeviceInfo.mnc(appContext));
                queryUrlBuilder.addEncodedQueryParameter("lang", DeviceInfo.lang(appContext));
                queryUrlBuilder.addEncodedQueryParameter("cv", AppUtils.getAppVersionName());
                queryUrlBuilder.addEncodedQueryParameter("pkg", AppUtils.getAppPackageName());

                // Caller params are added after the fixed ones, and adding appends rather than
                // replaces, so a lang key in params yields two lang parameters. A null map throws
                // here, outside the try block, and no callback runs.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    queryUrlBuilder.addEncodedQueryParameter(e.getKey(), e.getValue());
                }

                headers.put(ApiConstants.TOKEN_HEADER, com.bribeza.game.base.GameSdk.INSTANCE.getXToken());


                Call call = client.get(queryUrlBuilder.build().toString(), headers);
                try {
                    Response response = call.execute();
                    ResponseHandler.handleResponse(appContext, response, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    RequestSender.this.sendError(appContext, callback, ErrorCodes.IO_ERROR);
                }
            }
        });
    }

    /**
     * Wraps an error code in an otherwise empty RequestTask, so the listener sees no result or
     * message. A null context drops the error without calling the listener, but both send methods
     * pass the non-null application context.
     */
    private <TResult> void sendError(Context context, com.bribeza.game.task.OnCompleteListener<TResult> callback, int errorCode) {
        RequestTask<TResult> task = new RequestTask<>();
        task.setErrorCode(errorCode);
        if (context != null) {
            Context appContext = context.getApplicationContext();
            ResponseHandler.deliver(appContext, task, callback);
        }
    }


    /**
     * Never returns null. When InstallAttribution has no data, this returns a new bean with only
     * its defaults: pcnl "gp", the flag false and every other field null. That bean is not stored
     * anywhere.
     */
    public InstallInfoBean getInstallInfo() {
        InstallInfoBean installInfoBean = com.bribeza.game.installl.InstallAttribution.getInstallInfo();
        if (installInfoBean == null) {
            installInfoBean = new InstallInfoBean();
        }
        return installInfoBean;
    }
}
