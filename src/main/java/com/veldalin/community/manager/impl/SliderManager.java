/*
 * Loads carousel slides for a type id, first from a cache and then from the network. getSlider
 * parses any response text stored under the request URL and, if it reports success, hands its list
 * to the listener at once. It then always issues a GET, stores the raw body under the same key
 * when the server reports success, and hands over the new list. A listener can therefore be called
 * twice, or get a cached success followed by an error. Both success paths pass through
 * filterSlider.
 */
package com.veldalin.community.manager.impl;

import com.veldalin.community.core.config.APIConfig;
import com.veldalin.community.manager.interfaces.ISliderManager;
import com.veldalin.community.model.SliderModel;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

/**
 * 轮播
 */
public class SliderManager extends BaseManager implements ISliderManager {

    public SliderManager(MQManager $) {
        super($);
    }

    /**
     * Type ids for getSlider; BannerView.load turns an id of 0 into SLIDER_ID_HOME.
     */
    public final static int SLIDER_ID_HOME=1;
    public final static int SLIDER_ID_TASK=2;
    public final static int SLIDER_ID_COMMUNITY=3;

    @Override
    public void getSlider(final int typeId, final AsyncManagerListener listener) {
        //读取本地缓存
        final String url=$.util().str().format(APIConfig.API_SLIDER,typeId);
        // The cache key is the formatted URL, so each type id has its own entry.
        String cacheRet= $.prop(url, String.class);
        if($.util().str().isNotBlank(cacheRet)){
                    ResponseApiModel apiModel=ResponseApiModel.create($,cacheRet);
                    if(apiModel.isSuccess()){
                        List<SliderModel> slider=apiModel.getDataList(SliderModel.class);
                        this.filterSlider(slider,listener);
                    }
        }

        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult ret) {
                ResponseApiModel apiModel=ResponseApiModel.create($,ret.getResult());
                if(apiModel.isSuccess()){
                    // Only bodies the server approved are stored, so a refusal never overwrites a
                    // good cached list.
                    $.prop(url,ret.getResult());
                    List<SliderModel> slider=apiModel.getDataList(SliderModel.class);
                    SliderManager.this.filterSlider(slider,listener);
                }
                else{
                    SliderManager.this.callBackError(listener,apiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult ret) {
                SliderManager.this.callBackError(listener);
            }
        });
    }

    void filterSlider(List<SliderModel> slider,AsyncManagerListener listener){
        this.callBackSuccessResult(listener,slider);
    }


}
