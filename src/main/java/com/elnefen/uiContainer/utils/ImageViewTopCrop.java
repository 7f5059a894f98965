/*
 * Image view that recomputes its image matrix every time its frame is set. The drawable is scaled
 * to fill the view and pinned to the top edge, so any extra height is cut off at the bottom.
 */
package com.elnefen.uiContainer.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewTopCrop extends AppCompatImageView {

    public ImageViewTopCrop(Context context) {
        super(context);
    }

    public ImageViewTopCrop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTopCrop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        int normalizedWidth =  getDrawable().getIntrinsicWidth();
        int normalizedHeight =  getDrawable().getIntrinsicHeight();
        int width = r-l;
        int height = b - t;
        float scaling, dx;
        Matrix mImageDrawableMatrix = getImageMatrix();


        // Compares aspect ratios by cross-multiplying. For example, a 400x200 image in a 100x100
        // view gives 80000 > 20000, so the height is fitted at scale 0.5 (width 200) and dx = (100
        // - 200) / 2 = -50 centres the overflow horizontally.
        if (normalizedWidth * height > width * normalizedHeight) {
            scaling = height / (float) normalizedHeight;
            dx = (width - normalizedWidth * scaling) * 0.5f;
        } else {
            scaling = width / (float) normalizedWidth;
            dx = 0;
        }

        mImageDrawableMatrix.setScale(scaling, scaling);
        // The shift is horizontal only, so the top of the scaled image always lines up with the
        // top of the view.
        mImageDrawableMatrix.postTranslate(Math.round(dx), 0);

        setImageMatrix(mImageDrawableMatrix);

        return super.setFrame(l, t, r, b);
    }
}
