/*
 * Loads one saved route by the id it was opened with, shows its fields and its ordered list of
 * stops, lets the user change them through child screens, and sends the edited record back.
 * getList fetches the record into listBean, and initView fills the views and builds one row per
 * stop in layoutTj. From then on, layoutTj's children and listBean.subs are kept in the same
 * order, so a row's position is also its list index. Each picker is started with its own request
 * code, and onActivityResult writes what it returns into listBean or into a row. Submit checks the
 * required fields, joins the lists into comma strings, sends the whole record, then posts a
 * RefreshEvent and closes.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityEditRoutesBinding;
import com.dorrivik.freightlogistics.databinding.LayoutJingBinding;
import com.dorrivik.freightlogistics.dialog.CollectSjDialog;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.freightlogistics.ui.mine.SelectItemActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditRoutesActivity extends BaseActivity<ActivityEditRoutesBinding> {

    /**
     * The route record as last loaded and edited. It stays null until getList's response arrives,
     * and it supplies every submitted value except the name and the remark, which are read from
     * their views.
     */
    private ListBean listBean;
    private String routeId;

    @Override
    protected ActivityEditRoutesBinding getBinding() {
        return ActivityEditRoutesBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("编辑常用信息");

        // The whole record is loaded with this id. Every handler below needs listBean, so none
        // acts until getList's response brings the record (a failed load leaves it null).
        routeId = getIntent().getStringExtra("id");
        getList();

    }

    @Override
    public void initListener() {
        binding.tv5.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 4);
            // The vehicles of the saved city.
            intent.putExtra("sprovince", SharePrefUtil.getString("province", ""));
            intent.putExtra("scity", SharePrefUtil.getString("city", ""));
            // Result code 112 returns the category ids, the chexing list and the label that tv5
            // shows.
            startActivityForResult(intent, 112);
        });
        binding.tv6.setOnClickListener(view -> {
            // The remark comes back under request code 114 and is only put into tv6; submit reads
            // it from that view, not from listBean.
            startActivityForResult(new Intent(mContext, EditRemarkActivity.class), 114);
        });
        binding.tv7.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, OtherServicesActivity.class);
            // The whole record is passed in, and the receipt fields come back under request code
            // 115.
            intent.putExtra("bean", listBean);
            startActivityForResult(intent, 115);
        });
        binding.tv8.setOnClickListener(view -> {
            if (listBean == null) return;
            // Choice "1" sends to all favourited drivers. Choice "2" sends to chosen drivers and
            // opens the driver picker with the current selection. Any other choice clears the
            // label. faType is set before the picker opens, so if the picker returns nothing,
            // submit refuses faType "2" while sijiId is empty.
            CollectSjDialog collectSjDialog = new CollectSjDialog(mContext, new ComentLister() {
                @Override
                public void comfir(Object bean, String position) {
                    listBean.faType = position;
                    if (TextUtils.equals("1", listBean.faType)) {
                        binding.tv8.setText("优先发给全部收藏司机");
                    } else if (TextUtils.equals("2", listBean.faType)) {
                        binding.tv8.setText("发送给指定司机");
                        Intent intent = new Intent(mContext, SelectItemActivity.class);
                        intent.putExtra("sijiId", listBean.sijiId);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 116);
                    } else {
                        binding.tv8.setText("");
                    }
                }
            });
            collectSjDialog.show();
        });
        //添加途径地
        binding.addTJ.setOnClickListener(v -> {
            if (listBean == null) return;
            // The new waypoint goes just before the last entry of subs, which needs subs to hold
            // at least one entry. With subs [start, end], it is inserted at index 1, giving size
            // 3, and its row is inserted at 3 - 2 = 1, which matches its list index.
            ListBean adr = new ListBean();
            adr.id=Math.random()+"";
            adr.type = "3";
            listBean.subs.add(listBean.subs.size() - 1, adr);
            addTjView(listBean.subs.size() - 2, adr);
        });

        //提交
        binding.btnSubmit.setOnClickListener(v -> {
            if (listBean == null) return;
            // The checks run in this order and stop at the first failure, each with its own toast:
            // name, vehicle type, receipt type, a paper-receipt address when huiType is "1", and
            // at least one driver when faType is "2".
            if (TextUtils.isEmpty(binding.name.getText())) {
                ToastUtil.toastForShort("请输入路线名称");
                return;
            }

            if (TextUtils.isEmpty(listBean.cateId1)) {
                ToastUtil.toastForShort("请选择车型");
                return;
            }
            if (TextUtils.isEmpty(listBean.huiType)) {
                ToastUtil.toastForShort("请选择回单类型");
                return;
            }
            if (TextUtils.equals("1", listBean.huiType)) {
                if (TextUtils.isEmpty(listBean.addId)) {
                    ToastUtil.toastForShort("请选择纸质回单地址");
                    return;
                }
            }
            if (TextUtils.equals("2", listBean.faType)) {
                if (listBean.sijiId == null || listBean.sijiId.size() <= 0) {
                    ToastUtil.toastForShort("请选择指定司机");
                    return;
                }
            }

            Map<String, Object> map = new HashMap<>();
            map.put("id",listBean.id );
            map.put("name",binding.name.getText().toString() );
            map.put("cateId1", listBean.cateId1);
            map.put("cateId2", listBean.cateId2);
            // chexing is joined with commas, so ["a","b"] gives "a,b"; an empty or null list
            // leaves the key out of the request.
            if (listBean.chexing!=null&&listBean.chexing.size()>0){
                StringBuilder chexingStr=new StringBuilder();
                for (String s : listBean.chexing) {
                    if(chexingStr.length()>0){
                        chexingStr.append(",");
                    }
                    chexingStr.append(s);
                }
                map.put("chexing", chexingStr.toString());
            }
            map.put("remark", binding.tv6.getText().toString());
            map.put("huiType", listBean.huiType);
            map.put("addId", listBean.addId);
            map.put("huiName", listBean.huiName);
            map.put("huiPhone", listBean.huiPhone);
            map.put("sprovinces", listBean.sprovinces);
            map.put("saddress", listBean.saddress);
            map.put("isFan", listBean.isFan);
            map.put("faType", listBean.faType);

            // The stops are sent as the list itself, in on-screen order, each carrying its random
            // id and the addId of its picked address.
            map.put("subs", listBean.subs);

            // Unlike chexing, sijiId is always sent, as an empty string when no drivers are
            // chosen.
            StringBuilder sijiidStr=new StringBuilder();
            if (listBean.sijiId != null) {
                for (String s : listBean.sijiId) {
                    if(sijiidStr.length()>0){
                        sijiidStr.append(",");
                    }
                    sijiidStr.append(s);
                }
            }
            map.put("sijiId", sijiidStr.toString());

            ObservableUtil.addObservable(RetrofitClient.getApiService().editCustCommonAddById(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // Subscribers to RefreshEvent get code 100 before this screen closes.
                    EventBus.getDefault().post(new RefreshEvent(100));
                    finish();
                }
            });

        });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", routeId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCustCommonAddById(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // A null result leaves listBean null, and initView then draws nothing.
                listBean = bean.result;
                initView();
            }
        });
    }

    private void initView() {
        if (listBean == null)
            return;
        binding.name.setText(listBean.name);
        binding.tv5.setText(listBean.cateName1);
        binding.tv6.setText(listBean.remark);
        // Any huiType other than "1", including none, is labelled as a photo receipt.
        binding.tv7.setText(TextUtils.equals("1", listBean.huiType) ? "纸质回单" : "拍照回单");
        if (TextUtils.equals("1", listBean.faType)) {
            binding.tv8.setText("优先发给全部收藏司机");
        } else if (TextUtils.equals("2", listBean.faType)) {
            binding.tv8.setText("发送给指定司机");
        } else {
            binding.tv8.setText("");
        }
        //添加网点地址
        for (int i = 0; i < listBean.subs.size(); i++) {
            //编辑时候适配remove方法
            listBean.subs.get(i).id = Math.random() + "";
            // Passing -1 appends, so the rows are built in list order and child i of layoutTj
            // matches subs[i].
            addTjView(-1, listBean.subs.get(i));
        }
    }

    /**
     * The index in subs of the stop whose row was last tapped. It is set before MyAddressActivity
     * opens and read when that screen's result (110) returns.
     */
    private int adrPos;

    private void addTjView(int index, ListBean bean) {
        LayoutJingBinding bTuJing = LayoutJingBinding.inflate(LayoutInflater.from(mContext));
        // -1 appends the row at the end; any other index inserts it at that position among
        // layoutTj's children.
        if (index == -1) {
            binding.layoutTj.addView(bTuJing.getRoot());
        } else {
            binding.layoutTj.addView(bTuJing.getRoot(), index);
        }
        if (!TextUtils.isEmpty(bean.sprovinces)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(bean.sprovinces);
            bTuJing.xhdz.setText(builder);
        }
        //曾经是起始地
        if (TextUtils.equals("1", bean.type)) {
            // Type "1" and type "2" stops hide the delete button; other types keep the layout's
            // default, so type "3" waypoints can be removed.
            bTuJing.xhdz.setHint("请选择装货地址");
            bTuJing.image.setImageResource(R.mipmap.h_1);
            bTuJing.imgDelete.setVisibility(View.GONE);
            //曾经是目的地
        } else if (TextUtils.equals("2", bean.type)) {
            bTuJing.image.setImageResource(R.mipmap.h_4);
            bTuJing.image2.setVisibility(View.GONE);
            bTuJing.imgDelete.setVisibility(View.GONE);
            //曾经是途经地
        } else if (TextUtils.equals("3", bean.type)) {
            bTuJing.image.setImageResource(R.mipmap.h_3);
        }
        bTuJing.getRoot().setOnClickListener(v -> {
            // The position is looked up when the row is tapped rather than stored when it is
            // built, because adding or deleting rows shifts it.
            adrPos = listBean.subs.indexOf(bean);
            Log.e("TAD", bean.id + "adrPos:" + adrPos + "===" + listBean.subs.toString());
            Intent intent = new Intent(mContext, MyAddressActivity.class);
            intent.putExtra("isSelect", true);
            startActivityForResult(intent, 110);
        });
        bTuJing.imgDelete.setOnClickListener(v -> {
            // The entry and its row are removed together, which keeps layoutTj's children aligned
            // with subs.
            listBean.subs.remove(bean);
            binding.layoutTj.removeView(bTuJing.getRoot());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked, not resultCode. A return with no data, or without a loaded
        // record, changes nothing.
        if (listBean == null) return;
        if (requestCode == 114 && data != null) {
            binding.tv6.setText(data.getStringExtra("remark"));
        } else if (requestCode == 115 && data != null) {
            //选择回单方式
            ListBean bean2 = (ListBean) data.getSerializableExtra("bean");
            listBean.huiType = bean2.huiType;
            listBean.addId = bean2.addId;
            // The receipt contact, as OtherServicesActivity took it from the picked address.
            listBean.huiName = bean2.huiName;
            listBean.huiPhone = bean2.huiPhone;
            listBean.sprovinces = bean2.sprovinces;
            listBean.saddress = bean2.saddress;
            listBean.isFan = bean2.isFan;
            binding.tv7.setText(TextUtils.equals("1", listBean.huiType) ? "纸质回单" : "拍照回单");
        } else if (requestCode == 116 && data != null) {
            //选择指定司机
            listBean.sijiId = data.getStringArrayListExtra("sijiId");
        } else if (requestCode == 110 && data != null) {
            //选择途经的地址
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            ListBean item = listBean.subs.get(adrPos);
            // The picked address's id goes into addId, while the stop's own id stays the random
            // one set earlier.
            item.addId = bean.id;
            item.name = bean.name;
            item.phone = bean.phone;
            item.sprovinces = bean.sprovinces;
            item.saddress = bean.saddress;
            item.remark = bean.remark;
            item.lat = bean.lat;
            item.lng = bean.lng;
            listBean.subs.set(adrPos, item);

            // The row is found by the same index, which is correct only while the rows and subs
            // stay aligned.
            View jjView = binding.layoutTj.getChildAt(adrPos);
            ((TextView) jjView.findViewById(R.id.xhdz)).setText(new SpannableStringBuilder(bean.sprovinces));
        } else if (requestCode == 112 && data != null) {
            //车型
            ListBean bean2 = (ListBean) data.getSerializableExtra("bean");
            listBean.cateId1 = bean2.cateId1;
            listBean.cateId2 = bean2.cateId2;
            listBean.chexing = bean2.chexing;
            // After a pick, tv5 shows the name the picker returned, while a fresh load shows
            // cateName1.
            binding.tv5.setText(bean2.name);
        }
    }


}
