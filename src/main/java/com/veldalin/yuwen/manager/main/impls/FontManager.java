/*
 * Fetches the list of available fonts and turns the font stored in the app property manager into a
 * Typeface. get requests API_GET_FONTS and hands the parsed FontModel list or an error to the
 * listener. getTypeface and getCurrentFont both read the stored FontModel, and getTypeface also
 * loads it from its file.
 */
package com.veldalin.yuwen.manager.main.impls;

import android.graphics.Typeface;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IFontManager;
import com.veldalin.yuwen.model.response.FontModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class FontManager extends BaseManager implements IFontManager {


    public FontManager(MQManager $) {
        super($);
    }

    @Override
    public void get(final AsyncManagerListener listener) {

        String url = APIConfig.API_GET_FONTS;

        // The font list is requested with plain $.get, not the authGet used by the collection
        // calls.
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult $result) {

                ResponseApiModel responseApiModel = ResponseApiModel.create($, $result.getResult());

                if (responseApiModel.isSuccess()) {
                    callBackSuccessResult(listener, responseApiModel.getDataList(FontModel.class));
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }

            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult $result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public Typeface getTypeface() {

        Typeface typeface = null;

        // Any exception, such as a missing or unreadable font file, is caught and turned into
        // null. Callers must therefore handle null both when no font is stored and when loading
        // fails.
        try {
            IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();

            FontModel fontModel = appPropManager.getFont();

            if (fontModel == null) return null;

            // Loads the typeface from the full file path the model gives, so the font file must
            // already exist on the device.
            typeface = Typeface.createFromFile(fontModel.getFullFileName());

        } catch (Exception e) {
            return null;
        }

        return typeface;
    }

    @Override
    public Typeface getDefaultTypeface() {


        return null;
    }

    @Override
    public FontModel getCurrentFont() {
        IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();
        return appPropManager.getFont();
    }
}
