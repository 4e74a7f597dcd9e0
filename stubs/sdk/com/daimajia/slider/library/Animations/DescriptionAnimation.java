// Small replacement of the image-slider library for this app.
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation implements BaseAnimationInterface {
    @Override
    public void onCurrentItemShowed(View view) {
        View d = view.findViewWithTag("description");
        if (d != null) d.setVisibility(View.VISIBLE);
    }
}
