package vn.norvavan.sdk.adx;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The sponsor mark on a native ad: the favicon on a translucent background, placed in a corner of
 * its parent. A click opens the sponsor link in whichever app handles it.
 * <p>
 * The same mark as vn.norvavan.app.news.view.AntsSponsorView, with the placement added.
 */
public class AntsSponsorView extends ImageButton {

    /**
     * The corner of the parent the mark sits in.
     */
    public enum SponsorPosition {
        SPONSOR_TOP_LEFT, SPONSOR_TOP_RIGHT, SPONSOR_BOTTOM_LEFT, SPONSOR_BOTTOM_RIGHT
    }

    public AntsSponsorView(Context context) {
        super(context);
        init();
    }

    public AntsSponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AntsSponsorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(21)
    public AntsSponsorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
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
     * Moves the mark to a corner of a FrameLayout parent. In a LinearLayout parent only the part
     * of the gravity across its orientation applies (top or bottom in a horizontal row); in any
     * other parent the call does nothing.
     */
    public void setSponsorPosition(SponsorPosition position) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int gravity;
        switch (position) {
            case SPONSOR_TOP_LEFT:
                gravity = Gravity.TOP | Gravity.START;
                break;
            case SPONSOR_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case SPONSOR_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                gravity = Gravity.TOP | Gravity.END;
                break;
        }
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else {
            return;
        }
        setLayoutParams(params);
    }
}
