/*
 * Builds renderers for VibeSegment lists from a prototype collection supplied by the caller. Every
 * segment asks for the VibeRenderer class, whatever the segment holds.
 */
package com.bradevik.android.renderers.rendere;

import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.renderers.RendererBuilder;

import java.util.Collection;

public class VibeRendererBuilder extends RendererBuilder<VibeSegment> {
    public VibeRendererBuilder(Collection prototypes) {
        super(prototypes);
    }

    @Override
    protected Class getPrototypeClass(VibeSegment content) {
        return VibeRenderer.class;
    }
}
