/*
 * Handles a shuangming or gallery response: it first ends the indicator, then parses the JSON into
 * ShuangmingResponse and appends its result list straight to the adapter. A successful first page
 * turns off pull-to-refresh, and non-VIP users on a QueryActivity get the VIP hint updated. Code
 * 1002 marks the list as finished and any failure shows a centred toast picked by code. Weak
 * references mean each step is skipped once its object has been collected.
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
import com.pritevel.shicinaming.model.ShuangmingResponse;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.pritevel.shicinaming.util.JsonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;

public class ShuangmingResponseListener implements Response.Listener<String> {

    WeakReference<NameListAdapter> adapterRef;
    WeakReference<XRecyclerView> recyclerRef;
    /** True when the page is appended by load-more. */
    boolean isLoadMore;
    /**
     * Stays null when the three-argument constructor is used, which is why onResponse checks
     * activityRef itself before get().
     */
    WeakReference<Activity> activityRef;

    public ShuangmingResponseListener(Activity activity, NameListAdapter adapter, XRecyclerView recyclerView, boolean isLoadMore) {
        this.adapterRef = new WeakReference<>(adapter);
        this.recyclerRef = new WeakReference<>(recyclerView);
        this.isLoadMore = isLoadMore;
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Used for gallery pages; without an activity the VIP hint step never runs.
     */
    public ShuangmingResponseListener(NameListAdapter adapter, XRecyclerView recyclerView, boolean isLoadMore) {
        this.adapterRef = new WeakReference<>(adapter);
        this.recyclerRef = new WeakReference<>(recyclerView);
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResponse(String response) {
        // Ends the refresh or load-more indicator first, so it stops even on an empty body, a parse
        // failure or an error code.
        if (recyclerRef.get() != null) {
            if (isLoadMore) {
                recyclerRef.get().loadMoreComplete();
            } else {
                recyclerRef.get().refreshComplete();
            }
        }

        if (!TextUtils.isEmpty(response)) {
            // If parsing yields null, nothing beyond ending the indicator happens.
            ShuangmingResponse shuangmingResponse = (ShuangmingResponse) JsonUtils.fromJson(response, ShuangmingResponse.class);

            if (shuangmingResponse != null) {
                int code = shuangmingResponse.getCode();
                // The result list is passed to addNames directly; a successful empty page adds
                // nothing and keeps pull-to-refresh on.
                if (shuangmingResponse.isSuccess() && adapterRef.get() != null && shuangmingResponse.getResult() != null && shuangmingResponse.getResult().size() != 0) {
                    adapterRef.get().addNames(shuangmingResponse.getResult());
                    // After a successful first (not appended) page, pull-to-refresh is disabled.
                    if (!isLoadMore && recyclerRef.get() != null) {
                        recyclerRef.get().setPullRefreshEnabled(false);
                    }

                    if (!VipState.isVip()) {
                        if (activityRef != null && activityRef.get() != null
                                && activityRef.get() instanceof QueryActivity) {
                            QueryActivity queryActivity = (QueryActivity) activityRef.get();
                            if (shuangmingResponse.getResult() == null) {
                                queryActivity.updateVipHint(shuangmingResponse.getMore());
                            } else {
                                // For example more = 25 with 10 results sends 25 to the hint,
                                // while more = 8 with 10 results sends 0.
                                if (shuangmingResponse.getMore() > shuangmingResponse.getResult().size()) {
                                    queryActivity.updateVipHint(shuangmingResponse.getMore());
                                } else {
                                    queryActivity.updateVipHint(0);
                                }
                            }
                        }
                    }
                }

                // Evaluated for every parsed response, so code 1002 marks no more pages even when
                // the names branch did not run.
                if (code == 1002 && recyclerRef.get() != null) {
                    recyclerRef.get().setNoMore(true);
                }

                if (!shuangmingResponse.isSuccess() && recyclerRef.get() != null) {
                    //toast error
                    Toast toast;
                    // Known codes 2001, 2002, 2004 and 2005 use string resources; others fall back
                    // to the raw code text.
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
                    // Every failure toast is shown centred, whichever message was chosen.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }
}
