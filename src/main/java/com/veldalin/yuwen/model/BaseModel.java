/*
 * Base for serializable, cloneable models, each carrying an MQManager helper that is created
 * lazily from the application context when absent.
 */
package com.veldalin.yuwen.model;

import com.veldalin.yuwen.main.MainApplication;

import java.io.Serializable;

import m.query.main.MQManager;

public class BaseModel implements Serializable,Cloneable{

    /**
     * Transient, so it is dropped on serialization; $() rebuilds it on first use after
     * deserialization or when a null was passed in.
     */
    private transient MQManager $;
    public MQManager $(){
        if($==null){
            $=new MQManager(MainApplication.getAppContext());
        }
        return $;
    }
    public void set$(MQManager $){
        this.$ = $;
    }
    public BaseModel(MQManager $) {
        super();
        this.$ = $;
    }
}
