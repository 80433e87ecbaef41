/*
 * Passes the prototype collection on to RendererBuilder and answers TagOppositeRenderer.class for
 * every TagPair, whatever its content.
 */
package com.bradevik.android.renderers.rendere;

import com.bradevik.android.models.TagPair;
import com.bradevik.android.renderers.RendererBuilder;

import java.util.Collection;

public class TagOppositeRendererBuilder extends RendererBuilder<TagPair> {

    public TagOppositeRendererBuilder(Collection prototypes) {
        super(prototypes);
    }

    @Override
    protected Class getPrototypeClass(TagPair content) {
        return TagOppositeRenderer.class;
    }

}
