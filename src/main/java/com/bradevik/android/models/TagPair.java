/*
 * Gson-mapped pair of tags with an id and a name. The four exposed fields read and write the JSON
 * keys named in their annotations, while the selected tag is local state that starts as an empty
 * string.
 */
package com.bradevik.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagPair {

    public final static String EMPTY_STRING = "";

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("tag_first")
    @Expose
    private Tag tagFirst;
    @SerializedName("tag_second")
    @Expose
    private Tag tagSecond;

    private String tagSelected = EMPTY_STRING;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Tag getTagFirst() {
        return tagFirst;
    }

    public void setTagFirst(Tag tagFirst) {
        this.tagFirst = tagFirst;
    }

    public Tag getTagSecond() {
        return tagSecond;
    }

    public void setTagSecond(Tag tagSecond) {
        this.tagSecond = tagSecond;
    }

    public String getTagSelected() {
        return tagSelected;
    }

    public void setTagSelected(String tagSelected) {
        this.tagSelected = tagSelected;
    }

    /**
     * Sets the selection on the passed pair and returns that same object. This instance and its
     * fields are not used, and no new pair is made.
     */
    public TagPair copy(TagPair tagPair, String tagSelected) {
        tagPair.tagSelected = tagSelected;
        return tagPair;
    }

    @Override
    public String toString() {
        return "TagPair{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", tagFirst=" + tagFirst +
                ", tagSecond=" + tagSecond +
                ", tagSelected='" + tagSelected + '\'' +
                '}';
    }
}
