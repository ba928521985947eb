/*
 * Declares the community operations for categories, posts, articles, the user center, the user's
 * saved and created posts, comments, replies, likes and hit counts. Every method returns void and
 * delivers its result through an AsyncManagerListener.
 */
package com.veldalin.community.manager.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

public interface ICommnuityManager {

    void categorys(boolean withAll,AsyncManagerListener listener);

    void post(int id,AsyncManagerListener listener);
    /**
     * The post's categories are passed as a list of integers, while articles takes its categories
     * as a string.
     */
    void createPost(String title, String content, String coverUrl, List<Integer> cates, AsyncManagerListener listener);
    void delete(int id, AsyncManagerListener listener);

    /**
     * cates is passed as a free string, not a fixed set of values.
     */
    void articles(int uid, String cates, int page, int pageSize, AsyncManagerListener listener);
    void userCenter(int userId,AsyncManagerListener listener);

    void myCollect(int page,int pageSize,AsyncManagerListener listener);
    void myCreate(int page,int pageSize,AsyncManagerListener listener);

    //------------评论相关------------
    void comments(int postId,int page,int pageSize,AsyncManagerListener listener);
    //-----------回复相关--------------
    //获取回复评论信息
    void reply(int page,int pageSize,AsyncManagerListener listener);
    /**
     * A comment names its post, a target user and a parent id alongside the text.
     */
    void createComment(int postId,int targetUserId,int parentId,String content,AsyncManagerListener listener);

    void deleteComment(int commentId,AsyncManagerListener listener);
    //------------点赞相关------------
    void addLike(int id, AsyncManagerListener listener);
    void removeLike(int id, AsyncManagerListener listener);

    /**
     * Comment likes are keyed by comment id and kept apart from the post-level addLike and
     * removeLike.
     */
    void commentAddLike(int commentId, AsyncManagerListener listener);
    void commentRemoveLike(int commentId, AsyncManagerListener listener);
    void addHit(int id,AsyncManagerListener listener);

}
