// Small replacement of the image-slider library for this app.
package com.daimajia.slider.library.Animations;

import android.view.View;

public interface BaseAnimationInterface {
    void onCurrentItemShowed(View view);
}
