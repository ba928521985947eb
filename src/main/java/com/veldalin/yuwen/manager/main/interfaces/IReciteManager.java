/*
 * Keeps lists of PostModel entries partitioned by expId. Every operation takes that id and returns
 * directly with no listener, so add, remove, reorder and clear each act on one list.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

public interface IReciteManager {
    void add(PostModel post,int expId);
    void remove(PostModel post, int expId);
    boolean exist(PostModel post, int expId);
    void clear(int expId);
    void swapPosition(PostModel model1,PostModel model2,int expId);
    List<PostModel> getList(int expId);
}
