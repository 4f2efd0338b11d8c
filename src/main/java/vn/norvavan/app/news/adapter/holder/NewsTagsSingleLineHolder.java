/*
 * Builds one row of tag chips for a NewsTagsItem, making a TagTextView for each category tag and
 * adding them to a LinearLayout. setData rebuilds the row each time, after removing earlier chips,
 * so a recycled holder never adds to an old row. Clicking a chip first runs the holder's own click
 * handling, then opens that tag's category when its default action is enabled and the context is a
 * BaseActivity.
 */
package vn.norvavan.app.news.adapter.holder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.item.category.NewsTagsItem;
import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.helper.FontHelper;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.setting.Setting;
import vn.norvavan.support.app.news.view.TagTextView;
import vn.norvavan.support.util.Converter;

public class NewsTagsSingleLineHolder extends BaseViewHolder {
    private LinearLayout mLayoutTagContent;

    public NewsTagsSingleLineHolder(View itemView) {
        super(itemView);
    }

    public NewsTagsSingleLineHolder(OnHolderClickedListener onHolderClickedListener, View itemView) {
        super(onHolderClickedListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mLayoutTagContent = (LinearLayout) findViewById(R.id.layout_tag_content);
    }

    /**
     * Sets the font size and typeface from the current Setting; the caller may then override the
     * size, background and colors.
     */
    private TagTextView createTextView(String text) {
        TagTextView topicTagTextView = new TagTextView(itemView.getContext());
        // These params are LinearLayout.LayoutParams, which is why fillTagsLayout can cast them
        // back and set margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topicTagTextView.setLayoutParams(layoutParams);
        topicTagTextView.setTextSize(Setting.getInstance().getCurrentFontSize());
        topicTagTextView.setTypeface(FontHelper.getInstance().getTypeface(Setting.getInstance().getCurrentFontType()));

        if (text != null)
            topicTagTextView.setText(text);

        topicTagTextView.setBackgroundColor(Color.WHITE);
        return topicTagTextView;
    }

    private void fillTagsLayout(List<? extends Category> tags) {
        // Clearing first means a null or empty tag list leaves an empty row, not the previous
        // item's chips.
        mLayoutTagContent.removeAllViews();

        if (tags == null)
            return;

        // A 5 dp base gives 10 dp horizontal and 5 dp vertical padding, plus 5 dp margins on each
        // side, so neighbouring chips sit 10 dp apart.
        int padding = (int) Converter.dpToPx(itemView.getContext(), 5);

        for (final Category tag : tags) {
            // HTML in the title is reduced to plain text, and a null title becomes an empty chip.
            TagTextView tagTextView = createTextView(tag.getTitle() == null ? "" : Html.fromHtml(tag.getTitle()).toString());
            tagTextView.setBackgroundResource(R.drawable.selector_secondary_color_rect);
            tagTextView.setPadding(2 * padding, padding, 2 * padding, padding);
            // The fixed 12.5 size replaces the setting-based size applied in createTextView.
            tagTextView.setTextSize(12.5f);
            tagTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary));

            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tagTextView.getLayoutParams();
            linearLayoutParams.leftMargin = padding;
            linearLayoutParams.rightMargin = padding;

            tagTextView.setLayoutParams(linearLayoutParams);
            tagTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is sent through the holder's onClick so its listener sees it
                    // before the category is opened.
                    NewsTagsSingleLineHolder.this.onClick(view);

                    if (tag.isUseDefaultAction() && itemView.getContext() instanceof BaseActivity) {
                        ((BaseActivity) itemView.getContext()).startCategoryActivity(tag, true);
                    }
                }
            });
            mLayoutTagContent.addView(tagTextView);
        }
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);

        // Items of other types leave the row exactly as it was last built.
        if (itemData instanceof NewsTagsItem) {
            fillTagsLayout(((NewsTagsItem) itemData).getTags());
        }
    }
}
