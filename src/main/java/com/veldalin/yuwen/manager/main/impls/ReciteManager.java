/*
 * Keeps an ordered list of recite posts, stored through the app-properties manager and cached in a
 * static field that all instances share. Reads load the stored list lazily. add, clear, remove and
 * swapPosition edit the cached list in place and pass it to save, which updates both the cache and
 * the stored copy. Entries are matched by post id together with a type.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.main.interfaces.IReciteManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.query.main.MQManager;

public class ReciteManager extends BaseManager implements IReciteManager {
    public ReciteManager(MQManager $) {
        super($);
    }

    /**
     * Static, so every ReciteManager shares one cache; null means it is not loaded yet.
     */
    private static List<PostModel> _currList = null;

    /**
     * Returns the cached list itself, not a copy, so edits made through it change the cache until
     * save stores them; it falls back to an empty list when nothing is stored.
     */
    private List<PostModel> getList() {
        if (_currList == null) {
            _currList = ManagerFactory.instance($).createAppPropManager().getRecitePoemList();
        }
        if (_currList == null) {
            _currList = new ArrayList<>();
        }
        return _currList;
    }

    @Override
    public List<PostModel> getList(int type) {
        if (_currList == null) {
            _currList = ManagerFactory.instance($).createAppPropManager().getRecitePoemList();
        }
        // Unlike the private getList(), this builds a new list of only the given type, so editing
        // the result leaves the cache alone.
        List<PostModel> returnList = new ArrayList<>();
        if (_currList == null) {
            _currList = new ArrayList<>();
        } else {
            for (PostModel model : _currList) {
                if (model.getType() == type) {
                    returnList.add(model);
                }
            }
        }
        return returnList;
    }

    @Override
    public void add(PostModel post, int type) {
        // An entry with the same id and type is removed first, so adding it again moves the post
        // to the front rather than duplicating it.
        if (exist(post, type)) {
            remove(post, type);
        }
        List<PostModel> list = getList();
        list.add(0, post);
        save(list);
        // Dropping the cache after saving makes the next read reload from the properties manager.
        _currList = null;
    }

    @Override
    public boolean exist(PostModel post, int type) {
        List<PostModel> list = getList(post.getType());
        for (PostModel model : list) {
            if (model.getId() == post.getId() && model.getType() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear(int type) {
        List<PostModel> list = getList();
        // Matches are collected first and removed in a second pass, because removing from a list
        // during a for-each over it throws ConcurrentModificationException.
        List<PostModel> list2Remove = new ArrayList<>();
        for (PostModel model : list) {
            if (model.getType() == type) {
                list2Remove.add(model);
            }
        }
        for (PostModel model : list2Remove) {
            list.remove(model);
        }
        save(list);
    }

    @Override
    public void remove(PostModel post, int type) {
        List<PostModel> list = getList();
        PostModel removeModel = null;
        // Only the first entry matching both id and type is removed, and nothing is saved when
        // none matches.
        for (PostModel model : list) {
            if (model.getId() == post.getId() && model.getType() == type) {
                removeModel = model;
                break;
            }
        }
        if (removeModel != null) {
            list.remove(removeModel);
            save(list);
        }
    }

    private void save(List<PostModel> list) {
        // A null list is ignored; otherwise it becomes the cache and is written out.
        if (list != null) {
            _currList = list;
            ManagerFactory.instance($).createAppPropManager().setRecitePoemList(list);
        }
    }

    @Override
    public void swapPosition(PostModel post1, PostModel post2, int type) {
        List<PostModel> list = getList();
        int index = 0, index1 = 0, index2 = 0;
        // Each index ends at the last entry matching that post with the given type, and the swap
        // happens in the full list across all types: [A(1), B(2), C(1)] swapping A and C for type
        // 1 gives indices 0 and 2, so [C, B, A].
        for (PostModel model : list) {
            if (model.getId() == post1.getId() && model.getType() == type) {
                index1 = index;
            }
            if (model.getId() == post2.getId() && model.getType() == type) {
                index2 = index;
            }
            index++;
        }
        Collections.swap(list, index1, index2);
        save(list);
    }
}
