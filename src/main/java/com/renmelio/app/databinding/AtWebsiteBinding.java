/*
 * Wraps the at_website layout, whose LinearLayout root is also exposed as llLayout, with a
 * ProgressBar, a TitleView and a WebView found by id beneath it. bind is the single place where
 * the views are resolved, and the inflate overloads only create the tree before calling it.
 */
package com.renmelio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmelio.app.R;
import com.renmelio.app.pages.net.TitleView;

public final class AtWebsiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns it from the root itself instead of from a
   * lookup.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final WebView wwWebsite;

  private AtWebsiteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLayout,
      @NonNull ProgressBar loadingProgress, @NonNull TitleView titleView,
      @NonNull WebView wwWebsite) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.loadingProgress = loadingProgress;
    this.titleView = titleView;
    this.wwWebsite = wwWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, since the root is attached with
    // addView rather than by the inflater.
    View root = inflater.inflate(R.layout.at_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtWebsiteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      // Taken by casting the root, so no id check covers it, and a root that is not a LinearLayout
      // throws ClassCastException here before any lookup runs.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.ww_website;
      // The three lookups run in the order loading_progress, titleView, ww_website, and the first
      // one that returns null is the one reported.
      WebView wwWebsite = ViewBindings.findChildViewById(rootView, id);
      if (wwWebsite == null) {
        break missingId;
      }

      return new AtWebsiteBinding((LinearLayout) rootView, llLayout, loadingProgress, titleView,
          wwWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
