/*
 * Binds the two views of a TabHomeKebenFragment. bind assigns tablayout_main and layout_search by
 * id through the binder source, with no cast, and unBind sets both back to null.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeKebenFragment$MQBinder< T extends TabHomeKebenFragment >
            implements MQBinderManager.MQBinder<T> {

        @Override
        public void bind(MQManager $, MQBinderManager.MQBinderSource $Source, Object $View, T target) {
            
                    
                // The fragment later casts this element's view to VerticalTabLayout.
                target.tlMain = $Source.findView($, $View, R.id.tablayout_main);

                    
                target.layout_search = $Source.findView($, $View, R.id.layout_search);

                }

        @Override
        public void unBind(T target) {
            
                    
                target.tlMain = null;

                    
                target.layout_search = null;

                }
    }
