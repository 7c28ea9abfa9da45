package app.items;

import adolf.carstatus.MainActivity.ItemClickHandler;
import adolf.carstatus.R;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.d_2<ItemAdapter.ItemViewHolder> {
    public List<ItemBean> items = new ArrayList<>();
    public OnItemClickListener listener;


    /**
     * The list is kept as given, not copied, so it must not be null: size() is called on it at
     * once.
     */
    public ItemAdapter(List<ItemBean> items, OnItemClickListener listener) {
        this.items = items;
        Log.d("ItemAdapter", "ItemAdapter: size = "+items.size());
        this.listener = listener;
    }

    @Override
    public int a() {
        // The row count always follows the current size of the list held here.
        return items.size();
    }

    public void onItemClick(ItemBean item, View v) {
        // OnItemClickListener declares no method, so the listener must be an ItemClickHandler or
        // this cast throws ClassCastException.
        if(listener!=null)
            ((ItemClickHandler) listener).onItemClick(item);
    }

    public static class ItemViewHolder extends RecyclerView.y {
        public ConstraintLayout root;
        public TextView titleView;
        public TextView infoView;
        public ImageView iconView;

        public ItemViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.item_root);
            titleView = v.findViewById(R.id.item_title);
            infoView = v.findViewById(R.id.item_info);
            iconView = v.findViewById(R.id.item_icon);
        }
    }

    public interface OnItemClickListener {
    }

}
