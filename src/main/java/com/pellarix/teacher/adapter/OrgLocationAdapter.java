/*
 * Lists map search results (PoiItem) as rows showing a name and an address, puts a check mark on
 * one row, and hands the tapped PoiItem to the click callback given at construction. setData swaps
 * in a new list together with the item to mark. The mark goes to the row equal to that item, or to
 * the first row when no item is given. The first row also gets a rounded-top background, while the
 * other rows are painted white.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;

import java.util.ArrayList;
import java.util.List;

public class OrgLocationAdapter extends RecyclerView.Adapter<OrgLocationAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty. After setData it is the caller's list itself, not a copy.
     */
    private List<PoiItem> data;
    private LayoutInflater inflater;
    private OnRecyclerViewClickListem<PoiItem> onRecyclerViewClickListem;
    private int selectedPosition = 0;
    /**
     * The item to show as checked, compared with equals during binding.
     */
    private PoiItem theLastPoiItem;

    public OrgLocationAdapter(Context context, OnRecyclerViewClickListem<PoiItem> onRecyclerViewClickListem) {
        this.context = context;
        this.data = new ArrayList<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onRecyclerViewClickListem = onRecyclerViewClickListem;
    }

    public void setData(List<PoiItem> list, PoiItem theLastPoiItem) {
        // A null or empty list is ignored entirely, so the previous rows and the previous checked
        // item stay as they were.
        if (list != null && !list.isEmpty()) {
            this.theLastPoiItem = theLastPoiItem;
            this.data = list;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.layout_view_holder_result, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OrgLocationAdapter.ViewHolder viewHolder, int i) {
        PoiItem item = data.get(i);
        // && binds tighter than ||, so a row is checked when its item equals theLastPoiItem, or
        // when theLastPoiItem is null and this is row 0. For example, with theLastPoiItem null and
        // three rows, only row 0 is checked.
        viewHolder.setData(item, i, item != null && item.equals(theLastPoiItem) || theLastPoiItem == null && i == 0);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OrgLocationAdapter.this.onRecyclerViewClickListem != null) {
                    // Passes the PoiItem bound to this row, which the listener captured as a local
                    // when the row was bound.
                    OrgLocationAdapter.this.onRecyclerViewClickListem.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageCheck;
        TextView textSubTitle;
        TextView textTitle;

        public ViewHolder(View view) {
            super(view);
            this.textTitle = (TextView) view.findViewById(R.id.location_name);
            this.textSubTitle = (TextView) view.findViewById(R.id.location_address);
            this.imageCheck = (ImageView) view.findViewById(R.id.image_check);
        }

        /**
         * z is the check flag computed by the adapter. poiItem must be non-null, because its
         * getters are called without a guard.
         */
        public void setData(PoiItem poiItem, int i, boolean z) {
            if (i == 0) {
                this.itemView.setBackgroundResource(R.drawable.bg_white_top_r10_bg);
            } else {
                // Color int -1 has every ARGB byte set to 0xFF, giving opaque white. It replaces
                // the rounded background that a recycled former row 0 may still carry.
                this.itemView.setBackgroundColor(-1);
            }
            if (z) {
                this.imageCheck.setVisibility(View.VISIBLE);
            } else {
                this.imageCheck.setVisibility(View.GONE);
            }
            this.textTitle.setText(poiItem.getTitle());
            // The parts are joined with no separator; for example, city "X", area "Y" and snippet
            // "Z" give "XYZ".
            this.textSubTitle.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        }
    }
}
