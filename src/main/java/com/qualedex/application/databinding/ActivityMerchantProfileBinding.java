/*
 * Binds the merchant-profile layout, rooted at a CoordinatorLayout, to seventeen typed view
 * references. inflate builds the tree and hands it to bind. bind looks up each required view by id
 * in field order and either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find. Once bind succeeds, all public fields are final and
 * non-null, so callers can use them without checks.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.application.R;

public final class ActivityMerchantProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the inflated view itself, not a child found by
   * id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ImageView ivHeaderBackground;

  /**
   * Typed as TagCloudView, so bind fails with ClassCastException if the view under this id is of
   * another class.
   */
  @NonNull
  public final TagCloudView tagCloudView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvMerchantName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvTitleModifyTips;

  @NonNull
  public final TextView tvBrandModifyTips;

  @NonNull
  public final Button btnContact;

  @NonNull
  public final LinearLayout layoutAddressList;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFactoryAddress;

  @NonNull
  public final TextView tvAddress2;

  @NonNull
  public final TextView tvAddress3;

  /**
   * Takes the root and then every child in field order. Adding a view means adding a field, a
   * parameter here, a lookup in bind and an argument in its return call, all in the same order.
   */
  private ActivityMerchantProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ImageView ivHeaderBackground, @NonNull TagCloudView tagCloudView, @NonNull ImageView ivAvatar, @NonNull ImageView ivLevel, @NonNull TextView tvMerchantName, @NonNull TextView tvTitle, @NonNull TextView tvBrand, @NonNull TextView tvTitleModifyTips, @NonNull TextView tvBrandModifyTips, @NonNull Button btnContact, @NonNull LinearLayout layoutAddressList, @NonNull TextView tvAddress, @NonNull TextView tvFactoryAddress, @NonNull TextView tvAddress2, @NonNull TextView tvAddress3) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.ivHeaderBackground = ivHeaderBackground;
    this.tagCloudView = tagCloudView;
    this.ivAvatar = ivAvatar;
    this.ivLevel = ivLevel;
    this.tvMerchantName = tvMerchantName;
    this.tvTitle = tvTitle;
    this.tvBrand = tvBrand;
    this.tvTitleModifyTips = tvTitleModifyTips;
    this.tvBrandModifyTips = tvBrandModifyTips;
    this.btnContact = btnContact;
    this.layoutAddressList = layoutAddressList;
    this.tvAddress = tvAddress;
    this.tvFactoryAddress = tvFactoryAddress;
    this.tvAddress2 = tvAddress2;
    this.tvAddress3 = tvAddress3;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, with no lookup.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityMerchantProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. When attachToParent is true, the root is added with
    // addView afterwards, and bind runs on the new root either way.
    View root = inflater.inflate(R.layout.activity_merchant_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchantProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of this labeled block leaves id set to the
    // missing view. Because the checks run in field order, only the first absent view is reported
    // even when several are missing.
    missingId: {
      // The id collapsing_toolbar_layout is bound to the camel-case field collapsingToolbarLayout.
      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.ivHeaderBackground;
      ImageView ivHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBackground == null) {
        break missingId;
      }

      id = R.id.tagCloudView;
      TagCloudView tagCloudView = ViewBindings.findChildViewById(rootView, id);
      if (tagCloudView == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tvMerchantName;
      TextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvTitleModifyTips;
      TextView tvTitleModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleModifyTips == null) {
        break missingId;
      }

      id = R.id.tvBrandModifyTips;
      TextView tvBrandModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandModifyTips == null) {
        break missingId;
      }

      id = R.id.btnContact;
      Button btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.layoutAddressList;
      LinearLayout layoutAddressList = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddressList == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvFactoryAddress;
      TextView tvFactoryAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryAddress == null) {
        break missingId;
      }

      // tvAddress2 and tvAddress3 are separate required views; both must exist in the layout for
      // bind to succeed.
      id = R.id.tvAddress2;
      TextView tvAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress2 == null) {
        break missingId;
      }

      id = R.id.tvAddress3;
      TextView tvAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress3 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another class throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityMerchantProfileBinding((CoordinatorLayout) rootView, collapsingToolbarLayout, ivHeaderBackground, tagCloudView, ivAvatar, ivLevel, tvMerchantName, tvTitle, tvBrand, tvTitleModifyTips, tvBrandModifyTips, btnContact, layoutAddressList, tvAddress, tvFactoryAddress, tvAddress2, tvAddress3);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
