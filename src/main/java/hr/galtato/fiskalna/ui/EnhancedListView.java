package hr.galtato.fiskalna.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped aside to dismiss them. A row dragged past half the list's
 * width, or flung fast enough, in an allowed direction slides out and is handed to the
 * {@link OnDismissCallback}; a shorter drag springs back.
 */
public class EnhancedListView extends ListView {

    /**
     * Called when a row has been swiped away. The callback removes the row's data itself; it may
     * return an Undoable that reverts this, or null when the removal is final. This list offers
     * no undo control of its own, so the list view does not keep it.
     */
    public interface OnDismissCallback {
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    /**
     * Reverts one dismissal.
     */
    public static abstract class Undoable {
        public abstract void undo();
    }

    /**
     * Edges that a row may be swiped toward (START and END follow the layout direction).
     */
    public enum SwipeDirection {
        BOTH, START, END
    }

    private static final long ANIMATION_TIME = 200;

    private OnDismissCallback dismissCallback;
    private SwipeDirection swipeDirection = SwipeDirection.BOTH;
    private boolean swipeEnabled;

    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private View downView;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public EnhancedListView(Context context) {
        this(context, null);
    }

    public EnhancedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public EnhancedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setSwipeDirection(SwipeDirection direction) {
        this.swipeDirection = direction;
    }

    /**
     * Turns swiping on; it needs a dismiss callback.
     */
    public void enableSwipeToDismiss() {
        if (dismissCallback == null)
            throw new IllegalStateException("You must pass an OnDismissCallback to the list before enabling Swipe to Dismiss.");
        swipeEnabled = true;
    }

    /**
     * True when a movement of dx (positive = to the right) goes toward an allowed edge.
     */
    private boolean isAllowed(float dx) {
        if (swipeDirection == SwipeDirection.BOTH)
            return true;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        boolean towardEnd = rtl ? dx < 0 : dx > 0;
        return (swipeDirection == SwipeDirection.END) == towardEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled)
            return super.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                downY = ev.getRawY();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                downView = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
                if (downView != null) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null)
                    break;
                velocityTracker.addMovement(ev);
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!swiping && Math.abs(dx) > slop && Math.abs(dy) < Math.abs(dx) / 2 && isAllowed(dx)) {
                    swiping = true;
                    requestDisallowInterceptTouchEvent(true);
                    // The list must not scroll or click while a row is being swiped.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float shown = isAllowed(dx) ? dx : 0;
                    downView.setTranslationX(shown);
                    downView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(shown) / getWidth()));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null)
                    break;
                boolean wasSwiping = swiping;
                if (swiping) {
                    float dx = ev.getRawX() - downX;
                    boolean dismiss = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float vx = velocityTracker.getXVelocity();
                        float vy = velocityTracker.getYVelocity();
                        if (Math.abs(dx) > getWidth() / 2f) {
                            dismiss = isAllowed(dx);
                        } else if (Math.abs(vx) >= minFlingVelocity && Math.abs(vy) < Math.abs(vx)) {
                            dismiss = isAllowed(vx) && (vx < 0) == (dx < 0);
                        }
                    }
                    if (dismiss) {
                        slideOut(downView, downPosition, dx < 0 ? -getWidth() : getWidth());
                    } else {
                        downView.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downView = null;
                downPosition = INVALID_POSITION;
                swiping = false;
                if (wasSwiping)
                    return true;
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void slideOut(final View view, final int position, float toX) {
        view.animate().translationX(toX).alpha(0).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The row view is recycled by the list, so it is put back before the callback.
                view.setTranslationX(0);
                view.setAlpha(1);
                dismissCallback.onDismiss(EnhancedListView.this, position);
            }
        });
    }
}
