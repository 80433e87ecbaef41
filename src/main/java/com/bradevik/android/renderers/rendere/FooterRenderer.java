/*
 * Renderer for VelvaRenModelNew items that only inflates its layout; render() is empty, so the
 * content never reaches the view.
 */
package com.bradevik.android.renderers.rendere;

import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

public class FooterRenderer extends Renderer<VelvaRenModelNew> {

    public FooterRenderer(int layoutId) {
        super(layoutId);
    }

    @Override
    public void render() {
    }

}
