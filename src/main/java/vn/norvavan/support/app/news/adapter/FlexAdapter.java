/*
 * Rows live in one list of IFlexItems, and each item's view type picks the holder class and
 * layout. A holder comes first from the subclass hook and otherwise from the built-in switch.
 * Every holder gets the custom action listener and the shared constraint map, and then
 * initWithConstrainObjects runs. On bind, the item's decorator margins are applied before its
 * data. Rows that implement ISmoothAds load their ad when they are attached to the window. Every
 * list mutation here calls notifyDataSetChanged, so all rows are bound again.
 */
package vn.norvavan.support.app.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.ad.holder.ISmoothAds;
import vn.norvavan.support.app.news.ad.holder.SimpleAntsNativeAdHolder;
import vn.norvavan.support.app.news.adapter.decoration.FlexItemDecorator;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.holder.CategoryHolder;
import vn.norvavan.support.app.news.adapter.holder.ImageOnlyHolder;
import vn.norvavan.support.app.news.adapter.holder.ItemSmallHolder;
import vn.norvavan.support.app.news.adapter.holder.MultiMediaHolder;
import vn.norvavan.support.app.news.adapter.holder.NoDataHolder;
import vn.norvavan.support.app.news.adapter.holder.PostDetailHeaderHolder;
import vn.norvavan.support.app.news.adapter.holder.PostGroupHolder;
import vn.norvavan.support.app.news.adapter.holder.PostItemHolder;
import vn.norvavan.support.app.news.adapter.holder.TextOnlyHolder;
import vn.norvavan.support.app.news.adapter.holder.TransViewHolder;
import vn.norvavan.support.app.news.adapter.holder.VideoNativeHolder;
import vn.norvavan.support.app.news.adapter.item.LoadingItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;

/**
 * List adapter whose rows are IFlexItems; the item's view type picks the holder. A subclass creates
 * its own holders in onCreateBaseViewHolder and returns null for the view types it leaves to this
 * class.
 */
