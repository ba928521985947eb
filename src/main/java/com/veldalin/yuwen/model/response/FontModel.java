package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.BaseModel;

import java.io.File;

import m.query.main.MQManager;

/**
 * A downloadable font. The file is kept in the cache under fonts/ by the name in its URL, so
 * clearing the cache deletes it; the selected font is the one stored by AppPropManager.setFont.
 */
public class FontModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName("image") String image;
    /**
     * In MB, as shown.
     */
    @Expose @SerializedName("size") String size;
    /**
     * The download URL.
     */
    @Expose @SerializedName("path") String path;
    /**
     * Both set on the built-in system font entry, which clears the stored font when chosen.
     */
    @Expose @SerializedName("is_default") boolean isDefault;
    @Expose @SerializedName("is_system") boolean isSystem;

    public FontModel(MQManager $) {
        super($);
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public String getFullFileName() {
        String fileName = path == null ? id + ".ttf" : path.substring(path.lastIndexOf('/') + 1);
        return new File($().getContext().getCacheDir(), "fonts/" + fileName).getAbsolutePath();
    }

    public boolean isDownload() {
        return isDefault && isSystem || path != null && new File(getFullFileName()).exists();
    }

    public boolean isDownloading() {
        return path != null && FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(path, getFullFileName()));
    }

    public boolean isSelected() {
        FontModel current = ManagerFactory.instance($()).createAppPropManager().getFont();
        return current == null ? isDefault && isSystem : current.id == id;
    }
}
