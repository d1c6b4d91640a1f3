/*
 * Lists the names currently held in NameCache, with pull-to-refresh and load-more both turned off,
 * so the list changes only when the fragment refills it. It fills the adapter once when the view
 * is created and again from NameCache each time the tab is unhidden. It sets the activity title on
 * resume and on unhide.
 */
package com.pritevel.shicinaming.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LikeFragment extends Fragment {

    String title;

    private XRecyclerView recyclerView;
    private NameListAdapter adapter;

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new NameListAdapter();
        recyclerView.setAdapter(adapter);


        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // Initial contents come straight from the cache; there is no paging or loader call for
        // this tab.
        adapter.setNames(NameCache.getNames());
    }

    /**
     * No listeners are set, since the list has no refresh or load-more callbacks.
     */
    private void initListeners() {

    }

    private void bindViews(View view) {
        title = getActivity().getString(R.string.like);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fragment_like, container, false);
        bindViews(root);
        initRecycler();
        initListeners();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle(title);

            // Re-reading the cache here picks up any change made while the tab was hidden.
            adapter.setNames(NameCache.getNames());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(title);
    }
}
