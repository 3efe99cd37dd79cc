/*
 * Binds item_menu_order, a ConstraintLayout root with two required text views, text and tvNum.
 * Either inflate overload builds the view and passes it to bind. bind looks up text and then
 * tv_num, and throws with the resource name of the first id it cannot resolve.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.freightlogistics.R;

public final class ItemMenuOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvNum;

  private ItemMenuOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.text = text;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. addView does the attaching when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.item_menu_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuOrderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // With both views missing, the error names text, because it is looked up before tv_num.
    missingId: {
      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The field tvNum comes from the id tv_num. The root cast throws ClassCastException when the
      // given view is not a ConstraintLayout.
      return new ItemMenuOrderBinding((ConstraintLayout) rootView, text, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
