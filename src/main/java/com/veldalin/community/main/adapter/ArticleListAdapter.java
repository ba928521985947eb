/*
 * Shows a list of articles, one ArticleModel per row, using the layout named by onLayout. The
 * matching MQBinder class fills the ArticleListViewHolder fields from their annotations. onBind
 * then receives a holder, its position and the row's model. It writes each text and icon, applies
 * the font manager's typeface, and attaches click handlers for sharing, liking and opening the
 * article in PostActivity. Liking changes the model and the row at once and then sends the
 * request.
 */
package com.veldalin.community.main.adapter;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ArticleListAdapter extends MQRecyclerViewAdapter<ArticleListAdapter.ArticleListViewHolder, ArticleModel> {
    @Override
    public void onBind(ArticleListViewHolder viewHolder, int i, ArticleModel model) {
        // The image view is hidden for every article, and nothing later in onBind shows it again.
        viewHolder.iv_image.visible(View.GONE);
        viewHolder.tv_title.text(model.getTitle());
        viewHolder.tv_title.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        viewHolder.tv_desp.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        // An avatar is loaded only for an author with a non-blank avatar link. Otherwise the
        // default resource is set, so a reused row never keeps the previous article's picture.
        if (model.getAuthor() != null && $.util().str().isNotBlank(model.getAuthor().getAvatar())) {
            viewHolder.iv_avatar.loadImageFadeIn(model.getAuthor().getAvatar(), true);
        } else {
            viewHolder.iv_avatar.image(R.mipmap.avatar_def);
        }
        if (model.getAuthor() != null) {
            // The level shows as L plus its number, e.g. level 3 gives L3. This branch needs
            // getLevel() to be non-null whenever there is an author.
            viewHolder.tv_level.text("L" + model.getAuthor().getLevel().getLevel());
            viewHolder.tv_level_name.text(model.getAuthor().getLevel().getName());
            viewHolder.tv_name.text(model.getAuthor().getName());
        } else {
            // Fallback name when the article has no author; no level is shown.
            viewHolder.tv_level.text("");
            viewHolder.tv_level_name.text("");
            viewHolder.tv_name.text("衍心用户");
        }
        viewHolder.tv_name.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        // Counts become text by appending an empty string, e.g. 12 collections shows 12.
        viewHolder.tv_collects.text(model.getCollections() + "");
        viewHolder.tv_comments.text(model.getCommentCount() + "");
        viewHolder.tv_time.text(model.getTime());
        // The share action passes null and does not use this article at all.
        viewHolder.iv_share.click(v -> {
            ManagerFactory.instance($).createShareManager().shareApp(null);
        });
        viewHolder.tv_time.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        viewHolder.tv_like.text(model.getLike() + "");
        if (model.isLike()) {
            viewHolder.iv_zan.image(R.mipmap.icon_heart_white_fill);
        } else {
            viewHolder.iv_zan.image(R.mipmap.icon_heart_white);
        }
        // Stops any like animation left over from the row this holder showed before and hides its
        // view, so the animation only appears after a tap in this row.
        viewHolder.tv_zan_dh.toView().clearAnimation();
        viewHolder.tv_zan_dh.visible(View.GONE);
        viewHolder.ll_zan.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    // The tap toggles the like. A liked article is unliked and its count drops by
                    // one; otherwise it is liked and the count rises by one, e.g. 5 becomes 6 with
                    // the filled heart and a second tap brings it back to 5. The model and views
                    // change before the request is sent, and the empty listeners mean the
                    // request's result never changes the row.
                    if (model.isLike()) {
                        model.setLike(false);
                        viewHolder.iv_zan.image(R.mipmap.icon_heart_white);
                        model.setLike(model.getLike() - 1);
                        viewHolder.tv_like.text(model.getLike() + "");
                        ManagerFactory.instance($).createCommnuityManager().removeLike(
                            model.getId(),
                            new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult asyncManagerResult) {
                                }
                            }
                        );
                    } else {
                        model.setLike(true);
                        viewHolder.iv_zan.image(R.mipmap.icon_heart_white_fill);
                        model.setLike(model.getLike() + 1);
                        viewHolder.tv_like.text(model.getLike() + "");
                        ManagerFactory.instance($).createCommnuityManager().addLike(
                            model.getId(),
                            new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult asyncManagerResult) {
                                }
                            }
                        );
                        // The burst restarts on every new like. It grows from a tenth of its size
                        // to full size around its centre while fading from opaque to clear, both
                        // over 1000 ms, with one shared interpolator. It is hidden again when the
                        // set ends.
                        viewHolder.tv_zan_dh.toView().clearAnimation();
                        viewHolder.tv_zan_dh.visible(View.VISIBLE);
                        AnimationSet animationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(1000);
                        animationSet.addAnimation(scaleAnimation);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(1000);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.tv_zan_dh.visible(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        viewHolder.tv_zan_dh.toView().startAnimation(animationSet);
                    }
                }
            }
        });
        // The excerpt line is shown only for a non-blank excerpt. It has to be made visible
        // explicitly because a reused row may have hidden it.
        if ($.util().str().isNotBlank(model.getExcerpt())) {
            viewHolder.tv_desp.text(model.getExcerpt());
            viewHolder.tv_desp.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
            viewHolder.tv_desp.visible(View.VISIBLE);
        } else {
            viewHolder.tv_desp.visible(View.GONE);
        }
        viewHolder.ll_action_main.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                PostActivity.open($, model.getId());
            }
        });
    }

    @Override
    public int onLayout() {
        // The layout resource for each row must contain every id annotated in
        // ArticleListViewHolder.
        return R.layout.commnuity_adapter_article_item;
    }

    /**
     * Holds the row's views. The matching MQBinder class fills each field from the id in its
     * annotation, so the two field lists must agree.
     */
    public static class ArticleListViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement iv_image;
        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.ll_action_main)
        ProElement ll_action_main;
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;
        @MQBindElement(R.id.iv_share)
        ProElement iv_share;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.tv_like)
        ProElement tv_like;
        @MQBindElement(R.id.tv_desp)
        ProElement tv_desp;
        @MQBindElement(R.id.tv_comments)
        ProElement tv_comments;
        @MQBindElement(R.id.tv_collects)
        ProElement tv_collects;
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;
        @MQBindElement(R.id.tv_level)
        ProElement tv_level;
        @MQBindElement(R.id.tv_level_name)
        ProElement tv_level_name;
        @MQBindElement(R.id.ll_zan)
        ProElement ll_zan;
        @MQBindElement(R.id.tv_zan_dh)
        ProElement tv_zan_dh;
        @MQBindElement(R.id.iv_zan)
        ProElement iv_zan;

        public ArticleListViewHolder(MQElement element) {
            super(element);
        }
    }

    public ArticleListAdapter(MQManager mqManager) {
        super(mqManager);
    }
}
