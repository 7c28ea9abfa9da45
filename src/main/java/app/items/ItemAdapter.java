/*
 * Binds ItemBean entries to tile views that show a title, info text and icon, and forwards taps to
 * a listener. Each bind sets a click handler that captures the bean at that position. onItemClick
 * casts the listener to MainActivity's ItemClickHandler, because OnItemClickListener declares no
 * methods.
 */
package app.items;

import adolf.carstatus.MainActivity.ItemClickHandler;
import adolf.carstatus.R;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public List<ItemBean> items = new ArrayList<>();
    public OnItemClickListener listener;


    /**
     * items must be non-null, since its size is read for logging; this list object is kept and
     * read by the bind and count methods.
     */
    public ItemAdapter(List<ItemBean> items, OnItemClickListener listener) {
        this.items = items;
        Log.d("ItemAdapter", "ItemAdapter: size = "+items.size());
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemBean item = items.get(position);
        holder.titleView.setText(item.title);
        holder.infoView.setText(item.info);
        holder.iconView.setImageResource(item.icon);
        // Reassigned on every bind, so a recycled view always dispatches the bean it currently
        // shows.
        holder.root.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null listener drops the tap; a listener of any type other than ItemClickHandler fails the
     * cast with ClassCastException.
     */
    public void onItemClick(ItemBean item, View v) {
        if(listener!=null)
            ((ItemClickHandler) listener).onItemClick(item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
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
