// Stand-in for com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity (Google Cast framework,
// not served in a support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Full-screen controller of the media being cast. The app supplies its content as a layout named
 * cast_expanded_controller_activity.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("cast_expanded_controller_activity", "layout", getPackageName()));
    }
}
