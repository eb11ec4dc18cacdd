// Stand-in for the design support library's Snackbar (not served here): a TextView shown at the bottom of a ViewGroup for a while.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_SHORT = 1500;

    private final ViewGroup parent;
    private final TextView textView;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration > 0 ? duration : LENGTH_SHORT;
        textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xFF323232);
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        View v = view;
        while (!(v instanceof ViewGroup)) {
            v = (View) v.getParent();
        }
        return new Snackbar((ViewGroup) v, text, duration);
    }

    public void show() {
        if (textView.getParent() == null) {
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            parent.addView(textView, parent instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(w, h, Gravity.BOTTOM) : new ViewGroup.LayoutParams(w, h));
            parent.postDelayed(() -> parent.removeView(textView), duration);
        }
    }
}
