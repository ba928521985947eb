/*
 * Hosts a banner carousel inflated from view_banner and fills it with slides from the slider
 * manager. The slider element is injected by BannerView$MQBinder before use. load sizes it,
 * requests the list for a slider type, then sets the images, an image loader and a click handler
 * and starts the carousel. A click on a slide whose URL names a clock with a number opens
 * ClockActivity for that number.
 */
package com.veldalin.community.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.veldalin.clock.main.activity.ClockActivity;
import com.veldalin.community.manager.impl.SliderManager;
import com.veldalin.community.model.SliderModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.widget.base.MQLinearLayout;

public class BannerView extends MQLinearLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_banner;
    }

    /**
     * Set by the binder's bind and cleared by unBind, so load must only run while the view is
     * bound or slider is null.
     */
    @MQBindElement(R.id.slider)
    ProElement slider;

    @Override
    public void onInit() {

    }

    /**
     * A slider_id of 0 selects the home slider, id 1. The listener can run more than once, first
     * with a cached list and then with the network one, and each run sets up and restarts the
     * carousel with that list.
     */
    public void load(int slider_id) {
        if (slider_id == 0) {
            slider_id = SliderManager.SLIDER_ID_HOME;
        }
        // Height is the display width divided by 2.5, so a display 1080 pixels wide gives 432.
        slider.height((int) ($.displaySize().getWidth() / 2.5F));
        ManagerFactory.instance(this.$).createSliderManager().getSlider(slider_id, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                if (ret.isSuccess()) {
                    final List<SliderModel> sliderModels = ret.getResult(List.class);

                    slider.toView(com.youth.banner.Banner.class).setImages(sliderModels)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // Each path is one of the SliderModel items passed to
                                    // setImages, so the cast holds.
                                    SliderModel sliderModel=(SliderModel)path;
                                    $.element(imageView).adjustViewBounds(true);
                                    $.element(imageView).scaleType(ImageView.ScaleType.CENTER_CROP);
                                    $.element(imageView).loadImage(sliderModel.getImage());
                                }
                            })
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int i) {
                                    SliderModel sliderModel= sliderModels.get(i);
                                    // Only URLs containing "clock" whose text after the first
                                    // underscore is a number do anything; for example,
                                    // "clock_12" opens ClockActivity with 12.
                                    if(sliderModel.getUrl() != null && sliderModel.getUrl().contains("clock") && sliderModel.getUrl().matches("[^_]*_\\d+(_.*)?")){
                                        // The regex ensures args[1] is all digits; for example,
                                        // clock_12_x splits into clock, 12 and x.
                                        String[] args=sliderModel.getUrl().split("_");
                                        ClockActivity.open(BannerView.this.$, Integer.parseInt(args[1]));
                                        // Positions 3 and 2 also report their own statistics
                                        // events after opening the activity.
                                        if(i==3){
                                            StatService.onEvent(BannerView.this.$.getContext(),TongjiConfig.EVENT_202,TongjiConfig.EVENT_202_LABEL);
                                        }
                                        if(i==2){
                                            StatService.onEvent(BannerView.this.$.getContext(),TongjiConfig.EVENT_203,TongjiConfig.EVENT_203_LABEL);
                                        }

                                    }
                                }
                            })
                            .start();
                }
            }
        });
    }
}
