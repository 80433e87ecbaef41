/*
 * Builds renderers for VibeMetadata lists from a single UserVibeRenderer prototype inflated from
 * item_vibe_library. Every item is mapped to that one prototype.
 */
package com.bradevik.android.renderers.rendere;

import android.graphics.Typeface;

import com.bradevik.android.R;
import com.bradevik.android.models.VibeMetadata;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.RendererBuilder;
import com.bradevik.android.renderers.listeners.VibeActionListener;

import java.util.Arrays;

public class UserVibeRendererBuilder extends RendererBuilder<VibeMetadata> {
    public UserVibeRendererBuilder(Typeface font, VibeActionListener listener) {
        super(Arrays.asList(new Renderer[]{
                new UserVibeRenderer(R.layout.item_vibe_library, font, listener)
        }));
    }

    @Override
    protected Class getPrototypeClass(VibeMetadata content) {
        // The content is ignored, so every item, whatever its status, gets the same row type.
        return UserVibeRenderer.class;
    }
}
