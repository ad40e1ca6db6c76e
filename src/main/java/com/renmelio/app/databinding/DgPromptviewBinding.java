/*
 * Wraps the dg_promptview layout: a RelativeLayout root and five TextViews held as public fields.
 * Callers get an instance from inflate, or from bind when the view tree already exists. Either
 * way, bind checks that all five TextViews are present before the binding is built, so its fields
 * are never null afterwards.
 */
package com.renmelio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmelio.app.R;

public final class DgPromptviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvThink;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvUpdate;

  /**
   * tvUpdate and tvUpdates are separate views with distinct ids, looked up one after the other in
   * bind.
   */
  @NonNull
  public final TextView tvUpdates;

  private DgPromptviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvDes,
      @NonNull TextView tvThink, @NonNull TextView tvTip, @NonNull TextView tvUpdate,
      @NonNull TextView tvUpdates) {
    this.rootView = rootView;
    this.tvDes = tvDes;
    this.tvThink = tvThink;
    this.tvTip = tvTip;
    this.tvUpdate = tvUpdate;
    this.tvUpdates = tvUpdates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgPromptviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgPromptviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attaching happens afterwards only when asked, which
    // needs parent to be non-null at that point.
    View root = inflater.inflate(R.layout.dg_promptview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgPromptviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // A null from any of the five lookups breaks to the error path and skips the lookups after it,
    // so only the first missing view is named even if several are absent.
    missingId: {
      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_think;
      TextView tvThink = ViewBindings.findChildViewById(rootView, id);
      if (tvThink == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_updates;
      TextView tvUpdates = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdates == null) {
        break missingId;
      }

      return new DgPromptviewBinding((RelativeLayout) rootView, tvDes, tvThink, tvTip, tvUpdate,
          tvUpdates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
