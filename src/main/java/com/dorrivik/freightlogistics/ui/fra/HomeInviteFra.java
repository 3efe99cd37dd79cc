/*
 * Runs the invite page: its buttons share a registration mini-program link through the WeChat SDK,
 * open share dialogs, or open screens for records, rules and an activity page. initListener wires
 * every click and then calls getList, which starts two independent requests: one for the reward
 * money and invite count, and one for two label texts. The two mini-program shares differ only in
 * title and in the type in the path, 1 for the owner invite and 2 for the driver invite. getParam
 * fills text fields of the same two layouts from entries keyed by id.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.FraHomeInviteBinding;
import com.dorrivik.freightlogistics.dialog.ShareDialog;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.mine.InviteRulesActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class HomeInviteFra extends BaseFragment<FraHomeInviteBinding> {

    @Override
    protected FraHomeInviteBinding getBinding() {
        return FraHomeInviteBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Only layout2's title is set in code.
        binding.layout2.text.setText("邀好友赢奖励 (邀司机)");
    }

    @Override
    public void initListener() {
        binding.image1.setOnClickListener(v -> {
            // A new API handle is created on each tap; the path carries the stored shareNo (empty
            // when none is saved) and type=1.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = "http://www.qq.com";
            miniProgramObject.miniprogramType = 0;
            miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
            miniProgramObject.path = "pagesA/register/register?shareNo=" + SharePrefUtil.getString("shareNo", "") + "&type=1";

            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            msg.title = "邀请货主";
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The launcher icon is converted to bytes to serve as the share card's thumbnail.
            msg.thumbData = BaseUtil.bmpToByteArray(bitmap, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            // WXSceneSession sends the card to a single chat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        });

        // This is the same as image1 except for the title and type=2 in the path.
        binding.image3.setOnClickListener(v -> {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = "http://www.qq.com";
            miniProgramObject.miniprogramType = 0;
            miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
            miniProgramObject.path = "pagesA/register/register?shareNo=" + SharePrefUtil.getString("shareNo", "") + "&type=2";

            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            msg.title = "邀请司机";
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.thumbData = BaseUtil.bmpToByteArray(bitmap, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        });

        binding.image4.setOnClickListener(v -> {
            // image4 passes 1 and image2 passes 2 to ShareDialog; the dialog itself decides what
            // each number selects.
            ShareDialog shareDialog = new ShareDialog(getContext(), 1);
            shareDialog.show();
        });

        binding.image2.setOnClickListener(v -> {
            ShareDialog shareDialog = new ShareDialog(getContext(), 2);
            shareDialog.show();
        });

        // layout3 and tvBtn2 open the same RefreshActivity screen with type 9.
        binding.layout3.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RefreshActivity.class);
            intent.putExtra("type", 9);
            startActivity(intent);
        });

        binding.layout4.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), InviteRulesActivity.class));
        });

        binding.tvBtn2.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RefreshActivity.class);
            intent.putExtra("type", 9);
            startActivity(intent);
        });

        binding.tvBtn1.setOnClickListener(v -> {
            // Opens WebActivity with the rules title and the id "14".
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("title", "活动规则");
            intent.putExtra("id", "14");
            startActivity(intent);
        });

        // Loading starts here, after the listeners are set, rather than in init.
        getList();
    }

    @Override
    protected void getList() {
        // The two requests run independently and may finish in either order.
        getShareLabelList();
        getShareYoujiang();
    }

    /**
     * 邀请获奖
     */
    private void getShareYoujiang() {
        HashMap<String, Object> map = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getShareYoujiang(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // money and yaoNum are copied straight from the result into jlMoney and yaoNum.
                binding.jlMoney.setText(bean.result.money);
                binding.yaoNum.setText(bean.result.yaoNum);
            }
        });
    }

    /**
     * 邀请货主 邀请司机 标签列表
     */
    private void getShareLabelList() {
        HashMap<String, Object> map = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getShareLabelList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // If fewer than two labels come back, the index error is swallowed; with one
                // entry, layout1 is still set and layout2 keeps its previous text.
                try {
                    binding.layout1.text4.setText(bean.dataList.get(0));
                    binding.layout2.text4.setText(bean.dataList.get(1));
                } catch (Exception e) {
                }
            }
        });
    }

    private void getParam() {
        HashMap<String, Object> map = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Each entry's id chooses a target: 22 and 23 go to layout1's text2 and text4, 24
                // and 25 to layout2's, and other ids are skipped. The text4 fields are also
                // written by getShareLabelList, so whichever response arrives last wins.
                if (bean.dataList != null && bean.dataList.size() > 0) {
                    for (ListBean datum : bean.dataList) {
                        switch (datum.id) {
                            case "22":
                                binding.layout1.text2.setText(datum.value);
                                break;
                            case "23":
                                binding.layout1.text4.setText(datum.value);
                                break;
                            case "24":
                                binding.layout2.text2.setText(datum.value);
                                break;
                            case "25":
                                binding.layout2.text4.setText(datum.value);
                                break;
                        }

                    }
                }
            }
        });
    }

}
