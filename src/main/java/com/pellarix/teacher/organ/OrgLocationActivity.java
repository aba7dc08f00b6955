/*
 * Lets the user search AMap points of interest by keyword and pick one as the organisation
 * address. An optional "pass_location" PoiItem from the caller prefills the box, triggers an
 * immediate search and supplies the city for every search. Each search runs asynchronously, and
 * onPoiSearched fills the list. Tapping a row returns the chosen PoiItem as "real_location" with
 * result code RESULT_LOCATION and closes the page.
 */
package com.pellarix.teacher.organ;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.OrgLocationAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;
import com.pellarix.teacher.organ.settled.OrganCompleteSettleInformationActivity;

/**
 * 机构地址选择：按关键字搜索地点（高德 POI 搜索），选中后以 RESULT_LOCATION 返回 "real_location"
 */
public class OrgLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private EditText search_input;
    private OrgLocationAdapter adapter;
    /**
     * The location passed in by the caller, or null; it also supplies the search city and goes to
     * the adapter with each result list.
     */
    private PoiItem passLocation;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_location);
        ((TextView) findViewById(R.id.title_center)).setText("机构地址");
        passLocation = getIntent().getParcelableExtra("pass_location");
        search_input = findViewById(R.id.search_input);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrgLocationAdapter(this, new OnRecyclerViewClickListem<PoiItem>() {
            @Override
            public void onClick(PoiItem item) {
                Intent intent = new Intent();
                // PoiItem is Parcelable, so it travels whole in the result Intent.
                intent.putExtra("real_location", item);
                setResult(OrganCompleteSettleInformationActivity.RESULT_LOCATION, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(search_input.getText().toString().trim());
            }
        });
        // With no passed location, the page waits for the user to type a keyword and press search.
        if (passLocation != null) {
            search_input.setText(passLocation.getTitle());
            search(passLocation.getTitle());
        }
    }

    private void search(String keyword) {
        // A blank keyword, including one made only of spaces since the caller trims, shows a toast
        // and starts no search.
        if (TextUtils.isEmpty(keyword)) {
            toastInCenter("请输入地址关键字");
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", passLocation == null ? "" : passLocation.getCityName());
        // Only one page of at most 20 results is requested; no later pages are fetched.
        query.setPageSize(20);
        // A new PoiSearch is built for each call, and its results arrive later through
        // onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Only a success code with a non-empty list replaces the adapter data; any other outcome
        // keeps the current list and shows a toast.
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null && !result.getPois().isEmpty()) {
            adapter.setData(result.getPois(), passLocation);
        } else {
            toastInCenter("未搜索到相关地址");
        }
    }

    /**
     * Required by the listener interface; this page never starts a single-item lookup, so the
     * method stays empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }
}
