/*
 * Keeps one list of PostModel per detail type (read, recite, write) and steps through each list in
 * order. The current entry is the first one whose hasStudy flag is false. Callers set a list, read
 * the current entry with getCurr, mark it studied with setCurrStudy and ask hasNext whether
 * another unstudied entry follows; reset clears the flags to start over. The lists live in static
 * fields, so every instance shares them, and the flags change on the very PostModel objects handed
 * to set.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

import m.query.main.MQManager;

public class LianxuManager extends BaseManager {
    public LianxuManager(MQManager manager) {
        super(manager);
    }

    /**
     * Static, hence shared by all LianxuManager instances; each stays null until set is called for
     * its type.
     */
    static List<PostModel> reads;
    static List<PostModel> recites;
    static List<PostModel> writes;

    /**
     * Stores the caller's list itself, not a copy. A type matching none of the three TypeConfig
     * values is ignored.
     */
    public void set(List<PostModel> models, int type) {
        if (type == TypeConfig.DetailedRead) {
            reads = models;
        }
        if (type == TypeConfig.DetailedRecite) {
            recites = models;
        }
        if (type == TypeConfig.DetailedWrite) {
            writes = models;
        }
    }

    /**
     * Returns null for an unknown type or for a type whose list was never set.
     */
    public List<PostModel> get(int type) {
        if (type == TypeConfig.DetailedRead) {
            return reads;
        }
        if (type == TypeConfig.DetailedRecite) {
            return recites;
        }
        if (type == TypeConfig.DetailedWrite) {
            return writes;
        }
        return null;
    }

    /**
     * 获取当前
     */
    public PostModel getCurr(int type) {
        List<PostModel> models = get(type);
        if (models != null) {
            for (PostModel model : models) {
                if (model.isHasStudy() == false) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Marks the same entry getCurr would return, so a later getCurr moves on to the next unstudied
     * one. Nothing changes when every entry is studied or no list is set.
     */
    public void setCurrStudy(int type) {
        List<PostModel> models = get(type);
        if (models != null) {
            for (PostModel model : models) {
                if (model.isHasStudy() == false) {
                    model.setHasStudy(true);
                    break;
                }
            }
        }
    }

    /**
     * Precondition: a list must already be set for type, because the result of get is iterated
     * directly.
     */
    public void reset(int type) {
        for (PostModel model : get(type)) {
            model.setHasStudy(false);
        }
    }

    /**
     * pos is the index of the first unstudied entry, and the result is true only when such an
     * entry exists and is not the last. With three entries and only the first studied, pos is 1
     * and the result is true. If only the last is unstudied, pos is 2 and the result is false, as
     * it is when all are studied.
     */
    public boolean hasNext(int type) {
        List<PostModel> models = get(type);
        int pos = -1;
        if (models != null) {
            int index = 0;
            for (PostModel model : models) {
                if (model.isHasStudy()) {
                    index++;
                } else {
                    pos = index;
                    break;
                }
            }
        }
        if (pos != -1) {
            if (pos != models.size() - 1) {
                return true;
            }
        }
        return false;
    }
}
