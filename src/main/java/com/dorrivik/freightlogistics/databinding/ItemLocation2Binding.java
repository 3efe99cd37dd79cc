/*
 * Binds item_location2, a ConstraintLayout root with an image and two text views. The image is
 * typed as AppCompatImageView, so bind requires the view under that id to be of that class or a
 * subclass. inflate builds the view tree and then calls bind. bind checks image, text and text2 in
 * that order and throws on the first one that is absent.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.freightlogistics.R;

public final class ItemLocation2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cast in bind throws ClassCastException if the view under this id is not an
   * AppCompatImageView. A null lookup instead produces the NullPointerException path.
   */
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  private ItemLocation2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull TextView text, @NonNull TextView text2) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocation2Binding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocation2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, which bind expects. When
    // requested, addView attaches it afterwards.
    View root = inflater.inflate(R.layout.item_location2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocation2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The lookup order sets which id is reported. With both text and text2 absent, the error names
    // text.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // This line is reached only if all three views exist. The root must itself be a
      // ConstraintLayout or the cast throws.
      return new ItemLocation2Binding((ConstraintLayout) rootView, image, text, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
