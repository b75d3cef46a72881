/*
 * Shows a sortable city list for the user to pick from. City data comes from JSON cached by
 * UserInfoManager and is parsed once with Gson into cityResponse. When no JSON is cached, a
 * city-list request starts and an empty response is used until it succeeds. The SortListView pulls
 * names and entities through the SortListCallback methods. A successful request saves the new
 * JSON, clears the parsed copy and refreshes the list, so the next pull parses the fresh data.
 */
package com.dalsaza.minsns.module.personmessage;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.CityEntiy;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.CityListResponseEntiy;
import com.dalsaza.minsns.view.sortlistview.SortListCallback;
import com.dalsaza.minsns.view.sortlistview.SortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 城市选择界面
 */
public class CityChoiceActivity extends BaseActivity implements
        SortListCallback<CityEntiy> { 
    /**
     * Set in initCityList and used by onRequestSuccess to save the JSON, so it is null until
     * readIntentExtras has built the list.
     */
    Activity activity;
    private SortListView<CityEntiy> cityListView;
    private CityListResponseEntiy cityResponse;

    private void initCityList() {
        initTitleBar();
        activity = this;
        cityListView = (SortListView<CityEntiy>) findViewById(R.id.sortlistview);

        cityListView.setItemListener(new CityChoiceItemListener(this));
        cityListView.setCallback(this);
    }


    private void initTitleBar() {
        showTitleText(getString(R.string.string_personmsg_city));
        showLeftIcon(R.drawable.fanhui);
        setTitleBackListener(new CityChoiceBackListener(this));
    }

    /**
     * Lazily loads the response once and caches it in the field. Later calls return the same
     * object until onRequestSuccess clears it.
     */
    private CityListResponseEntiy getCityResponse() {

        if (cityResponse == null) {

            String cityJson = UserInfoManager.getCityJson(this);
            Logger.getDefaultLogger().error("cityJson:" + cityJson);
            if (TextUtils.isEmpty(cityJson)) {
                // This activity is the request callback. An empty response is cached meanwhile, so
                // this method does not return null and the getters below see no cities.
                new ApiRequester().fetchCityList(this, this);
                cityResponse = new CityListResponseEntiy();
            } else {
                cityResponse = new Gson().fromJson(cityJson,
                        CityListResponseEntiy.class);

            }

        }
        return cityResponse;
    }

    @Override
    public List<String> getCityNames() {
        List<String> cityNames = new LinkedList<String>();
        // getCityResponse() is called for its side effect of filling cityResponse, which the loop
        // then reads directly.
        if (getCityResponse() != null && cityResponse.getCity() != null) {
            for (CityEntiy cityComm : cityResponse.getCity()) {
                cityNames.add(cityComm.getName());
            }
        }
        return cityNames;
    }

    @Override
    public List<CityEntiy> getCityEntities() {
        CityListResponseEntiy cityResponseEntiy = getCityResponse();
        // A missing city list yields a new empty list rather than null, so the list view always
        // gets a usable list.
        if (cityResponseEntiy != null && cityResponseEntiy.getCity() != null) {
            return getCityResponse().getCity();
        } else {
            return new ArrayList<CityEntiy>();
        }
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_city_choice);
    }


    @Override
    public void setListeners() {

    }

    @Override
    public void refreshData() {


    }

    @Override
    public void loadData() {


    }

    @Override
    public void onRequestSuccess(String action, HttpContextEntity httpContext) {
        if ("com_cmall_newscenter_api_GetAllCityApi".equals(action)) {
            if (httpContext.getResponseVo() != null) {
                UserInfoManager.saveCityJson(activity,
                        httpContext.getResponseContent());
                cityResponse = (CityListResponseEntiy) httpContext
                        .getResponseVo();
                // Clearing the parsed copy makes the next getCityResponse parse the JSON just
                // saved above, not use the object read from the response.
                cityResponse = null;
            }
        }
        super.onRequestSuccess(action, httpContext);
    }

    @Override
    public void onRequestComplete(boolean isSuccess, String action, HttpContextEntity httpContext) {
        super.onRequestComplete(isSuccess, action, httpContext);
        if (isSuccess) {
            // The list is refreshed only on success; after a failed request it keeps the data it
            // was last given.
            cityListView.refresh();
        }
    }

    @Override
    public void readIntentExtras() {
        // The city data is loaded before initCityList, so a missing cache already starts the
        // network request before the list view gets its callback.
        cityResponse = getCityResponse();
        initCityList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("1004");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("1004");
        MobclickAgent.onPause(this);
    }

}
