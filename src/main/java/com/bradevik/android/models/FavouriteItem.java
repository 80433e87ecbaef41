/*
 * Holds one favourites entry: an optional vibe id, a position, a file name, an operation code and
 * a preview flag, all changeable through setters. The five constructors fill different subsets of
 * these fields. Any field a constructor skips keeps its Java default, so vibeId stays null,
 * operation stays 0 and isPreview stays false. Equality and hashing cover the identifying fields
 * but leave the operation out.
 */
package com.bradevik.android.models;

public class FavouriteItem {
    /**
     * These are the codes stored in operation. Because 0 is OPERATION_ADD, an item built without
     * an operation argument reads as an add.
     */
    public final static int OPERATION_ADD = 0;
    public final static int OPERATION_REMOVE = 1;
    public final static int REMOVE_FROM_QUEUE = -1;
    private String vibeId;
    private int position;
    private String fileName;
    private int operation;
    private boolean isPreview;

    public FavouriteItem(int position, String fileName) {
        this.position = position;
        this.fileName = fileName;
    }

    public FavouriteItem(String vibeId, int position, String fileName) {
        this.vibeId = vibeId;
        this.position = position;
        this.fileName = fileName;
    }

    public FavouriteItem(int position, String fileName, int operation) {
        this.position = position;
        this.fileName = fileName;
        this.operation = operation;
    }

    public FavouriteItem(int position, String fileName, int operation, boolean isPreview) {
        this.position = position;
        this.fileName = fileName;
        this.operation = operation;
        this.isPreview = isPreview;
    }

    public FavouriteItem(String vibeId, int position, String fileName, int operation, boolean isPreview) {
        this.vibeId = vibeId;
        this.position = position;
        this.fileName = fileName;
        this.operation = operation;
        this.isPreview = isPreview;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public String getVibeId() {
        return vibeId;
    }

    public void setVibeId(String vibeId) {
        this.vibeId = vibeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavouriteItem that = (FavouriteItem) o;

        // The operation is not compared, so an add and a remove for the same position, file, vibe
        // id and preview flag are equal.
        if (position != that.position) return false;
        if (isPreview != that.isPreview) return false;
        if (vibeId != null ? !vibeId.equals(that.vibeId) : that.vibeId != null) return false;
        return fileName != null ? fileName.equals(that.fileName) : that.fileName == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals checks, so equal items hash alike. For example,
        // vibeId null, position 2, fileName null and isPreview true give 0, then 31*0+2=2, then
        // 31*2+0=62, then 31*62+1=1923.
        int result = vibeId != null ? vibeId.hashCode() : 0;
        result = 31 * result + position;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (isPreview ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FavouriteItem{" +
                "vibeId='" + vibeId + '\'' +
                ", position=" + position +
                ", fileName='" + fileName + '\'' +
                ", operation=" + operation +
                ", isPreview=" + isPreview +
                '}';
    }
}
