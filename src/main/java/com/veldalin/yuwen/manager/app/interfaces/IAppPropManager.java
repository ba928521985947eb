/*
 * Declares read, write and remove operations for app settings and saved state, such as the card
 * picture, rating flag, auth result, grade, level, term, font settings, saved poem lists, play
 * mode and search history. Each value has a getter, a setter and a remover. The show-step flags
 * are keyed by a step number.
 */
package com.veldalin.yuwen.manager.app.interfaces;

import com.veldalin.yuwen.model.response.AuthResultModel;
import com.veldalin.yuwen.model.response.CardStyleModel;
import com.veldalin.yuwen.model.response.FontModel;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

public interface IAppPropManager {
    String getCardPicture();

    void setCardPicture(String picture);

    void removeCardPicture();

    boolean getAppStoreRating();

    void setAppStoreRating(boolean showed);

    void removeAppStoreRating();

    AuthResultModel getCurrentAuthResult();

    void setCurrentAuthResult(AuthResultModel authResultModel);

    void removeCurrentAuthResult();

    String getOpenAppDate();

    void setOpenAppDate(String date);

    void removeOpenAppDate();

    int getGrade();

    void setGrade(int grade);

    void removeGrade();

    int getLevel();

    void setLevel(int level);

    void removeLevel();

    int getJieduan();

    void setJieduan(int jieduan);

    void removeJieduan();

    boolean isSelectJieduan();

    void setSelectJieduan(boolean selected);

    void removeSelectJieduan();

    int getTerm();

    void setTerm(int term);

    void removeTerm();

    /**
     * Takes a step number, so each step keeps its own shown flag that can be set or removed
     * separately.
     */
    boolean getShowStep(int step);

    void setShowStep(int step,boolean showed);

    void removeShowStep(int step);

    int getFontSize();

    void setFontSize(int fontSize);

    void removeFontSize();

    CardStyleModel getCardStyle();

    void setCardStyle(CardStyleModel cardStyle);

    void removeCardStyle();

    FontModel getFont();

    void setFont(FontModel font);

    void removeFont();

    List<PostModel> getRecitePoemList();

    void setRecitePoemList(List<PostModel> list);

    void removeRecitePoemList();

    /**
     * PoemAudioPlayerManager loads this only while its static list cache is empty, and uses an
     * empty list if this returns null.
     */
    List<PostModel> getPlayAudioPoemList();

    void setPlayAudioPoemList(List<PostModel> list);

    void removePlayAudioPoemList();

    /**
     * PoemAudioPlayerManager compares this with TypeConfig.PlayRecycleOne and
     * TypeConfig.PlayRecycleAll to choose single-track looping or list advancing; any other value
     * sets neither.
     */
    int getPlayAudioPoemMode();

    void setPlayAudioPoemMode(int mode);

    void removePlayAudioPoemMode();

    String getHistorySearchKey();

    void setHistorySearchKey(String key);

    void removeHistorySearchKey();
}
