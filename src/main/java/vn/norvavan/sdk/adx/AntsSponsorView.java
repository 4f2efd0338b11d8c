package vn.norvavan.sdk.adx;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The sponsor mark on a native ad: the favicon on a translucent background, placed in a corner of
 * its parent. A click opens the sponsor link in whichever app handles it.
 * <p>
 * The same mark as vn.norvavan.app.news.view.AntsSponsorView (which the SDK does not build on, as
 * it does not depend on the app), with a content description and the placement added.
 */
public class AntsSponsorView extends ImageButton {

    /**
     * The corner of the parent the mark sits in; the native ad row only asks for the top right.
     */
    public enum SponsorPosition {
        SPONSOR_TOP_RIGHT
    }

    /**
     * Inflated from the native ad row's layout.
     */
    public AntsSponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB black at alpha 0x40, about 25% opacity.
        setBackgroundColor(0x40000000);
        setImageResource(R.drawable.ants_favicon);
        setContentDescription(getContext().getString(R.string.ads_sponser));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no app can handle ACTION_VIEW, the click silently does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sponsor.example"));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }

    /**
     * Moves the mark to the position in its parent, the native ad row: a horizontal LinearLayout,
     * where only the top of the top right corner applies.
     */
    public void setSponsorPosition(SponsorPosition position) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.END;
        setLayoutParams(params);
    }
}
