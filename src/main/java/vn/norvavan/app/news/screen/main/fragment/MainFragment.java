/*
 * Main pager that hosts the app tabs in its header. createTabItems sets the tab order: home,
 * category, event, other, and the extra category only when the other_tab_id string is non-empty.
 * For each tab, getFragmentContent builds the fragment by tab id and adds the tab's position index
 * to its arguments. The header's more button opens a popup menu, and a one-time tour guide points
 * at it, remembered in GuideSharePref. Offline download results from the activity refresh that
 * popup and show a snackbar with the outcome.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.guide.Overlay;
import vn.norvavan.app.news.guide.Pointer;
import vn.norvavan.app.news.guide.ToolTip;
import vn.norvavan.app.news.guide.TourGuide;
import vn.norvavan.app.news.helper.GuideSharePref;
import vn.norvavan.app.news.manager.CategoryManager;
import vn.norvavan.app.news.screen.search.SearchActivity;
import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.helper.MoreMenuHelper;
import vn.norvavan.support.app.news.offline.DownloadOfflineResult;
import vn.norvavan.support.app.news.screen.main.fragment.MainPagerFragment;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;
import vn.norvavan.support.app.news.screen.main.fragment.item.TabItem;

/**
 * Main pager with tabs in the header:
 * <ul><li>Home (using HotNewsFragment class)</li>
 * <li>Category</li>
 * <li>Event</li>
 * <li>Other</li>
 * <li>Extra category, when one is configured</li></ul>
 */
public class MainFragment extends MainPagerFragment {

	/**
	 * These are tab ids, not positions: home has id 2 but is added first.
	 */
	public static final int TAB_HOME = 2;
	public static final int TAB_CATEGORY = 1;
	public static final int TAB_OTHER = 4;
	public static final int TAB_EXTRA_CAT = 5;
	public static final int TAB_EVENT = 3;
	/**
	 * Tour guide handle, kept so that both an overlay tap and a more-button click can end the
	 * guide. It stays null when the guide was already shown.
	 */
	public TourGuide mMoreButtonHandler;
	/**
	 * The last popup built. It is reused while still showing and is refreshed by offline status
	 * updates.
	 */
	private PopupWindow mShowMorePopupWindow;

	@Override
	public boolean canParallax () {
		return true;
	}


	protected ContentFragment createFragmentAt (final int position, final int itemId) {
		ContentFragment result = null;
		// Only the five tab ids build a fragment; any other id returns null, and
		// getFragmentContent passes that through.
		switch (itemId) {
		case TAB_CATEGORY:
			result = new CategoryFragment();
			break;
		case TAB_HOME:
			result = new HotNewsFragment();
			break;
		case TAB_EVENT:
			result = new EventFragment();
			break;
		case TAB_OTHER:
			result = new OtherFragment();
			break;
		default:
			if (itemId == TAB_EXTRA_CAT) {
				result = new ExtraNewsByCategoryFragment();
				final Bundle args = new Bundle();
				// The argument is the category found by the other_tab_id string, the same id that
				// decides in createTabItems whether this tab exists.
				args.putParcelable(Constant.INTENT_DATA_CATEGORY, CategoryManager.getInstance().findCategoryById(getResources().getString(R.string.other_tab_id)));
				result.setArguments(args);
			}
		}
		return result;
	}

	// init tab items to add to header
	@Override
	public List<TabItem> createTabItems() {
		final List<TabItem> tabItems = new ArrayList<>();
		tabItems.add(new TabItem(TAB_HOME, getString(R.string.home), 0));
		tabItems.add(new TabItem(TAB_CATEGORY, getString(R.string.category), 0));
		tabItems.add(new TabItem(TAB_EVENT, getString(R.string.event), 0));
		tabItems.add(new TabItem(TAB_OTHER, getString(R.string.other), 0));
		if (!TextUtils.isEmpty(getString(R.string.other_tab_id))) {
			tabItems.add(new TabItem(TAB_EXTRA_CAT, getString(R.string.other_tab_display_name),
					0));
		}
		return tabItems;
	}

	@Override
	public ContentFragment getFragmentContent(final int index, final int id) {
		ContentFragment tab = createFragmentAt(index, id);
		if (tab != null) {
			// Existing arguments, such as the extra tab's category parcel, are kept, and the index
			// is added to them.
			Bundle bundle = tab.getArguments();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putInt("vn.norvavan.support.v2.base.fragment_index", index);
			tab.setArguments(bundle);
		}
		return tab;
	}

	@Override
	public int getIcon() {
		return R.drawable.img_logo_white_small;
	}

	@Override
	protected Class getSearchActivity () {
		return SearchActivity.class;
	}

	@Override
	public String getTitle() {
		return null;
	}

	protected boolean hasButtonMore () {
		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setUseMenu(false);
		setSearchable(true);
		final View viewMore = getMoreButton();
		if (viewMore != null) {
			// Visibility follows hasButtonMore, which returns true here; the guide setup depends
			// on it as well.
			viewMore.setVisibility(hasButtonMore() ? View.VISIBLE : View.GONE);
		}
		if (hasButtonMore()) {
			initGuideMoreButton();
		}
	}

