/*
 * Shows one category row: its title, a "(count)" label that is hidden when the count is below one,
 * and a thumbnail. The thumbnail comes from the category's small image URL through ImageLoader;
 * with no URL it falls back to the decorator's drawable, and with neither it shows the title's
 * first letter on a colored circle. A failed image load also switches to the first-letter view,
 * through a callback that holds the holder only weakly. Clicking the row opens the category screen
 * when the default action is on.
 */
package vn.norvavan.support.app.news.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.decoration.FlexItemDecorator;
import vn.norvavan.support.app.news.helper.ColorHelper;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.loader.image.ImageLoader;
import vn.norvavan.support.util.Formatter;

public class CategoryHolder extends BaseViewHolder {

    private TextView mTvContent;
    private TextView mTvCount;
    private ImageView mIvThumb;
    private TextView mTvChar;

    /**
     * The circle color comes from ColorHelper keyed by adapter position, so a row's color depends
     * on where it sits in the list, not on the category.
     */
    private Drawable createCircleShape(){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(ColorHelper.getInstance().getColor(getAdapterPosition()));
        return shape;
    }

    /**
     * Reads the currently bound item rather than taking a parameter, so the failure callback draws
     * for whatever category the holder shows at that moment. Nothing changes when the category has
     * no name.
     */
    private void showDefCharForCatName() {
        if (getItemData() instanceof Category) {
            final Category category = (Category) getItemData();
            if (category.hasName()) {
                final String defChar = category.getTitle().substring(0, 1);
                mTvChar.setText(defChar);
                mTvChar.setVisibility(View.VISIBLE);
                // clear image
                mIvThumb.setImageResource(0);
                // setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvChar.setBackground(createCircleShape());
                } else {
                    mTvChar.setBackgroundDrawable(createCircleShape());
                }
            }
        }
    }

    public CategoryHolder(View itemView) {
        super(itemView);
    }

    public CategoryHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    /**
     * Looks up the views directly and makes the holder the row's click listener, which is what
     * routes row taps into onClick.
     */
    @Override
    protected void initView() {
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mTvCount = (TextView) itemView.findViewById(R.id.tv_count);
        mIvThumb = (ImageView) itemView.findViewById(R.id.iv_character);
        mTvChar = (TextView) itemView.findViewById(R.id.tv_first_char);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the category only when the default action is enabled, the tap is on the row
        // itself, and the context is a BaseActivity that can start the screen.
        if (isUseDefaultAction() && v.getId() == itemView.getId() && itemView.getContext() instanceof BaseActivity) {
            ((BaseActivity) itemView.getContext()).startCategoryActivity((Category) mItemData);
        }
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);

        // Reset on every bind because holders are reused; only showDefCharForCatName makes it
        // visible again.
        mTvChar.setVisibility(View.GONE);

        if (itemData instanceof Category) {
            final Category category = (Category) itemData;
            mTvContent.setText(category.getTitle());

            // INVISIBLE rather than GONE keeps the label's space, so rows with and without counts
            // line up.
            if (category.getCount() < 1) {
               mTvCount.setVisibility(View.INVISIBLE);
            } else {
                mTvCount.setVisibility(View.VISIBLE);
            }
            // The text is set even when hidden; for a count of 0 the label reads "(0)" but is not
            // visible.
            mTvCount.setText(String.format("(%1$s)", Formatter.formatNumber(category.getCount())));

            if (category.getThumbSmall() != null && category.getThumbSmall().length() > 0) {
                ImageLoader.getInstance().startFor(mIvThumb).setLink(category.getThumbSmall())
                        .setCallback(new ImageCallback(this), true).ok();
            } else {
                final FlexItemDecorator decorator = itemData.getItemDecorator();
                // Only drawable ids above zero count as set; otherwise the first-letter fallback
                // is used.
                if (decorator != null && decorator.getDrawableId() > 0) {
                    mIvThumb.setImageResource(decorator.getDrawableId());
                } else {
                    showDefCharForCatName();
                }
            }
        }
    }

    /**
     * Static class holding a weak reference, so a pending image load does not keep a recycled
     * holder alive.
     */
    private static class ImageCallback implements ImageLoader.ImageLoaderCallback{

        WeakReference<CategoryHolder> weakRef;

        ImageCallback(CategoryHolder holder){
            weakRef = new WeakReference<>(holder);
        }

        /**
         * Nothing to do here on success.
         */
        @Override
        public void onSuccess(Bitmap bitmap) {

        }

        @Override
        public void onFailed(int errorCode) {
            if (weakRef != null){
                // The holder may already have been collected when the load fails; in that case the
                // failure is dropped.
                final CategoryHolder holder = weakRef.get();
                if (holder != null){
                    holder.showDefCharForCatName();
                }
            }
        }
    }
}
