/*
 * Shows categories as cards, each with a title, an optional picture and a three-column grid of its
 * subcategories. A parent's subcategories come from the post manager on first display. They are
 * cached in a map keyed by parent id, so later binds of that card fill the grid without a request.
 * The grid is tagged with the parent id it currently shows, and an async reply redraws the grid
 * only while the tag still matches.
 */
package com.veldalin.yuwen.main.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.PoemListActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CategoryCardAdapter extends MQRecyclerViewAdapter<CategoryCardAdapter.CardViewHolder, CategoryModel> {

    public CategoryCardAdapter(MQManager $) {
        super($);
    }

    /**
     * Subcategory lists by parent id, filled only by successful replies and never cleared, so once
     * a parent's list is stored it is not requested again.
     */
    Map<Integer, List<CategoryModel>> map = new HashMap<>();

    @Override
    public void onBind(CardViewHolder holder, int position, final CategoryModel data) {
        holder.tvTitle.text(data.getName());

        // The image is loaded only for a non-blank URL; a blank one clears the previous picture.
        if ($.util().str().isNotBlank(data.getImage())) {
            holder.ivPic.loadImageFadeIn(data.getImage());
        } else {
            holder.ivPic.image(0);
        }

        // A new three-column grid layout manager is set on every bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), 3);

        holder.flowlayout.toRecycleView().setLayoutManager(gridLayoutManager);

        final CategoryItemAdapter categoryItemAdapter = new CategoryItemAdapter($);

        categoryItemAdapter.setDataSource(new ArrayList<CategoryModel>());

        // Tapping a subcategory in the grid opens the poem list for that subcategory's id.
        categoryItemAdapter.setOnItemClickListener(new OnItemClickListener<CategoryModel>() {
            @Override
            public void onItemClick(int position, CategoryModel item) {
                PoemListActivity.open($, item.getId());
            }
        });

        // The grid receives an adapter only when it has none, so a holder keeps the adapter from
        // its first bind, and the casts below reach that one.
        if (holder.flowlayout.toRecycleView().getAdapter() == null) {
            holder.flowlayout.toRecycleView().setAdapter(categoryItemAdapter);
            categoryItemAdapter.notifyDataSetChanged();
        }


        // The holder remembers which category it shows, so a late reply for another one is not drawn.
        holder.flowlayout.tag(data.getId());

        // On a cache hit the stored list is shown at once and no request is sent.
        if (map.containsKey(data.getId())) {
            ((CategoryItemAdapter) holder.flowlayout.toRecycleView().getAdapter()).setDataSource(map.get(data.getId()));
            holder.flowlayout.toRecycleView().getAdapter().notifyDataSetChanged();
            return;
        }
        // A reused holder drops the previous category's list while this one loads.
        ((CategoryItemAdapter) holder.flowlayout.toRecycleView().getAdapter()).setDataSource(new ArrayList<CategoryModel>());

        // On a cache miss the subcategories of this parent are requested; the reply arrives later
        // through the listener.
        ManagerFactory.instance($)
                .createPostManager()
                .getCategoriesByParentId(data.getId(),true, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult asyncManagerResult) {
                        // A failed reply neither draws nor caches anything, so the next bind of
                        // this parent asks again.
                        if (asyncManagerResult.isSuccess()) {

                            List<CategoryModel> categories = asyncManagerResult.getResult();

                            // Example: the holder bound parent 5 and was rebound to parent 8
                            // before the reply for 5 came; the tag is now 8, so the reply is
                            // cached but not drawn.
                            if (holder.flowlayout.tag().equals(data.getId())) {
                                ((CategoryItemAdapter) holder.flowlayout.toRecycleView().getAdapter()).setDataSource(categories);

                                holder.flowlayout.toRecycleView().getAdapter().notifyDataSetChanged();
                            }

                            // Stored even when the holder now shows another parent, so binding
                            // parent 5 again later uses it directly.
                            map.put(data.getId(), categories);
                        }
                    }
                });

    }

    @Override
    public int onLayout() {
        return R.layout.adapter_category_card;
    }

    public static class CardViewHolder extends MQRecyclerViewHolder {
        public CardViewHolder(MQElement element) {
            super(element);
        }

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.flowlayout_subcates)
        ProElement flowlayout;
    }

}
