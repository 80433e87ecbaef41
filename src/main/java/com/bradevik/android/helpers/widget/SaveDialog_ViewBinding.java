/*
 * Fills SaveDialog's six view fields from a source view and wires the back and save views to
 * onClickBack and onClickSave through ButterKnife's debouncing click listener. The views that hold
 * listeners are kept in backView and saveView so that unbind can detach them after nulling the
 * fields. A second unbind throws IllegalStateException.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class SaveDialog_ViewBinding implements Unbinder {
  private SaveDialog target;

  private View backView;
  private View saveView;

  @UiThread
  public SaveDialog_ViewBinding(SaveDialog target) {
    // The dialog's window decor view is the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveDialog_ViewBinding(final SaveDialog target, View source) {
    this.target = target;

    View view;
    // A missing id raises an error naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", TextView.class);
    target.suggestedTags = Utils.findRequiredViewAsType(source, R.id.suggested_tags, "field 'suggestedTags'", TextView.class);
    target.vibeName = Utils.findRequiredViewAsType(source, R.id.vibe_name, "field 'vibeName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vibe_save, "field 'save' and method 'onClickSave'");
    target.save = Utils.castView(view, R.id.vibe_save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    // Bound to selectedTags, which SaveDialog fills with every tag and then toggles on tap.
    target.selectedTags = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'selectedTags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.back = null;
    target.titleTop = null;
    target.suggestedTags = null;
    target.vibeName = null;
    target.save = null;
    target.selectedTags = null;

    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
