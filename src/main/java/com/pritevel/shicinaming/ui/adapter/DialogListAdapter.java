/*
 * Shows an array of strings as a single-choice list in a RecyclerView. Each ItemHolder keeps a
 * reference to the adapter; a click on a row not already selected stores its text as the adapter's
 * selection, redraws every row so only matching text gets the highlight color, and then passes
 * that text to the StringCallback. setItems and setSelected do not notify the RecyclerView, so a
 * change made after display needs notifyDataSetChanged from the caller.
 */
package com.pritevel.shicinaming.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.ui.dialog.StringCallback;

public class DialogListAdapter extends RecyclerView.Adapter {
    private String[] items;
    private StringCallback listener;
    private String selected;

    @Override
    public int getItemCount() {

        // A null array shows no rows.
        return (this.items == null ? 0 : this.items.length);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemHolder instances.
        bindItem((ItemHolder) holder, position);
    }

    /**
     * Highlight is by string equality with selected, so equal strings appearing twice in items are
     * highlighted together; a null selected highlights nothing.
     */
    public void bindItem(ItemHolder holder, int position) {
        if (this.selected == null) {
            holder.bind(this.items[position], false);
        } else {
            holder.bind(this.items[position], this.selected.equals(this.items[position]));
        }
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    public void setSelected(final String selected) {
        this.selected = selected;
    }

    public void setItems(final String[] items) {
        this.items = items;
    }

    /**
     * Wires the holder back to this adapter; a holder built without setAdapter ignores clicks.
     */
    public ItemHolder createItemHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.dialog_recyclerview_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(itemView);
        itemHolder.setAdapter(this);

        return itemHolder;
    }

    public StringCallback getListener() {
        return listener;
    }

    public String getSelected() {
        return selected;
    }

    static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        String text;
        private DialogListAdapter adapter;

        public ItemHolder(View itemView) {
            super(itemView);

            this.textView = (TextView) itemView.findViewById(R.id.tv_dialog_recyclerview_item);
            // The click listener sits on the text view, not on itemView.
            this.textView.setOnClickListener(this);
        }

        public void setAdapter(DialogListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Keeps the text for onClick, because a recycled holder must report the item it currently
         * shows rather than one it showed before.
         */
        public void bind(final String text, boolean selected) {
            this.text = text;
            this.textView.setText(text);

            if (selected) {
                this.textView.setTextColor(this.textView.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));
            } else {
                this.textView.setTextColor(this.textView.getContext().getResources().getColor(R.color.default_text_color));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking the already selected item does nothing: no redraw and no callback. The
            // selection is stored before the callback, so the listener sees getSelected equal to
            // the text it receives.
            if (this.adapter != null && !this.text.equals(this.adapter.getSelected())) {
                this.adapter.setSelected(this.text);
                this.adapter.notifyDataSetChanged();

                if (this.adapter.getListener() != null) {
                    this.adapter.getListener().accept(this.text);
                }
            }
        }
    }
}
