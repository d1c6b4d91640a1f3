/*
 * A NameItem holds one quoted sentence with its dynasty, author, guji and title. getProvenance
 * joins the source fields into a single display line, skipping any that StringUtils.isEmptyOrNull
 * rejects, and isEqual decides identity from title and sentence alone, which Name relies on to
 * drop duplicate items.
 */
package com.pritevel.shicinaming.model;

import com.pritevel.shicinaming.util.StringUtils;

import java.io.Serializable;

public class NameItem implements Serializable {
    public String dynasty;
    public String author;
    public String guji;
    public String title;
    public String sentence;

    public NameItem() {
    }

    public NameItem(final String dynasty, final String author, final String guji, final String title, final String sentence) {
        this.dynasty = dynasty;
        this.author = author;
        this.guji = guji;
        this.title = title;
        this.sentence = sentence;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getAuthor() {
        return author;
    }

    public String getGuji() {
        return guji;
    }

    public String getTitle() {
        return title;
    }

    public String getSentence() {
        return sentence;
    }

    /**
     * Joins dynasty, author, guji and title in that order, putting one space only between fields
     * actually appended, so the result has no leading or doubled spaces. Example: dynasty empty,
     * author "A", guji null, title "T" gives "A T"; all four rejected gives an empty string. A
     * field containing the text null is dropped like an empty one.
     */
    public String getProvenance() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(this.dynasty)) {
            stringBuilder.append(this.dynasty);
        }

        if (!StringUtils.isEmptyOrNull(this.author)) {
            if (stringBuilder.length() == 0) {
                stringBuilder.append(this.author);
            } else {
                stringBuilder.append(" ").append(this.author);
            }
        }

        if (!StringUtils.isEmptyOrNull(this.guji)) {
            if (stringBuilder.length() == 0) {
                stringBuilder.append(this.guji);
            } else {
                stringBuilder.append(" ").append(this.guji);
            }
        }

        if (!StringUtils.isEmptyOrNull(this.title)) {
            if (stringBuilder.length() == 0) {
                stringBuilder.append(this.title);
            } else {
                stringBuilder.append(" ").append(this.title);
            }
        }

        return stringBuilder.toString();
    }

    public void setDynasty(final String dynasty) {
        this.dynasty = dynasty;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setGuji(final String guji) {
        this.guji = guji;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setSentence(final String sentence) {
        this.sentence = sentence;
    }

    /**
     * Only title and sentence are compared; dynasty, author and guji are ignored, so two items
     * quoting the same sentence under the same title count as equal even with different sources.
     * For each field, both null is a match and exactly one null a mismatch; a null argument gives
     * false.
     */
    public boolean isEqual(final NameItem nameItem) {
        boolean result = false;

        if (nameItem != null) {
            if (this.title == null && nameItem.title != null) {
                result = false;
            } else if (this.title != null && nameItem.title == null) {
                result = false;
            } else if (this.title != null && nameItem.title != null) {
                result = this.title.equals(nameItem.title);
            } else {
                result = true;
            }

            // Sentence is compared only after the titles match; otherwise result stays false.
            if (result) {
                if (this.sentence == null && nameItem.sentence != null) {
                    result = false;
                } else if (this.sentence != null && nameItem.sentence == null) {
                    result = false;
                } else if (this.sentence != null && nameItem.sentence != null) {
                    result = this.sentence.equals(nameItem.sentence);
                } else {
                    result = true;
                }

            }
        }

        return result;
    }
}
