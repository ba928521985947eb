/*
 * Holds one post as the server sends it. Gson fills the @Expose fields, and @SerializedName maps
 * server keys such as comment_count, post_cover, post_level and post_grade onto fields with other
 * names. The title and body also arrive already split into lists of the nested PostWordModel
 * entries. Fields without @Expose are filled only through their setters and hold local flags. The
 * MQManager passed to the constructor is kept by the base class, and getPost_author needs it to
 * test for a blank author.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import m.query.main.MQManager;

/**
 * Extends BaseModel, so every instance, including Gson-built ones, must be able to reach the
 * manager that $() returns.
 */
public class PostModel extends com.veldalin.yuwen.model.BaseModel {
    @Expose private String category_name;//分类名
    @Expose private String category_description;//分类描述
    @Expose private String hotwords;//热词
    /**
     * Filled from the JSON key comment_count but typed as String, so a count arrives as text and
     * must be parsed before any arithmetic.
     */
    @Expose @SerializedName("comment_count")
    private String comments;//评论数
    @Expose private String post_audio;//音频地址
    @Expose private int id;//主id
    @Expose private String post_title;//文章标题
    @Expose private String post_keywords;//文章关键词
    /**
     * Raw body text; contents is filled from a different key (post_content_filtered), so either
     * can be null while the other is set.
     */
    @Expose private String post_content;
    @Expose private String post_yiwen_json;//译文JSON
    @Expose private String post_zhushi_json;//注释JSON
    @Expose private String post_more_json;//更多JSON
    /**
     * The server key post_oriarticle_title lands here; serialising this object writes it back
     * under that same key.
     */
    @Expose @SerializedName("post_oriarticle_title") private String oriarticle_title;//出处
    /**
     * Filled from post_cover, and getImage/setImage read and write it under the shorter name.
     */
    @Expose @SerializedName("post_cover") private String image;//图片
    @Expose private String post_author;//作者
    @Expose private String post_dynasty;//文章朝代
    /**
     * Returned both by getPost_excerpt and by getSummary, so the two getters always agree.
     */
    @Expose private String post_excerpt;
    @Expose private String published_time;//发布时间
    @Expose private String published_year;//发布年
    @Expose private String published_day;//发布月日
    @Expose private String post_author_description;//作者描述
    @Expose private String post_author_more;//更多描述
    @Expose private int post_hits;
    @Expose private int post_category_id;
    @Expose private int update_time;//更新时间
    /**
     * Filled from post_level; an int, so a missing key leaves it at 0.
     */
    @Expose @SerializedName("post_level")
    private int level;
    /**
     * Filled from post_grade; 0 when the key is absent.
     */
    @Expose @SerializedName("post_grade")
    private int grade;
    @Expose private int post_type;
    /**
     * Built from the nested JSON object "more"; stays null when the post has no such object, so
     * callers must null-check before reading template or thumbnail.
     */
    @Expose private MoreBean more;
    /**
     * Title as an ordered list of word entries from post_title_filtered, each pairing a word with
     * its pym value.
     */
    @Expose @SerializedName("post_title_filtered") private List<PostWordModel> titles;
    /**
     * Body from post_content_filtered as a nested array: each inner list is one group of word
     * entries, and both levels keep the JSON order.
     */
    @Expose @SerializedName("post_content_filtered") private List<List<PostWordModel>> contents;
    /**
     * Filled from post_yiwen, a separate key from post_yiwen_json, so the two translation fields
     * are set independently.
     */
    @Expose @SerializedName("post_yiwen") private String yiwen;
    private List<String> reciteList;
    /**
     * Not exposed, so a freshly parsed post starts with false here and in hasStudy until a setter
     * changes it.
     */
    private boolean selected;
    private boolean hasStudy;
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHasStudy() {
        return hasStudy;
    }

    public void setHasStudy(boolean hasStudy) {
        this.hasStudy = hasStudy;
    }

    public List<String> getReciteList() {
        return reciteList;
    }

    public void setReciteList(List<String> reciteList) {
        this.reciteList = reciteList;
    }

    public String getPost_audio() {
        return post_audio;
    }

    public void setPost_audio(String post_audio) {
        this.post_audio = post_audio;
    }

    public String getPost_excerpt() {
        return post_excerpt;
    }

    public void setPost_excerpt(String post_excerpt) {
        this.post_excerpt = post_excerpt;
    }

    /**
     * Hands the manager to BaseModel; getPost_author reaches the string utility through $(), so
     * that call depends on it.
     */
    public PostModel(MQManager $) {
        super($);
    }
    public String getPost_yiwen_json() {
        return post_yiwen_json;
    }

    public void setPost_yiwen_json(String post_yiwen_json) {
        this.post_yiwen_json = post_yiwen_json;
    }

    public String getPost_zhushi_json() {
        return post_zhushi_json;
    }

