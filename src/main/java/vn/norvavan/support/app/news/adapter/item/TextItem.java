package vn.norvavan.support.app.news.adapter.item;

import android.graphics.Typeface;
import android.view.Gravity;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * A piece of HTML text (view type 1010), shown by TextOnlyHolder.
 */
public class TextItem extends BaseFlexItem {

    private String mContent;
    private int mFontStyle = Typeface.NORMAL;
    private float mTextSize;
    private int mGravity = Gravity.START;
    private int mDrawableLeft;

    public TextItem() {
        super();
        setViewType(1010);
    }

    /**
     * The HTML source, not the rendered text.
     */
    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * A Typeface style: NORMAL, BOLD, ITALIC or BOLD_ITALIC.
     */
    public int getFontStyle() {
        return mFontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.mFontStyle = fontStyle;
    }

    /**
     * In sp. TextOnlyHolder sizes text from the user's font setting and does not read this.
     */
    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
    }

    /**
     * Layout gravity of the text inside its row.
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * A drawable resource shown before the text, 0 for none.
     */
    public int getDrawableLeft() {
        return mDrawableLeft;
    }
}
