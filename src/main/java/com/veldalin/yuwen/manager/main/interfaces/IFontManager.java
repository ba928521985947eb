/*
 * Declares synchronous reads of the current and default Typeface and the current FontModel, plus
 * an asynchronous fetch that reports through a listener.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import android.graphics.Typeface;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.FontModel;

public interface IFontManager {
	Typeface getTypeface();
	Typeface getDefaultTypeface();
	FontModel getCurrentFont();
	void get(AsyncManagerListener listener);
}