public class FlexAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type this class gives category rows (CategoryListFragment sets it on its items).
     */
    public static final int VIEW_TYPE_CATEGORY = 1100;

    /**
     * getItems returns this list itself, so edits made by a caller skip notification until they
     * notify on their own.
     */
    private final List<IFlexItem> mItems = new ArrayList<>();
    /**
     * This same map instance is handed to every holder. Entries added later can be seen through
     * it, but initWithConstrainObjects has already run for holders created before.
     */
    private final Map<Integer, Object> mConstrainObjects = new HashMap<>();
    private NoDataItem mEmptyItem;
    /**
     * Read when a holder is created (see createDefaultHolder), so changing it later does not reach
     * holders that already exist.
     */
    private BaseViewHolder.OnHolderClickedListener mOnHolderClickedListener;
    private BaseViewHolder.OnCustomActionListener mOnCustomActionListener;

    /**
     * Holders of a subclass; null leaves the view type to this class.
     */
    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = onCreateBaseViewHolder(parent, viewType);
        if (holder == null) {
            holder = createDefaultHolder(parent, viewType);
        }
        // The map must be set before initWithConstrainObjects, which reads it.
        holder.setOnCustomActionListener(mOnCustomActionListener);
        holder.setConstrainObjects(mConstrainObjects);
        holder.initWithConstrainObjects();
        return holder;
    }

    private BaseViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder.OnHolderClickedListener l = mOnHolderClickedListener;
        switch (viewType) {
            case ViewType.POST_BIG:
                return new PostItemHolder(l, inflate(parent, R.layout.holder_post_big));
            case ViewType.POST_SMALL:
            // Search rows (20) use the same holder and layout as small posts.
            case 20: // search rows
                return new ItemSmallHolder(l, inflate(parent, R.layout.holder_item_small));
            case 1400: // a group of posts
                return new PostGroupHolder(l, inflate(parent, R.layout.holder_post_group));
            case 1402: // a post inside a group
                return new PostItemHolder(l, inflate(parent, R.layout.holder_post_group_child));
            case VIEW_TYPE_CATEGORY:
                return new CategoryHolder(l, inflate(parent, R.layout.holder_category));
            // A loading row has no data to show, so a plain BaseViewHolder on the loading layout
            // is enough.
            case LoadingItem.VIEW_TYPE:
                return new BaseViewHolder(l, inflate(parent, R.layout.holder_loading));
            case NoDataItem.VIEW_TYPE:
                return new NoDataHolder(l, inflate(parent, R.layout.holder_no_data));
            case 1655:
            case 1656:
            // All three native ad types (1655, 1656, 1657) share one holder and layout.
            case 1657: // native ads
                return new SimpleAntsNativeAdHolder(l, inflate(parent, R.layout.holder_native_ad));
            case 1000:
                return new PostDetailHeaderHolder(l, inflate(parent, R.layout.holder_post_detail_header));
            case 1010:
                return new TextOnlyHolder(l, inflate(parent, R.layout.holder_text_only));
            case 1020:
                return new ImageOnlyHolder(l, inflate(parent, R.layout.holder_image_only));
            case 1030:
                return new MultiMediaHolder(l, inflate(parent, R.layout.holder_multi_media));
            case 3:
            // View types 3 and 1035 share the video holder.
            case 1035:
                return new VideoNativeHolder(l, inflate(parent, R.layout.holder_video_native));
            case 1220:
                return new TransViewHolder(l, inflate(parent, R.layout.holder_trans_view));
            default:
                // a view type no holder knows: an empty row
                return new BaseViewHolder(l, new View(parent.getContext()));
        }
    }

    private static View inflate(ViewGroup parent, int layoutId) {
        // The parent is passed so the layout's own LayoutParams are built, and attachToRoot is
        // false because RecyclerView attaches rows itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final FlexItemDecorator decorator = getItem(position).getItemDecorator();
        // Margins are set only when the item has a decorator and the row's params carry margins.
        // For example, a decorator of (8, 0, 8, 16) gives 8px on the sides and 16px below. Without
        // a decorator, the params are left as they are.
        if (decorator != null && holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(decorator.getMarginLeft(),
                    decorator.getMarginTop(), decorator.getMarginRight(), decorator.getMarginBottom());
        }
        // onViewBound runs after setData, so it sees the new item.
        holder.setData(getItem(position));
        holder.onViewBound();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    /**
     * Ad rows that fill themselves lazily do it once they are on screen.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A row fills its ad only once it is on screen, and again each time it comes back.
        if (holder instanceof ISmoothAds) {
            ((ISmoothAds) holder).update();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its row type. For example, an item with type 1656 gets a
        // SimpleAntsNativeAdHolder.
        return getItem(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Number of items of this view type.
     */
    public int getItemCount(int viewType) {
        // A full scan of the items, because no count is kept per type.
        return getItemsByViewType(viewType).size();
    }

    /**
     * The live backing list.
     */
    public List<IFlexItem> getItems() {
        return mItems;
    }

    public IFlexItem getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return mItems.get(position);
    }

    public List<IFlexItem> getItemsByViewType(int viewType) {
        // A new list in list order, so changing it does not change the adapter.
        final List<IFlexItem> result = new ArrayList<>();
        for (final IFlexItem item : mItems) {
            if (item.getViewType() == viewType) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Position of the item, or -1.
     */
    public int findItem(IFlexItem item) {
        // Uses equals, so for a duplicate item the first position is returned.
        return mItems.indexOf(item);
    }

    public void addItems(List<? extends IFlexItem> items) {
        // A null list adds nothing but still notifies.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with the empty item, if there is one.
     */
    public void showEmptyItem() {
        // Runs the clear first, so with no empty item set the list ends up blank.
        mItems.clear();
        if (mEmptyItem != null) {
            mItems.add(mEmptyItem);
        }
        notifyDataSetChanged();
    }

    /**
     * The row shown by showEmptyItem; null shows nothing.
     */
    public void setEmptyItem(NoDataItem emptyItem) {
        mEmptyItem = emptyItem;
    }

    /**
     * Binds again every row of this view type.
     */
    public void requestRebindHolder(int viewType) {
        for (int i = 0; i < mItems.size(); i++) {
            // Each matching position is notified on its own. With items typed [1, 21, 1],
            // requestRebindHolder(1) binds positions 0 and 2 again.
            if (mItems.get(i).getViewType() == viewType) {
                notifyItemChanged(i);
            }
        }
    }

    public BaseViewHolder.OnHolderClickedListener getOnHolderClickedListener() {
        return mOnHolderClickedListener;
    }

    public void setOnHolderClickedListener(BaseViewHolder.OnHolderClickedListener onHolderClickedListener) {
        mOnHolderClickedListener = onHolderClickedListener;
    }

    public void setOnCustomActionListener(BaseViewHolder.OnCustomActionListener onCustomActionListener) {
        mOnCustomActionListener = onCustomActionListener;
    }

    /**
     * Shares an object with every holder created from now on (see BaseViewHolder.mConstrainObjectsMap).
     */
    public void addConstrainObject(int key, Object value) {
        // Putting the same key again replaces the value seen by every holder.
        mConstrainObjects.put(key, value);
    }
}
