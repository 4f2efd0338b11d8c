/*
 * Bookmark screen that adds a one-time guide over the action menu button. Each time the base class
 * shows or hides the action menu, the guide is considered again. It appears only while the button
 * is visible and the guide flag in shared preferences is unset. The flag is set right after
 * display, so the guide is not shown again.
 */
package vn.norvavan.app.news.screen.bookmark;

import android.view.Gravity;
import android.view.View;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.guide.Overlay;
import vn.norvavan.app.news.guide.Pointer;
import vn.norvavan.app.news.guide.ToolTip;
import vn.norvavan.app.news.guide.TourGuide;
import vn.norvavan.app.news.helper.GuideSharePref;

@vn.norvavan.app.support.news.auto.annotation.BookmarkActivity
public class BookmarkActivity extends vn.norvavan.support.app.news.screen.bookmark.BookmarkActivity {

    /**
     * Kept so the overlay's click listener can tear the guide down; it is assigned only once the
     * guide has been built and played.
     */
    public TourGuide mActionMenuHandler;

    @Override
    public void controlShowHideActionMenu(boolean isShow) {
        super.controlShowHideActionMenu(isShow);
        initGuideActionMenu();
    }

    private void initGuideActionMenu() {
        if (mIbActionMenu != null && mIbActionMenu.getVisibility() == View.VISIBLE && !GuideSharePref.readBooleanPref(this, GuideSharePref.GUIDE_IB_ACTION_MENU, false)) {
            // Posting defers the guide until the button has been laid out, so the pointer and
            // tooltip can be placed over it.
            mIbActionMenu.post(new Runnable() {
                @Override
                public void run() {
                    ToolTip toolTip = new ToolTip()
                            .setTitle(getString(R.string.guide_action_menu_header))
                            .setDescription(getString(R.string.guide_action_menu_desc))
                            .setGravity(Gravity.BOTTOM | Gravity.START);
                    mActionMenuHandler = TourGuide.init(BookmarkActivity.this)
                            .with(TourGuide.Technique.Click)
                            .motionType(TourGuide.MotionType.ClickOnly)
                            .setPointer(new Pointer())
                            .setToolTip(toolTip)
                            .setOverlay(new Overlay().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mActionMenuHandler != null) {
                                        mActionMenuHandler.cleanUp();
                                    }
                                }
                            })).playOn(mIbActionMenu);
                    GuideSharePref.saveBooleanPref(BookmarkActivity.this, GuideSharePref.GUIDE_IB_ACTION_MENU, true);
                }
            });
        }
    }
}
