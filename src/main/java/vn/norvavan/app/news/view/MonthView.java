/*
 * Square month tab that shows a label and the month number from layout_tab_item_month, coloured by
 * its state. Valid months use the normal colour, invalid months use grey, and a selected tab uses
 * the primary colour. Taps on the inner layout_content view go through triggerClick to the
 * optional OnMonthClicked callback, which MonthListView uses to drive selection. setValid keeps
 * the primary colour while the tab is selected. Deselecting turns the text grey until setValid
 * runs again.
 */
package vn.norvavan.app.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.norvavan.app.news.R;

public class MonthView extends LinearLayout implements View.OnClickListener {

    public interface OnMonthClicked {
        void onClicked(MonthView source);
    }

    private int mMonth;
    /**
     * The tab's own selected flag, because the setSelected override below never passes the state
     * to View.
     */
    private boolean mIsSelected;

    private TextView mTvMonth;
    private TextView mTvMonthValue;

    private OnMonthClicked mOnMonthClicked;

    public MonthView(Context context) {
        super(context);
        init();
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_tab_item_month, this);
        setBackgroundColor(Color.WHITE);


        View contentView = root.findViewById(R.id.layout_content);
        // Taps are caught by the inner content view, which forwards them through triggerClick.
        contentView.setOnClickListener(this);


        mTvMonth = (TextView) root.findViewById(R.id.tv_month);
        mTvMonthValue = (TextView) root.findViewById(R.id.tv_content);

        // Starts in the normal colour with mIsSelected false, so a first setSelected(false)
        // changes nothing.
        mTvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.text_normal));
        mTvMonthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_normal));
    }

    public int getMonth() {
        return mMonth;
    }

    public OnMonthClicked getOnMonthClicked() {
        return mOnMonthClicked;
    }

    @Override
    public void onClick(View v) {
        triggerClick();
    }

    public void setMonth(int month) {
        // Only the tv_content number is set here; tv_month is left as inflated.
        mMonth = month;
        mTvMonthValue.setText(String.valueOf(month));
    }

    public void setOnMonthClicked(OnMonthClicked onMonthClicked) {
        mOnMonthClicked = onMonthClicked;
    }

    @Override
    public void setSelected(boolean selected) {
        // Returns early when the state is unchanged. MonthListView's setSelected(true) for the
        // current month turns it primary, while setSelected(false) on a new tab leaves the normal
        // colour.
        if (selected != mIsSelected) {
            if (selected) {
                mTvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                mTvMonthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                mTvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
                mTvMonthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
            }
            mIsSelected = selected;
        }
    }

    /**
     * Sets the normal or grey colour by validity, lets the selected state override it with the
     * primary colour, then enables or disables the tab to match.
     */
    public void setValid(boolean valid) {
        if (valid) {
            mTvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.text_normal));
            mTvMonthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_normal));
        } else {
            mTvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
            mTvMonthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
        }
        if (mIsSelected) {
            mTvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            mTvMonthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        setEnabled(valid);
    }

    /**
     * Public so MonthListView.setSelectedMonth can fire the same callback as a tap; it passes this
     * tab as the source.
     */
    public void triggerClick() {
        if (mOnMonthClicked != null) {
            mOnMonthClicked.onClicked(MonthView.this);
        }
    }

}
