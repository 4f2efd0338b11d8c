/*
 * Creates a new post-detail fragment for each pager position, passing that position's post and the
 * position itself as arguments.
 */
package vn.norvavan.app.news.screen.detail.fragment;

import android.os.Bundle;

import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.post.Post;

public class DetailPagerFragment extends vn.norvavan.support.app.news.screen.detail.fragment.DetailPagerFragment {

	@Override
	protected BaseFragment getFragmentAt(int position) {
		Post item = mItems.get(position);

		DetailPostNormalFragment fragment = new DetailPostNormalFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(Constant.INTENT_DATA_POST, item);
		// The position is stored under a literal key, so any code reading it back must use this
		// exact string.
		bundle.putInt("vn.norvavan.support.v2.base.fragment_index", position);
		fragment.setArguments(bundle);
		return fragment;
	}
}
