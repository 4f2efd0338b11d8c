package vn.norvavan.app.news;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.post.Post;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: finding a fragment, the rows of its list, a tap on a row, the texts
 * on screen and the last popup menu.
 */
public final class Screens {

    private Screens() {
    }

    /** The fragment of exactly this class among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
            final T child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The items of the fragment's list, in order. */
    public static List<IFlexItem> items(Fragment list) {
        if (list.getView() == null) {
            return new ArrayList<>();
        }
        final RecyclerView recyclerView = list.getView().findViewById(R.id.recycler_view);
        return new ArrayList<>(((FlexAdapter) recyclerView.getAdapter()).getItems());
    }

    /** The posts of the fragment's list, in order. */
    public static List<Post> posts(Fragment list) {
        final List<Post> posts = new ArrayList<>();
        for (IFlexItem item : items(list)) {
            if (item instanceof Post) {
                posts.add((Post) item);
            }
        }
        return posts;
    }

    public static List<String> ids(Fragment list) {
        final List<String> ids = new ArrayList<>();
        for (Post post : posts(list)) {
            ids.add(post.getId());
        }
        return ids;
    }

    /** The holder of the item's row, scrolled into view. */
    public static RecyclerView.ViewHolder holder(Fragment list, IFlexItem item) {
        final RecyclerView recyclerView = list.getView().findViewById(R.id.recycler_view);
        final int position = ((FlexAdapter) recyclerView.getAdapter()).getItems().indexOf(item);
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Taps the item's row; returns the item. */
    public static <T extends IFlexItem> T click(Fragment list, T item) {
        holder(list, item).itemView.performClick();
        return item;
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
