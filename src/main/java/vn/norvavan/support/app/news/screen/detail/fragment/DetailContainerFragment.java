package vn.norvavan.support.app.news.screen.detail.fragment;

import vn.norvavan.support.app.news.BaseFragment;

/**
 * The fragment DetailActivity hosts. It gets the activity's extras as its arguments: the posts
 * under "vn.norvavan.support.app.news.intent.data.posts" and the index of the first one to show
 * under "vn.norvavan.support.app.news.intent.data.position".
 */
public abstract class DetailContainerFragment extends BaseFragment {
}
