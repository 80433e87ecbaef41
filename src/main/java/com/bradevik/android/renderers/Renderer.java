package com.bradevik.android.renderers;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import timber.log.Timber;

/**
 * Base for list-row renderers. copy() clones a prototype, and the copy holds its own content and
 * root view. Subclasses bind views in inflate() and fill them in render().
 */
public abstract class Renderer<T> implements Cloneable {

    private View rootView;
    private T content;
    private int layoutRes;

    public Renderer(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Stores the content, inflates the root view of this renderer and tags the root view with
     * this renderer.
     *
     * @param content, the content to render.
     * @param layoutInflater used to inflate layouts.
     * @param parent used to inflate layouts.
     */
    public void onCreate(T content, LayoutInflater layoutInflater, ViewGroup parent) {
        this.content = content;

        // Subclasses may override inflate(). A null view is rejected here, so getRootView() is
        // non-null once onCreate returns.
        rootView = inflate(layoutInflater, parent);

        if (rootView == null) {
            throw new IllegalStateException(
                    "Renderer instances have to return a not null view in inflateView method");
        }

        // Tagging the view with its renderer lets a recycled view lead back to the renderer that
        // owns it.
        rootView.setTag(this);
    }

    /**
     * Init the view elements of this renderer with information from the content. It only updates
     * view states.
     */
    public abstract void render();

    /**
     * This method is called when a renderer is recycled. It replaces the content without
     * inflating views.
     *
     * @param content, the new content.
     */
    public void onRecycle(T content) {
        // No view is touched. render() has to run afterwards for the views to show the new
        // content.
        this.content = content;
    }

    /**
     * Returns the root view of this renderer.
     *
     * @return the root view of this renderer
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Returns the content of this renderer.
     *
     * @return the model
     */
    protected final T getContent() {
        return content;
    }

    /**
     * Sets the content of this renderer.
     *
     * @param content, the new content
     */
    protected void setContent(T content) {
        this.content = content;
    }

    /**
     * Inflates the layout of this renderer and binds its views to this renderer.
     *
     * @param inflater Inflater
     * @param parent parent used for the layout params, the view is not attached to it
     * @return The inflated view
     */
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view.
        View view = inflater.inflate(layoutRes, parent, false);
        // Binding here fills the @BindView fields before render() reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    public String getString(@StringRes int stringRes) {
        // These resource helpers read the context from the root view, so they only work after
        // onCreate.
        return getRootView().getContext().getString(stringRes);
    }

    public int getColor(@ColorRes int resourceId) {
        return ContextCompat.getColor(getRootView().getContext(), resourceId);
    }

    public Drawable getDrawable(@DrawableRes int drawableRes) {
        // The two-argument getDrawable with a null theme is used from API 22 on. Older levels use
        // the one-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? getRootView()
                .getContext()
                .getResources()
                .getDrawable(drawableRes, null)
                : getRootView().getContext().getResources().getDrawable(drawableRes);
    }

    /**
     * Creates a new instance clonning all the info from this using a clone() method.
     *
     * @return a new clone of this instance
     */
    Renderer copy() {
        Renderer renderer = null;
        try {
            // Object.clone() is shallow, so the copy shares content and rootView with the
            // prototype until onCreate replaces them.
            renderer = (Renderer) clone();
        } catch (CloneNotSupportedException e) {
            // This only logs, and the caller then receives null.
            Timber.e("All your renderers should be clonables.");
        }

        return renderer;
    }
}
