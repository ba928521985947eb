// Stand-in for the yuyakaido CardStackView library (2.x): the side the cards behind the top one peek out from.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom
}
