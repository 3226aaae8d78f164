/*
 * Adds swipe menus to the rows of a ListView. setAdapter wraps the caller's adapter in
 * MenuAdapter, whose getView puts each view into a Row with the content at full width and the
 * buttons laid out just past its right edge. dispatchTouchEvent decides for each gesture whether
 * it is a sideways swipe on a row with a menu, a vertical scroll, or an ordinary press. While
 * swiping it scrolls that Row horizontally between 0 and the menu width, and on release snaps it
 * open or shut. At most one row stays open, tracked in openRow.
 */
package com.calmeria.shuodi.div.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left on a sideways drag to show a menu built by the SwipeMenuCreator.
 * Each row is wrapped as a horizontal container of (content, menu); the menu lies past the right
 * edge and the row is scrolled to show it. Tapping a menu button calls the listener and closes the
 * menu unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Return true to keep the menu open after the click. index is the button's position in the
     * menu, which is also its view id.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * How far the finger must move before a gesture counts as a swipe or a scroll.
     */
    private int touchSlop;
    private float downX, downY;
    /**
     * The row's scroll offset at touch-down, so a drag that starts on an open menu continues from
     * where the menu is.
     */
    private int startScroll;
    /**
     * Once either flag is set within a gesture the other cannot be set. Both are reset on each
     * down.
     */
    private boolean swiping, scrolling;
    /**
     * touchRow is the swipeable row under the finger for the current gesture. openRow is the row
     * left open after the last swipe.
     */
    private Row touchRow, openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An open row from the previous adapter must not survive into the new one.
        openRow = null;
        // The ListView sees only the wrapper. getWrappedAdapter returns the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = scrolling = false;
                int pos = pointToPosition((int) downX, (int) downY);
                View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                // A row whose menu has zero width, because there is no creator or no items, is not
                // swipeable.
                touchRow = child instanceof Row && ((Row) child).menuWidth() > 0 ? (Row) child : null;
                // A press anywhere else, including empty space, closes the open menu at once.
                if (openRow != null && openRow != touchRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                startScroll = touchRow == null ? 0 : touchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (!swiping && !scrolling && touchRow != null) {
                    // Leftward moves can always start a swipe. Rightward moves start one only when
                    // the row is already scrolled, so a closed row ignores right drags. With a
                    // slop of 16, dx -20 and dy 5 start a swipe, while dx +20 on a closed row does
                    // not and only a vertical move can then mark a scroll.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && (dx < 0 || startScroll > 0)) {
                        swiping = true;
                        // the list forgets the press so the row is not clicked or scrolled
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        // Stops a scrolling parent from taking the rest of the gesture.
                        if (getParent() != null)
                            getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (Math.abs(dy) > touchSlop) {
                        scrolling = true;
                    }
                }
                if (swiping) {
                    // With menu width 200 and the row open (startScroll 200), a move of 50 px to
                    // the right gives 150. The result is clamped to 0..200.
                    int x = (int) (startScroll - dx);
                    touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth(), x)), 0);
                    // Consuming the move keeps the list from scrolling during the swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // With menu width 200, 200/2 is 100, so a release at 101 opens the menu and a
                    // release at 100 closes it.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        // All other events reach the ListView as usual, including moves made before the gesture is
        // decided.
        return super.dispatchTouchEvent(ev);
    }

    /** A list row: the adapter's view followed by the menu buttons past the right edge. */
    private class Row extends ViewGroup implements View.OnClickListener {
        /**
         * Set on every bind in getView, and passed to the listener.
         */
        int position;
        View content;
        /**
         * Taken from the adapter view's own layout params, or WRAP_CONTENT when it has none.
         */
        int contentHeight;
        SwipeMenu menu;
        LinearLayout menuView;

        Row(Context context) {
            super(context);
        }

        void setContent(View view) {
            // When the caller's adapter hands back the same recycled view, it is already in place
            // and is not added again.
            if (view == content)
                return;
            if (content != null)
                removeView(content);
            content = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            contentHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            // Index 0 keeps the content ahead of menuView.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        }

        void buildMenu() {
            // The menu is built once per Row and kept through recycling, so the creator runs once
            // per Row object and every position gets the same buttons.
            if (menu != null || menuCreator == null)
                return;
            menu = new SwipeMenu();
            menuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView tv = new TextView(getContext());
                // The id is the item index, which onClick passes on to the listener as index.
                tv.setId(i);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundDrawable(item.background);
                tv.setText(item.title);
                tv.setTextColor(item.titleColor);
                // A titleSize of 0 keeps the TextView's default size. Other values are taken as
                // sp.
                if (item.titleSize > 0)
                    tv.setTextSize(item.titleSize);
                tv.setOnClickListener(this);
                menuView.addView(tv, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            // The menu is measured in onMeasure to exactly menuWidth by the content height,
            // whatever these params say.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The sum of the item widths in px, or 0 before buildMenu or without a creator. For
         * example, items of 180 and 120 give 300.
         */
        int menuWidth() {
            int w = 0;
            if (menu != null)
                for (SwipeMenuItem item : menu.getMenuItems())
                    w += item.width;
            return w;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // the content gets the full width; the menu sits beside it, as tall as the content
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // getChildMeasureSpec applies the content's own height. A fixed 120 px gives exactly
            // 120, and WRAP_CONTENT lets the content choose its height within the list's limit.
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentHeight));
            int h = content.getMeasuredHeight();
            if (menuView != null)
                menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            // The row's measured width is just the list width, so the menu lies outside the bounds
            // until the row is scrolled.
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            if (menuView != null)
                menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the menu always closes.
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(position, menu, v.getId());
            if (!keepOpen) {
                scrollTo(0, 0);
                // openRow is cleared only when it points at this row.
                if (openRow == this)
                    openRow = null;
            }
        }
    }

    /** Wraps the caller's adapter so each of its views sits in a Row. */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a Row is reused. The content it holds is passed to the caller's adapter as its
            // convertView.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            row.buildMenu();
            row.position = position;
            // A recycled row may still be scrolled from another position, so it is reset unless it
            // is the open row.
            if (row != openRow)
                row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so the ListView recycles Rows per type and each
            // Row's content suits its position's type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
