/*
 * Shows a title and description passed in the intent under a nav bar labeled "简介". The static open
 * writes the "title" and "desp" extras. onInit reads those extras into the two bound text views. A
 * missing extra gives a null string, which is passed directly to text().
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class PoemTypeDetailActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_desp)
    ProElement tv_desp;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    @Override
    protected int onLayout() {
        return R.layout.activity_poem_type_detail;
    }

    @Override
    protected void onInit() {
        showNavBar("简介", true);
        tv_desp.text(getIntent().getStringExtra("desp"));
        tv_title.text(getIntent().getStringExtra("title"));
    }

    /**
     * The extra keys written here must match those that onInit reads.
     */
    public static void open(MQManager $, String title, String desp) {
        Intent intent = new Intent($.getContext(), PoemTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desp", desp);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
