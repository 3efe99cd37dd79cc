/*
 * Shows a full-width picker dialog anchored to the bottom of the screen, with up to three wheels,
 * whose content depends on `type`. Type 1 picks an appointment slot: one of four days starting
 * today, an hour, and a ten-minute step. Type 2 picks a province and one of its cities from the
 * `province.json` asset. Type 3 picks one entry from the list passed in. In each mode, submit
 * dismisses the dialog and passes the selection to `comentLister.comfir`. Any other type sets no
 * wheel content and no submit action.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorrivik.freightlogistics.CityBean;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogYuyueTimeBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约时间弹框
 */
public class YuyueTimeDialog extends Dialog {
    private Context context;
    DialogYuyueTimeBinding binding;
    private String sprovince, scity;

    /**
     * Holds a copy of the entries passed in; a null list leaves it empty.
     */
    ArrayList<ListBean> listBeans = new ArrayList<>();

    public YuyueTimeDialog(Context context, int type, ComentLister comentLister) {
        // Passes a null list; type 3 iterates `list` directly, so that mode needs the
        // four-argument constructor with a non-null list.
        this(context, type, null, comentLister);
    }

    public YuyueTimeDialog(Context context, int type, ArrayList<ListBean> list, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        if (list != null) {
            listBeans.addAll(list);
        }

        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogYuyueTimeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(v -> {
            dismiss();
        });

        // Each wheel shows three rows at a time, with invisible dividers and no wrap-around
        // scrolling.
        binding.picker1.setItemsVisibleCount(3);
        binding.picker2.setItemsVisibleCount(3);
        binding.picker3.setItemsVisibleCount(3);
        binding.picker1.setDividerColor(Color.TRANSPARENT);
        binding.picker2.setDividerColor(Color.TRANSPARENT);
        binding.picker3.setDividerColor(Color.TRANSPARENT);

        // All wheels start on their first item; type 1 relies on this, because the limited hour
        // list set below belongs to day 0.
        binding.picker1.setCurrentItem(0);
        binding.picker2.setCurrentItem(0);
        binding.picker3.setCurrentItem(0);

        binding.picker1.setCyclic(false);
        binding.picker2.setCyclic(false);
        binding.picker3.setCyclic(false);

        if (type == 1) {
            // `day1` is the current moment, and each `add` moves one more day ahead, so `day2` to
            // `day4` are today plus 1, 2 and 3 days at the same time of day.
            Calendar calendar = Calendar.getInstance();
            Date day1 = calendar.getTime();
            calendar.add(Calendar.DATE, +1);
            Date day2 = calendar.getTime();
            calendar.add(Calendar.DATE, +1);
            Date day3 = calendar.getTime();
            calendar.add(Calendar.DATE, +1);
            Date day4 = calendar.getTime();

            List<String> mOptions1Items = new ArrayList<>();// 日期
            // Non-ASCII characters are literals in SimpleDateFormat. The first two labels append a
            // today or tomorrow word; the last two show only month and day.
            mOptions1Items.add(new SimpleDateFormat("MM月dd日 今天").format(day1));
            mOptions1Items.add(new SimpleDateFormat("MM月dd日 明天").format(day2));
            mOptions1Items.add(new SimpleDateFormat("MM月dd日 ").format(day3));
            mOptions1Items.add(new SimpleDateFormat("MM月dd日 ").format(day4));

            List<String> mOptions2Items = new ArrayList<>();// 小时
            // Full hour list "00点" to "23点", padded to two digits, used for every day after today.
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    mOptions2Items.add("0" + i + "点");
                } else {
                    mOptions2Items.add(i + "点");
                }
            }

            List<String> mOptions2Items1 = new ArrayList<>();// 小时
            // Starts at the current hour, so at 14:37 today offers "14点" through "23点"; the
            // current hour stays selectable even though part of it has passed.
            for (int i = day1.getHours(); i < 24; i++) {
                if (i < 10) {
                    mOptions2Items1.add("0" + i + "点");
                } else {
                    mOptions2Items1.add(i + "点");
                }
            }

            List<String> mOptions3Items = new ArrayList<>();// 分
            // Ten-minute steps: "00分", "10分" and so on up to "50分".
            for (int i = 0; i < 6; i++) {
                mOptions3Items.add(i + "0" + "分");
            }

            // The hour wheel starts with today's shortened list, matching day wheel item 0.
            binding.picker2.setAdapter(new ArrayWheelAdapter(mOptions2Items1));
            binding.picker3.setAdapter(new ArrayWheelAdapter(mOptions3Items));
            binding.picker1.setAdapter(new ArrayWheelAdapter(mOptions1Items));

