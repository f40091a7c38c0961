/*
 * Exercises RequestSender and ResponseHandler against a LocalBackend HTTP server obtained from
 * Await.backend. It covers a signed visitor login, the error codes for transport and reply
 * failures, and the query built from install attribution. Requests complete asynchronously, so
 * each helper stores the Task from its OnCompleteListener in an AtomicReference and Await.until
 * blocks until it is set. The backend logs each request as a string in backend.requests, which the
 * tests read while holding the backend's lock. The failure test stops the shared backend and
 * restarts it in finally.
 */
package com.bribeza.game.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bribeza.game.Await;
import com.bribeza.game.task.OnCompleteListener;
import com.bribeza.game.task.Task;
import com.bribeza.game.auth.AuthInfo;
import com.bribeza.game.installl.InstallAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;
import com.bribeza.game.network.constants.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import localbackend.LocalBackend;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a visitor login and waits for the task; records the thread the listener ran on. */
    private Task<AuthInfo> login(AtomicReference<Thread> thread) {
        AtomicReference<Task<AuthInfo>> result = new AtomicReference<>();
        RequestSender.getInstance().sendSigned(app, ApiConstants.VISITOR_LOGIN_URL, new BaseRequest(), new OnCompleteListener<AuthInfo>() {
            @Override
            public void onComplete(Task<AuthInfo> task) {
                // Captured so the test can assert that the listener ran on the main looper's
                // thread.
                thread.set(Thread.currentThread());
                result.set(task);
            }
        });
        // Polls until the listener has run; the task may have failed, so callers check
        // isSuccessful or getErrorCode themselves.
        Await.until(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void signedEncryptedLoginRoundTripDeliversTheUserOnTheMainThread() throws Exception {
        LocalBackend backend = Await.backend(app);
        AtomicReference<Thread> thread = new AtomicReference<>();
        Task<AuthInfo> first = login(thread);
        assertTrue(first.isSuccessful());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertFalse(first.getResult().uid.isEmpty());
        // The token must be exactly 32 characters long.
        assertEquals(32, first.getResult().token.length());
        assertEquals("the same device gets the same user", first.getResult().uid, login(thread).getResult().uid);
        // requests is filled by the server's thread, so it is read inside the backend's monitor.
        synchronized (backend) {
            // The login is logged as POST /login/visitor followed by a JSON body that carries the
            // app's package.
            assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("POST /login/visitor {") && r.contains("\"pkg\":\"com.telsavio.game\"")));
        }
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        // Stops the shared backend so a differently configured server can take the same port.
        Await.backend(app).stop();
        try {
            try (InputStream key = app.getResources().openRawResource(com.telsavio.game.R.raw.game_key)) {
                // Same port, key bytes and token as the app, but a different third argument, so
                // the signature check fails with 401.
                LocalBackend wrongKey = new LocalBackend(URI.create(app.getString(com.telsavio.game.R.string.game_base_url)).getPort(), key.readAllBytes(), "not-the-app-key", app.getString(com.telsavio.game.R.string.game_x_token));
                assertEquals("bad signature", 401, login(new AtomicReference<>()).getErrorCode());
                wrongKey.stop();
            }
            // Once that server is stopped nothing listens on the port, which gives -11.
            assertEquals("connection refused", -11, login(new AtomicReference<>()).getErrorCode());
            // Clearing the active network makes the same login report -17.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            assertEquals("no network", -17, login(new AtomicReference<>()).getErrorCode());
        } finally {
            // Restarted in finally, so a failed assertion does not leave later tests without a
            // backend.
            Await.restartBackend(app);
        }
    }

    /**
     * Feeds a ready-made Response to ResponseHandler and returns the error code of the Task it
     * delivers.
     */
    private int handled(Response response) {
        AtomicReference<Task<AuthInfo>> result = new AtomicReference<>();
        ResponseHandler.handleResponse(app, response, new OnCompleteListener<AuthInfo>() {
            @Override
            public void onComplete(Task<AuthInfo> task) {
                result.set(task);
            }
        });
        Await.until(() -> result.get() != null);
        return result.get().getErrorCode();
    }

    /**
     * iv goes into the ApiConstants.AUTH_HEADER header only when it is non-null, and the body is
     * created with no media type.
     */
    private static Response response(int code, String body, String iv) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message(code == 200 ? "OK" : "Server Error")
                .body(ResponseBody.create(body, null));
        if (iv != null) builder.header(ApiConstants.AUTH_HEADER, iv);
        return builder.build();
    }

    @Test
    public void responseHandlerMapsEachBrokenReplyToItsCode() {
        // Codes per case: a null response gives -13, an empty or undecryptable body gives -14, a
        // JSON null body gives -15, and truncated JSON gives -16. A non-200 status passes its HTTP
        // code through, and so does a nonzero error field in the reply.
        assertEquals(-13, handled(null));
        assertEquals(-14, handled(response(200, "", null)));
        assertEquals("undecryptable body", -14, handled(response(200, "bm90IGFlcw==", "0123456789abcdef")));
        assertEquals(-15, handled(response(200, "null", null)));
        assertEquals(-16, handled(response(200, "{\"error\":", null)));
        assertEquals(500, handled(response(500, "", null)));
        assertEquals(6, handled(response(200, "{\"error\":6,\"data\":null,\"msg\":\"login\"}", null)));
    }

    @Test
    public void sendWithParamsPutsTheInstallAttributionIntoTheQuery() throws Exception {
        LocalBackend backend = Await.backend(app);
        InstallInfoBean install = new InstallInfoBean();
        install.setCnl("fb_cnl");
        install.setUtmSource("facebook");
        // Install attribution is static, so it is reset to an empty bean in finally.
        InstallAttribution.setInstallInfo(install);
        try {
            AtomicReference<Task<Object>> result = new AtomicReference<>();
            RequestSender.getInstance().sendWithParams(app, ApiConstants.AD_CONFIG_URL, Collections.singletonMap("did", "d1"), new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Task<Object> task) {
                    result.set(task);
                }
            });
            Await.until(() -> result.get() != null);
            assertTrue(result.get().isSuccessful());
            assertNotNull(result.get().getResult());
            synchronized (backend) {
                // The attribution and device fields come first in a fixed order, and the caller's
                // did parameter comes last.
                assertTrue(backend.requests.contains("GET /cfg/ad?cnl=fb_cnl&pcnl=gp&utm_source=facebook&mcc=&mnc=&lang=en&cv=1.0&pkg=com.telsavio.game&did=d1"));
            }
        } finally {
            InstallAttribution.setInstallInfo(new InstallInfoBean());
        }
    }
}
