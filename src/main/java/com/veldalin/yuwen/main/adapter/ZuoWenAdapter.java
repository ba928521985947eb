/*
 * Shows posts as cards whose text is laid out horizontally or in a vertical text view, depending
 * on its length, along with a source line and a comment count. It binds directly through the
 * platform RecyclerView adapter and holds a list reference that setDatas replaces and that
 * addDatas and addPosts extend. None of these methods notifies the adapter, so callers must do
 * that after changing the data. Tapping a card calls PostActivity.openLianbi with the post id and
 * the source text shown on the card.
 */
package com.veldalin.yuwen.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.model.response.PostModel;
import com.tenny.mystory.TextViewVertical;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class ZuoWenAdapter extends RecyclerView.Adapter<ZuoWenAdapter.ViewHolder> {
    Context mContext;
    private LayoutInflater inflater;
    private List<PostModel> posts;

    int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the given list itself, so addDatas and addPosts change the caller's list.
     */
    public ZuoWenAdapter(Context context, List<PostModel> posts) {
        inflater = LayoutInflater.from(context);
        this.posts = posts;
        this.mContext = context;
    }

    /**
     * Swaps in the caller's list itself, so later changes to that list show up in the adapter.
     */
    public void setDatas(List<PostModel> datas) {
        this.posts = datas;
    }

    /**
     * Does nothing while no list is set, so items added before any list has been supplied are
     * dropped.
     */
    public void addDatas(List<PostModel> datas) {
        if (this.posts != null) {
            this.posts.addAll(datas);
        }
    }

    @NonNull
    @Override
    public ZuoWenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ZuoWenAdapter.ViewHolder(inflater.inflate(R.layout.adapter_zuowen, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ZuoWenAdapter.ViewHolder viewHolder, int position) {
        final PostModel post = posts.get(position);
        // Content longer than 100 characters uses the horizontal block; anything shorter or equal
        // uses the vertical one. A 150-character post shows ll_info_hor, and an 80-character post
        // shows ll_info_ver.
        if (post.getPost_content().length() > 100) {
            viewHolder.ll_info_hor.setVisibility(View.VISIBLE);
            viewHolder.ll_info_ver.setVisibility(View.GONE);
        }
        else {
            viewHolder.ll_info_ver.setVisibility(View.VISIBLE);
            viewHolder.ll_info_hor.setVisibility(View.GONE);
        }

        // Both author views are hidden first so that a recycled card does not keep the previous
        // post's author when neither source field is set.
        viewHolder.tv_author_hor.setVisibility(View.GONE);
        viewHolder.tv_author_ver.setVisibility(View.GONE);
        String fromText = "";
        // The article title wins over the author. The title keeps its 《》 marks in the horizontal
        // view and loses them in the vertical one, and fromText keeps the marked form.
        if (MQUtility.instance().str().isNotBlank(post.getOriarticle_title())) {
            viewHolder.tv_author_hor.setVisibility(View.VISIBLE);
            viewHolder.tv_author_hor.setText(post.getOriarticle_title());

            viewHolder.tv_author_ver.setVisibility(View.VISIBLE);
            viewHolder.tv_author_ver.setText(post.getOriarticle_title().replace("《","").replace("》",""));
            fromText = post.getOriarticle_title();
        }
        else if (MQUtility.instance().str().isNotBlank(post.getPost_author())) {
            viewHolder.tv_author_hor.setVisibility(View.VISIBLE);
            viewHolder.tv_author_hor.setText(post.getPost_author());
            viewHolder.tv_author_ver.setVisibility(View.VISIBLE);
            viewHolder.tv_author_ver.setText(post.getPost_author());
            fromText = post.getPost_author();
        }

        viewHolder.tv_content_hor.setText(post.getPost_content());
        viewHolder.tv_content_ver.setText(post.getPost_content());

        viewHolder.tv_lianbi.setText("练笔" + post.getComments() + "条");
        // Copied into a final local because the anonymous listener can capture only final or
        // effectively final values.
        final String from = fromText;
        viewHolder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new MQManager from the adapter's context on every tap.
                PostActivity.openLianbi(new MQManager(mContext), post.getId(), true, from);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be created with null and filled
        // later through setDatas.
        if (posts != null) {
            return posts.size();
        }
        return 0;
    }

    /**
     * Returns null only when no list is set; an index out of range is handled as List.get handles
     * it.
     */
    public PostModel getItem(int index) {
        if (posts != null) {
            return posts.get(index);
        }
        return null;
    }

    /**
     * Looks up every view once when the holder is created, so binding only sets values and
     * visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View cv_card, ll_info_hor, ll_info_ver;
        View rl_action;
        TextView tv_author_ver, tv_author_hor, tv_content_hor, tv_lianbi;
        TextViewVertical tv_content_ver;

        ViewHolder(View v) {
            super(v);
            cv_card = v.findViewById(R.id.cv_card);

            rl_action = v.findViewById(R.id.rl_action);
            ll_info_hor = v.findViewById(R.id.ll_info_hor);
            ll_info_ver = v.findViewById(R.id.ll_info_ver);

            tv_author_ver = v.findViewById(R.id.tv_author_ver);
            tv_content_ver = v.findViewById(R.id.tv_content_ver);

            tv_author_hor = v.findViewById(R.id.tv_author_hor);
            tv_content_hor = v.findViewById(R.id.tv_content_hor);
            tv_lianbi = v.findViewById(R.id.tv_lianbi);
        }
    }

    /**
     * Appends to the held list, so the caller's list passed to the constructor or setDatas grows
     * too.
     */
    public void addPosts(List<PostModel> posts) {
        this.posts.addAll(posts);
    }
}
