package com.bradevik.android.renderers.listeners;

/**
 * Generic counterpart of VelvaRenListener, with the same three callbacks over any item type.
 */
public interface VibeActionListener<T> {

    void onClickPlay(T vibe);

    void onClickPreview(T vibe);

    void onClickAdd(T vibe);

}
