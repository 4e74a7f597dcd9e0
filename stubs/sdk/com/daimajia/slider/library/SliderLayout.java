// Small replacement of the image-slider library for this app.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    /**
     * One value each here; the real library's enums list many transformers and indicator
     * positions.
     */
    public enum Transformer { Default }
    public enum PresetIndicators { Right_Bottom }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final TextView indicator;
    private Transformer transformer;
    private PresetIndicators presetIndicator;
    private BaseAnimationInterface animation;
    private long duration;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int n = slides.size();
            if (n > 0) pager.setCurrentItem((pager.getCurrentItem() + 1) % n, true);
            handler.postDelayed(this, duration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = slides.get(position).getView();
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(-1, -1));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x80000000);
        indicator.setPadding(16, 8, 16, 8);
        addView(indicator, new LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (animation != null) animation.onCurrentItemShowed(slides.get(position).getView());
            }
        });
        updateIndicator();
    }

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        adapter.notifyDataSetChanged();
        updateIndicator();
    }

    public void setPresetTransformer(Transformer t) {
        transformer = t; // Default = no page transformer
    }

    /**
     * Only stored: a text counter is always shown, where the real library uses a dot indicator
     * view.
     */
    public void setPresetIndicator(PresetIndicators p) {
        presetIndicator = p;
    }

    public void setCustomAnimation(BaseAnimationInterface a) {
        animation = a;
    }

    public void setDuration(long ms) {
        handler.removeCallbacks(advance);
        duration = ms;
        if (ms > 0) handler.postDelayed(advance, ms);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        int n = slides.size();
        indicator.setText(n == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + n);
        indicator.setVisibility(n == 0 ? GONE : VISIBLE);
    }
}
