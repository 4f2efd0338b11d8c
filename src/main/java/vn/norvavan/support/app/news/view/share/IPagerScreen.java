package vn.norvavan.support.app.news.view.share;

import android.view.View;

/**
 * A screen that pages its content. Holders disable the pager while a video is in full screen.
 */
public interface IPagerScreen {
    View getPager();
}
