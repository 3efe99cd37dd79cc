/*
 * A general serializable record in which almost every field is a public String. Several fields
 * hold lists or further ListBean instances, so a single bean can form a tree through member,
 * weixiuMember, subs and displayTjs. Equality and hashing use only id, so two beans with the same
 * id, or both with a null id, count as equal whatever their other fields hold, and List.contains,
 * remove and HashSet treat them as the same item. toString likewise prints only id. A few money
 * and score fields start with numeric string defaults instead of null.
 */
package com.dorrivik.mylibrary.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListBean implements Serializable {

    public String id;
    public String name;
    public int resId;
    public String icon;
    public String url;
    public String title;
    /**
     * Starts as "" rather than null, like endDate and status, so string comparisons on these
     * fields need no null check.
     */
    public String cateName1 = "";
    public String cateId1;
    public String price;
    public int number;
    public String num;
    /**
     * Created empty together with the bean, unlike the other list fields, which stay null until
     * assigned.
     */
    public List<String> chexing = new ArrayList<>();
    public String moneyCate; //计费方式
    /**
     * This field and dactMoney, shenMoney, dengMian, gfmoney, chumoney and tujMoney start as "0",
     * chaoDmoney as "0.5" and score as "100". Parsing any of them as a number therefore succeeds
     * before a value is assigned.
     */
    public String money = "0";
    public int distance;
    public String date;
    public String mobile;
    public String endDate = "";
    public String value;
    public String status = "";
    public String text;
    public ArrayList<String> imgs;
    public String loutJiaMoney;  //加楼租
    public String louNum; //楼
    public String xiangchang;//长小
    public String xiangkuan;
    public String xianggao;
    public ArrayList<String> zongImg;
    public String jiaMoney; //超时费 元/小时
    public String jiaNum;//人；
    public String tingMoney; //等待费 元/小时
    public String fenNum;//需要多少小时
    public String dajianMoney;
    public String dajianLoutMoney;
    public String dajianDiantMoney;
    public String otherMoney;
    public String openDengDate; //开始返点日期时间戳
    public String allDistance;//跑单时间：几小时几分钟
    public String dengMoney;
    public String dengMinute;
    public String maxDengmoney;
    public String banMoney;
    public String banType;//搬运时间
    public String dactMoney = "0";
    /**
     * An int defaulting to 0, while most other counts in this class are strings.
     */
    public int dengSecond = 0;//跑单秒数
    public String manMoney;
    public String zhe;//司机等待时间
    public String dengPrice;//等待时间每多少插入一次等待费 分
    public String isOpenDeng;
    public ArrayList<String> dengImgs;
    public String zongInfo;
    public String juInfo;
    public String logo;
    public String sjhei;//司机收的钱
    public String endGongl;
    public String regBank;
    public String gaosMoney;
    public String qiNum;
    public String startGongl;
    public String sjIsh;//司机来不来
    public String sz; //是否装卸 0不卸  1要卸；
    public String yhTitle;
    public String yhNum;
    public String qiDistance;
    public String yaoNum;//要的钱
    public String isd;
    public ArrayList<String> gaosImgs;
    public String shenMoney = "0";//深度费用
    public String dutyNo;//税号
    public String regAddress;//注册地址
    public String regPhone;
    public String isAddLuxian;//0是， 1否
    public String conUrl;//协议地址
    public String provinceName;
    public String strategy; //策略内容
    public String isPingSiji;//司机否同意平台扣除
    public String isShen;//是否申请深度返
    public String fwTitle;
    public String fwDate;
    public String fwNum;
    public String fanMoney;//返点金额
    public String isFeiInfo;//是否加急信息费
    public String beiNo;
    public String saddress;
    public String scity;
    public String sadd;
    public String sprovinces;
    public String sprovince;
    public String yhIsHuid;//优惠卷关联用户是否我自己
    public String iscf;//是否是充值信息
    public String money1;
    public String payStatus;//支付类型 1是保证金充值
    public String shareSjImg;//司机
    public String shareHzImg1;//货主
    public String shareHzImg2;
    public String eaddnum;//司机接单占用次数；
    public String dengMian = "0";//是否等免 1是
    public String zongpingImg;//总平台彩图
    public String ispaychu;
    /**
     * Nested ListBean lists make the type recursive. Java serialization writes the whole reachable
     * graph, so every nested object must also be Serializable.
     */
    public ArrayList<ListBean> displayTjs;
    public String daNum;//大件个数
    public String isFan; //是否申请返点
    public String fanmoney;
    public String info;
    public String chaoDmoney = "0.5";
    public String gfname;
    public String gfmoney = "0";
    public String ist;
    public String fendp;
    public String itype;
    public String addId;
    public String chumoney = "0";
    public String remark;//司机移除原因
    public String ttName;
    public String ttType;
    public String xieyi;//司机钱不够 已谈协议1是
    public String email;
    public String isBond;//是否已支付保证金；
    public String fwMsgTx;
    public String msgNum;
    public String orderId;
    public String custMoney;
    public String shouName;
    public ArrayList<ListBean> subs;
    public String shareNo;
    public String content2;
    public String hetong;//是否已联合合同
    public ArrayList<String> idcardImgs;
    public String orderNo;
    public String voiceImg;
    public String cityName;
    public String prefectureName;
  public String diantMoney;//加点
    public String isNew;
    public String hezai;//货载类型
    public String tiji;//容积立方比
    public String lng;
    public String lat;
    public ArrayList<String> xiadtype;
    public ArrayList<String> tingImgs;
    public String score = "100";//各服务评分
    public String idcard;
    public String msg;
    public String banyunType;
    public String isquer;//是否显示领取优惠得意外保险
    public String lumoney;//充值金额
    public ArrayList<String> zongximgs;//小图
    public String carImg;//卸货电梯/搬运图
    public String isGaosu;//高速 1是
    public ArrayList<String> sijiId;
    public String isCang;//是否仓储运输
    public String isBanyun;//是否搬运
    public String huoImg;//火
    public String huiImg; //灰
    public ArrayList<String> huiImgs; //灰
    public String isShanglou;//1是
    public ArrayList<String> zongzimgs;//上传子单图
    public String carCateId1;//选中车型
    public String carCateId2;
    public String carCateName1;
    public String carCateName2;
    public String cateName2;
    public String pingScore;
    public String fscore;
    public String timuId;//支付题目id  转联盟车传
    public String isDao; //是否颠覆；1是
    public String tid;
    public String zhengcgao;
    public String cateId2;
    public String jutype;
    public String isbaojia;//是否保价①
      public String fuName;
    public String fileUrl;
    public  String zhuanScore;
    public  String jibenMoney;
    public String jicMoney;
    public String sijiMoney;
    public String sijiNum;
    public String sjMsgTx;
    public String address;
    public String balance;
    public String bankNo;
    public String cateName;
    public String content;
    public String couponImg;
    public String couponMoney;
    public String couponNum;
    public String createDate;
    public String faType;
    public String fanScore;
    public String fantype;
    public String headImg;
    public String huiName;
    public String huiPhone;
    public String huiType;
    public String img;
    /**
     * The only boolean field, defaulting to false. equals ignores it, so toggling it does not
     * change whether two beans compare equal.
     */
    public boolean isSelect;
    public String linkId;
    public String linkUrl;
    public String luMoney;
    public ListBean member;
    public String nickname;
    public String payCate;
    public String payType;
    public String phone;
    public String piaoImg;
    public String piaoStatus;
    public String piaoType;
    public String plateNo;
    public String sid;
    /**
     * A ListBean serialized with sijiInfo set also serializes this DiaoyBean.
     */
    public DiaoyBean sijiInfo;
    public String startDate;
    public String type;
    public String uname;
    public String version;
    public ListBean weixiuMember;
    public String yhDate;
    public String yhIsHUid;
    public String yhMsgTx;
    public String zongDate;
    public String tujMoney = "0";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        ListBean listBean = (ListBean) o;
        // Objects.equals treats two null ids as equal, so all beans without an id match one
        // another.
        return Objects.equals(id, listBean.id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which keeps it consistent with equals; beans
        // that share an id always get the same hash.
        return Objects.hashCode(id);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the id, for example ListBean{id='42'}.
        return "ListBean{" + "id='" + id + '\'' + '}';
    }

    /**
     * Holds a PayMap whose payMap field wraps the payment parameters and whose zfbPay field is a
     * plain string.
     */
    public PayMap payMap;

    /**
     * This is an inner class, so each instance is tied to an enclosing ListBean, and it is
     * serialized with it.
     */
    public class PayMap implements Serializable {
        /**
         * Has the same name as the outer field, so the full path reads listBean.payMap.payMap.
         */
        public WxPaybean payMap;
        public String zfbPay;


    }


}
