package vn.norvavan.support.app.news.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * Base row of a FlexAdapter list. initView() runs from the constructor; by default it sends taps on
 * the whole row to the OnHolderClickedListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected IFlexItem mItemData;
    protected OnHolderClickedListener mOnHolderClickedListener;
    protected OnCustomActionListener mOnCustomActionListener;
    /**
     * Objects the adapter shares with its holders, by key (1: pager screen, 10: full screen container).
     */
    protected Map<Integer, Object> mConstrainObjectsMap;

    public BaseViewHolder(View itemView) {
        this(null, itemView);
    }

    public BaseViewHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(itemView);
        mOnHolderClickedListener = defaultClickListener;
        initView();
    }

    /**
     * Finds the row's views. The default wires the row click to onClick.
     */
    protected void initView() {
        itemView.setOnClickListener(this);
    }

    public void setData(IFlexItem itemData) {
        mItemData = itemData;
    }

    public IFlexItem getItemData() {
        return mItemData;
    }

    /**
     * Called by the adapter after each bind.
     */
    public void onViewBound() {
    }

    /**
     * Called by the adapter when the row is recycled.
     */
    public void onViewRecycled() {
    }

    /**
     * Called by the adapter once mConstrainObjectsMap is set.
     */
    public void initWithConstrainObjects() {
    }

    public void setConstrainObjects(Map<Integer, Object> constrainObjects) {
        mConstrainObjectsMap = constrainObjects;
    }

    public void setOnCustomActionListener(OnCustomActionListener onCustomActionListener) {
        mOnCustomActionListener = onCustomActionListener;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Whether the bound post or category asks the row to run its own action (open it) on a tap.
     */
    public boolean isUseDefaultAction() {
        if (mItemData instanceof Post) {
            return ((Post) mItemData).isUseDefaultAction();
        } else if (mItemData instanceof Category) {
            return ((Category) mItemData).isUseDefaultAction();
        }
        return false;
    }

    /**
     * Reports the tap to the listener at once.
     */
    @Override
    public void onClick(View v) {
        if (mOnHolderClickedListener != null) {
            mOnHolderClickedListener.onClicked(v, this);
        }
    }

    /**
     * Receives taps and touches of the rows, usually the screen's fragment.
     */
    public interface OnHolderClickedListener {
        void onClicked(View view, BaseViewHolder holder);

        void onTouch(MotionEvent event, BaseViewHolder holder);
    }

    /**
     * Marker for listeners of row-specific actions; holders test it for the sub-interface they know.
     */
    public interface OnCustomActionListener {
    }
}