            binding.picker1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Changing the day swaps the hour list. Returning to today rebuilds the short
                    // list from `day1`, which was fixed at construction time.
                    if (index != 0) {
                        binding.picker2.setAdapter(new ArrayWheelAdapter(mOptions2Items));
                    } else {
                        List<String> mOptions2Items1 = new ArrayList<>();// 小时
                        for (int i = day1.getHours(); i < 24; i++) {
                            if (i < 10) {
                                mOptions2Items1.add("0" + i + "点");
                            } else {
                                mOptions2Items1.add(i + "点");
                            }
                        }
                        binding.picker2.setAdapter(new ArrayWheelAdapter(mOptions2Items1));

                    }
                }
            });

            binding.btnSubmit.setOnClickListener(v -> {
                dismiss();
                if (comentLister != null) {

                    // "09点" and "30分" combine to "09:30".
                    String time = (String) binding.picker2.getAdapter().getItem(binding.picker2.getCurrentItem());
                    String fen = (String) binding.picker3.getAdapter().getItem(binding.picker3.getCurrentItem());
                    time = time.replace("点", ":") + fen.replace("分", "");

                    // The first value is a display label; the second is the date as yyyy-MM-dd
                    // followed by the "HH:mm" time built above.
                    if (binding.picker1.getCurrentItem() == 0) {
                        comentLister.comfir("今天 " + time, new SimpleDateFormat("yyyy-MM-dd ").format(day1) + time);
                    } else if (binding.picker1.getCurrentItem() == 1) {
                        comentLister.comfir("明天 " + time, new SimpleDateFormat("yyyy-MM-dd ").format(day2) + time);
                    } else if (binding.picker1.getCurrentItem() == 2) {
                        // Days 3 and 4 have no today or tomorrow word, so their label uses the
                        // full year-month-day format.
                        comentLister.comfir(new SimpleDateFormat("yyyy年MM月dd日 ").format(day3) + time
                                , new SimpleDateFormat("yyyy-MM-dd ").format(day3) + time);
                    } else if (binding.picker1.getCurrentItem() == 3) {
                        comentLister.comfir(new SimpleDateFormat("yyyy年MM月dd日 ").format(day4) + time
                                , new SimpleDateFormat("yyyy-MM-dd ").format(day4) + time);
                    }
                }
            });
        } else if (type == 2) {
            binding.title.setText("选择城市");
            ArrayList<String> mOptions1Items = new ArrayList<>();
            ArrayList<CityBean> mOptions2Items = new ArrayList<>();
            // Each array element becomes a CityBean with a name and children. Provinces and their
            // beans are appended in the same loop, so an index into one list matches the other.
            JsonArray jsonArray = new JsonParser().parse(BaseUtil.getJson("province.json", context))
                    .getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement element : jsonArray) {
                CityBean cityBean = gson.fromJson(element, CityBean.class);
                mOptions1Items.add(cityBean.name);
                mOptions2Items.add(cityBean);
                // Copies the children's names into `lists` so they can feed a wheel adapter; each
                // province entry must have a `children` array.
                cityBean.lists = new ArrayList<>();
                Log.e("TAD", "bean.children:" + cityBean.children.size());
                for (CityBean cityBean2 : cityBean.children) {
                    cityBean.lists.add(cityBean2.name);
                }
            }

            // Only two wheels are used in this mode.
            binding.picker3.setVisibility(View.GONE);

            binding.picker1.setAdapter(new ArrayWheelAdapter(mOptions1Items));
            // The city wheel starts with the first province's cities, which requires the JSON
            // array to be non-empty.
            binding.picker2.setAdapter(new ArrayWheelAdapter(mOptions2Items.get(0).lists));

            binding.picker1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The picked province index is used directly in the parallel bean list to show
                    // that province's cities.
                    binding.picker2.setAdapter(new ArrayWheelAdapter(mOptions2Items.get(index).lists));
                }
            });

            binding.btnSubmit.setOnClickListener(v -> {
                dismiss();
                if (comentLister != null) {
                    // Passes the selected province name and then the selected city name.
                    comentLister.comfir(binding.picker1.getAdapter().getItem(binding.picker1.getCurrentItem())
                            , (String) binding.picker2.getAdapter().getItem(binding.picker2.getCurrentItem()));
                }
            });
        } else if (type == 3) {
            binding.title.setText("选择车型");
            ArrayList<String> mOptions1Items = new ArrayList<>();
            binding.picker3.setVisibility(View.GONE);
            binding.picker2.setVisibility(View.GONE);

            // Each entry's `name` becomes a wheel row, at the same index as the entry in `list`.
            for (ListBean item : list) {
                mOptions1Items.add(item.name);
            }

            Log.e("TAD", "mOptions1Items:" + mOptions1Items.size());
            binding.picker1.setAdapter(new ArrayWheelAdapter(mOptions1Items));

            binding.btnSubmit.setOnClickListener(v -> {
                dismiss();
                if (comentLister != null) {
                    // Passes the whole ListBean at the selected index, with null as the second
                    // value.
                    comentLister.comfir(list.get(binding.picker1.getCurrentItem()), null);
                }
            });
        }
    }

}
