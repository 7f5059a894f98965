/*
 * TextView that sets the planete font resource in all three of its constructors. The typeface is
 * applied whether the view is built in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.elnefen.uiContainer.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.elnefen.R;

public class ElneFenTextView extends AppCompatTextView {
    public ElneFenTextView(Context context) {
        super(context);

        setTypeface(ResourcesCompat.getFont(context, R.font.planete));
    }

    public ElneFenTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setTypeface(ResourcesCompat.getFont(context, R.font.planete));
    }

    public ElneFenTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTypeface(ResourcesCompat.getFont(context, R.font.planete));
    }
}
