// Stand-in for baoyz's SwipeMenuListView (not served here): a ListView whose rows show a button menu on a left swipe.
package com.baoyz.swipemenulistview;

import static android.view.MotionEvent.*;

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
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private Row openRow;
    private Row downRow;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean scrolling;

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
        if (action == ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = scrolling = false;
            View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            downRow = v instanceof Row ? (Row) v : null;
            if (openRow != null && (openRow != downRow || downX < openRow.getLeft() + openRow.menu.getLeft())) {
                showMenu(null);
            }
        } else if (action == ACTION_MOVE && !swiping && !scrolling) {
            scrolling = Math.abs(ev.getY() - downY) > slop;
            swiping = !scrolling && downRow != null && Math.abs(dx) > slop;
            if (swiping) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!swiping) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == ACTION_UP && (dx > 0 || -dx >= 48 * getResources().getDisplayMetrics().density)) {
            showMenu(dx > 0 ? null : downRow);
        }
        swiping = action != ACTION_UP && action != ACTION_CANCEL;
        return true;
    }

    private void showMenu(Row row) {
        if (openRow != null) {
            openRow.menu.setVisibility(GONE);
        }
        openRow = row;
        if (row != null) {
            row.menu.setVisibility(VISIBLE);
        }
    }

    // The adapter's own row view plus its hidden menu over the right end.
    private static final class Row extends FrameLayout {
        int position;
        LinearLayout menu;

        Row(Context context) {
            super(context);
        }
    }

    private final class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) { this.inner = inner; }

        @Override public void registerDataSetObserver(DataSetObserver o) { inner.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { inner.unregisterDataSetObserver(o); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int p) { return inner.getItem(p); }
        @Override public long getItemId(int p) { return inner.getItemId(p); }
        @Override public int getItemViewType(int p) { return inner.getItemViewType(p); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = getContext();
            Row row = convertView instanceof Row ? (Row) convertView : new Row(ctx);
            if (row == openRow) {
                openRow = null;
            }
            View content = inner.getView(position, row.getChildAt(0), parent);
            row.removeAllViews();
            row.addView(content);
            row.setTag(content.getTag());
            row.position = position;
            SwipeMenu menu = new SwipeMenu(ctx);
            if (creator != null) {
                creator.create(menu);
            }
            row.menu = new LinearLayout(ctx);
            row.menu.setVisibility(GONE);
            for (SwipeMenuItem item : menu.getMenuItems()) {
                int index = row.menu.getChildCount();
                TextView tv = new TextView(ctx);
                tv.setText(item.getTitle());
                tv.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                tv.setBackground(item.getBackground());
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(view -> {
                    if (menuListener != null) {
                        menuListener.onMenuItemClick(row.position, menu, index);
                    }
                    showMenu(null);
                });
                int w = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                row.menu.addView(tv, new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT));
            }
            row.addView(row.menu, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
            return row;
        }
    }
}
