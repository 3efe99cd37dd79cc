/*
 * Binds each order card in a list: route stops, date and price first, then the views, texts and
 * buttons chosen by the adapter-wide type from BaseAdapter and by the order's status code. Type 1
 * adds single selection kept in the shared selectPos field. Type 3 shows an invoice review state,
 * types 5 and 6 show fee or payment lines, type 7 shows receipt images with a confirm button, and
 * types 1, 100 and 101 get a status label. Buttons either open another screen with the order id,
 * or send a request and then post a RefreshEvent on the EventBus so a subscriber can reload.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemOrderBinding;
import com.dorrivik.freightlogistics.databinding.LayoutTjing2Binding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.ui.home.JijiaRuleActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceShowActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderCancelActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.ImgAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends BaseAdapter<ListBean, ItemOrderBinding> {
    /**
     * Holders are recycled, so the margin, route rows and action buttons are reset here before the
     * type and status branches decide what to show.
     */
    @Override
    protected void onBindViewHolder(int position, ItemOrderBinding binding, ListBean bean) {
        // Only the first card gets an 11dp top margin. The else branch sets 0 because a recycled
        // holder that once sat at position 0 would otherwise keep its margin.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = BaseUtil.dpToPx(11f);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        // Clears route rows left from the order this holder showed before; without it each rebind
        // would append another copy of the stops. bean.subs must not be null, since the loop
        // iterates it directly.
        binding.layout_2.removeAllViews();
        binding.text.setText(bean.cateName1);
        binding.text1.setText(bean.date);
        binding.tvPrice.setText(bean.dactMoney);
        for (ListBean subsBean : bean.subs) {
            addTjView(context, binding, subsBean);
        }
        // Every action button and their bar start hidden; only the status switch below reveals
        // some of them, and only when type is 100.
        binding.bottomLayout.setVisibility(View.GONE);
        binding.btn1.setVisibility(View.GONE);
        binding.btn2.setVisibility(View.GONE);
        binding.btn3.setVisibility(View.GONE);
        binding.btn4.setVisibility(View.GONE);
        binding.btn5.setVisibility(View.GONE);
        // These branches follow the adapter-wide type, not the order. Type 100 has no branch here
        // and is handled only in the status switch.
        if (type == 101) {
            binding.radio.setVisibility(View.GONE);
            binding.line.setVisibility(View.GONE);
        } else if (type == 1) {
            binding.radio.setVisibility(View.VISIBLE);
            binding.line.setVisibility(View.GONE);
            // The flag is recomputed from selectPos on every bind, so after a click and
            // notifyDataSetChanged only the row at selectPos stays selected.
            bean.isSelect = selectPos == position;
            binding.radio.setSelected(bean.isSelect);
        } else if (type == 3) {
            binding.radio.setVisibility(View.GONE);
            binding.line.setVisibility(View.VISIBLE);
            binding.textFp.setVisibility(View.VISIBLE);
            binding.tvState.setVisibility(View.GONE);
            // Status "1" shows in review, "2" issued (check email), "3" rejected; any other status
            // leaves textFp with its previous text.
            if (TextUtils.equals("1", bean.status)) {
                binding.textFp.setText("审核中");
            } else if (TextUtils.equals("2", bean.status)) {
                binding.textFp.setText("已开票（请在邮箱查看发票）");
            } else if (TextUtils.equals("3", bean.status)) {
                binding.textFp.setText("已拒绝");
            }
        } else if (type == 4) {
            binding.radio.setVisibility(View.GONE);
            binding.text.setVisibility(View.GONE);
            binding.line.setVisibility(View.GONE);
            binding.textFp.setVisibility(View.GONE);
            binding.tvState.setVisibility(View.GONE);
            binding.xcBtn1.setVisibility(View.GONE);
            binding.xcBtn2.setVisibility(View.GONE);
        } else if (type == 5) {
            binding.radio.setVisibility(View.GONE);
            binding.text.setVisibility(View.GONE);
            binding.line.setVisibility(View.VISIBLE);
            binding.textFp.setVisibility(View.GONE);
            binding.tvState.setVisibility(View.GONE);
            binding.xcBtn1.setVisibility(View.GONE);
            binding.xcBtn2.setVisibility(View.GONE);
            binding.layoutFy.setVisibility(View.VISIBLE);
            binding.tvFy3.setText(bean.dactMoney);
            binding.tvFy6.setText(bean.dactMoney);
            binding.tvFy8.setText(bean.jibenMoney);
            // With allDistance "12" and qiDistance "5" this reads "共12公里，含起步里程5公里". The coupon
            // line gets a leading minus, so couponMoney "3" shows "-3元".
            binding.tvFy9.setText(String.format("共%s公里，含起步里程%s公里", bean.allDistance, bean.qiDistance));
            binding.tvFy11.setText(String.format("-%s元", bean.couponMoney));
        } else if (type == 6) {
            binding.radio.setVisibility(View.GONE);
            binding.text.setVisibility(View.GONE);
            binding.line.setVisibility(View.VISIBLE);
            binding.textFp.setVisibility(View.GONE);
            binding.tvState.setVisibility(View.GONE);
            binding.xcBtn1.setVisibility(View.GONE);
            binding.xcBtn2.setVisibility(View.GONE);
            binding.layoutFy.setVisibility(View.GONE);
            binding.layoutPz.setVisibility(View.VISIBLE);
            // Four lines: fuName, amount, shouName, amount, with "--" for an empty name. For
            // example, fuName "A", an empty shouName and dactMoney "50" give "A\n50元\n--\n50元".
            binding.tvPz.setText(String.format("%s\n%s元\n%s\n%s元",
                    TextUtils.isEmpty(bean.fuName) ? "--" : bean.fuName, bean.dactMoney,
                    TextUtils.isEmpty(bean.shouName) ? "--" : bean.shouName, bean.dactMoney));
        } else if (type == 7) {
            binding.radio.setVisibility(View.GONE);
            binding.text.setVisibility(View.INVISIBLE);
            binding.line.setVisibility(View.GONE);
            binding.textFp.setVisibility(View.GONE);
            binding.tvState.setVisibility(View.GONE);
            binding.xcBtn1.setVisibility(View.GONE);
            binding.xcBtn2.setVisibility(View.GONE);
            binding.layoutFy.setVisibility(View.GONE);
            binding.layoutPz.setVisibility(View.GONE);
            binding.text5.setVisibility(View.VISIBLE);
            binding.layoutHd.setVisibility(View.VISIBLE);
            // When yhIsHuid is "1", the button is greyed out, and its click handler below then
            // does nothing.
            if (TextUtils.equals("1", bean.yhIsHuid)) {
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_999_50);
            } else {
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_main_50);
            }
            if (bean.huiImgs != null) {
                // A new ImgAdapter is built on each bind, with each huiImgs path wrapped as a
                // LocalMedia, two per row.
                ImgAdapter mImgAdapter = new ImgAdapter();
                binding.recycler.setAdapter(mImgAdapter);
                binding.recycler.setLayoutManager(new GridLayoutManager(context, 2));
                // The decoration is added only once per RecyclerView, because decorations stay
                // attached across rebinds and a second one would add its spacing again.
                if (binding.recycler.getItemDecorationCount() == 0)
                    binding.recycler.addItemDecoration(new GridSpacingItemDecoration(2, BaseUtil.dpToPx(12), false));
                for (String path : bean.huiImgs) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    mImgAdapter.getData().add(localMedia);
                }
                mImgAdapter.notifyDataSetChanged();
            } else {
                // A recycled card may still hold the receipt images of the order it showed before.
                binding.recycler.setAdapter(null);
            }
        }
        // A switch on a null String throws NullPointerException, so bean.status must be set for
        // these types.
        if (type == 1 || type == 101 || type == 100) {
            switch (bean.status) {
                case "11":
                    binding.tvState.setText("待付款 >");
                    if (type == 100) {
                        binding.btn4.setVisibility(View.VISIBLE);
                    }
                    break;
                // With isbaojia "1" the order reads as quoting, otherwise as dispatching. Statuses
                // "12" to "15" give type 100 btn5, which opens OrderCancelActivity.
                case "12":
                    if (TextUtils.equals("1", bean.isbaojia)) {
                        binding.tvState.setText("报价中 >");
                    } else {
                        binding.tvState.setText("派单中 >");
                    }
                    if (type == 100) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.btn5.setVisibility(View.VISIBLE);
                    }
                    break;
                case "13":
                    binding.tvState.setText("司机已接单 >");
                    if (type == 100) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.btn5.setVisibility(View.VISIBLE);
                    }
                    break;
                case "14":
                    binding.tvState.setText("司机已到达装货地 >");
                    if (type == 100) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.btn5.setVisibility(View.VISIBLE);
                    }
                    break;
                case "15":
                    binding.tvState.setText("司机等待中 >");
                    if (type == 100) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.btn5.setVisibility(View.VISIBLE);
                    }
                    break;
                case "16":
                    binding.tvState.setText("装货中 >");
                    break;
                case "17":
                    binding.tvState.setText("运输中 >");
                    break;
                case "18":
                    binding.tvState.setText("司机已到达卸货点 >");
                    break;
                case "19":
                    binding.tvState.setText("卸货中 >");
                    break;
                // "20" shows btn1 and btn3, plus btn2 only when yhIsHuid is "1".
                case "20":
                    binding.tvState.setText("已完成 >");
                    if (type == 100) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.btn1.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("1", bean.yhIsHuid)) {
                            binding.btn2.setVisibility(View.VISIBLE);
                        }
                        binding.btn3.setVisibility(View.VISIBLE);
                    }
                    break;
                case "21":
                    binding.tvState.setText("已取消 >");
                    if (type == 100) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.btn1.setVisibility(View.VISIBLE);
                        binding.btn3.setVisibility(View.VISIBLE);
                    }
                    break;
                // Any other status, including an empty one, falls here.
                default:
                    binding.tvState.setText("未下单 >");
                    break;
            }
        }
        // For type 1 a click makes this the only selected row: selectPos moves here and
        // notifyDataSetChanged rebinds every row, clearing the old one through the check above.
        // For any type, checkListener then gets the bind-time position and the radio's current
        // selected state.
        binding.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    selectPos = position;
                    bean.isSelect = true;
                    binding.radio.setSelected(true);
                    OrderAdapter.this.notifyDataSetChanged();
                }
                if (checkListener != null) {
                    checkListener.onItem(position, binding.radio.isSelected());
                }
            }
        });
        // Sends the order id to confirmHuiDanById. After the base callback handles the reply, it
        // posts RefreshEvent(100) so the list can be reloaded.
        binding.btnSubmit.setOnClickListener(view -> {
            if (TextUtils.equals("1", bean.yhIsHuid)) {
                return;
            }
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("orderId", bean.id);
            ObservableUtil.addObservable(RetrofitClient.getApiService().confirmHuiDanById(ObservableUtil.getRequestBody(mMap)), new SpotsCallBack<String>(context) {
                @Override
                public void onResponse(ResultBean<String> stringResultBean) {
                    super.onResponse(stringResultBean);
                    EventBus.getDefault().post(new RefreshEvent(100));
                }
            });
        });
        // xcBtn1 and xcBtn2 both open InvoiceShowActivity with piaoImg under the "img" extra.
        binding.xcBtn1.setOnClickListener(view -> {
            Intent intent = new Intent(context, InvoiceShowActivity.class);
            intent.putExtra("img", bean.piaoImg);
            context.startActivity(intent);
        });
        binding.xcBtn2.setOnClickListener(view -> {
            Intent intent = new Intent(context, InvoiceShowActivity.class);
            intent.putExtra("img", bean.piaoImg);
            context.startActivity(intent);
        });

        binding.tvFy2.setOnClickListener(view -> {
            Intent intent = new Intent(context, JijiaRuleActivity.class);
            context.startActivity(intent);
        });
        // Only the dialog's confirm callback sends deleOrderById; cancelling sends nothing. A
        // reply then posts RefreshEvent(100).
        binding.btn1.setOnClickListener(view -> {
            new NormalDialog(context, "是否删除订单？", "",
                    "取消", "确定", new ComentLister() {
                @Override
                public void comfir(Object content, String enty) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("orderId", bean.id);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().deleOrderById(ObservableUtil.getRequestBody(mMap)), new SpotsCallBack<String>(context) {
                        @Override
                        public void onResponse(ResultBean<String> stringResultBean) {
                            super.onResponse(stringResultBean);
                            EventBus.getDefault().post(new RefreshEvent(100));
                        }
                    });
                }
            }).show();
        });
        // No request is sent here; RefreshEvent(5) carries the order id for a subscriber to act
        // on.
        binding.btn3.setOnClickListener(view -> {
            RefreshEvent refreshEvent = new RefreshEvent(5);
            refreshEvent.id = bean.id;
            EventBus.getDefault().post(refreshEvent);
        });
        binding.btn5.setOnClickListener(view -> {
            Intent intent = new Intent(context, OrderCancelActivity.class);
            intent.putExtra("id", bean.id);
            context.startActivity(intent);
        });
        // Only types 4 and 100 react to a card tap. Type 4 opens RefreshActivity with type 13 and
        // the id, and type 100 opens OrderDetailActivity; other types ignore the tap.
        binding.getRoot().setOnClickListener(view -> {
            if (type == 4) {
                Intent intent = new Intent(context, RefreshActivity.class);
                intent.putExtra("type", 13);
                intent.putExtra("id", bean.id);
                context.startActivity(intent);
            } else if (type == 100) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", bean.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Inflates one route row without a parent and appends it to layout_2. The left icon is picked
     * by item.type "1", "2" or "3"; any other type gets none. Each row is newly inflated, so no
     * icon carries over from an earlier bind.
     */
    private void addTjView(Context context, ItemOrderBinding binding, ListBean item) {
        LayoutTjing2Binding layoutTjing2Binding = LayoutTjing2Binding.inflate(LayoutInflater.from(context));
        binding.layout_2.addView(layoutTjing2Binding.getRoot());

        SpannableStringBuilder ss = new SpannableStringBuilder(item.sprovinces);
        layoutTjing2Binding.text.setText(ss);
        if (TextUtils.equals("1", item.type)) {
            layoutTjing2Binding.text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.h_1, 0, 0, 0);
        } else if (TextUtils.equals("2", item.type)) {
            layoutTjing2Binding.text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.h_4, 0, 0, 0);
        } else if (TextUtils.equals("3", item.type)) {
            layoutTjing2Binding.text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.h_3, 0, 0, 0);
        }
    }
}
