/*
 * Binds seven views of the indentity_auth_activity layout under a ScrollView root. inflate
 * produces the tree and delegates to bind, which searches for three LinearLayouts, one Button and
 * three ImageViews by id and builds the binding only when all are present. The first missing id
 * ends the search and is reported by name in a NullPointerException, so a binding never holds a
 * null field.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class IndentityAuthActivityBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root to it; a root of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutFront;

  @NonNull
  public final LinearLayout layoutBack;

  @NonNull
  public final LinearLayout layoutHandheld;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivFront;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHandheld;

  /**
   * Stores the views exactly as bind found them; it does no checks of its own.
   */
  private IndentityAuthActivityBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutFront, @NonNull LinearLayout layoutBack, @NonNull LinearLayout layoutHandheld, @NonNull Button btnSubmit, @NonNull ImageView ivFront, @NonNull ImageView ivBack, @NonNull ImageView ivHandheld) {
    this.rootView = rootView;
    this.layoutFront = layoutFront;
    this.layoutBack = layoutBack;
    this.layoutHandheld = layoutHandheld;
    this.btnSubmit = btnSubmit;
    this.ivFront = ivFront;
    this.ivBack = ivBack;
    this.ivHandheld = ivHandheld;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; when attachToParent is true, addView
    // does it afterwards, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.indentity_auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndentityAuthActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go front, back, handheld, then the button and images; the break leaves the most
    // recently assigned id, which belongs to the view not found.
    missingId: {
      id = R.id.layoutFront;
      LinearLayout layoutFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutFront == null) {
        break missingId;
      }

      id = R.id.layoutBack;
      LinearLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layoutHandheld;
      LinearLayout layoutHandheld = ViewBindings.findChildViewById(rootView, id);
      if (layoutHandheld == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // Assigned to Button, so a view with this id of another class throws ClassCastException
      // rather than taking the missing-id path.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivFront;
      ImageView ivFront = ViewBindings.findChildViewById(rootView, id);
      if (ivFront == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHandheld;
      ImageView ivHandheld = ViewBindings.findChildViewById(rootView, id);
      if (ivHandheld == null) {
        break missingId;
      }

      return new IndentityAuthActivityBinding((ScrollView) rootView, layoutFront, layoutBack, layoutHandheld, btnSubmit, ivFront, ivBack, ivHandheld);
    }
    // The numeric id is turned into its resource name so that the exception message shows which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
