/*
 * Uploads a bitmap. It scales the image with `$`'s image utility and converts the scaled copy to
 * bytes, then base64-encodes them into a JPEG data URI on an UploadModel. It POSTs the model's
 * body to the upload endpoint on the current API host. The listener then receives either the
 * parsed UploadResultModel or an error.
 */
package com.veldalin.yuwen.manager.app.impls;

import android.graphics.Bitmap;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.app.interfaces.IUploadManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.request.UploadModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;
import com.veldalin.yuwen.model.response.UploadResultModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class UploadManager extends BaseManager implements IUploadManager {

    public UploadManager(final MQManager $) {
        super($);
    }

    @Override
    public void uploadBitmap(final Bitmap bitmap, final AsyncManagerListener listener) {
        // The scaled copy, not the caller's bitmap, is what gets converted to bytes and encoded.
        Bitmap saveBmp = $.util().image().zoom(bitmap, 512, 256, 80d);
        UploadModel uploadModel = new UploadModel($);
        uploadModel.setFile("data:image/jpeg;base64," + $.util().base64().encodeStr($.util().bytes().parse(saveBmp)));

        $.post(APIConfig.getAPICurrentHost() + "upload/uploadbase64.php", uploadModel.toBody(),
               new MQHttpRequestManager.MQHttpRequestListener() {
                   @Override
                   public void onSuccess(final MQHttpRequestManager.MQHttpResult result) {
                       // A transport success can still carry an API-level failure; that case goes
                       // to callBackError with the server's message.
                       ResponseApiModel responseApi = ResponseApiModel.create($, result.getResult());
                       if (responseApi.isSuccess()) {
                           callBackSuccessResult(listener, responseApi.getData(UploadResultModel.class));
                       } else {
                           callBackError(listener, responseApi.getMessage());
                       }
                   }
                   
                   @Override
                   public void onFailure(final MQHttpRequestManager.MQHttpResult result) {
                       // A transport failure reports an error without any server message.
                       callBackError(listener);
                   }
               });
    }
    
}
