/*
 * Connects a card holder's preview field to the preview image inside a row view, and nulls it
 * again on unbind. The lookup throws an exception naming the field if that view is missing or of
 * another type, and unbind works only once.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class StoryListFragment$CardViewHolder_ViewBinding implements Unbinder {
  private StoryListFragment.CardViewHolder target;

  public StoryListFragment$CardViewHolder_ViewBinding(StoryListFragment.CardViewHolder target,
      View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoryListFragment.CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
  }
}
