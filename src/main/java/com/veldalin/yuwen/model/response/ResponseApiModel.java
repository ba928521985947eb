/*
 * Wraps the server's code/data/message envelope. create reads these keys from a JSON string, and
 * data stays a string until one of the getData or getValue calls parses it into a type. setCache
 * writes the whole envelope under a key, which createForCache reads back later.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import m.query.main.MQManager;

import org.json.JSONObject;

public class ResponseApiModel extends com.veldalin.yuwen.model.BaseModel {
    @Expose @SerializedName("code") int code;
    @Expose @SerializedName("data") String data;
    @Expose @SerializedName("message") String message;

    public ResponseApiModel(MQManager $) {
        super($);
    }
    /**
     * Only code 1 is success, 0 is error and -1 is warning; any other code, such as 2, makes all
     * three checks false.
     */
    public boolean isSuccess(){
        return code==1;
    }
    public boolean isError(){
        return code==0;
    }
    public boolean isWarning(){return code==-1;}


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The three fields are set in order inside one try, so a missing key stops at that point. For
     * example, a missing "data" keeps the code but leaves data and message null; the model is
     * still returned.
     */
    public static ResponseApiModel create(MQManager $, String json){
        JSONObject jsonObject=$.util().json().parse(json);
        ResponseApiModel model=new ResponseApiModel($);
        try {
            model.setCode(jsonObject.getInt("code"));
            model.setData(jsonObject.getString("data"));
            model.setMessage(jsonObject.getString("message"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }
    /**
     * Returns null when the key holds a blank or no string, so callers must check for it.
     */
    public static ResponseApiModel createForCache(MQManager $, String cacheKey){
        String json= $.prop(cacheKey,String.class);
        if ($.util().str().isNotBlank(json))return create($,json);
        return null;
    }
    /**
     * Parses the data string again on each call; nothing is cached.
     */
    public <T extends com.veldalin.yuwen.model.BaseModel> T getData(Class<T> cls){
        return $().util().json().parse(cls,getData());
    }
    public <T extends com.veldalin.yuwen.model.BaseModel> List<T> getDataList(Class<T> cls){
        return $().util().json().parseList(cls,getData());
    }
    public <T> T getValue(Class<T> cls){
        return $().util().json().parse(cls,getData());
    }
    public <T> List<T> getValueList(Class<T> cls){
        return $().util().json().parseList(cls,getData());
    }
    public void setCache(String cacheKey){
        $().prop(cacheKey,$().util().json().stringify(this));
    }
}
