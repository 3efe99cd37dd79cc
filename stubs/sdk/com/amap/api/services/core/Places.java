// Stand-in data for the AMap search and location SDKs (AMap's web service, not reachable here): the small place list they search.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class Places {

    // title, address, province, city, district, city code, lat, lng (AMap coordinates)
    private static final String[][] ROWS = {
            {"天安门", "东长安街", "北京市", "北京市", "东城区", "010", "39.908823", "116.397470"},
            {"王府井步行街", "王府井大街", "北京市", "北京市", "东城区", "010", "39.914435", "116.410885"},
            {"北京西站", "莲花池东路118号", "北京市", "北京市", "丰台区", "010", "39.894888", "116.321300"},
            {"中关村", "中关村大街", "北京市", "北京市", "海淀区", "010", "39.983424", "116.316170"},
            {"北京首都国际机场", "首都机场路", "北京市", "北京市", "顺义区", "010", "40.079850", "116.603039"},
            {"外滩", "中山东一路", "上海市", "上海市", "黄浦区", "021", "31.240018", "121.490317"},
            {"东方明珠", "世纪大道1号", "上海市", "上海市", "浦东新区", "021", "31.239666", "121.499809"},
            {"上海虹桥站", "申贵路1500号", "上海市", "上海市", "闵行区", "021", "31.194062", "121.320204"},
            {"广州塔", "阅江西路222号", "广东省", "广州市", "海珠区", "020", "23.106414", "113.324553"},
            {"广州南站", "南站北路", "广东省", "广州市", "番禺区", "020", "22.988780", "113.269380"},
            {"深圳北站", "致远中路28号", "广东省", "深圳市", "龙华区", "0755", "22.609725", "114.029113"},
            {"华强北", "华强北路", "广东省", "深圳市", "福田区", "0755", "22.543100", "114.085500"},
            {"西湖断桥", "北山街", "浙江省", "杭州市", "西湖区", "0571", "30.258300", "120.151500"},
            {"杭州东站", "天城路1号", "浙江省", "杭州市", "上城区", "0571", "30.291000", "120.213000"},
            {"天府广场", "人民南路一段", "四川省", "成都市", "青羊区", "028", "30.657400", "104.066000"},
            {"成都东站", "邛崃山路333号", "四川省", "成都市", "成华区", "028", "30.629600", "104.141300"},
    };

    private Places() {
    }

    public static List<PoiItem> all() {
        List<PoiItem> list = new ArrayList<>();
        for (int i = 0; i < ROWS.length; i++) {
            String[] r = ROWS[i];
            PoiItem item = new PoiItem("P" + i, new LatLonPoint(Double.parseDouble(r[6]), Double.parseDouble(r[7])), r[0], r[1]);
            item.setProvinceName(r[2]);
            item.setCityName(r[3]);
            item.setAdName(r[4]);
            item.setCityCode(r[5]);
            list.add(item);
        }
        return list;
    }

    /**
     * Unlike AMap's location and geocoding services, which resolve a point to its real address,
     * this always answers with one of the rows above, however far off: a point in Harbin (45.8,
     * 126.5) gets a Beijing row about 1,000 km away. When two rows are equally near, the strict <
     * keeps the earlier one.
     */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        for (PoiItem item : all()) {
            if (best == null || distance(point, item.getLatLonPoint()) < distance(point, best.getLatLonPoint())) {
                best = item;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
