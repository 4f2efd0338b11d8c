package vn.norvavan.app.news.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One-step tour: dims the activity's content with the overlay, marks the target with the pointer
 * and shows the tooltip beside it. The views stay until cleanUp() is called.
 */
public class TourGuide {

    /**
     * Click is the only technique: the pointer marks where to tap.
     */
    public enum Technique {
        Click
    }

    /**
     * ClickOnly, the only motion type: a tap on the target goes through the overlay to the target
     * itself.
     */
    public enum MotionType {
        ClickOnly
    }

    private static final int POINTER_SIZE_DP = 28;
    private static final int MARGIN_DP = 12;

    private final Activity mActivity;
    private Pointer mPointer;
    private ToolTip mToolTip;
    private Overlay mOverlay;
    private View mTarget;
    private OverlayView mOverlayView;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * Setters return this so calls can be chained.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide motionType(MotionType motionType) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    /**
     * Adds the overlay to the activity's content at once. The pointer and tooltip are placed in the
     * first layout pass in which the target has a size, so the target may still be unattached here.
     * The pointer, tooltip and overlay must be set before.
     */
    public TourGuide playOn(View target) {
        mTarget = target;
        mOverlayView = new OverlayView(mActivity);
        mOverlayView.setBackgroundColor(mOverlay.mBackgroundColor);
        mOverlayView.setOnClickListener(mOverlay.mOnClickListener);
        // Taps outside the target never reach the content below.
        mOverlayView.setClickable(true);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(mOverlayView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mOverlayView != null && mOverlayView.getWidth() > 0 && mTarget.getWidth() > 0) {
                    mOverlayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mLayoutListener = null;
                    showStep();
                }
            }
        };
        mOverlayView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        return this;
    }

    /**
     * Removes the overlay with its pointer and tooltip. Calling it again does nothing.
     */
    public void cleanUp() {
        if (mOverlayView == null) {
            return;
        }
        if (mLayoutListener != null) {
            mOverlayView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        for (int i = 0; i < mOverlayView.getChildCount(); i++) {
            mOverlayView.getChildAt(i).clearAnimation();
        }
        ViewGroup parent = (ViewGroup) mOverlayView.getParent();
        if (parent != null) {
            parent.removeView(mOverlayView);
        }
        mOverlayView = null;
    }

    /**
     * Places the pointer and the tooltip against the target's bounds, taken in the overlay's
     * coordinates; taps inside those bounds go through to the target.
     */
    private void showStep() {
        int[] overlayPos = new int[2];
        int[] targetPos = new int[2];
        mOverlayView.getLocationInWindow(overlayPos);
        mTarget.getLocationInWindow(targetPos);
        int left = targetPos[0] - overlayPos[0];
        int top = targetPos[1] - overlayPos[1];
        Rect targetRect = new Rect(left, top, left + mTarget.getWidth(), top + mTarget.getHeight());
        mOverlayView.mClickThroughRect = targetRect;
        addPointer(targetRect);
        addToolTip(targetRect);
    }

    /**
     * A circle on the target's centre (the app's pointers keep the default centre gravity).
     */
    private void addPointer(Rect target) {
        int size = dp(POINTER_SIZE_DP);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(mPointer.mColor);
        circle.setAlpha(200);
        View pointerView = new View(mActivity);
        pointerView.setBackground(circle);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = target.centerX() - size / 2;
        params.topMargin = target.centerY() - size / 2;
        mOverlayView.addView(pointerView, params);
    }

    /**
     * The tooltip goes below the pointer (the app's tooltips all ask for BOTTOM); a LEFT gravity
     * makes it end at the target's centre, otherwise it starts there. It is kept on screen.
     */
    private void addToolTip(Rect target) {
        int margin = dp(MARGIN_DP);
        LinearLayout tipView = new LinearLayout(mActivity);
        tipView.setOrientation(LinearLayout.VERTICAL);
        tipView.setPadding(margin, margin, margin, margin);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        tipView.setBackground(background);

        TextView titleView = new TextView(mActivity);
        titleView.setText(mToolTip.mTitle);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(16);
        tipView.addView(titleView);
        TextView descView = new TextView(mActivity);
        descView.setText(mToolTip.mDescription);
        descView.setTextColor(Color.DKGRAY);
        descView.setTextSize(14);
        tipView.addView(descView);

        int overlayWidth = mOverlayView.getWidth();
        int overlayHeight = mOverlayView.getHeight();
        tipView.measure(View.MeasureSpec.makeMeasureSpec(overlayWidth - 2 * margin, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipWidth = tipView.getMeasuredWidth();
        int tipHeight = tipView.getMeasuredHeight();
        int gravity = Gravity.getAbsoluteGravity(mToolTip.mGravity, mOverlayView.getLayoutDirection());
        int x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                ? target.centerX() - tipWidth : target.centerX();
        int y = target.bottom + dp(POINTER_SIZE_DP) / 2;
        x = Math.max(margin, Math.min(x, overlayWidth - margin - tipWidth));
        y = Math.max(margin, Math.min(y, overlayHeight - margin - tipHeight));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tipWidth, tipHeight);
        params.leftMargin = x;
        params.topMargin = y;
        mOverlayView.addView(tipView, params);
        if (mToolTip.mEnterAnimation != null) {
            tipView.startAnimation(mToolTip.mEnterAnimation);
        }
    }

    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * Lets touches inside the click-through rect fall to the views below it.
     */
    private static class OverlayView extends FrameLayout {

        Rect mClickThroughRect;

        OverlayView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (mClickThroughRect != null && mClickThroughRect.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
