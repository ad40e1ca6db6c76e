/*
 * View binding for the about screen: inflate builds the layout, and bind finds its three child
 * views by id. It returns them as typed fields or throws when one is missing.
 */
package com.renmelio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmelio.app.R;

/**
 * Binds R.layout.activity_about, whose root must be a LinearLayout; all three children are
 * required.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final TextView testone;

  @NonNull
  public final TextView tvAppSummary;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAbout,
      @NonNull TextView testone, @NonNull TextView tvAppSummary) {
    this.rootView = rootView;
    this.llAbout = llAbout;
    this.testone = testone;
    this.tvAppSummary = tvAppSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the call returns the layout root itself rather than
    // the parent; the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // Each lookup sets id first, so a break leaves the block with id still naming the view that
    // was not found.
    missingId: {
      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.testone;
      TextView testone = ViewBindings.findChildViewById(rootView, id);
      if (testone == null) {
        break missingId;
      }

      id = R.id.tv_app_summary;
      TextView tvAppSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSummary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, llAbout, testone, tvAppSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; getResourceName gives the package:type/entry form of the
    // missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
