/*
 * Single-method callback that receives an item together with a boolean state value.
 */
package com.bradevik.android.renderers;

public interface SwitchListener<Item> {

    void onStateChanged(Item item, boolean b);
}
