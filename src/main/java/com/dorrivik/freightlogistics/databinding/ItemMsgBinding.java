/*
 * Binds item_msg, a ConstraintLayout root with an ImageView, three TextViews and a plain View
 * named line. inflate creates the view tree and delegates to bind. bind resolves the five children
 * in the order image, info, line, title, tv_time, and builds the binding only when all five exist.
 * Otherwise it throws a NullPointerException with the name of the first id it could not find.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.freightlogistics.R;

public final class ItemMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView info;

  /**
   * This field is typed only as View, so bind does no cast for it and any view class under this id
   * is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTime;

  private ItemMsgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView info, @NonNull View line, @NonNull TextView title,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.image = image;
    this.info = info;
    this.line = line;
    this.title = title;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the root itself for bind. addView then
    // attaches it only on request.
    View root = inflater.inflate(R.layout.item_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A break on the first null skips the remaining lookups. With info and title both absent, only
    // info is reported.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast is applied to line, unlike the TextView lookups, which throw ClassCastException if
      // their id belongs to another view class.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeeded. The root must be a
      // ConstraintLayout or the cast throws.
      return new ItemMsgBinding((ConstraintLayout) rootView, image, info, line, title, tvTime);
    }
    // For example a missing tv_time is reported as "com.dorrivik.freightlogistics:id/tv_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
