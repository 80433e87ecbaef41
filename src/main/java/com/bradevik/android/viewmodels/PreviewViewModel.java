/*
 * Carries a vibe title and a list of float preview values, and can pass through a Parcel between
 * Android components. Only the title and the list are written, so the Context is lost and is null
 * in an instance rebuilt from a Parcel.
 */
package com.bradevik.android.viewmodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PreviewViewModel implements Parcelable {

    public static final Parcelable.Creator<PreviewViewModel> CREATOR = new Parcelable.Creator<PreviewViewModel>() {
        @Override
        public PreviewViewModel createFromParcel(Parcel source) {
            return new PreviewViewModel(source);
        }

        @Override
        public PreviewViewModel[] newArray(int size) {
            return new PreviewViewModel[size];
        }
    };
    protected Context context;
    private String title;
    private List<Float> previewList;

    public PreviewViewModel(Context context, String vibeTitle, List<Float> previewsList) {
        this.context = context;
        this.title = vibeTitle;
        this.previewList = previewsList;
    }

    /**
     * Leaves context null, as the Parcel constructor also does.
     */
    public PreviewViewModel(String vibeTitle, List<Float> previewsList) {
        this.title = vibeTitle;
        this.previewList = previewsList;
    }

    /**
     * Reads in the same order that writeToParcel writes, title then list; the list is created
     * first because readList fills an existing list.
     */
    protected PreviewViewModel(Parcel in) {
        this.title = in.readString();
        previewList = new ArrayList<>();
        in.readList(this.previewList, Float.class.getClassLoader());
    }

    public String getVibeTitle() {
        return title;
    }

    public List<Float> getPreviewList() {
        return previewList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeList(previewList);
    }
}
