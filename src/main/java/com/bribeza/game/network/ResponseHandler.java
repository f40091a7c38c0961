/*
 * Turns an HTTP reply into a RequestTask and hands it to a listener through Threads.post.
 * handleResponse decrypts the body with the iv from the reply's auth header. It then parses the
 * JSON with Gson into a RequestTask typed by the listener's generic argument, or sets an error
 * code instead. deliver applies side effects for some codes before calling the listener.
 */
package com.bribeza.game.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribeza.game.util.NetState;
import com.bribeza.game.util.Threads;
import com.bribeza.game.task.OnCompleteListener;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.network.constants.ApiConstants;
import com.bribeza.game.network.constants.ErrorCodes;
import com.bribeza.security.crypto.AesCrypto;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class ResponseHandler {

    public static <TResult> void handleResponse(final Context context, Response response, OnCompleteListener<TResult> listener) {
        RequestTask task = new RequestTask<TResult>();
        if (response == null) {
            task.setErrorCode(ErrorCodes.NO_RESPONSE);
        } else if (response.isSuccessful()) {
            try {
                if (response.body() == null) {
                    task.setErrorCode(ErrorCodes.NO_RESPONSE);
                } else {

                    String json = null;
                    String iv = response.header(ApiConstants.AUTH_HEADER);
                    // Without the iv header the body is read as plain text and EMPTY_PAYLOAD is
                    // set. A successful parse below still replaces the whole task, code included.
                    if (TextUtils.isEmpty(iv)) {
                        json = response.body().string();
                        task.setErrorCode(ErrorCodes.EMPTY_PAYLOAD);
                    } else {
                        // The body is Base64 text, decoded and then decrypted with the same iv. An
                        // empty or null result leaves json null.
                        String decrypted = AesCrypto.INSTANCE.decrypt(context, iv, Base64.decode(response.body().bytes(), Base64.DEFAULT));
                        if (!TextUtils.isEmpty(decrypted)) {
                            json = decrypted;
                        }
                    }

                    if (TextUtils.isEmpty(json)) {
                        task.setErrorCode(ErrorCodes.EMPTY_PAYLOAD);
                    } else if (listener == null) {
                        return;
                    } else {

                        // The result type comes from the listener's class, whose first directly
                        // implemented interface must be parameterized. For example, an anonymous
                        // class implementing the listener with Foo as its type argument makes Gson
                        // build RequestTask<Foo>. A lambda or a raw implementation throws here,
                        // and the catch turns that into PARSE_ERROR.
                        Type[] genericInterfaces = listener.getClass().getGenericInterfaces();
                        ParameterizedType parameterizedType = (ParameterizedType) genericInterfaces[0];
                        // 得到泛型里的class类型对象
                        Class<?> clazz = (Class<?>) parameterizedType.getActualTypeArguments()[0];
                        // A parsed task replaces the empty one entirely, so its error code,
                        // message and result all come from the JSON. The JSON literal null gives
                        // NULL_RESULT instead.
                        RequestTask defaultResponse = new Gson().fromJson(json, TypeToken.getParameterized(task.getClass(), clazz).getType());
                        if (defaultResponse == null) {
                            task.setErrorCode(ErrorCodes.NULL_RESULT);
                        } else {
                            task = defaultResponse;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading, decrypting or parsing ends as PARSE_ERROR on the
                // same task.
                task.setErrorCode(ErrorCodes.PARSE_ERROR);
            }
        } else {
            // A non-2xx reply reports the HTTP status itself, for example 404 with its reason
            // phrase as the message.
            task.setErrorCode(response.code());
            task.setErrorMsg(response.message());
        }

        deliver(context, task, listener);
    }

    /**
     * The Runnable is handed to Threads.post. The switch always runs
     * before the listener, even when listener is null.
     */
    public static <TResult> void deliver(final Context context, final RequestTask<TResult> task, final OnCompleteListener<TResult> listener) {
        Threads.post(new Runnable() {
            @Override
            public void run() {
                switch (task.getErrorCode()) {
                    // -17 is the code RequestSender sends when its NetState check fails.
                    case ErrorCodes.NO_NETWORK:
                        NetState.onNoNetwork(context);
                        break;
                    // For codes 5 and 6, the stored entry under sp_key_auth_user is removed before
                    // the listener runs.
                    case 5:
                    case 6:
                        LocalStorage.remove("sp_key_auth_user");
                        break;
                    default:
                        break;
                }

                if (!ErrorCodes.isKnownCode(task.getErrorCode())) {
                    TextUtils.isEmpty(task.getMsg());
                }

                if (listener != null) {
                    listener.onComplete(task);
                }
            }
        });
    }

}
