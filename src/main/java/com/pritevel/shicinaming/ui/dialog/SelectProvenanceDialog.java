/*
 * Shows a dialog with a vertical list of dynasty names beside a flow layout of selectable author
 * options. Picking a dynasty fills the layout with that dynasty's author group from
 * ClassicalNames, and the first dynasty is loaded when the dialog is created. updateOptions reuses
 * the text views already in the layout, hides the ones not needed, and adds more only when a group
 * is longer than any shown before. The flowLayout, selectedView, margin and listener fields are
 * inherited, and clicks on the two buttons go to the inherited click handling.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.ui.adapter.DialogListAdapter;
import com.pritevel.shicinaming.ui.widget.LeFlowLayout;
import com.pritevel.shicinaming.ui.widget.ListDividerDecoration;

public class SelectProvenanceDialog extends SelectOptionDialog {
    private TextView selectButton;
    private TextView notSelectButton;
    private RecyclerView recyclerView;

    public SelectProvenanceDialog(Context context) {
        super(context);
    }

    private void findViews() {
        this.selectButton = (TextView) this.findViewById(R.id.tv_select);
        this.notSelectButton = (TextView) this.findViewById(R.id.tv_not_select);
        // flowLayout is inherited rather than declared here, and every updateOptions call reads
        // its children, so it must be found before initData runs.
        this.flowLayout = (LeFlowLayout) this.findViewById(R.id.flowLayout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        // Divider colour comes from a colour resource and its thickness from a dimension resource
        // already converted to pixels.
        ListDividerDecoration decoration = new ListDividerDecoration(this.getContext(), 2);
        decoration.setDivider(new ColorDrawable(
                this.getContext().getResources().getColor(R.color.list_divider_color)));
        decoration.setDividerHeight(this.getContext().getResources().getDimensionPixelSize(R.dimen.list_divider_thickness));
        this.recyclerView.addItemDecoration(decoration);

        DialogListAdapter adapter = new DialogListAdapter();

        // The first dynasty is highlighted and its authors are loaded directly, before the
        // listener is attached, so the initial fill does not go through the callback.
        adapter.setItems(ClassicalNames.dynastyNames);
        adapter.setSelected(ClassicalNames.dynastyNames[0]);
        this.updateOptions(ClassicalNames.dynastyNames[0]);

        // Later taps in the list pass the tapped dynasty name to updateOptions.
        adapter.setListener(new StringCallback() {
            @Override
            public void accept(String dynastyName) {
                updateOptions(dynastyName);
            }
        });

        this.recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full layout pass when items change.
        this.recyclerView.setHasFixedSize(true);
    }

    /**
     * Shows the authors of one dynasty by rewriting existing option views in place, keeping the
     * current selection when its view stays in use.
     */
    private void updateOptions(String dynastyName) {
        if (TextUtils.isEmpty(dynastyName)) {
            return;
        }

        // The position in dynastyNames is also the position of that dynasty's group in
        // authorGroups; a negative result leaves the options as they were.
        int index = ClassicalNames.indexOfDynasty(dynastyName);

        if (index < 0) {
            return;
        }

        String[] authors = ClassicalNames.authorGroups[index];
        int rawCount = this.flowLayout.getChildCount();

        // Enough views already exist, so only the first authors.length of them are reused.
        if (rawCount >= authors.length) {
            boolean selectedExists = false;

            for (int i = 0; i < authors.length; i++) {
                TextView textView = (TextView) this.flowLayout.getChildAt(i);
                textView.setText(authors[i] + "");
                textView.setVisibility(View.VISIBLE);

                // Identity check: the selected view survives only if it is one of the reused
                // positions.
                if (textView == this.selectedView) {
                    selectedExists = true;
                }
            }

            // The old selection now lies past the new group, so the selection moves to the first
            // option.
            if (!selectedExists) {
                this.selectedView.setSelected(false);
                this.selectedView = (TextView) this.flowLayout.getChildAt(0);
                this.selectedView.setSelected(true);
            }

            // Walks back from the last child down to index authors.length; with 5 children and 3
            // authors it hides children 4 and 3. INVISIBLE keeps their space in the layout, unlike
            // GONE.
            for (int i = rawCount - 1; i > authors.length - 1; i--) {
                this.flowLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < rawCount; i++) {
                TextView textView = (TextView) this.flowLayout.getChildAt(i);
                textView.setText(authors[i]);
                textView.setVisibility(View.VISIBLE);
            }

            // With 2 existing views and 4 authors, addOption creates the options for authors 2 and
            // 3.
            for (int i = rawCount; i < authors.length; i++) {
                this.addOption(authors[i]);
            }
        }

        // Only true on the first fill, when nothing was selected yet, so the first option becomes
        // the selection.
        if (rawCount == 0) {
            TextView textView = (TextView) this.flowLayout.getChildAt(0);
            textView.setSelected(true);
            this.selectedView = textView;
        }

    }

    private void initData() {
        // getDimension returns pixels as a float; the cast drops the fraction. It is read before
        // initRecyclerView, which triggers the first updateOptions.
        this.margin = (int) this.getContext().getResources().getDimension(R.dimen.dialog_select_name_containing_textview_margin);

        this.initRecyclerView();
    }

    private void bindListeners() {
        // Both buttons use this dialog as their listener, so their clicks go to the inherited
        // onClick.
        this.selectButton.setOnClickListener(this);
        this.notSelectButton.setOnClickListener(this);
    }

    /**
     * The callback is stored in the inherited listener field; nothing in this class calls it.
     */
    public void setOnOptionSelectedListener(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_select_provenance);

        // Views must be found before initData, which fills the layout, and listeners are bound
        // last once the buttons exist.
        this.findViews();
        this.initData();
        this.bindListeners();
    }
}