	@SuppressLint("RtlHardcoded")
	private void initGuideMoreButton() {
		// The guide shows only while the stored flag is false. The flag is saved as true right
		// after playOn, so the guide appears at most once even if the user ignores it.
		if (!GuideSharePref.readBooleanPref(getActivity(), GuideSharePref.GUIDE_IB_MORE_BUTTON, false)) {
			// The tooltip slides up 200 px with a bounce over 1000 ms and stays at its end
			// position.
			Animation enterAnimation = new TranslateAnimation(0, 0, 200, 0);
			enterAnimation.setDuration(1000);
			enterAnimation.setFillAfter(true);
			enterAnimation.setInterpolator(new BounceInterpolator());
			ToolTip toolTip = new ToolTip()
					.setTitle(getString(R.string.guide_main_activity_header_action_bar_menu))
					.setDescription(getString(R.string.guide_main_activity_description_action_bar_menu))
					.setGravity(Gravity.BOTTOM | Gravity.LEFT)
					.setEnterAnimation(enterAnimation);
			mMoreButtonHandler = TourGuide.init(getActivity()).with(TourGuide.Technique.Click)
					.motionType(TourGuide.MotionType.ClickOnly)
					.setPointer(new Pointer())
					.setToolTip(toolTip)
					.setOverlay(new Overlay()
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(mMoreButtonHandler != null)
												mMoreButtonHandler.cleanUp();
										}
									})
					)
					.playOn(getMoreButton());
			GuideSharePref.saveBooleanPref(getActivity(), GuideSharePref.GUIDE_IB_MORE_BUTTON, true);
		}
	}

	@Override
	protected void onMenuButtonClicked (final View view) {
		super.onMenuButtonClicked(view);
		// The more button opens the popup and also ends the guide if it is still running.
		if (view.getId() == R.id.ib_more) {
			showMoreContent(view);
			if(mMoreButtonHandler != null)
				mMoreButtonHandler.cleanUp();
		}
	}

	/**
	 * Processes offline data loaded
	 * @param data Data from offline action
	 */
	@Override
	public void onOfflineDataLoaded(final Intent data) {
		if (isAdded()) {
			BaseActivity activity = null;
			if (getActivity() instanceof BaseActivity) {
				activity = (BaseActivity) getActivity();
			}

			if (activity != null) {
				requestUpdateOfflineViewStatus();
				// The popup is refreshed first, so it updates even when the intent carries no
				// result.
				final DownloadOfflineResult result = data.getParcelableExtra(Constant.INTENT_DATA_DOWNLOAD_OFFLINE_RESULT);
				if (result == null) {
					return;
				}
				// Status 0 means success. A running status counts as not ok but shows no snackbar,
				// so only a finished failure reports an error.
				final boolean ok = result.getStatus() == 0;
				final boolean inProgress = result.getStatus() == DownloadOfflineResult.STATUS_RUNNING;
				final int numberOfTotalPosts = result.getDownloaded();
				final int savedPosts = result.getSaved();
				Log.e("kkk", String.format("[Result: %1$s][InProgress: %2$s][Loaded: %3$s][Saved: %4$s]", ok, inProgress, numberOfTotalPosts, savedPosts));
				if (!ok) {
					if (!inProgress) {
						activity.showPinnedSnackBar(getString(R.string.msg_download_offline_err));
					}
				} else {
					// The full-success message is used only when the saved count equals the
					// configured maximum. Otherwise the message names the saved count (for
					// example, max 50 and saved 30 shows 30), which also happens when getConfig is
					// null.
					if (getConfig() != null && savedPosts == getConfig().getMaxDownloadOfflineNews()) {
						activity.showPinnedSnackBar(getString(R.string.msg_download_offline_success));
					} else {
						activity.showPinnedSnackBar(getString(R.string.msg_download_offline_success_but, savedPosts));
					}
				}
			}
		}
	}

	@Override
	protected void onViewTypeChanged(final int viewType) {
		super.onViewTypeChanged(viewType);
		// The pager adapter is notified after the base handling so the pager refreshes its pages.
		mPager.getAdapter().notifyDataSetChanged();
	}

	protected void requestUpdateOfflineViewStatus() {
		// Only a popup that has been built at least once is updated.
		if (mShowMorePopupWindow != null) {
			new MoreMenuHelper().requestUpdateOfflinePopup(mShowMorePopupWindow, (BaseActivity) getActivity());
		}
	}

	private void showMoreContent(final View view) {
		// A new popup is built only when none exists or the previous one has closed, so a tap
		// while it is showing builds nothing.
		if (mShowMorePopupWindow == null || !mShowMorePopupWindow.isShowing()) {
			mShowMorePopupWindow = new MoreMenuHelper().buildFullMenu((BaseActivity) getActivity(), view);
		}
	}

	@Override
	protected boolean useTabInHeader () {
		return true;
	}
}
