/*
 * Supplies two prototypes for the store list: a VelvaRenRenderer on item_vibe_store and a
 * FooterRenderer on item_footer. It chooses between them per item from the model's divider flag.
 */
package com.bradevik.android.renderers.rendere;

import android.graphics.Typeface;

import com.bradevik.android.R;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.RendererBuilder;
import com.bradevik.android.renderers.listeners.VibeActionListener;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.Arrays;

public class VelvaRenRendererBuilder extends RendererBuilder<VelvaRenModelNew> {


    public VelvaRenRendererBuilder(Typeface font, int maxFav, VibeActionListener listener) {
        super(Arrays.asList(new Renderer[]{
                new VelvaRenRenderer(R.layout.item_vibe_store, font, listener),
                new FooterRenderer(R.layout.item_footer)
        }));

    }

    @Override
    protected Class getPrototypeClass(VelvaRenModelNew content) {
        // For example, a model whose isItemDivider() is true gets the footer prototype, and every
        // other model gets the store row renderer.
        return  !content.isItemDivider() ? VelvaRenRenderer.class : FooterRenderer.class;
    }

}
