/*
 * Sends a POST with the caller's JSON body to the danming endpoint only when a device id is
 * stored; otherwise it shows a device-id error dialog and sends nothing. A null activity is
 * ignored. The success listener and LoadErrorListener both receive the same recycler view and
 * isLoadMore flag, so either outcome acts on the matching refresh or load-more state.
 */
package com.pritevel.shicinaming.poetrylist;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;
import com.pritevel.shicinaming.network.JsonPostRequest;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.pritevel.shicinaming.ui.dialog.DialogHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Posts the request JSON to the danming endpoint, with the device id sent in a "did" header.
 */
public class DanmingLoader {

    public static void loadDanming(Activity activity, XRecyclerView recyclerView, NameListAdapter adapter, String body, boolean isLoadMore) {
        if (activity != null) {
            String deviceId = AppPrefs.getDeviceId(activity);
            if (TextUtils.isEmpty(deviceId)) {
                DialogHelper.showDeviceIdError(activity);
            } else {
                String server = "https://www.server.example:10443/danming";
                // The activity is passed to the response listener so it can update the VIP hint
                // when the activity is a QueryActivity.
                JsonPostRequest request = new JsonPostRequest(Request.Method.POST, server, body, new DanmingResponseListener(activity, adapter, recyclerView, isLoadMore), new LoadErrorListener(recyclerView, isLoadMore));
                try {
                    // An AuthFailureError from getHeaders ends the call without queueing the
                    // request.
                    request.getHeaders().put("did", deviceId);
                } catch (AuthFailureError ignored) {
                    return;
                }
                Application.getClient().add(request);
            }
        }
    }
}
