package vn.norvavan.support.app.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * One tag of a post: a single clickable line, cut with an ellipsis when too long.
 */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setClickable(true);
    }
}
