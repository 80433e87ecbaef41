/*
 * Plain data holder for one vibe list row, keeping state plus ready-made display values such as
 * title, colors, icons, alpha and progress, and able to pass through a Parcel. The Parcel
 * constructor and writeToParcel handle every field in one fixed order, so adding, removing or
 * reordering a field must change both together or reading misaligns. Setters assign directly with
 * no checks. Fields never set keep Java defaults: null strings and data, zero numbers, including
 * alpha, and false flags.
 */
package com.bradevik.android.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.models.SingleVibeModel;

public class VelvaRenModelNew implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<VelvaRenModelNew> CREATOR = new Parcelable.Creator<VelvaRenModelNew>() {
        @Override
        public VelvaRenModelNew createFromParcel(Parcel source) {
            return new VelvaRenModelNew(source);
        }

        @Override
        public VelvaRenModelNew[] newArray(int size) {
            return new VelvaRenModelNew[size];
        }
    };
    private float progress = 0;
    private boolean preview;
    private String fileName;
    private SingleVibeModel data;
    /**
     * Stored as a plain int with no check against any set of codes.
     */
    private int status;
    private String id;
    /**
     * Unlike title, subtitle is an int and is parcelled as one.
     */
    private int subtitle;
    private String title;
    private int titleColor;
    private int subtitleColor;
    private int progressColor;
    private int icon;
    private int background;
    private int statusIcon;
    private float alpha;
    private int dividerColor;
    /**
     * Set by the one-argument constructor or by setItemDivider; the no-argument constructor sets
     * it to false.
     */
    private boolean isItemDivider;

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans come back from bytes,
     * and any nonzero byte means true.
     */
    protected VelvaRenModelNew(Parcel in) {
        this.progress = in.readFloat();
        this.preview = in.readByte() != 0;
        this.fileName = in.readString();
        // The nested vibe model is rebuilt with its own class loader and comes back null if null
        // was written.
        this.data = in.readParcelable(SingleVibeModel.class.getClassLoader());
        this.status = in.readInt();
        this.id = in.readString();
        this.subtitle = in.readInt();
        this.title = in.readString();
        this.titleColor = in.readInt();
        this.subtitleColor = in.readInt();
        this.progressColor = in.readInt();
        this.icon = in.readInt();
        this.background = in.readInt();
        this.statusIcon = in.readInt();
        this.alpha = in.readFloat();
        this.dividerColor = in.readInt();
        this.isItemDivider = in.readByte() != 0;
    }

    public VelvaRenModelNew(boolean isItemDivider) {
        this.isItemDivider = isItemDivider;
    }

    /**
     * Delegates so that both public constructors go through one path.
     */
    public VelvaRenModelNew() {
        this(false);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * No range check; any float is stored as given.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public SingleVibeModel getData() {
        return data;
    }

    public void setData(SingleVibeModel data) {
        this.data = data;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(int subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public boolean isItemDivider() {
        return isItemDivider;
    }

    public void setItemDivider(boolean itemDivider) {
        isItemDivider = itemDivider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.progress);
        dest.writeByte(this.preview ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileName);
        // Passes flags on so the nested model is written with the same flags.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.status);
        dest.writeString(this.id);
        dest.writeInt(this.subtitle);
        dest.writeString(this.title);
        dest.writeInt(this.titleColor);
        dest.writeInt(this.subtitleColor);
        dest.writeInt(this.progressColor);
        dest.writeInt(this.icon);
        dest.writeInt(this.background);
        dest.writeInt(this.statusIcon);
        dest.writeFloat(this.alpha);
        dest.writeInt(this.dividerColor);
        dest.writeByte(this.isItemDivider ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        // Lists every field for logging; strings are quoted, and data uses its own toString.
        return "VelvaRenModelNew{" +
                "progress=" + progress +
                ", preview=" + preview +
                ", fileName='" + fileName + '\'' +
                ", data=" + data +
                ", status=" + status +
                ", id='" + id + '\'' +
                ", subtitle=" + subtitle +
                ", title='" + title + '\'' +
                ", titleColor=" + titleColor +
                ", subtitleColor=" + subtitleColor +
                ", progressColor=" + progressColor +
                ", icon=" + icon +
                ", background=" + background +
                ", statusIcon=" + statusIcon +
                ", alpha=" + alpha +
                ", dividerColor=" + dividerColor +
                ", isItemDivider=" + isItemDivider +
                '}';
    }
}
