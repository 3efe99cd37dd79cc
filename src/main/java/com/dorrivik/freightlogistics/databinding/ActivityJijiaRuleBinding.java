/*
 * Binds the views of the activity_jijia_rule layout to typed final fields, under a root that must
 * be a LinearLayout. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up the eight required child views in a fixed order. It then either creates the binding or
 * throws with the name of the first id it could not find. The binding only holds view references
 * and keeps no other state.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.view.WrapContentHeightViewPager;

/**
 * Only bind creates instances, so every field is non-null once a binding exists.
 */
public final class ActivityJijiaRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final SlidingTabLayout tab;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvKuaiche;

  @NonNull
  public final TextView tvYongjia;

  /**
   * The layout needs two pagers of different classes: this ViewPager2 and the
   * WrapContentHeightViewPager below. If a view's class in the layout does not match its field
   * type, bind fails with a ClassCastException at the assignment.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final WrapContentHeightViewPager viewPager1;

  private ActivityJijiaRuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftImg,
      @NonNull ImageView rightImg, @NonNull SlidingTabLayout tab, @NonNull TextView tvCity,
      @NonNull TextView tvKuaiche, @NonNull TextView tvYongjia, @NonNull ViewPager2 viewPager,
      @NonNull WrapContentHeightViewPager viewPager1) {
    this.rootView = rootView;
    this.leftImg = leftImg;
    this.rightImg = rightImg;
    this.tab = tab;
    this.tvCity = tvCity;
    this.tvKuaiche = tvKuaiche;
    this.tvYongjia = tvYongjia;
    this.viewPager = viewPager;
    this.viewPager1 = viewPager1;
  }

  /**
   * Returns the LinearLayout root rather than the plain View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJijiaRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so the returned view is the layout root that
   * bind needs; it is then added by hand. Passing true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityJijiaRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_jijia_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityJijiaRuleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Example: if leftImg and rightImg are found but tab is not, id still holds R.id.tab at the
    // break. The message names tab, and later views are never looked up.
    missingId: {
      id = R.id.leftImg;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.rightImg;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.tab;
      SlidingTabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvKuaiche;
      TextView tvKuaiche = ViewBindings.findChildViewById(rootView, id);
      if (tvKuaiche == null) {
        break missingId;
      }

      id = R.id.tvYongjia;
      TextView tvYongjia = ViewBindings.findChildViewById(rootView, id);
      if (tvYongjia == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPager1;
      WrapContentHeightViewPager viewPager1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager1 == null) {
        break missingId;
      }

      return new ActivityJijiaRuleBinding((LinearLayout) rootView, leftImg, rightImg, tab, tvCity,
          tvKuaiche, tvYongjia, viewPager, viewPager1);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
