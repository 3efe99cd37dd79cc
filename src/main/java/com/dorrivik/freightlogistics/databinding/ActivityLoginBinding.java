/*
 * Binds thirteen required views of the activity_login layout under a NestedScrollView root. Among
 * them are phone, password and SMS-code EditTexts, the layout_pwd and layout_sms containers, and a
 * password-state ImageView. inflate builds the layout and defers to bind. bind checks each id in
 * field order and either returns the binding or throws, naming the first id not found.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.freightlogistics.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Typed as TextView, so a CheckBox with this id would still bind, since CheckBox extends
   * TextView. Without a cast, callers would only get TextView methods.
   */
  @NonNull
  public final TextView checkbox;

  /**
   * Both layoutPwd and layoutSms must exist in the layout; bind fails if either id is missing.
   */
  @NonNull
  public final LinearLayout layoutPwd;

  @NonNull
  public final LinearLayout layoutSms;

  /**
   * Bound as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final EditText loginPhone;

  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final ImageView loginPwdState;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final EditText smsCode;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Arguments follow the lookup order in bind. Several share a type, such as the three EditTexts
   * or the text TextViews, so a swap would compile but bind fields to the wrong views.
   */
  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnSubmit,
      @NonNull TextView checkbox, @NonNull LinearLayout layoutPwd,
      @NonNull LinearLayout layoutSms, @NonNull View line, @NonNull EditText loginPhone,
      @NonNull EditText loginPwd, @NonNull ImageView loginPwdState, @NonNull TextView sendCode,
      @NonNull EditText smsCode, @NonNull TextView text, @NonNull TextView text2,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.checkbox = checkbox;
    this.layoutPwd = layoutPwd;
    this.layoutSms = layoutSms;
    this.line = line;
    this.loginPhone = loginPhone;
    this.loginPwd = loginPwd;
    this.loginPwdState = loginPwdState;
    this.sendCode = sendCode;
    this.smsCode = smsCode;
    this.text = text;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false makes the inflater return the layout root, not the parent.
   * The root is then added by hand, which needs a non-null parent when the flag is true.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a ClassCastException if rootView is not a NestedScrollView.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Example: if btnSubmit through line are found but login_phone is missing, id holds
    // R.id.login_phone at the break. The message names it, and the remaining eight lookups are
    // skipped.
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkbox;
      TextView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.layout_pwd;
      LinearLayout layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }

      id = R.id.layout_sms;
      LinearLayout layoutSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutSms == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login_phone;
      EditText loginPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      EditText loginPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginPwd == null) {
        break missingId;
      }

      // The id is login_pwd_state, with underscores, while the field is loginPwdState.
      id = R.id.login_pwd_state;
      ImageView loginPwdState = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdState == null) {
        break missingId;
      }

      id = R.id.sendCode;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = R.id.smsCode;
      EditText smsCode = ViewBindings.findChildViewById(rootView, id);
      if (smsCode == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      return new ActivityLoginBinding((NestedScrollView) rootView, btnSubmit, checkbox, layoutPwd,
          layoutSms, line, loginPhone, loginPwd, loginPwdState, sendCode, smsCode, text, text2,
          text3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
