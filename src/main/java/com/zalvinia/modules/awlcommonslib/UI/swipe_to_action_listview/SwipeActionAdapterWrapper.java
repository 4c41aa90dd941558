/*
 * Adapter decorator that puts each row of the inner adapter in a FrameLayout. The frame's first
 * children are one background per registered direction, and the real row view comes last. As touch
 * listener of the inner ListView it follows each gesture from ACTION_DOWN. The row under the
 * finger is armed if the listener allows it, and a mostly horizontal move past the touch slop
 * starts a swipe that slides the row and shows the matching background. The end of the gesture
 * resets the row. Counts, items, ids, headers and observers are passed straight through to the
 * wrapped adapter.
 */
package com.zalvinia.modules.awlcommonslib.UI.swipe_to_action_listview;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * Wraps a sticky-headers list adapter so that a row can be swiped sideways. While a row is
 * dragged, the background layout added for that direction shows behind it; a row released
 * further than the swipe distance reports its position and direction to the listener.
 */
public class SwipeActionAdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter, View.OnTouchListener {

    /**
     * hasActions is asked at each touch down and decides whether that row may be swiped. onAction
     * receives one-element arrays holding the position and the direction, which is -1 for left and
     * 1 for right.
     */
    public interface SwipeActionListener {
        public boolean hasActions(int position);
        public void onAction(int[] position, int[] direction);
    }

    private BaseAdapter mAdapter;
    private SwipeActionListener mSwipeActionListener;
    // direction -> background layout
    private SparseIntArray mActions = new SparseIntArray();
    /**
     * Minimum horizontal travel, in pixels, for a release to fire the action. At 0, any started
     * swipe that ends with ACTION_UP on a side that has an action fires.
     */
    private int mSwipeDistance;
    private ListView mListView;
    /**
     * Taken from ViewConfiguration, so that a swipe starts only after the finger has moved farther
     * than a tap can.
     */
    private int mTouchSlop;

    /**
     * Per-gesture state, reset on each ACTION_DOWN: the down point, the adapter position under it,
     * the armed row (null when the gesture may not swipe) and whether the swipe has started.
     */
    private float mDownX;
    private float mDownY;
    private int mPosition;
    private FrameLayout mSwipedRow;
    private boolean mSwiping;

