// Small replacement of the image-slider library for this app.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {
    private String frequency = "", language = "", name = "";
    private View view;

    public TextSliderView(Context context) {
        super(context);
    }

    public TextSliderView frequency(String s) {
        frequency = s;
        return this;
    }

    public TextSliderView language(String s) {
        language = s;
        return this;
    }

    public TextSliderView name(String s) {
        name = s;
        return this;
    }

    @Override
    public View getView() {
        if (view != null) return view;
        Context c = getContext();
        float dp = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF212121);
        // A plain coloured block fills the image area; the real library's text slider loads the
        // picture from the URL there.
        View image = new View(c);
        image.setBackgroundColor(0xFF455A64);
        root.addView(image, new LinearLayout.LayoutParams(-1, (int) (120 * dp)));
        LinearLayout desc = new LinearLayout(c);
        desc.setOrientation(LinearLayout.VERTICAL);
        desc.setTag("description");
        desc.setPadding(16, 8, 16, 8);
        for (String s : new String[] {name, frequency, language}) {
            TextView t = new TextView(c);
            t.setTextColor(Color.WHITE);
            t.setText(s);
            desc.addView(t);
        }
        root.addView(desc);
        bindClick(root);
        view = root;
        return root;
    }
}
