// Stand-in for baoyz's SwipeMenuListView library (not served here): fills the swipe menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
