/*
 * Upload request with one field. If setFile is never called, the null file is dropped by toBody
 * and no file field is sent.
 */
package com.veldalin.yuwen.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class UploadModel extends BaseRequestModel {
    /**
     * The image as a data URI (data:image/jpeg;base64,...).
     */
    @Expose @SerializedName("file") String file;

    public UploadModel(MQManager $) {
        super($);
    }

    public void setFile(String file) {
        this.file = file;
    }
}
