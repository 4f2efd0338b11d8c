/*
 * Horizontal strip of twelve month tabs, 1 to 12, built once at construction from the current
 * month. Months up to the current one are valid and clickable, later ones are disabled, and the
 * current month starts selected. A click on a valid tab scrolls it toward the screen centre,
 * updates every tab through reValid, then reports the month to the optional
 * OnMonthChangedListener. setSelectedMonth goes through the same click path. Every child of
 * mLayoutContent must be a MonthView, because reValid and setSelectedMonth cast each one.
 */
package vn.norvavan.app.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.support.util.Converter;

public class MonthListView extends HorizontalScrollView {

    public interface OnMonthChangedListener {
        void onMonthSelected(int month);
    }

    private LinearLayout mLayoutContent;
    private OnMonthChangedListener mOnMonthChangedListener;

    public MonthListView(Context context) {
        super(context);
        init();
    }

    public MonthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Tabs are squares of month_tab_height pixels. Every month except 12 gets a 1dp right margin,
     * so there is a gap between tabs but none after the last.
     */
    private MonthView createMonthView(int month, boolean valid, boolean selected) {
        MonthView monthView = new MonthView(getContext());
        int hw = getContext().getResources().getDimensionPixelSize(R.dimen.month_tab_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hw, hw);
        if (month < 12) {
            params.rightMargin = (int) Converter.dpToPx(getContext(), 1);
        }
        monthView.setLayoutParams(params);
        monthView.setMonth(month);
        monthView.setValid(valid);
        monthView.setSelected(selected);
        // Only valid months get a click callback. An invalid tab's triggerClick finds none, so
        // tapping or selecting it neither scrolls nor notifies.
        if (valid) {
            monthView.setEnabled(true);
            monthView.setOnMonthClicked(new MonthView.OnMonthClicked() {
                @Override
                public void onClicked(MonthView source) {
                    // center the clicked month on screen
                    int scrollX = source.getLeft()
                            - getResources().getDisplayMetrics().widthPixels / 2
                            + source.getWidth() / 2;
                    // The offset uses the full display width, not this view's width. A tab at left
                    // 500 and 100 wide on a 1080-pixel screen gives 500 - 540 + 50 = 10.
                    // smoothScrollTo clamps values outside the scroll range, negative ones
                    // included.
                    smoothScrollTo(scrollX, 0);

                    // Selection and validity are updated before the listener runs, so the listener
                    // sees the tabs already changed.
                    reValid(source);
                    if (mOnMonthChangedListener != null) {
                        mOnMonthChangedListener.onMonthSelected(source.getMonth());
                    }
                }
            });
        } else {
            monthView.setEnabled(false);
        }
        return monthView;
    }

    /**
     * One-based month, matching the numbers given to the tabs in setup.
     */
    private int getCurrentMonth() {
        return DataUtil.getCurrentMonth();
    }

    private void init() {
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_month_list_view, this, true);
        mLayoutContent = (LinearLayout) root.findViewById(R.id.layout_content);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Adds twelve children each time it runs, so it is called exactly once, here in init.
        setup();
    }

    /**
     * Selects only the given tab and marks months up to the current one as valid. The current
     * month is read again, so validity follows the date at the time of the click.
     */
    private void reValid(MonthView monthView) {
        int currentMonth = getCurrentMonth();
        int count = mLayoutContent.getChildCount();
        for (int i = 0; i < count; i++) {
            MonthView child = (MonthView) mLayoutContent.getChildAt(i);
            // setSelected runs before setValid for each tab. setSelected(false) turns the text
            // grey, and setValid then restores the normal colour for valid months while keeping
            // the primary colour on the selected one.
            child.setSelected(child.equals(monthView));
            child.setValid(child.getMonth() <= currentMonth);
        }
    }

    private void setup() {
        int currentMonth = getCurrentMonth();
        for (int i = 1; i <= 12; i++) {
            mLayoutContent.addView(createMonthView(i, i <= currentMonth, i == currentMonth));
        }
    }

    public OnMonthChangedListener getOnMonthChangedListener() {
        return mOnMonthChangedListener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
        mOnMonthChangedListener = onMonthChangedListener;
    }

    /**
     * Matches tabs by month number and fires that tab's click path, so the strip scrolls,
     * reselects and calls the listener. A month outside 1 to 12, or one with no callback, changes
     * nothing.
     */
    public void setSelectedMonth(int month) {
        int count = mLayoutContent.getChildCount();
        for (int i = 0; i < count; i++) {
            MonthView monthView = (MonthView) mLayoutContent.getChildAt(i);
            if (monthView.getMonth() == month) {
                monthView.triggerClick();
            }
        }
    }

}
