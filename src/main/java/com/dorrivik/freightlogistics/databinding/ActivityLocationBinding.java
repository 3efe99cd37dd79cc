/*
 * Binds seven required views of the activity_location layout under a RelativeLayout root. They
 * include a MapView from the com.amap.api.maps library, a RecyclerView and a search EditText.
 * inflate builds the layout and passes its root to bind. bind resolves each id in order, then
 * returns the binding or throws for the first id it could not find.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.dorrivik.freightlogistics.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout ll;

  /**
   * The binding only stores this MapView; it makes no setup or lifecycle calls on it.
   */
  @NonNull
  public final MapView map;

  /**
   * Stored exactly as found; no adapter or layout manager is attached here.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView tvCity;

  /**
   * Arguments follow the lookup order in bind. The two TextViews, confirmTv and tvCity, could be
   * swapped without a compile error.
   */
  private ActivityLocationBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirmTv,
      @NonNull ImageView image, @NonNull LinearLayout ll, @NonNull MapView map,
      @NonNull RecyclerView recycler, @NonNull EditText searchEdit, @NonNull TextView tvCity) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.image = image;
    this.ll = ll;
    this.map = map;
    this.recycler = recycler;
    this.searchEdit = searchEdit;
    this.tvCity = tvCity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent false keeps the returned view as the layout root, which bind casts to
   * RelativeLayout. A true flag then needs a non-null parent for addView.
   */
  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Example: if confirmTv through recycler are found but search_edit is missing, id holds
    // R.id.search_edit at the break. tvCity is never looked up.
    missingId: {
      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The id in the layout is search_edit, while the field is searchEdit.
      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      return new ActivityLocationBinding((RelativeLayout) rootView, confirmTv, image, ll, map,
          recycler, searchEdit, tvCity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
