package vn.norvavan.support.app.news.adapter.holder;

import android.view.MotionEvent;
import android.view.View;

/**
 * A see-through row (view type 1220) over a view drawn behind the list. Its touches go to the
 * listener's onTouch, which can hand them on to that view.
 */
public class TransViewHolder extends BaseViewHolder {

    public TransViewHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnHolderClickedListener != null) {
                    mOnHolderClickedListener.onTouch(event, TransViewHolder.this);
                }
                return false;
            }
        });
    }
}
