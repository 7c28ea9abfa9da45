/*
 * Records where the list is scrolled so MainActivity can restore it, taking on each scroll state
 * change the first child of the manager chosen by style and storing its pixel top and adapter
 * position in the activity's fields.
 */
package app.items;

import adolf.carstatus.MainActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemScrollListener extends RecyclerView.OnScrollListener {

    public final MainActivity activity;

    public ItemScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        activity.gridLayoutManager.getChildAt(0);
        View firstView = (activity.style == 0 ? activity.linearLayoutManager : activity.gridLayoutManager).getChildAt(0);
        // With no children, as with an empty list, the last saved values are kept.
        if (firstView != null) {
            activity.scrollTop = firstView.getTop();
            activity.scrollOffset = activity.linearLayoutManager.getPosition(firstView);
        }
    }

}
