/*
 * Binds the profile-modify layout, rooted at a ScrollView, to twenty-two typed views: TextViews
 * for labels and tips, LinearLayouts for sections, EditTexts for input and two RadioButtons.
 * inflate creates the tree and hands it to bind, which resolves each view by id in field order.
 * bind returns a binding only when every view is present; otherwise it throws a
 * NullPointerException naming the first missing id. Once built, every field is final and non-null.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivityMyprofileModifyBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns the ScrollView that was passed to
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The view under this id must be a TextView or a subclass; any other class makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvTitleLabel;

  @NonNull
  public final TextView tvTitleTips;

  @NonNull
  public final TextView tvTitleDisabledTips;

  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvAddressTips;

  /**
   * These LinearLayout fields are required like the rest, so a layout without one of them cannot
   * be bound.
   */
  @NonNull
  public final LinearLayout layoutBrand;

  @NonNull
  public final LinearLayout layoutShopUrl;

  @NonNull
  public final LinearLayout layoutBrandTips;

  @NonNull
  public final LinearLayout layoutTitleTips;

  @NonNull
  public final LinearLayout layoutSex;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutAddressTips;

  /**
   * The EditText fields are plain references; reading or checking their text is left to the code
   * that uses this binding.
   */
  @NonNull
  public final EditText etTitle;

  @NonNull
  public final EditText etQq;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etShopUrl;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etBrand;

  /**
   * rbMale and rbFemale are bound as two independent fields; nothing here groups them or keeps
   * only one checked.
   */
  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioButton rbFemale;

  /**
   * Arguments follow field order exactly. Adding or removing a view means changing the field, this
   * parameter list, the lookup in bind and the constructor call at its end, all together.
   */
  private ActivityMyprofileModifyBinding(@NonNull ScrollView rootView, @NonNull TextView tvUsername, @NonNull TextView tvTitleLabel, @NonNull TextView tvTitleTips, @NonNull TextView tvTitleDisabledTips, @NonNull TextView tvAddressLabel, @NonNull TextView tvAddressTips, @NonNull LinearLayout layoutBrand, @NonNull LinearLayout layoutShopUrl, @NonNull LinearLayout layoutBrandTips, @NonNull LinearLayout layoutTitleTips, @NonNull LinearLayout layoutSex, @NonNull LinearLayout layoutEmail, @NonNull LinearLayout layoutAddressTips, @NonNull EditText etTitle, @NonNull EditText etQq, @NonNull EditText etPhone, @NonNull EditText etEmail, @NonNull EditText etShopUrl, @NonNull EditText etAddress, @NonNull EditText etBrand, @NonNull RadioButton rbMale, @NonNull RadioButton rbFemale) {
    this.rootView = rootView;
    this.tvUsername = tvUsername;
    this.tvTitleLabel = tvTitleLabel;
    this.tvTitleTips = tvTitleTips;
    this.tvTitleDisabledTips = tvTitleDisabledTips;
    this.tvAddressLabel = tvAddressLabel;
    this.tvAddressTips = tvAddressTips;
    this.layoutBrand = layoutBrand;
    this.layoutShopUrl = layoutShopUrl;
    this.layoutBrandTips = layoutBrandTips;
    this.layoutTitleTips = layoutTitleTips;
    this.layoutSex = layoutSex;
    this.layoutEmail = layoutEmail;
    this.layoutAddressTips = layoutAddressTips;
    this.etTitle = etTitle;
    this.etQq = etQq;
    this.etPhone = etPhone;
    this.etEmail = etEmail;
    this.etShopUrl = etShopUrl;
    this.etAddress = etAddress;
    this.etBrand = etBrand;
    this.rbMale = rbMale;
    this.rbFemale = rbFemale;
  }

  /**
   * Returns the ScrollView that bind received, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form, with no parent and no attaching.
   */
  @NonNull
  public static ActivityMyprofileModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyprofileModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false in every case. A given parent only supplies layout params,
    // and addView attaches the root afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_myprofile_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyprofileModifyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still naming the missing view,
    // which skips the return. The checks run in field order, so when several views are missing
    // only the first is reported.
    missingId: {
      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvTitleLabel;
      TextView tvTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLabel == null) {
        break missingId;
      }

      id = R.id.tvTitleTips;
      TextView tvTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTips == null) {
        break missingId;
      }

      id = R.id.tvTitleDisabledTips;
      TextView tvTitleDisabledTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDisabledTips == null) {
        break missingId;
      }

      id = R.id.tvAddressLabel;
      TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLabel == null) {
        break missingId;
      }

      id = R.id.tvAddressTips;
      TextView tvAddressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTips == null) {
        break missingId;
      }

      id = R.id.layoutBrand;
      LinearLayout layoutBrand = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrand == null) {
        break missingId;
      }

      id = R.id.layoutShopUrl;
      LinearLayout layoutShopUrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutShopUrl == null) {
        break missingId;
      }

      id = R.id.layoutBrandTips;
      LinearLayout layoutBrandTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrandTips == null) {
        break missingId;
      }

      id = R.id.layoutTitleTips;
      LinearLayout layoutTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleTips == null) {
        break missingId;
      }

      id = R.id.layoutSex;
      LinearLayout layoutSex = ViewBindings.findChildViewById(rootView, id);
      if (layoutSex == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutAddressTips;
      LinearLayout layoutAddressTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddressTips == null) {
        break missingId;
      }

      // E.g. if etTitle and rbMale are both absent, bind stops here and the message names etTitle;
      // rbMale is never checked.
      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.etQq;
      EditText etQq = ViewBindings.findChildViewById(rootView, id);
      if (etQq == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etShopUrl;
      EditText etShopUrl = ViewBindings.findChildViewById(rootView, id);
      if (etShopUrl == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBrand;
      EditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.rbMale;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rbFemale;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root that is not a ScrollView throws
      // ClassCastException rather than the missing-view error.
      return new ActivityMyprofileModifyBinding((ScrollView) rootView, tvUsername, tvTitleLabel, tvTitleTips, tvTitleDisabledTips, tvAddressLabel, tvAddressTips, layoutBrand, layoutShopUrl, layoutBrandTips, layoutTitleTips, layoutSex, layoutEmail, layoutAddressTips, etTitle, etQq, etPhone, etEmail, etShopUrl, etAddress, etBrand, rbMale, rbFemale);
    }
    // Runs only after a break; getResourceName turns the int id into a name of the form
    // package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