    public SwipeActionAdapterWrapper(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public SwipeActionAdapterWrapper setSwipeActionListener(SwipeActionListener listener) {
        mSwipeActionListener = listener;
        return this;
    }

    public SwipeActionAdapterWrapper addAction(int direction, int backgroundLayout) {
        // Only directions that SwipeDirections lists are kept, and adding one again replaces its
        // layout. Actions must be added before rows are built, because getView adds backgrounds
        // only to new rows and finds the content of a recycled row by index.
        if (SwipeDirections.getAllDirections().contains(direction)) {
            mActions.put(direction, backgroundLayout);
        }
        return this;
    }

    public SwipeActionAdapterWrapper setSwipeDistance(int swipeDistance) {
        mSwipeDistance = swipeDistance;
        return this;
    }

    public SwipeActionAdapterWrapper setListView(StickyListHeadersListView listView) {
        // Touches are handled on the inner list, whose positions and children onTouch reads. This
        // replaces any touch listener the list already had.
        mListView = listView.getWrappedList();
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        mListView.setOnTouchListener(this);
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row layout: children 0 to size-1 are the backgrounds, in mActions index order (ascending
        // direction), and the child at index size is the content. A recycled convertView is cast
        // as one of these frames.
        FrameLayout row = (FrameLayout) convertView;
        View content = null;
        if (row == null) {
            row = new FrameLayout(parent.getContext());
            for (int i = 0; i < mActions.size(); i++) {
                View background = LayoutInflater.from(parent.getContext()).inflate(mActions.valueAt(i), row, false);
                // The direction tag is how showBackground finds the background for a direction.
                background.setTag(mActions.keyAt(i));
                row.addView(background);
            }
        } else {
            // The content comes after the backgrounds, so its index equals the number of actions.
            content = row.getChildAt(mActions.size());
        }
        View view = mAdapter.getView(position, content, row);
        // If the inner adapter reused the given content, the row stays as it is. Otherwise the new
        // view replaces the old one.
        if (view != content) {
            if (content != null) {
                row.removeView(content);
            }
            row.addView(view);
        }
        // A recycled row is put back to rest, with no offset and every background hidden.
        view.setTranslationX(0);
        showBackground(row, 0);
        return row;
    }

    /**
     * Shows the background tagged with direction and hides the rest. Passing 0 hides them all
     * unless a background was added for 0.
     */
    private void showBackground(FrameLayout row, int direction) {
        for (int i = 0; i < mActions.size(); i++) {
            View background = row.getChildAt(i);
            background.setVisibility(background.getTag().equals(direction) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // ACTION_DOWN only records state and returns false, so the list still receives the
            // touch for scrolling and clicks.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mSwiping = false;
                mSwipedRow = null;
                mPosition = mListView.pointToPosition((int) mDownX, (int) mDownY);
                // A row is armed only if a listener exists and allows actions at that position.
                if (mPosition != ListView.INVALID_POSITION && mSwipeActionListener != null && mSwipeActionListener.hasActions(mPosition)) {
                    // getChildAt counts among visible children, so the first visible position is
                    // subtracted. For example, position 12 with 10 first visible is child 2.
                    View child = mListView.getChildAt(mPosition - mListView.getFirstVisiblePosition());
                    // A sticky-headers list wraps each row in a WrapperView with its header, and
                    // the frame from getView is inside it.
                    if (child instanceof WrapperView) {
                        child = ((WrapperView) child).getItem();
                    }
                    // Any other child type leaves mSwipedRow null, so the gesture is never treated
                    // as a swipe.
                    if (child instanceof FrameLayout) {
                        mSwipedRow = (FrameLayout) child;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no armed row, the list handles the gesture alone.
                if (mSwipedRow == null) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                // The direction is taken from the current offset, so moving back past the down
                // point switches sides. A dx of exactly 0 counts as 1.
                int direction = dx < 0 ? -1 : 1;
                // A side with no registered background cannot slide the row.
                boolean hasAction = mActions.indexOfKey(direction) >= 0;
                View content = mSwipedRow.getChildAt(mActions.size());
                // Up and cancel end the gesture: the row slides back, the backgrounds are hidden
                // and the armed row is cleared.
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    content.setTranslationX(0);
                    showBackground(mSwipedRow, 0);
                    mSwipedRow = null;
                    // Fires only when the finger is lifted, never on cancel, and only for a
                    // started swipe that has an action for its final side and has reached the
                    // distance. Example: with distance 200 and a left action, a release at dx -250
                    // reports direction -1.
                    if (mSwiping && event.getActionMasked() == MotionEvent.ACTION_UP && hasAction && Math.abs(dx) >= mSwipeDistance) {
                        mSwipeActionListener.onAction(new int[]{mPosition}, new int[]{direction});
                    }
                    // Returning true after a swipe keeps the list from treating the release as a
                    // click.
                    return mSwiping;
                }
                // A swipe starts once horizontal travel is larger than both the slop and the
                // vertical travel. With slop 16, dx 20 and dy 5 start it, while dx 20 and dy 30
                // leave the gesture to scrolling.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    // The list stops scrolling and cancels its pressed row while a row is swiped.
                    mSwiping = true;
                    // Tells the list's parents not to take over the rest of the gesture.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // The cancel event is a copy, so the real event stays unchanged. The copy is
                    // recycled after the list has handled it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // The content follows the finger one to one. On a side with no action it stays
                    // in place and no background shows.
                    content.setTranslationX(hasAction ? dx : 0);
                    showBackground(mSwipedRow, hasAction ? direction : 0);
                }
                // Returning true consumes the moves of a started swipe so that the list does not
                // also scroll.
                return mSwiping;
        }
        // Other actions, such as a second pointer, pass to the list unhandled.
        return false;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter must also implement StickyListHeadersAdapter. The cast is only
        // checked when a header is requested.
        return ((StickyListHeadersAdapter) mAdapter).getHeaderView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return ((StickyListHeadersAdapter) mAdapter).getHeaderId(position);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the inner adapter, so its data change notices reach the list
        // directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }
}
