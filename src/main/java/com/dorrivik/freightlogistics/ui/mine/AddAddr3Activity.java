/*
 * Lets the user pick a place from AMap POI search results and hands it back to the caller as a
 * SelectAddressBean. On start it runs a search with an empty keyword, bounded around the lat/lng
 * strings from the launching intent. Each later edit of the search box starts a fresh keyword
 * search. Both kinds of search report to one shared listener that fills or empties the
 * Location2Adapter list. Tapping a row returns result code 1 with an "address" extra and closes
 * the screen.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorrivik.freightlogistics.adapter.Location2Adapter;
import com.dorrivik.freightlogistics.databinding.ActivityAddAddr3Binding;
import com.dorrivik.freightlogistics.databinding.ItemLocation2Binding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.SelectAddressBean;

import java.util.List;

public class AddAddr3Activity extends BaseActivity<ActivityAddAddr3Binding> {

    private Location2Adapter adapter;

    /**
     * Coordinates arrive as strings in the "lat" and "lng" extras and are parsed only for the
     * initial bounded search.
     */
    private String lat, lng;

    /**
     * One listener serves the initial search and every typed search, so all results land in the
     * same adapter.
     */
    private PoiSearch.OnPoiSearchListener searchListener;
    /**
     * Reassigned on each new search; only the latest instance is kept.
     */
    private PoiSearch poiSearch;

    @Override
    protected ActivityAddAddr3Binding getBinding() {
        return ActivityAddAddr3Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("选择地址");
        adapter = new Location2Adapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        searchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Results with any rCode other than 1000 are ignored, leaving the list as it was.
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {
                        List<PoiItem> poiItems = poiResult.getPois();
                        // An empty or missing POI list empties the adapter rather than keeping
                        // rows from an earlier search.
                        if (poiItems != null && poiItems.size() > 0) {
                            adapter.loadData(poiItems);
                        } else {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

        };
        // A null or non-numeric lat or lng makes parseDouble throw; the catch then skips the
        // initial search and the list starts empty.
        try {
            PoiSearch.Query poiQuery = new PoiSearch.Query("",
                    "", "");
            poiQuery.setPageNum(1);
            poiSearch = new PoiSearch(mContext, poiQuery);
            // Bounds the empty-keyword search with a circle centred on the passed coordinates,
            // using a radius of 1000000000 and the flag set to true.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                    Double.parseDouble(lat), Double.parseDouble(lng)),
                    1000000000, true));
            poiSearch.setOnPoiSearchListener(searchListener);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        // Clearing the text goes through afterTextChanged below, which empties the list.
        binding.image.setOnClickListener(view -> binding.searchEdit.setText(""));
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input clears the list without searching; any other text becomes the
                // keyword of a new, unbounded page-1 search.
                if (TextUtils.isEmpty(binding.searchEdit.getText())) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    String locationCity = binding.searchEdit.getText().toString();
                    try {
                        PoiSearch.Query poiQuery = new PoiSearch.Query(locationCity, "", "");
                        poiQuery.setPageNum(1);
                        poiSearch = new PoiSearch(mContext, poiQuery);
                        poiSearch.setOnPoiSearchListener(searchListener);
                        poiSearch.searchPOIAsyn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener<PoiItem, ItemLocation2Binding>() {
            @Override
            public void onItem(ItemLocation2Binding binding, PoiItem poiItem, int position) {
                adapter.setSelectPos(position);
                Intent intent = new Intent();
                // Builds the address text as title, a "|" separator, then province, city and
                // district only when the city name is set, then the snippet; e.g. title "Depot",
                // province "P", city "C", district "D", snippet "Rd 5" gives "Depot|PCDRd 5".
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(poiItem.getTitle());
                spannableStringBuilder.append("|");
                if (!TextUtils.isEmpty(poiItem.getCityName())) {
                    spannableStringBuilder.append(poiItem.getProvinceName());
                    spannableStringBuilder.append(poiItem.getCityName());
                    spannableStringBuilder.append(poiItem.getAdName());
                }
                spannableStringBuilder.append(poiItem.getSnippet());
                intent.putExtra("address", new SelectAddressBean(poiItem.getProvinceName(), poiItem.getCityName(), poiItem.getAdName(),
                        spannableStringBuilder.toString(), poiItem.getLatLonPoint().getLatitude() + "",
                        poiItem.getLatLonPoint().getLongitude() + "",
                        poiItem.getCityCode()));

                // Result code 1 with the "address" extra is the pair that
                // AddAddressActivity.onActivityResult checks for.
                setResult(1, intent);
                finish();
            }
        });
        // Closes without setting a result, so the caller receives no address.
        binding.confirmTv.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * The list is filled only by the POI search callbacks, so this hook stays empty.
     */
    @Override
    protected void getList() {

    }
}
