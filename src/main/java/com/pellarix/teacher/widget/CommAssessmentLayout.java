/*
 * A RelativeLayout that, once its XML children are inflated, looks up its text views and two
 * RecyclerViews and gives each list a five-column grid with its own DataAdapter. setObjDate and
 * setContentDate store a click listener and copy a string list into their adapter. Each bound item
 * shows its string and, on tap, reports that string and its position. Both setters depend on
 * onFinishInflate having run, since that is where the adapters are created.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class CommAssessmentLayout extends RelativeLayout {
    private TextView ass_score;
    private TextView assess_all;
    private TextView assess_select;
    private TextView content_select;
    private TextView title;

    /**
     * The constructors do no setup, so everything depends on onFinishInflate.
     */
    public CommAssessmentLayout(Context context) {
        super(context);
    }

    public CommAssessmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommAssessmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    RecyclerView recycler_obj;
    RecyclerView recycler_content;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.title);
        assess_all = findViewById(R.id.assess_all);
        assess_select = findViewById(R.id.assess_select);
        ass_score = findViewById(R.id.ass_score);
        content_select = findViewById(R.id.content_select);
        recycler_obj = findViewById(R.id.recycler_obj);
        recycler_content = findViewById(R.id.recycler_content);
        // Must follow the lookups above, because both init methods attach to the RecyclerViews
        // found there.
        initObjDate();
        initContetnDate();
    }

    DataAdapter adapter_obj;


    private void initObjDate() {


        // Five columns, so for example 12 items lay out as rows of 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recycler_obj.setLayoutManager(gridLayoutManager);
        adapter_obj = new DataAdapter();
        recycler_obj.setAdapter(adapter_obj);
    }


    /**
     * Replaces both the listener and the list. Calling this before inflation finishes hits a null
     * adapter_obj.
     */
    public void setObjDate(final List<String> objs, OnItemClikListener onItemClikListener) {
        adapter_obj.setClikListener(onItemClikListener);
        adapter_obj.setData(objs);
    }


    DataAdapter adapter_content;

    private void initContetnDate() {


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recycler_content.setLayoutManager(gridLayoutManager);
        adapter_content = new DataAdapter();
        recycler_content.setAdapter(adapter_content);
    }


    /**
     * Same contract as setObjDate, applied to the content grid.
     */
    public void setContentDate(final List<String> objs, OnItemClikListener onItemClikListener) {
        adapter_content.setClikListener(onItemClikListener);
        adapter_content.setData(objs);
    }


    public interface OnItemClikListener {
        public void onItem(String title, int pos);
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {
        View line;
        AppCompatTextView tv_title;

        public DataViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
        }

        /**
         * Only the title argument is used, and pos and size do not affect the item.
         */
        public void refresh(String title, int pos, int size) {

            tv_title.setText(title);
        }
    }

    /**
     * Keeps its own list, so later changes to the caller's list do not show until setData is
     * called again.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataViewHolder> {
        OnItemClikListener clikListener;

        public void setClikListener(OnItemClikListener clikListener) {
            this.clikListener = clikListener;
        }

        List<String> data = new ArrayList<>();

        public void setData(List<String> m) {
            // Clearing and then calling addAll copies the caller's list. A null list throws at
            // addAll after the old data is already gone.
            data.clear();
            data.addAll(m);
            // Rebinds every visible item, and each rebind installs a fresh click listener with the
            // current position.
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View ret = inflater.inflate(R.layout.adapter_assessment_obj_item, parent, false);
            return new DataViewHolder(ret);
        }

        @Override
        public void onBindViewHolder(@NonNull final DataViewHolder holder, final int position) {
            // The position is captured at bind time. Every data change goes through
            // notifyDataSetChanged, which rebinds all items, so the captured value stays current.
            final String jiGouBean = data.get(position);
            holder.refresh(jiGouBean, position, getItemCount());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps.
                    if (clikListener != null) {
                        clikListener.onItem(jiGouBean, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
