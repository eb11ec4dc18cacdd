// Stand-in for baoyz's SwipeMenuListView library (not served here): a ListView whose rows reveal a button menu on a left swipe.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float dp = getResources().getDisplayMetrics().density;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private Row openRow;
    private Row downRow;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean scrolling;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) { this.creator = creator; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener l) { menuListener = l; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = scrolling = false;
            View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            downRow = v instanceof Row ? (Row) v : null;
            if (openRow != null && (openRow != downRow || downX < openRow.menuView.getLeft())) {
                closeMenu();
            }
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && !scrolling) {
            scrolling = Math.abs(ev.getY() - downY) > slop;
            swiping = !scrolling && downRow != null && Math.abs(dx) > slop;
            if (swiping) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!swiping) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP && downRow.getParent() == this) {
            if (dx > 0) {
                closeMenu();
            } else if (downRow.menuWidth > 0 && -dx >= Math.min(downRow.menuWidth / 3f, 48 * dp)) {
                closeMenu();
                openRow = downRow;
                openRow.menuView.setVisibility(VISIBLE);
            }
        }
        swiping = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return true;
    }

    private void closeMenu() {
        if (openRow != null) {
            openRow.menuView.setVisibility(GONE);
            openRow = null;
        }
    }

    // A list row: the adapter's own view plus this row's (hidden) menu on top of its right end.
    private final class Row extends FrameLayout {
        int position;
        int menuWidth;
        SwipeMenu menu;
        LinearLayout menuView;

        Row() {
            super(SwipeMenuListView.this.getContext());
        }

        void bind(View content, int pos) {
            removeAllViews();
            addView(content);
            setTag(content.getTag());
            position = pos;
            menu = new SwipeMenu(getContext());
            if (creator != null) {
                creator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            menuView.setVisibility(GONE);
            menuWidth = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                int index = menuView.getChildCount();
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                tv.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                tv.setBackground(item.getBackground());
                tv.setGravity(Gravity.CENTER);
                SwipeMenu m = menu;
                tv.setOnClickListener(view -> {
                    if (menuListener != null) {
                        menuListener.onMenuItemClick(position, m, index);
                    }
                    closeMenu();
                });
                int w = item.getWidth() > 0 ? item.getWidth() : (int) (72 * dp);
                menuWidth += w;
                menuView.addView(tv, new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    private final class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) { this.inner = inner; }

        @Override public void registerDataSetObserver(DataSetObserver o) { inner.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { inner.unregisterDataSetObserver(o); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row();
            if (row == openRow) {
                openRow = null;
            }
            row.bind(inner.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, parent), position);
            return row;
        }
    }
}
