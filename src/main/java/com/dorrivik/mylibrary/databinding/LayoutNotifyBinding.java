/*
 * Wraps the four children of the layout_notify layout in a typed binding. It is built either
 * standalone through inflate, or by ActivityBaseBinding.bind on its included cskLayout view. bind
 * checks each child in turn and throws on the first one that is missing.
 */
package com.dorrivik.mylibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.mylibrary.R;

/**
 * A view binding for layout layout_notify.xml
 */
public final class LayoutNotifyBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so the root of layout_notify must be that
   * class.
   */
  private final ConstraintLayout rootView;

  public final ImageView close;

  public final ImageView image;

  public final TextView text;

  public final TextView text1;

  private LayoutNotifyBinding(ConstraintLayout rootView, ImageView close,
      ImageView image, TextView text, TextView text1) {
    this.rootView = rootView;
    this.close = close;
    this.image = image;
    this.text = text;
    this.text1 = text1;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The null parent leaves the root's layout_* XML attributes unapplied. Callers who need them
   * should use the three-argument overload with a parent.
   */
  public static LayoutNotifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutNotifyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only after inflation, and bind runs afterwards on the same
    // root, so attaching does not change what is looked up.
    View root = inflater.inflate(R.layout.layout_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutNotifyBinding bind(View rootView) {
    int id;
    // The lookup order is close, image, text, text1. When several children are missing, only the
    // first in this order is reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new LayoutNotifyBinding((ConstraintLayout) rootView, close, image, text, text1);
    }
    // For example, if text1 alone is absent, the three earlier lookups succeed, id still holds
    // R.id.text1, and the exception names id/text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
