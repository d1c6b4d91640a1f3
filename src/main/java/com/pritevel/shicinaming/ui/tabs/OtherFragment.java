/*
 * Builds a menu tab from three clickable rows and sends each tap through one onClick switch keyed
 * on view id. onCreateView binds the views before attaching listeners, because initListeners
 * dereferences the three layout fields. The tab title is read while binding and applied to the
 * activity both on resume and whenever the tab is shown again after being hidden. The only state
 * kept across taps is the about dialog.
 */
package com.pritevel.shicinaming.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.ui.dialog.AboutDialog;

/**
 * Menu tab with three rows. Two of them only show a "not ready" toast. The about row opens
 * AboutDialog.
 */
public class OtherFragment extends Fragment implements View.OnClickListener {

    LinearLayout functionIntroLayout;
    LinearLayout namingKnowledgeLayout;
    LinearLayout aboutUsLayout;

    /**
     * Read once in bindViews, so it stays null until the view has been created; onResume and
     * onHiddenChanged only reapply it.
     */
    String title;

    AboutDialog aboutUsDialog;

    private void initData() {

    }

    private void initListeners() {
        functionIntroLayout.setOnClickListener(this);
        namingKnowledgeLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
    }

    /**
     * The toast is centred to match the error toasts on the other tabs.
     */
    private void showNotReady() {
        Toast toast = Toast.makeText(getActivity(), R.string.not_ready, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void bindViews(View view) {
        functionIntroLayout = (LinearLayout) view.findViewById(R.id.ll_function_introduce);
        namingKnowledgeLayout = (LinearLayout) view.findViewById(R.id.ll_naming_knowledge);
        aboutUsLayout = (LinearLayout) view.findViewById(R.id.ll_about_us);

        title = getActivity().getString(R.string.other);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fragment_other, container, false);
        bindViews(root);
        initData();
        initListeners();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment calls this instead of onResume, so the title has to be set on
        // both paths.
        if (!hidden) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(title);
    }

    @Override
    public void onClick(View view) {
        // Taps on the function-intro and naming-knowledge rows give the same toast, and any other
        // id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.ll_function_introduce:
                showNotReady();
                break;

            case R.id.ll_naming_knowledge:
                showNotReady();
                break;

            case R.id.ll_about_us:
                // The about dialog is created on first tap and reused after that.
                if (aboutUsDialog == null) {
                    aboutUsDialog = new AboutDialog(getActivity());
                }
                aboutUsDialog.show();
                break;

            default:
                break;
        }
    }
}
