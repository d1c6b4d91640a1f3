/*
 * A Name pairs a name string and optional pinyin with an ordered list of NameItem entries.
 * addNameItem creates that list lazily and skips entries that NameItem.isEqual reports as already
 * present, so duplicates by title and sentence cannot enter through it; setNameItemList and the
 * public field bypass that check. isEqual compares two Names by value. Being Serializable lets an
 * instance travel in an Android Bundle, as NameListAdapter does when opening its detail screen.
 */
package com.pritevel.shicinaming.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Name implements Serializable {
    public String name;
    public ArrayList<NameItem> nameItemList;
    public String pinyin;

    public Name() {
    }

    public Name(final String name, final ArrayList<NameItem> nameItemList) {
        this.name = name;
        this.nameItemList = nameItemList;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public ArrayList<NameItem> getNameItemList() {
        return nameItemList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameItemList(ArrayList<NameItem> nameItemList) {
        this.nameItemList = nameItemList;
    }

    /**
     * A null list reads as zero items, so callers can bound an index by this count without a
     * separate null check.
     */
    public int getNameItemCount() {

        return (this.nameItemList == null ? 0 : this.nameItemList.size());
    }

    /**
     * Null items are ignored. The first item creates the list and goes in without a duplicate
     * scan, since nothing can match yet; later items are scanned linearly, so adding n items costs
     * on the order of n squared comparisons.
     */
    public void addNameItem(NameItem nameItem) {
        if (nameItem != null) {
            if (this.nameItemList == null) {
                this.nameItemList = new ArrayList<>();
                this.nameItemList.add(nameItem);
            } else {
                if (!containsNameItem(nameItem)) {
                    this.nameItemList.add(nameItem);
                }
            }
        }
    }

    /**
     * Returns false for a null item or a list not yet created; otherwise true at the first entry
     * that isEqual matches.
     */
    private boolean containsNameItem(final NameItem nameItem) {
        if (nameItem == null || this.nameItemList == null) {
            return false;
        } else {
            for (NameItem item : this.nameItemList) {
                if (item.isEqual(nameItem)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * A null argument gives false. The name strings must be both null or equal; then the lists
     * must be both null, or the same length with each pair at the same index equal by
     * NameItem.isEqual. Order matters: lists [A, B] and [B, A] differ.
     */
    public boolean isEqual(final Name name) {
        boolean result = false;

        if (name != null) {
            if (this.name == null && name.name != null) {
                result = false;
            } else if (this.name != null && name.name == null) {
                result = false;
            } else if (this.name != null && name.name != null) {
                result = this.name.equals(name.name);
            } else {
                result = true;
            }

            if (result) {
                if (this.nameItemList == null && name.nameItemList != null) {
                    result = false;
                } else if (this.nameItemList != null && name.nameItemList == null) {
                    result = false;
                } else {
                    if (this.nameItemList == null && name.nameItemList == null) {
                        result = true;
                    } else {
                        if (this.nameItemList.size() != name.nameItemList.size()) {
                            result = false;
                        } else {
                            for (int i = 0; i < this.nameItemList.size(); ++i) {
                                if (!this.nameItemList.get(i).isEqual(name.nameItemList.get(i))) {
                                    result = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
