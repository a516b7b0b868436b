package com.dralanex.mmpd.function;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller for right-to-left rows: on its first layout it starts at its right end.
 */
public class RightAlignedHorizontalScrollView extends HorizontalScrollView {
    private boolean aligned = false;

    public RightAlignedHorizontalScrollView(Context context) {
        super(context);
    }

    public RightAlignedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!aligned && getChildCount() > 0) {
            aligned = true;
            scrollTo(getChildAt(0).getWidth(), 0);
        }
    }
}
