/*
 * Binds eighteen views of the merchant_indentity_auth_activity layout under a ScrollView root:
 * four LinearLayouts, two Buttons, seven EditTexts and four ImageViews. inflate builds the tree
 * and hands the root to bind, which looks up each view by id in field order and builds the binding
 * only when all of them exist. The first absent view ends the search and is reported by resource
 * name in a NullPointerException, so no public field is ever null. The fields are final, so one
 * binding always refers to one inflated tree.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class MerchantIndentityAuthActivityBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so a root of another class throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutIdcardFace;

  @NonNull
  public final LinearLayout layoutIdcardBack;

  @NonNull
  public final LinearLayout layoutIdcardHandheld;

  @NonNull
  public final LinearLayout layoutLicense;

  @NonNull
  public final Button btnBackHome;

  @NonNull
  public final Button btnSubmit;

  /**
   * The seven EditText fields give direct access to the input views; the binding holds the views,
   * not their text, so reading them later returns whatever they contain at that moment.
   */
  @NonNull
  public final EditText etUserName;

  @NonNull
  public final EditText etIdcardNum;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etLegalPerson;

  @NonNull
  public final EditText etTaxNo;

  @NonNull
  public final EditText etValidPeriod;

  @NonNull
  public final ImageView ivIdcardFace;

  @NonNull
  public final ImageView ivIdcardBack;

  @NonNull
  public final ImageView ivIdcardHandheld;

  @NonNull
  public final ImageView ivLicense;

  /**
   * Takes the views in the same order bind finds them; it stores them without further checks.
   */
  private MerchantIndentityAuthActivityBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutIdcardFace, @NonNull LinearLayout layoutIdcardBack, @NonNull LinearLayout layoutIdcardHandheld, @NonNull LinearLayout layoutLicense, @NonNull Button btnBackHome, @NonNull Button btnSubmit, @NonNull EditText etUserName, @NonNull EditText etIdcardNum, @NonNull EditText etCompanyName, @NonNull EditText etAddress, @NonNull EditText etLegalPerson, @NonNull EditText etTaxNo, @NonNull EditText etValidPeriod, @NonNull ImageView ivIdcardFace, @NonNull ImageView ivIdcardBack, @NonNull ImageView ivIdcardHandheld, @NonNull ImageView ivLicense) {
    this.rootView = rootView;
    this.layoutIdcardFace = layoutIdcardFace;
    this.layoutIdcardBack = layoutIdcardBack;
    this.layoutIdcardHandheld = layoutIdcardHandheld;
    this.layoutLicense = layoutLicense;
    this.btnBackHome = btnBackHome;
    this.btnSubmit = btnSubmit;
    this.etUserName = etUserName;
    this.etIdcardNum = etIdcardNum;
    this.etCompanyName = etCompanyName;
    this.etAddress = etAddress;
    this.etLegalPerson = etLegalPerson;
    this.etTaxNo = etTaxNo;
    this.etValidPeriod = etValidPeriod;
    this.ivIdcardFace = ivIdcardFace;
    this.ivIdcardBack = ivIdcardBack;
    this.ivIdcardHandheld = ivIdcardHandheld;
    this.ivLicense = ivLicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantIndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantIndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; when attachToParent is true, addView does it, and
    // with a null parent that call throws NullPointerException.
    View root = inflater.inflate(R.layout.merchant_indentity_auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantIndentityAuthActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block for early exit: a null lookup breaks to the error path with id still naming
    // the view not found. The order is the four layouts, the two buttons, the seven inputs, then
    // the four images, so if etTaxNo and ivLicense are both missing, etTaxNo is reported.
    missingId: {
      id = R.id.layoutIdcardFace;
      LinearLayout layoutIdcardFace = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdcardFace == null) {
        break missingId;
      }

      id = R.id.layoutIdcardBack;
      LinearLayout layoutIdcardBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdcardBack == null) {
        break missingId;
      }

      id = R.id.layoutIdcardHandheld;
      LinearLayout layoutIdcardHandheld = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdcardHandheld == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      LinearLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      id = R.id.btnBackHome;
      // Two Button lookups run one after another; each is assigned to Button, so a view of another
      // class with either id throws ClassCastException instead of breaking out.
      Button btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etUserName;
      // Each input is assigned to EditText, so a view with one of these ids that is not an
      // EditText fails with ClassCastException, not with the missing-id message.
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.etIdcardNum;
      EditText etIdcardNum = ViewBindings.findChildViewById(rootView, id);
      if (etIdcardNum == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      EditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etLegalPerson;
      EditText etLegalPerson = ViewBindings.findChildViewById(rootView, id);
      if (etLegalPerson == null) {
        break missingId;
      }

      id = R.id.etTaxNo;
      EditText etTaxNo = ViewBindings.findChildViewById(rootView, id);
      if (etTaxNo == null) {
        break missingId;
      }

      id = R.id.etValidPeriod;
      EditText etValidPeriod = ViewBindings.findChildViewById(rootView, id);
      if (etValidPeriod == null) {
        break missingId;
      }

      id = R.id.ivIdcardFace;
      ImageView ivIdcardFace = ViewBindings.findChildViewById(rootView, id);
      if (ivIdcardFace == null) {
        break missingId;
      }

      id = R.id.ivIdcardBack;
      ImageView ivIdcardBack = ViewBindings.findChildViewById(rootView, id);
      if (ivIdcardBack == null) {
        break missingId;
      }

      id = R.id.ivIdcardHandheld;
      ImageView ivIdcardHandheld = ViewBindings.findChildViewById(rootView, id);
      if (ivIdcardHandheld == null) {
        break missingId;
      }

      id = R.id.ivLicense;
      ImageView ivLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivLicense == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null views; the root cast comes last.
      return new MerchantIndentityAuthActivityBinding((ScrollView) rootView, layoutIdcardFace, layoutIdcardBack, layoutIdcardHandheld, layoutLicense, btnBackHome, btnSubmit, etUserName, etIdcardNum, etCompanyName, etAddress, etLegalPerson, etTaxNo, etValidPeriod, ivIdcardFace, ivIdcardBack, ivIdcardHandheld, ivLicense);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which the message
    // below reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
