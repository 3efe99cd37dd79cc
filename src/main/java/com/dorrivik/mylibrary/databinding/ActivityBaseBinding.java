/*
 * Wraps the views of the activity_base layout in typed final fields. A caller either inflates the
 * layout through one of the inflate overloads or passes an already inflated root to bind. bind
 * looks up each required child by ID in a fixed order, and hands the cskLayout child to
 * LayoutNotifyBinding.bind to build a nested binding. If any view is missing, no binding is built
 * and a NullPointerException names the first missing ID. Once built, the binding never changes.
 */
package com.dorrivik.mylibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.mylibrary.R;

/**
 * A view binding for layout activity_base.xml
 */
public final class ActivityBaseBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the passed root to that class, so a root of any
   * other class fails with ClassCastException once all children are found.
   */
  private final RelativeLayout rootView;

  public final FrameLayout contentLayout;

  /**
   * A nested binding rather than a view, so the included layout's children are reached as
   * cskLayout.close, cskLayout.image and so on.
   */
  public final LayoutNotifyBinding cskLayout;

  public final TextView leftText;

  public final ImageView rightIcon;

  public final TextView rightText;

  public final ImageView rootViewBg;

  /**
   * Declared as plain View, so any view class carrying the status_bar ID satisfies the lookup.
   */
  public final View statusBar;

  public final TextView title;

  public final ConstraintLayout titleLayout;

  public final TextView tvNum1;

  public final TextView tvQuanxian;

  /**
   * Private, so instances come only from bind (directly or through inflate), and every field is
   * set exactly once here.
   */
  private ActivityBaseBinding(RelativeLayout rootView, FrameLayout contentLayout,
      LayoutNotifyBinding cskLayout, TextView leftText,
      ImageView rightIcon, TextView rightText, ImageView rootViewBg,
      View statusBar, TextView title, ConstraintLayout titleLayout,
      TextView tvNum1, TextView tvQuanxian) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cskLayout = cskLayout;
    this.leftText = leftText;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.rootViewBg = rootViewBg;
    this.statusBar = statusBar;
    this.title = title;
    this.titleLayout = titleLayout;
    this.tvNum1 = tvNum1;
    this.tvQuanxian = tvQuanxian;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflater has no parent to build LayoutParams from, so the
   * root's layout_* XML attributes are not applied.
   */
  public static ActivityBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBaseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, so the returned root is the
    // layout's own root, never the parent. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBaseBinding bind(View rootView) {
    int id;
    // Each step stores the ID before searching, so when a lookup fails and breaks out of this
    // block, id still holds that failing ID for the error message.
    missingId: {
      id = R.id.contentLayout;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, so an
      // ID on the root view would not be found here.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cskLayout;
      // Looked up as a plain View because LayoutNotifyBinding.bind checks its type and runs its
      // own child lookups.
      View cskLayout = ViewBindings.findChildViewById(rootView, id);
      if (cskLayout == null) {
        break missingId;
      }
      // If the included layout lacks one of its children, this call throws its own
      // NullPointerException naming that child, and the outer binding is never built.
      LayoutNotifyBinding binding_cskLayout = LayoutNotifyBinding.bind(cskLayout);

      id = R.id.leftText;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rootViewBg;
      ImageView rootViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewBg == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvNum1;
      TextView tvNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tv_quanxian;
      TextView tvQuanxian = ViewBindings.findChildViewById(rootView, id);
      if (tvQuanxian == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast is the last check made.
      return new ActivityBaseBinding((RelativeLayout) rootView, contentLayout, binding_cskLayout,
          leftText, rightIcon, rightText, rootViewBg, statusBar, title, titleLayout, tvNum1,
          tvQuanxian);
    }
    // getResourceName returns the full package:type/entry name. For example, a missing title view
    // produces a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
