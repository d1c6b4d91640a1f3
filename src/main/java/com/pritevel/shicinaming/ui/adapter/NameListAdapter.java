/*
 * Lists Names for one surname in a RecyclerView and lets each row be liked or opened in detail.
 * Callers feed rows through addNames, which appends a batch and advances the page counter, or
 * setNames, which replaces the rows and leaves the counter alone; reset clears both. Each
 * NameViewHolder renders surname plus name, pinyin, the HanyuDictionary.convert result and up to
 * three quoted sentences, and remembers the bound Name for its click handlers: the like icon adds
 * or removes it in NameCache within that cache's capacity, and the more link starts
 * NamedetailActivity with the surname and the Name as extras.
 */
package com.pritevel.shicinaming.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.NamedetailActivity;
import com.pritevel.shicinaming.wuxing.HanyuDictionary;
import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.model.Name;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NameListAdapter extends RecyclerView.Adapter {
    /**
     * Prefixed to every displayed name and passed to the detail screen under the key xing; shared
     * by all rows.
     */
    private String surname;
    private ArrayList<Name> names = new ArrayList<>();
    /**
     * Counts batches appended by addNames since the last reset, unless overwritten by setPage.
     * Example: reset, then two addNames calls, leaves 2.
     */
    private int page = 0;

    @Override
    public int getItemCount() {

        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createNameHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates NameViewHolder instances.
        bindItem((NameViewHolder) holder, position);
    }

    public void bindItem(NameViewHolder holder, int position) {
        Name name = names.get(position);
        holder.bind(this.surname, name, position);
    }

    public void setSurname(final String surname) {
        this.surname = surname;
    }

    /**
     * A null batch is ignored and leaves page unchanged; an empty list still increments page, so
     * the counter tracks calls rather than rows.
     */
    public void addNames(final ArrayList<Name> names) {
        if (names != null) {
            this.names.addAll(names);
            page++;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows without touching page; a null list leaves the current rows in place.
     */
    public void setNames(final ArrayList<Name> names) {
        if (names != null) {
            this.names.clear();
            this.names.addAll(names);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and starts again at page 0.
     */
    public void reset() {
        this.names.clear();
        this.page = 0;
        notifyDataSetChanged();
    }

    public NameViewHolder createNameHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.tab_xrecyclerview_item, parent, false);

        return new NameViewHolder(itemView);
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    static class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView indexText;
        private TextView nameText;
        private TextView pinyinText;
        private TextView wuxingText;
        private TextView moreText;
        private ImageView likeIcon;
        private View divider;
        private TextView sentenceOne;
        private TextView sentenceTwo;
        private TextView sentenceThree;
        private TextView provenanceOne;
        private TextView provenanceTwo;
        private TextView provenanceThree;

        /**
         * Name and surname from the latest bind, read by onClick and buildArguments; recycling
         * overwrites them, so a click acts on the row currently shown.
         */
        private Name name;
        private String surname;

        public NameViewHolder(final View itemView) {
            super(itemView);

            this.indexText = (TextView) itemView.findViewById(R.id.item_name_index);
            this.nameText = (TextView) itemView.findViewById(R.id.item_name);
            this.pinyinText = (TextView) itemView.findViewById(R.id.item_name_pinyin);
            this.wuxingText = (TextView) itemView.findViewById(R.id.item_name_wuxing);
            this.moreText = (TextView) itemView.findViewById(R.id.item_name_more);
            this.likeIcon = (ImageView) itemView.findViewById(R.id.item_like_icon);

            this.divider = itemView.findViewById(R.id.item_internal_divider);

            this.sentenceOne = (TextView) itemView.findViewById(R.id.item_sentence_one);
            this.provenanceOne = (TextView) itemView.findViewById(R.id.item_provenance_one);
            this.sentenceTwo = (TextView) itemView.findViewById(R.id.item_sentence_two);
            this.provenanceTwo = (TextView) itemView.findViewById(R.id.item_provenance_two);
            this.sentenceThree = (TextView) itemView.findViewById(R.id.item_sentence_three);
            this.provenanceThree = (TextView) itemView.findViewById(R.id.item_provenance_three);
        }

        /**
         * Keys xing and name are what the detail activity receives; the Name is stored as
         * Serializable.
         */
        private Bundle buildArguments() {
            Bundle arguments = new Bundle();
            arguments.putString("xing", this.surname);
            arguments.putSerializable("name", this.name);

            return arguments;
        }

        public void bind(final String surname, final Name name, final int position) {
            // A null name leaves the row with whatever content and listeners its previous bind
            // set.
            if (name != null) {
                this.surname = surname;
                this.name = name;
                // Index is 1-based: position 0 shows "1.".
                this.indexText.setText((position + 1) + ".");

                StringBuilder stringBuilder = new StringBuilder();
                // A null or empty surname is skipped, so the row shows only the given name.
                if (this.surname != null && this.surname.length() != 0) {
                    stringBuilder.append(this.surname);
                }

                stringBuilder.append(this.name.getName());

                this.nameText.setText(stringBuilder.toString());

                if (this.name.getPinyin() == null || this.name.getPinyin().length() == 0) {
                    // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the
                    // sentence views below.
                    this.pinyinText.setVisibility(View.INVISIBLE);
                } else {
                    this.pinyinText.setVisibility(View.VISIBLE);
                    this.pinyinText.setText("[ " + this.name.getPinyin() + " ]");
                }

                // Conversion runs on the full displayed text, surname included; a null or empty
                // result blanks the field instead of showing empty brackets.
                String wuxing=HanyuDictionary.convert(stringBuilder.toString());

                if (wuxing==null||wuxing.length()==0){
                    this.wuxingText.setText("");
                }else {
                    this.wuxingText.setText("[ "+wuxing+" ]");
                }

                // Like state is read from NameCache on every bind, because the icon's selected
                // flag would otherwise carry over from the recycled row's previous name.
                if (NameCache.contains(this.name)) {
                    this.likeIcon.setSelected(true);
                } else {
                    this.likeIcon.setSelected(false);
                }

                int nameItemCount = this.name.getNameItemCount();

                // Every branch sets all seven sentence-area views explicitly, since a recycled
                // holder may have shown more or fewer sentences before. Example: a holder last
                // bound to a three-item name and now to a one-item name must hide the second and
                // third pairs, which the count-1 branch does.
                if (nameItemCount == 0) {
                    this.divider.setVisibility(View.GONE);
                    this.sentenceOne.setVisibility(View.GONE);
                    this.provenanceOne.setVisibility(View.GONE);
                    this.sentenceTwo.setVisibility(View.GONE);
                    this.provenanceTwo.setVisibility(View.GONE);
                    this.sentenceThree.setVisibility(View.GONE);
                    this.provenanceThree.setVisibility(View.GONE);
                } else if (nameItemCount == 1) {
                    this.sentenceOne.setText(this.name.nameItemList.get(0).getSentence());
                    this.provenanceOne.setText(this.name.nameItemList.get(0).getProvenance());

                    this.divider.setVisibility(View.VISIBLE);
                    this.sentenceOne.setVisibility(View.VISIBLE);
                    this.provenanceOne.setVisibility(View.VISIBLE);
                    this.sentenceTwo.setVisibility(View.GONE);
                    this.provenanceTwo.setVisibility(View.GONE);
                    this.sentenceThree.setVisibility(View.GONE);
                    this.provenanceThree.setVisibility(View.GONE);
                } else if (nameItemCount == 2) {
                    this.sentenceOne.setText(this.name.nameItemList.get(0).getSentence());
                    this.provenanceOne.setText(this.name.nameItemList.get(0).getProvenance());
                    this.sentenceTwo.setText(this.name.nameItemList.get(1).getSentence());
                    this.provenanceTwo.setText(this.name.nameItemList.get(1).getProvenance());

                    this.divider.setVisibility(View.VISIBLE);
                    this.sentenceOne.setVisibility(View.VISIBLE);
                    this.provenanceOne.setVisibility(View.VISIBLE);
                    this.sentenceTwo.setVisibility(View.VISIBLE);
                    this.provenanceTwo.setVisibility(View.VISIBLE);
                    this.sentenceThree.setVisibility(View.GONE);
                    this.provenanceThree.setVisibility(View.GONE);
                } else if (nameItemCount >= 3) {
                    this.sentenceOne.setText(this.name.nameItemList.get(0).getSentence());
                    this.provenanceOne.setText(this.name.nameItemList.get(0).getProvenance());
                    this.sentenceTwo.setText(this.name.nameItemList.get(1).getSentence());
                    this.provenanceTwo.setText(this.name.nameItemList.get(1).getProvenance());
                    this.sentenceThree.setText(this.name.nameItemList.get(2).getSentence());
                    this.provenanceThree.setText(this.name.nameItemList.get(2).getProvenance());

                    this.divider.setVisibility(View.VISIBLE);
                    this.sentenceOne.setVisibility(View.VISIBLE);
                    this.provenanceOne.setVisibility(View.VISIBLE);
                    this.sentenceTwo.setVisibility(View.VISIBLE);
                    this.provenanceTwo.setVisibility(View.VISIBLE);
                    this.sentenceThree.setVisibility(View.VISIBLE);
                    this.provenanceThree.setVisibility(View.VISIBLE);
                }
                // Listeners are attached only after a non-null bind; the holder handles both views
                // itself and tells them apart by view id in onClick.
                this.likeIcon.setOnClickListener(this);
                this.moreText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            switch (viewId) {
                case R.id.item_like_icon:
                    // The icon's selected flag stands for the current like state, as set in bind.
                    boolean selected = this.likeIcon.isSelected();

                    if (!selected) {
                        // With no room left the icon stays unselected and a centered toast appends
                        // NameCache.getCapacity to the error text.
                        if (NameCache.hasRoom()) {
                            this.likeIcon.setSelected(!selected);
                            NameCache.add(this.name);
                        } else {
                            String message = v.getContext().getString(R.string.error_like_too_much) + " " +
                                    NameCache.getCapacity();

                            Toast toast = Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        // Unliking breaks out before the analytics call, so click_like_btn is
                        // logged only for like attempts, including those refused for lack of room.
                        this.likeIcon.setSelected(!selected);
                        NameCache.remove(this.name);
                        break;
                    }
                    MobclickAgent.onEvent(this.indexText.getContext(), "click_like_btn");
                    break;
                case R.id.item_name_more:
                    // Starts the activity from the index view's context, with arguments carrying
                    // the surname and the bound Name.
                    Intent intent = new Intent(this.indexText.getContext(), NamedetailActivity.class);
                    intent.putExtras(buildArguments());
                    this.indexText.getContext().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
