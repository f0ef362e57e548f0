/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): the banner is a plain placeholder
 * that shows the word "Ad" once an ad request was loaded, until it is paused.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xEC, 0xEF, 0xF1));
        setTextColor(Color.rgb(0x45, 0x5A, 0x64));
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }

    public void pause() {
        setText("");
    }
}
