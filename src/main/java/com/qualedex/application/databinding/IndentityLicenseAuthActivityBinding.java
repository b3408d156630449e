/*
 * Binds a LinearLayout, a Button and an ImageView from the indentity_license_auth_activity layout,
 * whose root is a ScrollView. inflate creates the tree and calls bind, which finds the three views
 * by id and throws a NullPointerException naming the first one absent. With all three found, the
 * views are stored in final public fields that are never null.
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

public final class IndentityLicenseAuthActivityBinding implements ViewBinding {
  /**
   * Cast from the View given to bind, so a root that is not a ScrollView throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutPickLicense;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivLicense;

  private IndentityLicenseAuthActivityBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutPickLicense, @NonNull Button btnSubmit, @NonNull ImageView ivLicense) {
    this.rootView = rootView;
    this.layoutPickLicense = layoutPickLicense;
    this.btnSubmit = btnSubmit;
    this.ivLicense = ivLicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IndentityLicenseAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndentityLicenseAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only provides layout params, and attaching is
    // done through addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.indentity_license_auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndentityLicenseAuthActivityBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups in order layoutPickLicense, btnSubmit, ivLicense; the first null breaks out
    // with id still set to that view's id.
    missingId: {
      id = R.id.layoutPickLicense;
      LinearLayout layoutPickLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickLicense == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivLicense;
      ImageView ivLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivLicense == null) {
        break missingId;
      }

      return new IndentityLicenseAuthActivityBinding((ScrollView) rootView, layoutPickLicense, btnSubmit, ivLicense);
    }
    // Builds the message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
