/*
 * Wraps the dg_upgrade_progress layout: a LinearLayout root with an ImageView, a TextView and two
 * plain Views found by id. inflate builds the tree and bind resolves the four children, returning
 * a binding only when all of them exist and throwing otherwise.
 */
package com.renmelio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmelio.app.R;

public final class DgUpgradeProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCursor;

  @NonNull
  public final TextView tvProgress;

  /**
   * viewProgress and viewProgressBg are typed as plain View, so callers get only View methods on
   * them without a cast.
   */
  @NonNull
  public final View viewProgress;

  @NonNull
  public final View viewProgressBg;

  private DgUpgradeProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCursor,
      @NonNull TextView tvProgress, @NonNull View viewProgress, @NonNull View viewProgressBg) {
    this.rootView = rootView;
    this.ivCursor = ivCursor;
    this.tvProgress = tvProgress;
    this.viewProgress = viewProgress;
    this.viewProgressBg = viewProgressBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView below attaches the root when asked,
    // which fails with NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.dg_upgrade_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgUpgradeProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // Lookups run iv_cursor, tv_progress, view_progress, view_progress_bg. If view_progress is
    // absent, id is left at view_progress when the break jumps past the constructor.
    missingId: {
      id = R.id.iv_cursor;
      ImageView ivCursor = ViewBindings.findChildViewById(rootView, id);
      if (ivCursor == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.view_progress;
      View viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.view_progress_bg;
      View viewProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBg == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root has a different
      // type.
      return new DgUpgradeProgressBinding((LinearLayout) rootView, ivCursor, tvProgress,
          viewProgress, viewProgressBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name directly to the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
