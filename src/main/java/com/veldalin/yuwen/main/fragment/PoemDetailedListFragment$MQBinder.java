/*
 * Binds the two views of a PoemDetailedListFragment. bind looks up rv_main and rl_no_data by id
 * through the binder source and casts each to ProElement. unBind sets both fields back to null.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemDetailedListFragment$MQBinder< T extends PoemDetailedListFragment >
            implements MQBinderManager.MQBinder<T> {

        @Override
        public void bind(MQManager $, MQBinderManager.MQBinderSource $Source, Object $View, T target) {
            
                    
                // bind has to run before the fragment touches its views. load and initNavBar
                // return early while rvMain is still null.
                target.rvMain = (ProElement)$Source.findView($, $View, R.id.rv_main);

                    
                target.rl_no_data = (ProElement)$Source.findView($, $View, R.id.rl_no_data);

                }

        @Override
        public void unBind(T target) {
            
                    
                target.rvMain = null;

                    
                target.rl_no_data = null;

                }
    }
