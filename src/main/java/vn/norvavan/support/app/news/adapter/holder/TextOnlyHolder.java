/*
 * Shows one block of text with tappable links. Links go through a custom movement method: tapping
 * one stores its URL, runs the holder's normal onClick, then clears it, so a click listener can
 * read getSelectedTextLink only during that onClick call. Binding a TextItem sets gravity and the
 * trimmed HTML text, then either a heading style (left icon, bold, 80% font size, left padding) or
 * the item's own font style at full size.
 */
package vn.norvavan.support.app.news.adapter.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.TextItem;
import vn.norvavan.support.app.news.helper.FontHelper;
import vn.norvavan.support.app.news.parser.TextLinkMovementMethod;
import vn.norvavan.support.app.news.setting.Setting;
import vn.norvavan.support.app.news.util.Util;
import vn.norvavan.support.util.Converter;

public class TextOnlyHolder extends BaseViewHolder {

    private TextView mTvContent;
    /**
     * Non-null only while the onClick call made from onLinkClick is running.
     */
    private String mSelectedTextLink;

    public TextOnlyHolder(View itemView) {
        super(itemView);
    }

    public TextOnlyHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    private void setLinkMovementMethod() {
        mTvContent.setMovementMethod(
                new TextLinkMovementMethod() {
                    @Override
                    public boolean onLinkClick(String url) {
                        // Order matters: the URL must be set before onClick dispatches and cleared
                        // after, so a tap on plain text reports no link.
                        mSelectedTextLink = url;
                        onClick(mTvContent);
                        mSelectedTextLink = null;
                        return true;
                    }
                }
        );
    }

    /**
     * Returns null outside a link tap, so listeners can tell a link tap from a tap on the text.
     */
    public String getSelectedTextLink() {
        return mSelectedTextLink;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);

        // Installed once per holder in initView; the same movement method serves every item bound
        // later.
        setLinkMovementMethod();
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);

        if (itemData instanceof TextItem) {
            final TextItem textItem = (TextItem) itemData;
            ((LinearLayout.LayoutParams) mTvContent.getLayoutParams()).gravity = textItem.getGravity();

            final CharSequence s = Util.trimHtmlText(textItem.getContent());
            mTvContent.setText(s);

            // A null result from trimming hides the view entirely instead of showing an empty
            // line.
            if (s == null) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
            }

            // Both branches set every style attribute because the view is reused. For example,
            // with a current font size of 20, an item with a left drawable gets size 16 and bold
            // text, and the next plain item is reset to 20 with no icon or padding.
            if (textItem.getDrawableLeft() > 0) {
                mTvContent.setCompoundDrawablesWithIntrinsicBounds(textItem.getDrawableLeft(), 0, 0, 0);
                // 8dp converted to pixels, used both as the icon gap and as the left padding.
                int drawablePadding = (int) Converter.dpToPx(itemView.getContext(), 8);
                mTvContent.setCompoundDrawablePadding(drawablePadding);

                mTvContent.setTypeface(FontHelper.getInstance().
                        getTypeface(Setting.getInstance().getCurrentFontType()), Typeface.BOLD);
                mTvContent.setTextSize(Setting.getInstance().getCurrentFontSize() * 0.8f);
                mTvContent.setPadding(drawablePadding, 0, 0, 0);
            } else {
                mTvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvContent.setCompoundDrawablePadding(0);

                mTvContent.setTypeface(FontHelper.getInstance().
                        getTypeface(Setting.getInstance().getCurrentFontType()), textItem.getFontStyle());
                mTvContent.setTextSize(Setting.getInstance().getCurrentFontSize());
                mTvContent.setPadding(0, 0, 0, 0);
            }
        }
    }
}
