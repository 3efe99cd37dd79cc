/*
 * Binds fifteen required views of the activity_join_sj layout to typed fields, under a
 * NestedScrollView root. These include five EditText inputs, a CheckBox and two ImageViews.
 * inflate builds the layout and defers to bind. bind checks each id in field order and either
 * returns the filled binding or throws, naming the first missing id. The private constructor sets
 * each field once, and no field is reassigned afterwards.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.freightlogistics.R;
import com.youth.banner.Banner;

public final class ActivityJoinSjBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView btnSubmit;

  /**
   * This checkbox is a real CheckBox. ActivityLoginBinding and ActivityLoginOnekeyBinding look up
   * R.id.checkbox as a TextView, so each layout's view class must match its own binding.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final ImageView sfzOff;

  @NonNull
  public final ImageView sfzOn;

  @NonNull
  public final TextView text;

  /**
   * tvEditor1 to tvEditor5 are EditText, while tvEditor6 and tvEditor7 are plain TextView. If a
   * view's class changes in the layout, the field type here must change too, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final EditText tvEditor1;

  @NonNull
  public final EditText tvEditor2;

  @NonNull
  public final EditText tvEditor3;

  @NonNull
  public final EditText tvEditor4;

  @NonNull
  public final EditText tvEditor5;

  @NonNull
  public final TextView tvEditor6;

  @NonNull
  public final TextView tvEditor7;

  @NonNull
  public final TextView warn1;

  /**
   * Arguments arrive in the same order as the lookups in bind. Swapping two arguments of the same
   * type, such as two of the five EditTexts, still compiles but wires the fields to the wrong
   * views.
   */
  private ActivityJoinSjBinding(@NonNull NestedScrollView rootView, @NonNull Banner banner,
      @NonNull TextView btnSubmit, @NonNull CheckBox checkbox, @NonNull TextView sendCode,
      @NonNull ImageView sfzOff, @NonNull ImageView sfzOn, @NonNull TextView text,
      @NonNull EditText tvEditor1, @NonNull EditText tvEditor2, @NonNull EditText tvEditor3,
      @NonNull EditText tvEditor4, @NonNull EditText tvEditor5, @NonNull TextView tvEditor6,
      @NonNull TextView tvEditor7, @NonNull TextView warn1) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnSubmit = btnSubmit;
    this.checkbox = checkbox;
    this.sendCode = sendCode;
    this.sfzOff = sfzOff;
    this.sfzOn = sfzOn;
    this.text = text;
    this.tvEditor1 = tvEditor1;
    this.tvEditor2 = tvEditor2;
    this.tvEditor3 = tvEditor3;
    this.tvEditor4 = tvEditor4;
    this.tvEditor5 = tvEditor5;
    this.tvEditor6 = tvEditor6;
    this.tvEditor7 = tvEditor7;
    this.warn1 = warn1;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinSjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent false makes the inflater return the layout root itself, not the parent.
   * Attaching is then done by hand, which needs a non-null parent.
   */
  @NonNull
  public static ActivityJoinSjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join_sj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a ClassCastException if rootView is not a NestedScrollView.
   */
  @NonNull
  public static ActivityJoinSjBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.sendCode;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      // The layout ids are sfz_off and sfz_on, with underscores. Those exact ids must exist, even
      // though the fields are named sfzOff and sfzOn.
      id = R.id.sfz_off;
      ImageView sfzOff = ViewBindings.findChildViewById(rootView, id);
      if (sfzOff == null) {
        break missingId;
      }

      id = R.id.sfz_on;
      ImageView sfzOn = ViewBindings.findChildViewById(rootView, id);
      if (sfzOn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Example: if the first seven views are found but tv_editor1 is absent, id holds
      // R.id.tv_editor1 at the break. The message names it, and tv_editor2 onward are never
      // checked.
      id = R.id.tv_editor1;
      EditText tvEditor1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor1 == null) {
        break missingId;
      }

      id = R.id.tv_editor2;
      EditText tvEditor2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor2 == null) {
        break missingId;
      }

      id = R.id.tv_editor3;
      EditText tvEditor3 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor3 == null) {
        break missingId;
      }

      id = R.id.tv_editor4;
      EditText tvEditor4 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor4 == null) {
        break missingId;
      }

      id = R.id.tv_editor5;
      EditText tvEditor5 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor5 == null) {
        break missingId;
      }

      id = R.id.tv_editor6;
      TextView tvEditor6 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor6 == null) {
        break missingId;
      }

      id = R.id.tv_editor7;
      TextView tvEditor7 = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor7 == null) {
        break missingId;
      }

      id = R.id.warn1;
      TextView warn1 = ViewBindings.findChildViewById(rootView, id);
      if (warn1 == null) {
        break missingId;
      }

      return new ActivityJoinSjBinding((NestedScrollView) rootView, banner, btnSubmit, checkbox,
          sendCode, sfzOff, sfzOn, text, tvEditor1, tvEditor2, tvEditor3, tvEditor4, tvEditor5,
          tvEditor6, tvEditor7, warn1);
    }
    // Reached only through a break, so id always names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
