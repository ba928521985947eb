/*
 * Reads, writes and clears app settings and cached objects as named props on the shared MQManager
 * `$`, with a remove/set/get trio per setting. Getters turn a null read into a default: 1 for
 * term, grade and level; 18 for font size; false for flags; true for show steps; "" for search
 * history and open date; config constants for play mode and jieduan. Object getters return null
 * when nothing is stored, otherwise they hand the model `$` first. Keys are either the constants
 * themselves or come through getKey, which can suffix the signed-in user's id taken from the
 * stored auth result.
 */
package com.veldalin.yuwen.manager.app.impls;

import com.veldalin.yuwen.core.config.JieDuanConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.model.response.AuthResultModel;
import com.veldalin.yuwen.model.response.CardStyleModel;
import com.veldalin.yuwen.model.response.FontModel;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

import m.query.main.MQManager;

public class AppPropManager extends BaseManager implements IAppPropManager {

    /**
     * Each constant's string value, not its field name, is the key in the store, so changing a
     * value's text leaves anything saved under the old text unreachable by these methods.
     */
    private static final String APP_PROP_CURRENT_AUTH_RESULT = "APP_PROP_CURRENT_AUTH_RESULT";

    private static final String APP_PROP_CARD_STYLE = "APP_PROP_CARD_STYLE";

    private static final String APP_PROP_CARD_PICTURE = "APP_PROP_CARD_PRETURE";

    private static final String APP_PROP_FONT = "APP_PROP_FONT";

    private static final String APP_PROP_FONT_SIZE = "APP_PROP_FONT_SIZE";

    private static final String APP_PROP_JIEDUAN = "APP_PROP_JIEDUAN";

    private static final String APP_PROP_TERM = "APP_PROP_TERM";

    private static final String APP_PROP_GRADE = "APP_PROP_GRADE";

    private static final String APP_PROP_LEVEL = "APP_PROP_LEVEL";

    private static final String APP_PROP_SELECT_JIEDUAN = "APP_PROP_SELECT_JIEDUAN";

    private static final String APP_PROP_APP_STORE_RATING = "APP_PROP_APP_STORE_RATING";

    private static final String APP_PROP_PLAY_AUDIO_POEM_MODE = "APP_PROP_PLAY_AUDIO_POEM_MODE";

    private static final String APP_PROP_PLAY_AUDIO_POEM_LIST = "APP_PROP_PLAY_AUDIO_POEM_LIST";

    private static final String APP_PROP_RECITE_POEM_LIST = "APP_PROP_RECITE_POEM_LIST";

    /**
     * Show-step keys are built from this value plus the step number: step 3 is stored under
     * "APP_PROP_REMOVE_SHOW_STEP_3", so every step has its own independent flag.
     */
    private static final String APP_PROP_SHOW_STEP = "APP_PROP_REMOVE_SHOW_STEP";

    private static final String APP_PROP_HISTORY_SEARCHKEY = "APP_PROP_HISTORY_SEARCHKEY";

    /**
     * Every method here reads and writes through this `$`, handed up to BaseManager.
     */
    public AppPropManager(MQManager $) {
        super($);
    }

    @Override
    public void removeTerm() {
        // The existence check means removing a setting that was never stored is a no-op; every
        // remove method in this class follows the same pattern.
        if ($.propExist(APP_PROP_TERM)) {
            $.propRemove(APP_PROP_TERM);
        }
    }

    @Override
    public void setTerm(int value) {
        
        $.prop(APP_PROP_TERM, value);
    }

    @Override
    public int getTerm() {
        // A null read means nothing is stored, so a fresh install sees term 1; getGrade and
        // getLevel apply the same default.
        Integer value = $.prop(APP_PROP_TERM, Integer.class);
        if (value == null) {
            return 1;
        }
        return value;
    }

    @Override
    public void removeGrade() {
        if ($.propExist(APP_PROP_GRADE)) {
            $.propRemove(APP_PROP_GRADE);
        }
    }

    @Override
    public void setGrade(int value) {
        $.prop(APP_PROP_GRADE, value);
    }

    @Override
    public int getGrade() {
        Integer value = $.prop(APP_PROP_GRADE, Integer.class);
        if (value == null) {
            return 1;
        }
        return value;
    }

    @Override
    public void removeLevel() {
        if ($.propExist(APP_PROP_LEVEL)) {
            $.propRemove(APP_PROP_LEVEL);
        }
    }

    @Override
    public void setLevel(int value) {
        $.prop(APP_PROP_LEVEL, value);
    }

