// Stand-in for the huxq17 swipecardsview library: the card adapter base a SwipeCardsView reads.
package com.huxq17.swipecardsview;

import android.view.View;

public abstract class BaseCardAdapter<T> {
    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);

    public int getVisibleCardCount() {
        return 3;
    }
}
