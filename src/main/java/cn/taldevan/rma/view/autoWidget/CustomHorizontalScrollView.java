package cn.taldevan.rma.view.autoWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of the list screens whose header and rows scroll together. A row passes
 * every event of a touch on it, the down included when a cell takes it, to its
 * {@link EventListener} once the row has handled the event; the listener's owner feeds it to the
 * header's onTouchEvent, and the header reports its offset to its
 * {@link OnCustomScrollChangeListener}, which scrolls every row, the touched one too, to it. A tap
 * that the view itself takes (no cell does) and that does not move is passed on as a click.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface OnCustomScrollChangeListener {
        void onCustomScrollChange(CustomHorizontalScrollView view, int l, int t, int oldl, int oldt);
    }

    public interface EventListener {
        void onEvent(MotionEvent ev);
    }

    private OnCustomScrollChangeListener onCustomScrollChangeListener;
    private EventListener eventListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isClick;

    public CustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener listener) {
        this.onCustomScrollChangeListener = listener;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Forgets the touch in progress, so it is not taken as a click after the view was scrolled
     * from code.
     */
    public void resetClick() {
        isClick = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onCustomScrollChangeListener != null) {
            onCustomScrollChangeListener.onCustomScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (eventListener != null) {
            eventListener.onEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    isClick = false;
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isClick = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
