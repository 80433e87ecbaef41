/*
 * Passes the prototype collection on to RendererBuilder and answers TagRenderer.class for every
 * Tag, whatever its content.
 */
package com.bradevik.android.renderers.rendere;

import com.bradevik.android.models.Tag;
import com.bradevik.android.renderers.RendererBuilder;

import java.util.Collection;

public class TagRendererBuilder extends RendererBuilder<Tag> {

    public TagRendererBuilder(Collection prototypes) {
        super(prototypes);
    }

    @Override
    protected Class getPrototypeClass(Tag content) {
        return TagRenderer.class;
    }

}
