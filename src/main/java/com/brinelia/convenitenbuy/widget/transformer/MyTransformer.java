/*
 * Page transformer that leaves pages at negative positions in place and shifts the others left by
 * half their width per position unit; for example, width 400 at position 0.5 moves the page
 * -100px.
 */
package com.brinelia.convenitenbuy.widget.transformer;

import android.view.View;

import com.daimajia.slider.library.Transformers.StackTransformer;
import com.nineoldandroids.view.ViewHelper;

public class MyTransformer extends StackTransformer {


    @Override
    protected void onTransform(View view, float position) {
        ViewHelper.setTranslationX(view, position < 0 ? 0f : -view.getWidth() / 2f * position);
    }
}
