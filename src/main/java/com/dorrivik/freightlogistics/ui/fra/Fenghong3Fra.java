/*
 * Shows a column chart of amounts over a chosen date range, by day, month or year as set by the
 * type argument. init reads the type, builds a date picker whose columns and output format match
 * it, fills default start and end dates and loads the chart. The two date fields share one picker:
 * each click listener sets timeType first, and the picker callback uses it to decide which end of
 * the range to update before reloading. getList sends type, sdate and edate to the server and
 * redraws the chart from the returned list.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.os.Bundle;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle;
import com.dorrivik.freightlogistics.databinding.FraFenhong3Binding;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.KeyboardUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Fenghong3Fra extends BaseFragment<FraFenhong3Binding> {

    private TimePickerView timePickerView;
    /**
     * timeType is 1 while the start field's picker is open and 2 for the end field; it stays 0
     * until a field is tapped, and the picker callback updates neither field for 0.
     */
    private int type, timeType;
    private String sdate, edate;// type=1日 2月 3年

    @Override
    protected FraFenhong3Binding getBinding() {
        return FraFenhong3Binding.inflate(getLayoutInflater());
    }

    /**
     * The empty constructor lets the platform recreate the fragment; the type then comes back
     * through the restored arguments.
     */
    public Fenghong3Fra() {
    }

    /**
     * The type goes in the arguments, so a page the fragment manager recreates keeps it.
     */
    public Fenghong3Fra(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected void init() {
        // Arguments are expected to have been set by the int constructor; with the empty
        // constructor alone, getArguments() would be null here.
        type = getArguments().getInt("type");
        // The default picker shows year, month and day. The month view drops the day column and
        // the year view keeps only the year, so the picked Date matches the pattern used below.
        boolean[] booleans = {true, true, true, false, false, false};// 是否显示 年月日时分秒
        if (type == 2) {
            booleans = new boolean[]{true, true, false, false, false, false};// 是否显示 年月日时分秒
        } else if (type == 3) {
            booleans = new boolean[]{true, false, false, false, false, false};// 是否显示 年月日时分秒
        }
        // setRangDate(null, now) caps the range at the current moment, so no future date can be
        // picked; the callback runs once per confirmed choice.
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Each type formats the picked date with the same pattern as its defaults, so the
                // server gets one format per type; for example, type 2 sends yyyy-MM for both
                // ends.
                if (type == 1) {//type=1日 2月 3年
                    if (timeType == 1) {
                        sdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        binding.startTime.setText(sdate);
                    } else if (timeType == 2) {
                        edate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        binding.endTime.setText(edate);
                    }
                } else if (type == 2) {
                    if (timeType == 1) {
                        sdate = new SimpleDateFormat("yyyy-MM").format(date);
                        binding.startTime.setText(sdate);
                    } else if (timeType == 2) {
                        edate = new SimpleDateFormat("yyyy-MM").format(date);
                        binding.endTime.setText(edate);
                    }
                } else if (type == 3) {
                    if (timeType == 1) {
                        sdate = new SimpleDateFormat("yyyy").format(date);
                        binding.startTime.setText(sdate);
                    } else if (timeType == 2) {
                        edate = new SimpleDateFormat("yyyy").format(date);
                        binding.endTime.setText(edate);
                    }
                }
                // Every pick reloads the chart, even when only one end of the range changed.
                getList();
            }
        }).setRangDate(null, Calendar.getInstance())
                .setType(booleans)
                .build();

        // Defaults: the day view covers the 30 days up to today, while the month and year views
        // start and end on the current month or year.
        if (type == 1) {//type=1日 2月 3年
            edate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so 30 days back from the 10th
            // lands in the previous month.
            calendar.add(Calendar.DATE, -30);
            sdate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 2) {
            edate = sdate = new SimpleDateFormat("yyyy-MM").format(new Date());
        } else if (type == 3) {
            edate = sdate = new SimpleDateFormat("yyyy").format(new Date());
        }
        binding.startTime.setText(sdate);
        binding.endTime.setText(edate);
        getList();
    }

    @Override
    public void initListener() {
        binding.startTime.setOnClickListener(v -> {
            timeType = 1;
            KeyboardUtil.hideKeyboard(getActivity());
            timePickerView.show();
        });
        binding.endTime.setOnClickListener(v -> {
            timeType = 2;
            KeyboardUtil.hideKeyboard(getActivity());
            timePickerView.show();
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("sdate", sdate);
        map.put("edate", edate);

        ObservableUtil.addObservable(RetrofitClient.getApiService().getFenhongInfoList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // minWidth grows by 10 per entry, so 30 points give a plot area at least 300 wide,
                // which scrolls horizontally when it is wider than the view.
                AAChartModel chartModel = new AAChartModel()
                        .legendEnabled(false)
                        .yAxisTitle("")
                        .xAxisLabelsEnabled(true)
                        .yAxisLabelsEnabled(true)
                        .axesTextColor("#999999")
                        .dataLabelsEnabled(true)
                        .dataLabelsStyle(new AAStyle().color("#FE6601"))
                        .scrollablePlotArea(new AAScrollablePlotArea()
                                .scrollPositionY(0)
                                .minWidth(bean.dataList.size() * 10))
                        .borderRadius(2);

                // Each entry's date and money go into parallel arrays at the same index, so
                // category i labels bar i; money arrives as a string and is parsed, e.g. "12.5"
                // becomes 12.5f.
                String[] date = new String[bean.dataList.size()];
                Object[] data = new Object[bean.dataList.size()];
                for (int i = 0; i < bean.dataList.size(); i++) {
                    date[i] = bean.dataList.get(i).date;
                    data[i] = Float.parseFloat(bean.dataList.get(i).money);
                }
                chartModel.categories(date);

                AASeriesElement element = new AASeriesElement()
                        .type(AAChartType.Column)
                        .color("#FE6601")
                        .name("分红")
                        .lineWidth(2)
                        .fillColor("#33ffff")
                        .fillOpacity(0.10f)
                        .marker(new AAMarker()
                                .symbol("circle"))
                        .data(data);

                // A single column series is drawn, so the legend is turned off above.
                chartModel.series(new AASeriesElement[]{element});
                binding.chart.aa_drawChartWithChartModel(chartModel);
            }
        });
    }

}
