/*
 * Declares paged retrieval and creation of LearnModel records, both reporting their outcome
 * asynchronously through an AsyncManagerListener.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.request.LearnModel;

public interface ILearnManager {
    void get(int pageIndex,int pageSize,AsyncManagerListener listener);
    void create(LearnModel learn,AsyncManagerListener listener);
}
