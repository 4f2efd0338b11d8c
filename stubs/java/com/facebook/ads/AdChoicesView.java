// Stand-in for com.facebook.ads.AdChoicesView (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The AdChoices badge of a native ad. The stand-in draws nothing.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
