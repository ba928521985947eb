/*
 * Declares one async request for slider data selected by a type id.
 */
package com.veldalin.community.manager.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface ISliderManager {
    void getSlider(int typeId,AsyncManagerListener listener);
}
