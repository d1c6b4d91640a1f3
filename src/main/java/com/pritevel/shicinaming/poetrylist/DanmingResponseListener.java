/*
 * Handles a danming response: after stopping the list's indicator, it parses the JSON into
 * DanmingResponse and wraps each returned string in a Name for the adapter. A successful first
 * page turns off pull-to-refresh, and for non-VIP users a QueryActivity gets its VIP hint updated.
 * Code 1002 marks the list as having no more pages, and any failure shows a centred toast chosen
 * by code. Adapter, list and activity are weak references, so each step that needs a collected
 * object is skipped.
 */
package com.pritevel.shicinaming.poetrylist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Response;
import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.QueryActivity;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.model.DanmingResponse;
import com.pritevel.shicinaming.model.Name;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.pritevel.shicinaming.util.JsonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DanmingResponseListener implements Response.Listener<String> {

    /**
     * Weak references let the adapter, list and activity be collected while the request is
     * pending.
     */
    WeakReference<NameListAdapter> adapterRef;
    WeakReference<XRecyclerView> recyclerRef;
    /** True when the page is appended by load-more. */
    boolean isLoadMore;
    WeakReference<Activity> activityRef;

    /**
     * isLoadMore must match the loader's call, as it selects which indicator is completed and
     * whether pull-to-refresh is disabled.
     */
    public DanmingResponseListener(Activity activity, NameListAdapter adapter, XRecyclerView recyclerView, boolean isLoadMore) {
        this.adapterRef = new WeakReference<>(adapter);
        this.recyclerRef = new WeakReference<>(recyclerView);
        this.isLoadMore = isLoadMore;
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onResponse(String response) {
        // Ends the refresh or load-more indicator before the body is checked, so it stops even
        // when the body is empty, parsing fails or an error code arrives.
        if (recyclerRef.get() != null) {
            if (isLoadMore) {
                recyclerRef.get().loadMoreComplete();
            } else {
                recyclerRef.get().refreshComplete();
            }
        }

        if (!TextUtils.isEmpty(response)) {
            // A null parse result leaves only the indicator step done; no names, hints or toasts
            // follow.
            DanmingResponse danmingResponse = (DanmingResponse) JsonUtils.fromJson(response, DanmingResponse.class);

            if (danmingResponse != null) {
                int code = danmingResponse.getCode();
                // Requires success, a live adapter and a non-empty result; a successful but empty
                // page adds nothing and leaves pull-to-refresh enabled.
                if (danmingResponse.isSuccess() && adapterRef.get() != null && danmingResponse.getResult() != null && danmingResponse.getResult().size() != 0) {
                    ArrayList<Name> names = null;
                    List<String> result = danmingResponse.getResult();
                    // Each server string becomes a Name with only its name field set, in server
                    // order.
                    if (result != null) {
                        names = new ArrayList<>();
                        for (String namePart : result) {
                            Name name = new Name();
                            name.setName(namePart);
                            names.add(name);
                        }
                    }
                    adapterRef.get().addNames(names);

                    // Once a first (not appended) page has added names, pull-to-refresh is switched off.
                    if (!isLoadMore && recyclerRef.get() != null) {
                        recyclerRef.get().setPullRefreshEnabled(false);
                    }

                    if (!VipState.isVip()) {
                        if (activityRef != null && activityRef.get() != null
                                && activityRef.get() instanceof QueryActivity) {
                            QueryActivity queryActivity = (QueryActivity) activityRef.get();
                            // The enclosing condition already guarantees a non-null result here,
                            // so the else branch is the one taken.
                            if (danmingResponse.getResult() == null) {
                                queryActivity.updateVipHint(danmingResponse.getMore());
                            } else {
                                // With more = 30 and 10 names returned the hint gets 30; with more
                                // = 10 and 10 names it gets 0.
                                if (danmingResponse.getMore() > danmingResponse.getResult().size()) {
                                    queryActivity.updateVipHint(danmingResponse.getMore());
                                } else {
                                    queryActivity.updateVipHint(0);
                                }
                            }
                        }
                    }
                }

                // Checked apart from the success branch, so code 1002 sets no-more whether or not
                // names were added.
                if (code == 1002 && recyclerRef.get() != null) {
                    recyclerRef.get().setNoMore(true);
                }

                // Failures toast only while the list is alive, using its context.
                if (!danmingResponse.isSuccess() && recyclerRef.get() != null) {
                    //toast error
                    Toast toast;
                    // Codes 2001, 2002, 2004 and 2005 map to string resources; any other code
                    // shows its number, e.g. "error code: 3000".
                    if (code == 2001) {
                        toast = Toast.makeText(recyclerRef.get().getContext(), R.string.error_param, Toast.LENGTH_SHORT);
                    } else if (code == 2004) {
                        toast = Toast.makeText(recyclerRef.get().getContext(), R.string.error_not_vip, Toast.LENGTH_SHORT);
                    } else if (code == 2005) {
                        toast = Toast.makeText(recyclerRef.get().getContext(), R.string.error_vip_expired, Toast.LENGTH_SHORT);
                    } else if (code == 2002) {
                        toast = Toast.makeText(recyclerRef.get().getContext(), R.string.error_no_such_author_or_guji, Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(recyclerRef.get().getContext(), "error code: " + code, Toast.LENGTH_SHORT);
                    }
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            }
        }
    }
}
