package com.mirolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layout of a tunnel list row.
 */
public class MultiselectableRelativeLayout extends RelativeLayout {
    public MultiselectableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
