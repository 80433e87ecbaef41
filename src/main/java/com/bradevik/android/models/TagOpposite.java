/*
 * Immutable AutoValue with a top tag, a bottom tag and the selected tag. create starts the
 * selection empty, and copy builds a new instance with the same two tags and another selection.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

@AutoValue public abstract class TagOpposite {
    public abstract String topTag();

    public abstract String bottomTag();

    public abstract String selectedTag();

    public TagOpposite() {
    }

    public static TagOpposite create(String topTag, String bottomTag) {
        return new AutoValue_TagOpposite(topTag, bottomTag, "");
    }

    public static TagOpposite copy(TagOpposite tagOpposite, String selectedTag) {
        return new AutoValue_TagOpposite(tagOpposite.topTag(), tagOpposite.bottomTag(), selectedTag);
    }
}
