/*
 * Binds item_jijiarule, a LinearLayout root that holds a TextView and a plain View. Callers get an
 * instance either from inflate, which inflates the layout and then delegates, or from bind on an
 * existing view. bind checks tvTitle before viBottom and throws a NullPointerException with the
 * name of the first id it cannot find.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.freightlogistics.R;

public final class ItemJijiaruleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * This field is typed only as View, so bind applies no cast to it and accepts any view class
   * under this id. tvTitle, by contrast, throws ClassCastException if its id sits on a
   * non-TextView.
   */
  @NonNull
  public final View viBottom;

  private ItemJijiaruleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull View viBottom) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viBottom = viBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJijiaruleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJijiaruleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and attachment is decided separately
    // below.
    View root = inflater.inflate(R.layout.item_jijiarule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJijiaruleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viBottom;
      View viBottom = ViewBindings.findChildViewById(rootView, id);
      if (viBottom == null) {
        break missingId;
      }

      // Both children were found by this point; only the root cast to LinearLayout can still fail.
      return new ItemJijiaruleBinding((LinearLayout) rootView, tvTitle, viBottom);
    }
    // This line is reached only after a break, with id still set to the lookup that failed. For
    // example, it holds R.id.viBottom when only tvTitle was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