    public void setPost_zhushi_json(String post_zhushi_json) {
        this.post_zhushi_json = post_zhushi_json;
    }

    public String getPost_more_json() {
        return post_more_json;
    }

    public void setPost_more_json(String post_more_json) {
        this.post_more_json = post_more_json;
    }

    public String getHotwords() {
        return hotwords;
    }

    public void setHotwords(String hotwords) {
        this.hotwords = hotwords;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_keywords() {
        return post_keywords;
    }

    public void setPost_keywords(String post_keywords) {
        this.post_keywords = post_keywords;
    }

    /**
     * Never returns a blank value: a null, empty or whitespace-only author (for example "  ")
     * yields the fixed placeholder "佚名", while the setter stores the raw value unchanged.
     */
    public String getPost_author() {
        if($().util().str().isNotBlank(post_author))return post_author;
        return "佚名";
    }

    public void setPost_author(String post_author) {
        this.post_author = post_author;
    }

    public String getPost_dynasty() {
        return post_dynasty;
    }

    public void setPost_dynasty(String post_dynasty) {
        this.post_dynasty = post_dynasty;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public MoreBean getMore() {
        return more;
    }

    public void setMore(MoreBean more) {
        this.more = more;
    }

    public String getPublished_time() {
        return published_time;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    public int getPost_hits() {
        return post_hits;
    }

    public void setPost_hits(int post_hits) {
        this.post_hits = post_hits;
    }

    public int getPost_category_id() {
        return post_category_id;
    }

    public void setPost_category_id(int post_category_id) {
        this.post_category_id = post_category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_description() {
        return category_description;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public String getPublished_day() {
        return published_day;
    }

    public void setPublished_day(String published_day) {
        this.published_day = published_day;
    }

    public String getPublished_year() {
        return published_year;
    }

    public void setPublished_year(String published_year) {
        this.published_year = published_year;
    }

    public String getPost_author_description() {
        return post_author_description;
    }

    public void setPost_author_description(String post_author_description) {
        this.post_author_description = post_author_description;
    }

    public String getPost_author_more() {
        return post_author_more;
    }

    public void setPost_author_more(String post_author_more) {
        this.post_author_more = post_author_more;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    /**
     * Package-private, not exposed and defaulting to 1, so a parsed post reports type 1 until
     * setType is called.
     */
    int type=1;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Reads the same field as getPost_excerpt.
     */
    public String getSummary(){
        return post_excerpt;
    }

    public List<List<PostWordModel>> getContents() {
        return contents;
    }

    public void setContents(List<List<PostWordModel>> contents) {
        this.contents = contents;
    }

    public List<PostWordModel> getTitles() {
        return titles;
    }

    public void setTitles(List<PostWordModel> titles) {
        this.titles = titles;
    }

    public String getYiwen() {
        return yiwen;
    }

    public void setYiwen(String yiwen) {
        this.yiwen = yiwen;
    }

    public String getOriarticle_title() {
        return oriarticle_title;
    }

    public void setOriarticle_title(String oriarticle_title) {
        this.oriarticle_title = oriarticle_title;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Maps the nested "more" object; both of its fields are exposed strings and stay null when
     * their keys are missing.
     */
    public static class MoreBean implements Serializable {
        @Expose private String template;
        @Expose private String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }
    }
    /**
     * Holds a source, an original text and its translation; its accessors use a lowercase letter
     * after get/set, such as getoriginal.
     */
    public static class PostyiwenBean implements Serializable{
        @Expose private String source;
        @Expose private String original;
        @Expose private String translation;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getoriginal() {
            return original;
        }

        public void setoriginal(String original) {
            this.original = original;
        }

        public String gettranslation() {
            return translation;
        }

        public void settranslation(String translation) {
            this.translation = translation;
        }
    }

    /**
     * Holds a title, content and source, with the same lowercase accessor style as PostyiwenBean.
     */
    public static class PostmoreBean implements Serializable {

        @Expose private String title;
        @Expose private String content;
        @Expose private String source;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String gettitle() {
            return title;
        }

        public void settitle(String title) {
            this.title = title;
        }

        public String getcontent() {
            return content;
        }

        public void setcontent(String content) {
            this.content = content;
        }
    }
    /**
     * One word entry of a filtered title or body. It extends BaseModel, so it too needs a
     * MQManager.
     */
    public static class PostWordModel extends com.veldalin.yuwen.model.BaseModel{
        /**
         * The explicit key names match the field names, so the JSON keys stay fixed even if these
         * fields are renamed.
         */
        @Expose @SerializedName("pym")
        String pym;
        @Expose @SerializedName("word")
        String word;

        public String getPym() {
            return pym;
        }

        public void setPym(String pym) {
            this.pym = pym;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public PostWordModel(MQManager $) {
            super($);
        }
    }
}
