/*
 * Runs one HTTP request for a screen and reports the result back to it. The screen implements
 * MyNetworkCallBack. NetworkAPICall asks getAPIB for a built request, may show a blocking loader,
 * and reads the reply as text. The reply then goes to SuccessCallBack or ErrorCallBack depending
 * on its first character and whether it parses.
 */
package com.welvoto.app60369.Utils.Network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.Builders;
import com.welvoto.app60369.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the Ion request that the callback builds for an api type and hands the reply back: a JSON
 * array reply arrives in jsonArray (with an empty JSONObject), any other reply in jsonstring (with
 * an empty JSONArray). Failures and unreadable replies go to ErrorCallBack.
 */
public class NetworkCall {
    private final MyNetworkCallBack callback;
    private final Activity activity;

    public NetworkCall(MyNetworkCallBack callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void NetworkAPICall(final String apitype, boolean showLoader, final String method, final JsonObject apiRequest) {
        Builders.Any.B builder = callback.getAPIB(apitype, method, apiRequest);
        // A null builder means the screen does not handle this type; nothing is sent and no
        // callback runs.
        if (builder == null) {
            return;
        }
        final ProgressDialog loader;
        // The loader is skipped while the activity is finishing; it cannot be cancelled, so the
        // screen waits for the reply.
        if (showLoader && !activity.isFinishing()) {
            loader = new ProgressDialog(activity);
            loader.setMessage(activity.getString(R.string.infra_loading));
            loader.setCancelable(false);
            loader.show();
        } else {
            loader = null;
        }
        builder.asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // The loader is closed before either callback runs, and only while the activity
                // still exists.
                if (loader != null && loader.isShowing() && !activity.isDestroyed()) {
                    loader.dismiss();
                }
                if (e != null) {
                    // A null message is passed on as empty text.
                    callback.ErrorCallBack(e.getMessage() == null ? "" : e.getMessage(), apitype);
                    return;
                }
                // A null reply becomes empty text, which fails new JSONObject and so goes to
                // ErrorCallBack.
                String reply = result == null ? "" : result.trim();
                // The try also covers SuccessCallBack itself, so a JSONException thrown inside it
                // reaches ErrorCallBack too.
                try {
                    // Surrounding whitespace is already trimmed, so the first character alone
                    // picks the array path or the object path.
                    if (reply.startsWith("[")) {
                        callback.SuccessCallBack(new JSONObject(), apitype, method, new JSONArray(reply), apiRequest);
                    } else {
                        callback.SuccessCallBack(new JSONObject(reply), apitype, method, new JSONArray(), apiRequest);
                    }
                } catch (JSONException je) {
                    callback.ErrorCallBack(je.getMessage() == null ? "" : je.getMessage(), apitype);
                }
            }
        });
    }

    /**
     * Each screen implements this; getAPIB returns null for api types it does not handle.
     */
    public interface MyNetworkCallBack {
        Builders.Any.B getAPIB(String apitype, String method, JsonObject apiRequest);

        void SuccessCallBack(JSONObject jsonstring, String apitype, String method, JSONArray jsonArray, JsonObject apiRequest) throws JSONException;

        void ErrorCallBack(String jsonstring, String apitype);
    }
}
