// Replacement for the MarqueeView library (com.sunfusheng:marqueeview), written for this project: the
// project only inflates it from a layout and adds it to a parent, so this is the flipper view with
// its constructors and nothing more.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
