/*
 * Generic single-method callback that takes the chosen item; the language and tag renderers call
 * it from their click handlers.
 */
package com.bradevik.android.renderers.listeners;

public interface ActionSelectListener<T> {

    void onSelectAction(T item);

}
