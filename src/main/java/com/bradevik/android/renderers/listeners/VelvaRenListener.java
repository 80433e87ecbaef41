package com.bradevik.android.renderers.listeners;

import com.bradevik.android.viewmodels.VelvaRenModelNew;

/**
 * Same three callbacks as VibeActionListener, fixed to VelvaRenModelNew.
 */
public interface VelvaRenListener {

    void onClickPlay(VelvaRenModelNew vibe);

    void onClickPreview(VelvaRenModelNew vibe);

    void onClickAdd(VelvaRenModelNew vibe);

}
