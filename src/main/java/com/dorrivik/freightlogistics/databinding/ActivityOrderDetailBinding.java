/*
 * Binds the activity_order_detail layout to typed references. inflate turns the layout resource
 * into a view tree, bind looks up each required child by its R.id value, and the private
 * constructor stores the results in public final fields that callers read directly. Every field is
 * set once and never reassigned, so a binding stays tied to the one view tree it was built from;
 * inflating again gives a separate tree and a separate binding. bind checks the ids in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that names that
 * id, so it never returns a partly filled binding. The root must be a LinearLayout, and getRoot
 * returns it.
 */
package com.dorrivik.freightlogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.dorrivik.freightlogistics.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads end in
 * bind. Implementing ViewBinding lets code that handles any binding reach the top view through
 * getRoot.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * The top view of the tree. It is stored as a LinearLayout because bind casts whatever view it
   * receives to that type. It is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.bottomLayout. This is the first id bind checks, so a layout lacking it fails
   * with this id named, even if other views are absent too.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Found under R.id.btn1. Like every field here it is non-null once a binding exists, because
   * bind builds no binding while any required view is missing.
   */
  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  /**
   * btnSubmit, btnSubmit1 and btnSubmit2 are three separate TextView fields found under ids of the
   * same names. bind checks them in that order, right after btn2.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView btnSubmit1;

  @NonNull
  public final TextView btnSubmit2;

  /**
   * Found under R.id.carNo and checked just before cateName. A view of a class other than TextView
   * under this id makes bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TextView carNo;

  @NonNull
  public final TextView cateName;

  @NonNull
  public final FrameLayout fl;

  /**
   * Looked up by R.id.hd_btn. The field name drops the underscore, as do the names of the other
   * views whose ids contain one.
   */
  @NonNull
  public final TextView hdBtn;

  /**
   * Typed as plain View, so bind accepts any view class under R.id.hd_line. Only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View hdLine;

  /**
   * Found under R.id.hd_txt_1. The underscore before the digit is dropped in the field name, the
   * same as for the zj_img_ ids.
   */
  @NonNull
  public final TextView hdTxt1;

  /**
   * Holds the ConstraintLayout found under R.id.layout. The constructor receives it as a parameter
   * named layout and stores it under this field name, so there is no field called layout.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  /**
   * Found under R.id.layout1 and checked right after R.id.layout, before any of the layout10
   * views.
   */
  @NonNull
  public final LinearLayout layout1;

  /**
   * layout10 and layout10Cl are ConstraintLayout fields found under R.id.layout10 and
   * R.id.layout10_cl. bind checks both before the three layout10 images.
   */
  @NonNull
  public final ConstraintLayout layout10;

  @NonNull
  public final ConstraintLayout layout10Cl;

  /**
   * One of three RoundedImageView fields in the layout10 group. The view under R.id.layout10_img1
   * must be a RoundedImageView or a subclass; a plain ImageView there fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final RoundedImageView layout10Img1;

  @NonNull
  public final RoundedImageView layout10Img2;

  @NonNull
  public final RoundedImageView layout10Img3;

  /**
   * First of eight TextView fields found under R.id.layout10_txt1 through layout10_txt8. bind
   * checks them in numeric order after the three images.
   */
  @NonNull
  public final TextView layout10Txt1;

  @NonNull
  public final TextView layout10Txt2;

  @NonNull
  public final TextView layout10Txt3;

  @NonNull
  public final TextView layout10Txt4;

  @NonNull
  public final TextView layout10Txt5;

  @NonNull
  public final TextView layout10Txt6;

  @NonNull
  public final TextView layout10Txt7;

  @NonNull
  public final TextView layout10Txt8;

  /**
   * Looked up under R.id.layout1_txt1, which bind checks only after the whole layout10 group. A
   * missing layout10 view is therefore reported ahead of a missing layout1_txt1.
   */
  @NonNull
  public final TextView layout1Txt1;

  @NonNull
  public final TextView layout1Txt2;

  /**
   * layout2 through layout5 are RelativeLayout fields, while layout1 and layout6 through layout9
   * are LinearLayout. A view of another class under one of these ids makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final TextView layout3Txt1;

  @NonNull
  public final RelativeLayout layout4;

  @NonNull
  public final RelativeLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  /**
   * Typed ImageView, so any ImageView subclass under R.id.layout6_img is accepted. This differs
   * from the layout10 images, which must be RoundedImageView.
   */
  @NonNull
  public final ImageView layout6Img;

  @NonNull
  public final LinearLayout layout6Ll;

  @NonNull
  public final TextView layout6Txt1;

  @NonNull
  public final TextView layout6Txt2;

  @NonNull
  public final TextView layout6Txt3;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final TextView layout7Txt;

  @NonNull
  public final TextView layout7Txt1;

  @NonNull
  public final TextView layout7Txt2;

  @NonNull
  public final TextView layout7Txt3;

  @NonNull
  public final LinearLayout layout8;

  @NonNull
  public final LinearLayout layout9;

  /**
   * RelativeLayout found under R.id.layout9Layout, an id kept in camel case so the field has the
   * same spelling. bind checks it between layout9 and layout9_txt1.
   */
  @NonNull
  public final RelativeLayout layout9Layout;

  @NonNull
  public final TextView layout9Txt1;

  @NonNull
  public final TextView layout9Txt2;

  @NonNull
  public final TextView layout9Txt3;

  /**
   * Found under R.id.layout_btn and typed TextView, so only TextView methods apply to it without a
   * cast.
   */
  @NonNull
  public final TextView layoutBtn;

  /**
   * layoutD is checked before its three TextView fields, found under R.id.layout_d_txt1 to
   * layout_d_txt3.
   */
  @NonNull
  public final LinearLayout layoutD;

  @NonNull
  public final TextView layoutDTxt1;

  @NonNull
  public final TextView layoutDTxt2;

  @NonNull
  public final TextView layoutDTxt3;

  /**
   * RelativeLayout found under R.id.layout_map. It is a field separate from mapView, and the
   * binding does not record which view contains which.
   */
  @NonNull
  public final RelativeLayout layoutMap;

  /**
   * Found under R.id.layout_tjing and checked after layout_map and before layout_txt1.
   */
  @NonNull
  public final LinearLayout layoutTjing;

  @NonNull
  public final TextView layoutTxt1;

  @NonNull
  public final TextView layoutTxt2;

  @NonNull
  public final TextView layoutTxt3;

  /**
   * line, line1, line9, hdLine and sjLine are all typed plain View, so bind's lookups for them can
   * fail only when the view is absent, never because of its type.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line9;

  @NonNull
  public final ConstraintLayout ll;

  /**
   * llDengdai and llHuidan are LinearLayout fields under ids of the same spelling. bind checks
   * them right after ll and before mapView.
   */
  @NonNull
  public final LinearLayout llDengdai;

  @NonNull
  public final LinearLayout llHuidan;

  /**
   * The MapView from com.amap.api.maps found under R.id.mapView. The binding only holds the
   * reference and calls none of its methods.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView name;

  /**
   * Held as the ScaleRatingBar class from com.willy.ratingbar, so the view under R.id.ratingBar
   * must be that class or a subclass.
   */
  @NonNull
  public final ScaleRatingBar ratingBar;

  /**
   * One of four RecyclerView fields (recycler, recycler2, recycler3, ryHuiDan). The binding sets
   * no adapter or layout manager on any of them.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  @NonNull
  public final RecyclerView ryHuiDan;

  /**
   * RoundedImageView found under R.id.sj_img, while sjImg1 under R.id.sj_img1 is a plain
   * ImageView. The two types are checked separately, and a swap of the views makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RoundedImageView sjImg;

  @NonNull
  public final ImageView sjImg1;

  @NonNull
  public final LinearLayout sjLayout2;

  @NonNull
  public final LinearLayout sjLayout2Ll;

  @NonNull
  public final LinearLayout sjLayout2Ll2;

  /**
   * The only field typed EditText, found under R.id.sj_layout2_txt1. The other sj_layout2 text
   * fields are TextView.
   */
  @NonNull
  public final EditText sjLayout2Txt1;

  @NonNull
  public final TextView sjLayout2Txt2;

  @NonNull
  public final TextView sjLayout2Txt3;

  @NonNull
  public final TextView sjLayout2Txt4;

  @NonNull
  public final View sjLine;

  @NonNull
  public final TextView sjTxt1;

  @NonNull
  public final TextView sjTxt2;

  @NonNull
  public final TextView sjTxt3;

  @NonNull
  public final TextView sjTxt4;

  /**
   * Found under R.id.text12 and checked before text_msg and text_msg2.
   */
  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView textMsg;

  @NonNull
  public final TextView textMsg2;

  /**
   * Found under R.id.tk_txt. It is the last check before the tv_ ids.
   */
  @NonNull
  public final TextView tkTxt;

  /**
   * tv10 through tv13 come from R.id.tv_10 through tv_13. In bind these four are checked before
   * tv_5 through tv_9, so a missing tv_11 is reported ahead of a missing tv_6.
   */
  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv13;

  /**
   * tv5 through tv9 come from R.id.tv_5 through tv_9 and are checked in numeric order after tv_13.
   */
  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  /**
   * Found under R.id.tvDengdaiMoney, an id kept in camel case so the field and id match. The same
   * holds for tvDengdaiPrice and tvDengdaiTime.
   */
  @NonNull
  public final TextView tvDengdaiMoney;

  @NonNull
  public final TextView tvDengdaiPrice;

  @NonNull
  public final TextView tvDengdaiTime;

  /**
   * Found under R.id.tv_price. It is checked after the three tvDengdai ids and before warn.
   */
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView warn;

  /**
   * Found under R.id.zj_btn. It is checked just before the four zj_img ids that end bind's list.
   */
  @NonNull
  public final TextView zjBtn;

  /**
   * zjImg1 to zjImg4 come from R.id.zj_img_1 to zj_img_4 and are the last four checks in bind. A
   * layout missing one of them has passed every other lookup first.
   */
  @NonNull
  public final ImageView zjImg1;

  @NonNull
  public final ImageView zjImg2;

  @NonNull
  public final ImageView zjImg3;

  @NonNull
  public final ImageView zjImg4;

  /**
   * Private so that only bind creates a binding, after it has found every view. Arguments must
   * come in the declared order, and because most are TextView, Java type checking cannot catch two
   * of them given in swapped order.
   */
  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView btn1, @NonNull TextView btn2,
      @NonNull TextView btnSubmit, @NonNull TextView btnSubmit1, @NonNull TextView btnSubmit2,
      @NonNull TextView carNo, @NonNull TextView cateName, @NonNull FrameLayout fl,
      @NonNull TextView hdBtn, @NonNull View hdLine, @NonNull TextView hdTxt1,
      @NonNull ConstraintLayout layout, @NonNull LinearLayout layout1,
      @NonNull ConstraintLayout layout10, @NonNull ConstraintLayout layout10Cl,
      @NonNull RoundedImageView layout10Img1, @NonNull RoundedImageView layout10Img2,
      @NonNull RoundedImageView layout10Img3, @NonNull TextView layout10Txt1,
      @NonNull TextView layout10Txt2, @NonNull TextView layout10Txt3,
      @NonNull TextView layout10Txt4, @NonNull TextView layout10Txt5,
      @NonNull TextView layout10Txt6, @NonNull TextView layout10Txt7,
      @NonNull TextView layout10Txt8, @NonNull TextView layout1Txt1,
      @NonNull TextView layout1Txt2, @NonNull RelativeLayout layout2,
      @NonNull RelativeLayout layout3, @NonNull TextView layout3Txt1,
      @NonNull RelativeLayout layout4, @NonNull RelativeLayout layout5,
      @NonNull LinearLayout layout6, @NonNull ImageView layout6Img,
      @NonNull LinearLayout layout6Ll, @NonNull TextView layout6Txt1,
      @NonNull TextView layout6Txt2, @NonNull TextView layout6Txt3,
      @NonNull LinearLayout layout7, @NonNull TextView layout7Txt, @NonNull TextView layout7Txt1,
      @NonNull TextView layout7Txt2, @NonNull TextView layout7Txt3,
      @NonNull LinearLayout layout8, @NonNull LinearLayout layout9,
      @NonNull RelativeLayout layout9Layout, @NonNull TextView layout9Txt1,
      @NonNull TextView layout9Txt2, @NonNull TextView layout9Txt3,
      @NonNull TextView layoutBtn, @NonNull LinearLayout layoutD,
      @NonNull TextView layoutDTxt1, @NonNull TextView layoutDTxt2,
      @NonNull TextView layoutDTxt3, @NonNull RelativeLayout layoutMap,
      @NonNull LinearLayout layoutTjing, @NonNull TextView layoutTxt1,
      @NonNull TextView layoutTxt2, @NonNull TextView layoutTxt3, @NonNull View line,
      @NonNull View line1, @NonNull View line9, @NonNull ConstraintLayout ll,
      @NonNull LinearLayout llDengdai, @NonNull LinearLayout llHuidan, @NonNull MapView mapView,
      @NonNull TextView name, @NonNull ScaleRatingBar ratingBar, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recycler2, @NonNull RecyclerView recycler3,
      @NonNull RecyclerView ryHuiDan, @NonNull RoundedImageView sjImg,
      @NonNull ImageView sjImg1, @NonNull LinearLayout sjLayout2,
      @NonNull LinearLayout sjLayout2Ll, @NonNull LinearLayout sjLayout2Ll2,
      @NonNull EditText sjLayout2Txt1, @NonNull TextView sjLayout2Txt2,
      @NonNull TextView sjLayout2Txt3, @NonNull TextView sjLayout2Txt4, @NonNull View sjLine,
      @NonNull TextView sjTxt1, @NonNull TextView sjTxt2, @NonNull TextView sjTxt3,
      @NonNull TextView sjTxt4, @NonNull TextView text12, @NonNull TextView textMsg,
      @NonNull TextView textMsg2, @NonNull TextView tkTxt, @NonNull TextView tv10,
      @NonNull TextView tv11, @NonNull TextView tv12, @NonNull TextView tv13,
      @NonNull TextView tv5, @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8,
      @NonNull TextView tv9, @NonNull TextView tvDengdaiMoney, @NonNull TextView tvDengdaiPrice,
      @NonNull TextView tvDengdaiTime, @NonNull TextView tvPrice, @NonNull TextView warn,
      @NonNull TextView zjBtn, @NonNull ImageView zjImg1, @NonNull ImageView zjImg2,
      @NonNull ImageView zjImg3, @NonNull ImageView zjImg4) {
    // Each line copies a parameter into the field of the same name, except the one for layout_2.
    // None reads another field, so their order has no effect.
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btnSubmit = btnSubmit;
    this.btnSubmit1 = btnSubmit1;
    this.btnSubmit2 = btnSubmit2;
    this.carNo = carNo;
    this.cateName = cateName;
    this.fl = fl;
    this.hdBtn = hdBtn;
    this.hdLine = hdLine;
    this.hdTxt1 = hdTxt1;
    // The parameter layout lands in layout_2. The view under R.id.layout is reachable only through
    // that name.
    this.layout_2 = layout;
    this.layout1 = layout1;
    this.layout10 = layout10;
    this.layout10Cl = layout10Cl;
    this.layout10Img1 = layout10Img1;
    this.layout10Img2 = layout10Img2;
    this.layout10Img3 = layout10Img3;
    this.layout10Txt1 = layout10Txt1;
    this.layout10Txt2 = layout10Txt2;
    this.layout10Txt3 = layout10Txt3;
    this.layout10Txt4 = layout10Txt4;
    this.layout10Txt5 = layout10Txt5;
    this.layout10Txt6 = layout10Txt6;
    this.layout10Txt7 = layout10Txt7;
    this.layout10Txt8 = layout10Txt8;
    this.layout1Txt1 = layout1Txt1;
    this.layout1Txt2 = layout1Txt2;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout3Txt1 = layout3Txt1;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout6Img = layout6Img;
    this.layout6Ll = layout6Ll;
    this.layout6Txt1 = layout6Txt1;
    this.layout6Txt2 = layout6Txt2;
    this.layout6Txt3 = layout6Txt3;
    this.layout7 = layout7;
    this.layout7Txt = layout7Txt;
    this.layout7Txt1 = layout7Txt1;
    this.layout7Txt2 = layout7Txt2;
    this.layout7Txt3 = layout7Txt3;
    this.layout8 = layout8;
    this.layout9 = layout9;
    this.layout9Layout = layout9Layout;
    this.layout9Txt1 = layout9Txt1;
    this.layout9Txt2 = layout9Txt2;
    this.layout9Txt3 = layout9Txt3;
    this.layoutBtn = layoutBtn;
    this.layoutD = layoutD;
    this.layoutDTxt1 = layoutDTxt1;
    this.layoutDTxt2 = layoutDTxt2;
    this.layoutDTxt3 = layoutDTxt3;
    this.layoutMap = layoutMap;
    this.layoutTjing = layoutTjing;
    this.layoutTxt1 = layoutTxt1;
    this.layoutTxt2 = layoutTxt2;
    this.layoutTxt3 = layoutTxt3;
    this.line = line;
    this.line1 = line1;
    this.line9 = line9;
    this.ll = ll;
    this.llDengdai = llDengdai;
    this.llHuidan = llHuidan;
    this.mapView = mapView;
    this.name = name;
    this.ratingBar = ratingBar;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.ryHuiDan = ryHuiDan;
    this.sjImg = sjImg;
    this.sjImg1 = sjImg1;
    this.sjLayout2 = sjLayout2;
    this.sjLayout2Ll = sjLayout2Ll;
    this.sjLayout2Ll2 = sjLayout2Ll2;
    this.sjLayout2Txt1 = sjLayout2Txt1;
    this.sjLayout2Txt2 = sjLayout2Txt2;
    this.sjLayout2Txt3 = sjLayout2Txt3;
    this.sjLayout2Txt4 = sjLayout2Txt4;
    this.sjLine = sjLine;
    this.sjTxt1 = sjTxt1;
    this.sjTxt2 = sjTxt2;
    this.sjTxt3 = sjTxt3;
    this.sjTxt4 = sjTxt4;
    this.text12 = text12;
    this.textMsg = textMsg;
    this.textMsg2 = textMsg2;
    this.tkTxt = tkTxt;
    this.tv10 = tv10;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv13 = tv13;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvDengdaiMoney = tvDengdaiMoney;
    this.tvDengdaiPrice = tvDengdaiPrice;
    this.tvDengdaiTime = tvDengdaiTime;
    this.tvPrice = tvPrice;
    this.warn = warn;
    this.zjBtn = zjBtn;
    this.zjImg1 = zjImg1;
    this.zjImg2 = zjImg2;
    this.zjImg3 = zjImg3;
    this.zjImg4 = zjImg4;
  }

  /**
   * Returns the LinearLayout that bind received, which for inflate is the top of the new tree.
   * Every call returns the same object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The layout's top-level layout_ attributes have no
   * parent to be applied against, and the caller gets a detached tree. It fails like bind if any
   * required view is missing.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly to add the
   * view. Passing a parent with attachToParent false still lets the inflater build layout params
   * for the root from that parent without adding the root to it.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. LayoutInflater.inflate with attachToRoot
    // true returns the parent instead of the inflated view, and bind needs the inflated view
    // itself.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if bind then throws for a missing view, the new tree
      // has already been added to parent.
      parent.addView(root);
    }
    // The returned binding's getRoot is root, not parent, even when root was added to parent
    // above.
    return bind(root);
  }

  /**
   * Works on any view tree shaped like activity_order_detail, whether just inflated or already
   * showing. rootView must be a LinearLayout, and each required id must resolve to a view of the
   * field's declared type, or the call throws.
   */
  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step stores the id in id before searching. When a search returns null and control
    // breaks out of the block, id still names the view that failed, and the error reports exactly
    // that id.
    missingId: {
      id = R.id.bottomLayout;
      // ViewBindings.findChildViewById returns the view with this id under rootView, or null. Its
      // result is cast to LinearLayout on assignment, so a view of another class under this id
      // throws ClassCastException here and never reaches the missing-view error.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        // Breaking out skips all later lookups and the return, and goes to the resource-name
        // lookup after the block with id still set to R.id.bottomLayout.
        break missingId;
      }

      // For example, if btn1 and carNo are both absent, the search for R.id.btn1 returns null
      // first, the block is left there, and the message names btn1. carNo is never looked up.
      id = R.id.btn1;
      TextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnSubmit1;
      TextView btnSubmit1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit1 == null) {
        break missingId;
      }

      id = R.id.btnSubmit2;
      TextView btnSubmit2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit2 == null) {
        break missingId;
      }

      id = R.id.carNo;
      TextView carNo = ViewBindings.findChildViewById(rootView, id);
      if (carNo == null) {
        break missingId;
      }

      id = R.id.cateName;
      TextView cateName = ViewBindings.findChildViewById(rootView, id);
      if (cateName == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.hd_btn;
      TextView hdBtn = ViewBindings.findChildViewById(rootView, id);
      if (hdBtn == null) {
        break missingId;
      }

      id = R.id.hd_line;
      // The local is typed View, so the implicit cast on this assignment always succeeds. Only a
      // null result can end the block here.
      View hdLine = ViewBindings.findChildViewById(rootView, id);
      if (hdLine == null) {
        break missingId;
      }

      id = R.id.hd_txt_1;
      TextView hdTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (hdTxt1 == null) {
        break missingId;
      }

      // The local is named layout to match R.id.layout. It is passed to the constructor, which
      // stores it in the field layout_2.
      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      // The layout10 lookups run from here through layout10_txt8 before layout1_txt1 is searched,
      // so the layout10 group fixes which id is reported first.
      id = R.id.layout10;
      ConstraintLayout layout10 = ViewBindings.findChildViewById(rootView, id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.layout10_cl;
      ConstraintLayout layout10Cl = ViewBindings.findChildViewById(rootView, id);
      if (layout10Cl == null) {
        break missingId;
      }

      id = R.id.layout10_img1;
      RoundedImageView layout10Img1 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Img1 == null) {
        break missingId;
      }

      id = R.id.layout10_img2;
      RoundedImageView layout10Img2 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Img2 == null) {
        break missingId;
      }

      id = R.id.layout10_img3;
      RoundedImageView layout10Img3 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Img3 == null) {
        break missingId;
      }

      id = R.id.layout10_txt1;
      TextView layout10Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt1 == null) {
        break missingId;
      }

      id = R.id.layout10_txt2;
      TextView layout10Txt2 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt2 == null) {
        break missingId;
      }

      id = R.id.layout10_txt3;
      TextView layout10Txt3 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt3 == null) {
        break missingId;
      }

      id = R.id.layout10_txt4;
      TextView layout10Txt4 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt4 == null) {
        break missingId;
      }

      id = R.id.layout10_txt5;
      TextView layout10Txt5 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt5 == null) {
        break missingId;
      }

      id = R.id.layout10_txt6;
      TextView layout10Txt6 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt6 == null) {
        break missingId;
      }

      id = R.id.layout10_txt7;
      TextView layout10Txt7 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt7 == null) {
        break missingId;
      }

      id = R.id.layout10_txt8;
      TextView layout10Txt8 = ViewBindings.findChildViewById(rootView, id);
      if (layout10Txt8 == null) {
        break missingId;
      }

      id = R.id.layout1_txt1;
      TextView layout1Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1Txt1 == null) {
        break missingId;
      }

      id = R.id.layout1_txt2;
      TextView layout1Txt2 = ViewBindings.findChildViewById(rootView, id);
      if (layout1Txt2 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout3_txt1;
      TextView layout3Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (layout3Txt1 == null) {
        break missingId;
      }

      id = R.id.layout4;
      RelativeLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      RelativeLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      LinearLayout layout6 = ViewBindings.findChildViewById(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout6_img;
      ImageView layout6Img = ViewBindings.findChildViewById(rootView, id);
      if (layout6Img == null) {
        break missingId;
      }

      id = R.id.layout6_ll;
      LinearLayout layout6Ll = ViewBindings.findChildViewById(rootView, id);
      if (layout6Ll == null) {
        break missingId;
      }

      id = R.id.layout6_txt1;
      TextView layout6Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (layout6Txt1 == null) {
        break missingId;
      }

      id = R.id.layout6_txt2;
      TextView layout6Txt2 = ViewBindings.findChildViewById(rootView, id);
      if (layout6Txt2 == null) {
        break missingId;
      }

      id = R.id.layout6_txt3;
      TextView layout6Txt3 = ViewBindings.findChildViewById(rootView, id);
      if (layout6Txt3 == null) {
        break missingId;
      }

      id = R.id.layout7;
      LinearLayout layout7 = ViewBindings.findChildViewById(rootView, id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.layout7_txt;
      TextView layout7Txt = ViewBindings.findChildViewById(rootView, id);
      if (layout7Txt == null) {
        break missingId;
      }

      id = R.id.layout7_txt1;
      TextView layout7Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (layout7Txt1 == null) {
        break missingId;
      }

      id = R.id.layout7_txt2;
      TextView layout7Txt2 = ViewBindings.findChildViewById(rootView, id);
      if (layout7Txt2 == null) {
        break missingId;
      }

      id = R.id.layout7_txt3;
      TextView layout7Txt3 = ViewBindings.findChildViewById(rootView, id);
      if (layout7Txt3 == null) {
        break missingId;
      }

      id = R.id.layout8;
      LinearLayout layout8 = ViewBindings.findChildViewById(rootView, id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.layout9;
      LinearLayout layout9 = ViewBindings.findChildViewById(rootView, id);
      if (layout9 == null) {
        break missingId;
      }

      id = R.id.layout9Layout;
      RelativeLayout layout9Layout = ViewBindings.findChildViewById(rootView, id);
      if (layout9Layout == null) {
        break missingId;
      }

      id = R.id.layout9_txt1;
      TextView layout9Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (layout9Txt1 == null) {
        break missingId;
      }

      id = R.id.layout9_txt2;
      TextView layout9Txt2 = ViewBindings.findChildViewById(rootView, id);
      if (layout9Txt2 == null) {
        break missingId;
      }

      id = R.id.layout9_txt3;
      TextView layout9Txt3 = ViewBindings.findChildViewById(rootView, id);
      if (layout9Txt3 == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      TextView layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layout_d;
      LinearLayout layoutD = ViewBindings.findChildViewById(rootView, id);
      if (layoutD == null) {
        break missingId;
      }

      id = R.id.layout_d_txt1;
      TextView layoutDTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDTxt1 == null) {
        break missingId;
      }

      id = R.id.layout_d_txt2;
      TextView layoutDTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDTxt2 == null) {
        break missingId;
      }

      id = R.id.layout_d_txt3;
      TextView layoutDTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDTxt3 == null) {
        break missingId;
      }

      id = R.id.layout_map;
      RelativeLayout layoutMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.layout_tjing;
      LinearLayout layoutTjing = ViewBindings.findChildViewById(rootView, id);
      if (layoutTjing == null) {
        break missingId;
      }

      id = R.id.layout_txt1;
      TextView layoutTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt1 == null) {
        break missingId;
      }

      id = R.id.layout_txt2;
      TextView layoutTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt2 == null) {
        break missingId;
      }

      id = R.id.layout_txt3;
      TextView layoutTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt3 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line9;
      View line9 = ViewBindings.findChildViewById(rootView, id);
      if (line9 == null) {
        break missingId;
      }

      id = R.id.ll;
      ConstraintLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llDengdai;
      LinearLayout llDengdai = ViewBindings.findChildViewById(rootView, id);
      if (llDengdai == null) {
        break missingId;
      }

      id = R.id.llHuidan;
      LinearLayout llHuidan = ViewBindings.findChildViewById(rootView, id);
      if (llHuidan == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The view under R.id.mapView must be a com.amap.api.maps MapView or a subclass, or the
      // assignment throws ClassCastException.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // The view under R.id.ratingBar must be a ScaleRatingBar or a subclass. A plain RatingBar
      // there throws ClassCastException rather than the missing-view error.
      ScaleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler3;
      RecyclerView recycler3 = ViewBindings.findChildViewById(rootView, id);
      if (recycler3 == null) {
        break missingId;
      }

      id = R.id.ryHuiDan;
      RecyclerView ryHuiDan = ViewBindings.findChildViewById(rootView, id);
      if (ryHuiDan == null) {
        break missingId;
      }

      id = R.id.sj_img;
      RoundedImageView sjImg = ViewBindings.findChildViewById(rootView, id);
      if (sjImg == null) {
        break missingId;
      }

      id = R.id.sj_img1;
      ImageView sjImg1 = ViewBindings.findChildViewById(rootView, id);
      if (sjImg1 == null) {
        break missingId;
      }

      id = R.id.sj_layout2;
      LinearLayout sjLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2 == null) {
        break missingId;
      }

      id = R.id.sj_layout2_ll;
      LinearLayout sjLayout2Ll = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2Ll == null) {
        break missingId;
      }

      id = R.id.sj_layout2_ll2;
      LinearLayout sjLayout2Ll2 = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2Ll2 == null) {
        break missingId;
      }

      id = R.id.sj_layout2_txt1;
      // The view under R.id.sj_layout2_txt1 must be an EditText or a subclass. A plain TextView
      // there throws ClassCastException.
      EditText sjLayout2Txt1 = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2Txt1 == null) {
        break missingId;
      }

      id = R.id.sj_layout2_txt2;
      TextView sjLayout2Txt2 = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2Txt2 == null) {
        break missingId;
      }

      id = R.id.sj_layout2_txt3;
      TextView sjLayout2Txt3 = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2Txt3 == null) {
        break missingId;
      }

      id = R.id.sj_layout2_txt4;
      TextView sjLayout2Txt4 = ViewBindings.findChildViewById(rootView, id);
      if (sjLayout2Txt4 == null) {
        break missingId;
      }

      id = R.id.sj_line;
      View sjLine = ViewBindings.findChildViewById(rootView, id);
      if (sjLine == null) {
        break missingId;
      }

      id = R.id.sj_txt1;
      TextView sjTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (sjTxt1 == null) {
        break missingId;
      }

      id = R.id.sj_txt2;
      TextView sjTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (sjTxt2 == null) {
        break missingId;
      }

      id = R.id.sj_txt3;
      TextView sjTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (sjTxt3 == null) {
        break missingId;
      }

      id = R.id.sj_txt4;
      TextView sjTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (sjTxt4 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text_msg;
      TextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.text_msg2;
      TextView textMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (textMsg2 == null) {
        break missingId;
      }

      id = R.id.tk_txt;
      TextView tkTxt = ViewBindings.findChildViewById(rootView, id);
      if (tkTxt == null) {
        break missingId;
      }

      // The tv_ lookups run tv_10 through tv_13 first and tv_5 through tv_9 after, which sets the
      // order in which missing tv_ ids are reported.
      id = R.id.tv_10;
      TextView tv10 = ViewBindings.findChildViewById(rootView, id);
      if (tv10 == null) {
        break missingId;
      }

      id = R.id.tv_11;
      TextView tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv_12;
      TextView tv12 = ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv_13;
      TextView tv13 = ViewBindings.findChildViewById(rootView, id);
      if (tv13 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv_8;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv_9;
      TextView tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      id = R.id.tvDengdaiMoney;
      TextView tvDengdaiMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvDengdaiMoney == null) {
        break missingId;
      }

      id = R.id.tvDengdaiPrice;
      TextView tvDengdaiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDengdaiPrice == null) {
        break missingId;
      }

      id = R.id.tvDengdaiTime;
      TextView tvDengdaiTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDengdaiTime == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.warn;
      TextView warn = ViewBindings.findChildViewById(rootView, id);
      if (warn == null) {
        break missingId;
      }

      id = R.id.zj_btn;
      TextView zjBtn = ViewBindings.findChildViewById(rootView, id);
      if (zjBtn == null) {
        break missingId;
      }

      // From here to zj_img_4 are the last four lookups. Passing them means every required view
      // was found.
      id = R.id.zj_img_1;
      ImageView zjImg1 = ViewBindings.findChildViewById(rootView, id);
      if (zjImg1 == null) {
        break missingId;
      }

      id = R.id.zj_img_2;
      ImageView zjImg2 = ViewBindings.findChildViewById(rootView, id);
      if (zjImg2 == null) {
        break missingId;
      }

      id = R.id.zj_img_3;
      ImageView zjImg3 = ViewBindings.findChildViewById(rootView, id);
      if (zjImg3 == null) {
        break missingId;
      }

      id = R.id.zj_img_4;
      ImageView zjImg4 = ViewBindings.findChildViewById(rootView, id);
      if (zjImg4 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast to LinearLayout here, so a root
      // of another class throws ClassCastException only after every child was found. Arguments
      // follow the constructor's order, with layout passed in the slot for layout_2.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, bottomLayout, btn1, btn2,
          btnSubmit, btnSubmit1, btnSubmit2, carNo, cateName, fl, hdBtn, hdLine, hdTxt1, layout,
          layout1, layout10, layout10Cl, layout10Img1, layout10Img2, layout10Img3, layout10Txt1,
          layout10Txt2, layout10Txt3, layout10Txt4, layout10Txt5, layout10Txt6, layout10Txt7,
          layout10Txt8, layout1Txt1, layout1Txt2, layout2, layout3, layout3Txt1, layout4, layout5,
          layout6, layout6Img, layout6Ll, layout6Txt1, layout6Txt2, layout6Txt3, layout7,
          layout7Txt, layout7Txt1, layout7Txt2, layout7Txt3, layout8, layout9, layout9Layout,
          layout9Txt1, layout9Txt2, layout9Txt3, layoutBtn, layoutD, layoutDTxt1, layoutDTxt2,
          layoutDTxt3, layoutMap, layoutTjing, layoutTxt1, layoutTxt2, layoutTxt3, line, line1,
          line9, ll, llDengdai, llHuidan, mapView, name, ratingBar, recycler, recycler2, recycler3,
          ryHuiDan, sjImg, sjImg1, sjLayout2, sjLayout2Ll, sjLayout2Ll2, sjLayout2Txt1,
          sjLayout2Txt2, sjLayout2Txt3, sjLayout2Txt4, sjLine, sjTxt1, sjTxt2, sjTxt3, sjTxt4,
          text12, textMsg, textMsg2, tkTxt, tv10, tv11, tv12, tv13, tv5, tv6, tv7, tv8, tv9,
          tvDengdaiMoney, tvDengdaiPrice, tvDengdaiTime, tvPrice, warn, zjBtn, zjImg1, zjImg2,
          zjImg3, zjImg4);
    }
    // Reached only through a break, with id holding the first required view that was not found.
    // getResourceName turns it into a full name of the form package:id/entry, such as one ending
    // in id/btn1 when btn1 is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, thrown from bind and
    // so from both inflate overloads. Nothing is returned, so callers never hold a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
