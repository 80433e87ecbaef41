/*
 * Listener for a draggable image and its menu. It covers rotation, scale and move gestures, start
 * and back animations, and menu item selection and scaling. It also covers menu readiness and
 * touch, dock point changes, auto-move and plain image clicks.
 */
package com.bradevik.android.callbacks.ui;

import android.graphics.Point;

public interface DragImageCallback {
    void onRotation(float angle);
    void onScale(float scale);
    void onMove(int point, int vector, boolean status);
    void onStartAnimation(int modeId);
    void onStartBackAnimation();
    void onMenuItemSelected(int modeId, Point position);
    void onMenuItemUnselected(int modeId);
    void onMenuItemScaled();
    void onMenuReady();
    void onMenuTouch();
    void onDockPointChanged(int posIndex, Point position);
    void onMenuItemAutoMove(int position);
    void onImageClick();
}
