/*
 * Pairs a style id with an image resource id and checks whether it is the style held by the app
 * property manager.
 */
package com.veldalin.yuwen.model.response;

import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class CardStyleModel extends BaseModel{
    public CardStyleModel(MQManager $) {
        super($);
    }
    int imgresid;
    int id;
    public int getImgresid() {
        return imgresid;
    }
    public void setImgresid(int imgresid) {
        this.imgresid = imgresid;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * When no style is stored, the style with id 1 counts as selected, so a default still shows as
     * chosen.
     */
    public boolean isSelected(){
        CardStyleModel style=ManagerFactory.instance($()).createAppPropManager().getCardStyle();
        if(style!=null && style.id==id)return true;
        if(style==null && id==1)return true;
        return false;
    }
}
