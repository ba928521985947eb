/*
 * Element wrapper around a View that adds hello, which shows a "hello" toast.
 */
package com.veldalin.yuwen.main;

import android.view.View;

import m.query.main.MQElement;

public class ProElement extends MQElement {

    public ProElement(View view) {
        super(view);
    }

    public void hello(){
        toast("hello");
    }

}
