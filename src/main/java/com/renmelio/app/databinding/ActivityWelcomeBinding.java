/*
 * Wraps the activity_welcome layout: a ConstraintLayout root plus ten child views held as public
 * final fields, typed as FrameLayout, ImageView, AccentTextView, ConstraintLayout, SkipView and
 * plain View. inflate creates the view tree and hands it to bind, and bind resolves every child by
 * id. A binding is returned only if all ten are present, so a caller holding an instance can use
 * any field without null checks.
 */
package com.renmelio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmelio.app.R;
import com.renmelio.app.nets.SkipView;
import com.renmelio.app.webp.widget.text.AccentTextView;

public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * The root is private, and callers reach it through getRoot, which returns it typed as
   * ConstraintLayout rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final AccentTextView tvGzh;

  @NonNull
  public final ConstraintLayout tvLegado;

  @NonNull
  public final ConstraintLayout tvLegadoLl;

  @NonNull
  public final AccentTextView tvSubTitle;

  @NonNull
  public final AccentTextView tvTitle;

  @NonNull
  public final SkipView vmSkip;

  @NonNull
  public final View vwTitleLine;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView ivAd, @NonNull ImageView ivBook,
      @NonNull AccentTextView tvGzh, @NonNull ConstraintLayout tvLegado,
      @NonNull ConstraintLayout tvLegadoLl, @NonNull AccentTextView tvSubTitle,
      @NonNull AccentTextView tvTitle, @NonNull SkipView vmSkip, @NonNull View vwTitleLine) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.ivAd = ivAd;
    this.ivBook = ivBook;
    this.tvGzh = tvGzh;
    this.tvLegado = tvLegado;
    this.tvLegadoLl = tvLegadoLl;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vmSkip = vmSkip;
    this.vwTitleLine = vwTitleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent, which leaves the root unattached
    // and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, and the root is added by hand instead, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // Ten lookups run in field order, and when one returns null the break skips the constructor
    // while id keeps the id that failed. For example, if only tv_sub_title is absent, the six
    // earlier lookups succeed and the error names tv_sub_title.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_book;
      ImageView ivBook = ViewBindings.findChildViewById(rootView, id);
      if (ivBook == null) {
        break missingId;
      }

      id = R.id.tv_gzh;
      AccentTextView tvGzh = ViewBindings.findChildViewById(rootView, id);
      if (tvGzh == null) {
        break missingId;
      }

      id = R.id.tv_legado;
      ConstraintLayout tvLegado = ViewBindings.findChildViewById(rootView, id);
      if (tvLegado == null) {
        break missingId;
      }

      id = R.id.tv_legado_ll;
      ConstraintLayout tvLegadoLl = ViewBindings.findChildViewById(rootView, id);
      if (tvLegadoLl == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AccentTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AccentTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vmSkip;
      SkipView vmSkip = ViewBindings.findChildViewById(rootView, id);
      if (vmSkip == null) {
        break missingId;
      }

      id = R.id.vw_title_line;
      // Like the others, this lookup matches only descendants of the root, so an id placed on the
      // root itself would count as missing.
      View vwTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (vwTitleLine == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException if the layout's root has
      // another type.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, adContainer, ivAd, ivBook,
          tvGzh, tvLegado, tvLegadoLl, tvSubTitle, tvTitle, vmSkip, vwTitleLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so the failure points at the
    // layout entry rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
