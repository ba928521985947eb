/*
 * Extends the third-party banner widget so that a horizontal swipe on it does not also start
 * pull-to-refresh in an enclosing XRefreshView. dispatchTouchEvent records where a touch goes
 * down. Once a move has gone further sideways than up or down, it walks up the parent chain and
 * turns off pull-up and pull-down on every XRefreshView it finds. Up or cancel turns them back on.
 * The down position is the only state shared between events, and every event is still passed on to
 * the base banner.
 */
package com.veldalin.community.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import m.query.main.MQUtility;

public class Banner extends com.youth.banner.Banner {
    public Banner(Context context) {
        super(context);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        setViewPagerIsScroll(true);
        getPageView(this);

    }

    /**
     * Depth-first search of the view tree under container that returns the first ViewPager met in
     * child order, checking each child itself before descending into it. Returns null for a null
     * container, for one with no children, or when nothing matches.
     */
    ViewPager getPageView(ViewGroup container){
        if(container!=null){
            if(container.getChildCount()>0){
                for(int i=0;i<container.getChildCount();i++){
                    View view= container.getChildAt(i);
                    if(view instanceof ViewPager){
                        return (ViewPager)view;
                    }
                    if(view instanceof ViewGroup){
                        ViewPager ret=this.getPageView((ViewGroup)view);
                        if(ret instanceof ViewPager){
                            return ret;
                        }
                    }
                }
            }
        }
        return null;
    }

    float mDownPosX;
    float mDownPosY;
    /**
     * Recurses through every ancestor, not just the nearest, until getParent yields null, so
     * nested XRefreshView containers are all toggled together.
     */
    void enableRefreshView(ViewParent parent, boolean enable){
        if(parent!=null){

            if(parent instanceof XRefreshView){
                XRefreshView refreshView = (XRefreshView)parent;
                refreshView.setEnableScrollPullUp(enable);
                refreshView.setEnableScrollPullDown(enable);
            }


            this.enableRefreshView(parent.getParent(), enable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownPosX = x;
                mDownPosY = y;
                MQUtility.instance().log().info(Banner.class,"ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);

                // Only displacement from the down point counts. A down at (100, 200) and a move to
                // (160, 220) give 60 against 20, so refreshing is disabled; equal deltas leave it
                // enabled.
                if (deltaX > deltaY) {
                    this.enableRefreshView(this.getParent(),false);
                    // 告诉父控件不要处理，这样的话跟滑动冲突了。
                }

                MQUtility.instance().log().info(Banner.class,"ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                MQUtility.instance().log().info(Banner.class,"ACTION_CANCEL");
                // Refresh gestures stay disabled until up or cancel arrives, so both of these
                // paths re-enable them.
                this.enableRefreshView(this.getParent(),true);
                break;
            case MotionEvent.ACTION_UP:

                MQUtility.instance().log().info(Banner.class,"ACTION_UP");

                this.enableRefreshView(this.getParent(),true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
