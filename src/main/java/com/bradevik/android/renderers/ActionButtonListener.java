/*
 * Single-method callback that receives the item of an action-button click, whatever its type.
 */
package com.bradevik.android.renderers;

public interface ActionButtonListener<Item> {

    void onActionButtonClick(Item item);

}
