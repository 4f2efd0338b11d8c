/*
 * Image button that shows the ants_favicon drawable on a fixed background colour. When tapped, it
 * opens a fixed web address in whatever app handles ACTION_VIEW. Every constructor calls init, so
 * the look and the click action are the same whether the view is built in code or inflated from
 * XML.
 */
package vn.norvavan.app.news.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import vn.norvavan.app.news.R;

public class AntsSponsorView extends ImageButton {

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
     * The matching four-argument ImageButton constructor exists only from API 21, and TargetApi
     * does not add a check, so this form must only be called on that level or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AntsSponsorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Sets the background, the image and the click listener together; any of them set later from
     * outside replaces these values.
     */
    private void init() {
        setBackgroundColor(0x40000000);
        setImageResource(R.drawable.ants_favicon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can handle the view intent, the ActivityNotFoundException is
                // dropped and the tap does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sponsor.example"));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }

}