    @Override
    public int getLevel() {
        Integer value = $.prop(APP_PROP_LEVEL, Integer.class);
        if (value == null) {
            return 1;
        }
        return value;
    }

    @Override
    public void removeAppStoreRating() {
        if ($.propExist(APP_PROP_APP_STORE_RATING)) {
            $.propRemove(APP_PROP_APP_STORE_RATING);
        }
    }

    @Override
    public void setAppStoreRating(boolean value) {
        $.prop(APP_PROP_APP_STORE_RATING, value);
    }

    @Override
    public boolean getAppStoreRating() {
        // Unset means false, so the rating flag only reads true after setAppStoreRating(true).
        Boolean value = $.prop(APP_PROP_APP_STORE_RATING, Boolean.class);
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    @Override
    public void removeShowStep(int step) {
        String key = APP_PROP_SHOW_STEP + "_" + step;
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setShowStep(int step, boolean showed) {
        String key = APP_PROP_SHOW_STEP + "_" + step;
        $.prop(key, showed);
    }

    @Override
    public boolean getShowStep(int step) {
        String key = APP_PROP_SHOW_STEP + "_" + step;
        Boolean showed = $.prop(key, Boolean.class);
        // Unlike the other flags, a step that has never been recorded counts as true; only an
        // explicit setShowStep(step, false) makes it false.
        if(showed==null){
         return true;   
        }
        return showed.booleanValue();
    }

    @Override
    public void removeHistorySearchKey() {
        if ($.propExist(APP_PROP_HISTORY_SEARCHKEY)) {
            $.propRemove(APP_PROP_HISTORY_SEARCHKEY);
        }
    }

    @Override
    public void setHistorySearchKey(String value) {
        $.prop(APP_PROP_HISTORY_SEARCHKEY, value);
    }
    @Override
    public String getHistorySearchKey() {
        // The existence check comes before the read, so a missing key gives "" rather than null to
        // callers.
        if ($.propExist(APP_PROP_HISTORY_SEARCHKEY)) {
            return $.prop(APP_PROP_HISTORY_SEARCHKEY, String.class);
        }
        return "";
    }
    @Override
    public void removeRecitePoemList() {

        // With isUser false, getKey returns the constant unchanged, so this list is stored under
        // one key for the whole app.
        String key = getKey(APP_PROP_RECITE_POEM_LIST, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setRecitePoemList(List<PostModel> value) {

        $.prop(getKey(APP_PROP_RECITE_POEM_LIST, false), value);
    }

    @Override
    public List<PostModel> getRecitePoemList() {

        // The value is read as a raw List, so the PostModel element type is not checked here, and
        // no default replaces a missing list.
        return $.prop(getKey(APP_PROP_RECITE_POEM_LIST, false), List.class);
    }
    @Override
    public void removePlayAudioPoemMode() {

        String key = getKey(APP_PROP_PLAY_AUDIO_POEM_MODE, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setPlayAudioPoemMode(int value) {

        $.prop(getKey(APP_PROP_PLAY_AUDIO_POEM_MODE, false), value);
    }

    @Override
    public int getPlayAudioPoemMode() {

        // A stored mode wins; otherwise TypeConfig.PlayRecycleDefault is returned.
        Integer value = $.prop(getKey(APP_PROP_PLAY_AUDIO_POEM_MODE, false), Integer.class);
        if (value != null) {
            return value;
        }
        return TypeConfig.PlayRecycleDefault;
    }

    @Override
    public void removePlayAudioPoemList() {
        
        String key = getKey(APP_PROP_PLAY_AUDIO_POEM_LIST, false);
        if($.propExist(key)){
            $.propRemove(key);
        }
    }

    @Override
    public void setPlayAudioPoemList(List<PostModel> value) {
        
        $.prop(getKey(APP_PROP_PLAY_AUDIO_POEM_LIST, false), value);
    }

    @Override
    public List<PostModel> getPlayAudioPoemList() {
        
        return $.prop(getKey(APP_PROP_PLAY_AUDIO_POEM_LIST, false), List.class);
    }
    @Override
    public void removeSelectJieduan() {
        
        String key = getKey(APP_PROP_SELECT_JIEDUAN, false);
        if($.propExist(key)){
            $.propRemove(key);
        }
    }

    @Override
    public void setSelectJieduan(boolean value) {
        
        $.prop(getKey(APP_PROP_SELECT_JIEDUAN, false), value);
    }

    @Override
    public boolean isSelectJieduan() {
        
        Boolean value = $.prop(getKey(APP_PROP_SELECT_JIEDUAN, false), Boolean.class);
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    @Override
    public void removeFontSize() {

        String key = getKey(APP_PROP_FONT_SIZE, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setFontSize(int value) {
        
        $.prop(getKey(APP_PROP_FONT_SIZE, false), value);
    }

    @Override
    public int getFontSize() {
        
        // Font size falls back to 18 when none has been saved.
        Integer value = $.prop(getKey(APP_PROP_FONT_SIZE, false), Integer.class);
        if (value == null) {
            return 18;
        }
        return value;
    }

    @Override
    public void removeJieduan() {
        
        String key = getKey(APP_PROP_JIEDUAN, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setJieduan(int value) {
        
        $.prop(getKey(APP_PROP_JIEDUAN, false), value);
    }

    @Override
    public int getJieduan() {
        
        Integer value = $.prop(getKey(APP_PROP_JIEDUAN, false), Integer.class);
        if (value == null) {
            // With no stored value, JieDuanConfig.DEFAULT is returned.
            return JieDuanConfig.DEFAULT;
        }
        return value;
    }

    @Override
    public void removeCardStyle() {
        
        String key = getKey(APP_PROP_CARD_STYLE, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setCardStyle(CardStyleModel model) {
        
        $.prop(getKey(APP_PROP_CARD_STYLE, false), model);
    }

    @Override
    public CardStyleModel getCardStyle() {
        
        // A stored model is given this manager's `$` before it is returned; a missing one returns
        // null unchanged.
        CardStyleModel model = $.prop(getKey(APP_PROP_CARD_STYLE, false), CardStyleModel.class);
        if (model != null) {
            model.set$($);
        }
        return model;
    }

    @Override
    public void removeFont() {

        String key = getKey(APP_PROP_FONT, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setFont(FontModel model) {

        $.prop(getKey(APP_PROP_FONT, false), model);
    }

    @Override
    public FontModel getFont() {

        FontModel model = $.prop(getKey(APP_PROP_FONT, false), FontModel.class);
        if (model != null) {
            model.set$($);
        }
        return model;
    }

    @Override
    public void removeCurrentAuthResult() {

        String key = getKey(APP_PROP_CURRENT_AUTH_RESULT, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setCurrentAuthResult(AuthResultModel model) {

        $.prop(getKey(APP_PROP_CURRENT_AUTH_RESULT, false), model);
    }

    @Override
    public AuthResultModel getCurrentAuthResult() {

        // The current auth result is read with isUser false, which getKey needs: its user-scoped
        // branch calls this getter, and a plain key keeps that lookup from looping back into
        // getKey.
        AuthResultModel model = $.prop(getKey(APP_PROP_CURRENT_AUTH_RESULT, false), AuthResultModel.class);
        if (model != null) {
            model.set$($);
        }
        return model;
    }

    @Override
    public void removeCardPicture() {

        String key = getKey(APP_PROP_CARD_PICTURE, false);
        if ($.propExist(key)) {
            $.propRemove(key);
        }
    }

    @Override
    public void setCardPicture(String value) {

        $.prop(getKey(APP_PROP_CARD_PICTURE, false), value);
    }

    @Override
    public String getCardPicture() {

        return $.prop(getKey(APP_PROP_CARD_PICTURE, false), String.class);
    }

    /**
     * With isUser true and a signed-in user whose id is 42, "APP_PROP_FONT" becomes
     * "APP_PROP_FONT_42". With no auth result or no user, or with isUser false, the key comes back
     * unchanged.
     */
    private String getKey(String key, boolean isUser) {

        if (isUser) {
            AuthResultModel currentAuth = this.getCurrentAuthResult();
            if (currentAuth != null && currentAuth.getUser() != null) {

                return key + "_" + currentAuth.getUser().getId();
            }
            return key;
        }
        return key;
    }

    /**
     * The one-argument form defaults to the user-scoped key.
     */
    private String getKey(String key) {

        return getKey(key, true);
    }
    /**
     * The open-app date is kept as a plain string under an unscoped key.
     */
    private static final String APP_PROP_OPEN_APP_DATE = "APP_PROP_OPEN_APP_DATE";
    @Override
    public void removeOpenAppDate() {
        if($.propExist(APP_PROP_OPEN_APP_DATE)){
            $.propRemove(APP_PROP_OPEN_APP_DATE);
        }
    }

    @Override
    public void setOpenAppDate(String value) {
        
        $.prop(APP_PROP_OPEN_APP_DATE, value);
    }

    @Override
    public String getOpenAppDate() {
        
        // As with the search history, a missing date reads as "" instead of null.
        if($.propExist(APP_PROP_OPEN_APP_DATE)){
            return  $.prop(APP_PROP_OPEN_APP_DATE, String.class);
        }
        return "";
    }

}
