/*
 * Passes the prototype collection on to RendererBuilder and answers LanguageRenderer.class for
 * every Language, whatever its content.
 */
package com.bradevik.android.renderers.rendere;

import com.bradevik.android.models.Language;
import com.bradevik.android.renderers.RendererBuilder;

import java.util.Collection;

public class LanguageRendererBuilder extends RendererBuilder<Language> {

    public LanguageRendererBuilder(Collection prototypes) {
        super(prototypes);
    }

    @Override
    protected Class getPrototypeClass(Language content) {
        return LanguageRenderer.class;
    }

}
