/*
 * Shows a list of organisation categories that the user toggles on and off, allowing at most three
 * at once. A next button is enabled only while at least one category is chosen. Selection state
 * lives in each OrganTypeBean's isSelect flag. selectdata is a list of the chosen beans, rebuilt
 * from those flags on each new selection and pruned on each deselection. setData must run before
 * any tap, because it supplies the next button that the toggle logic updates.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.OrganTypeBean;
import com.pellarix.teacher.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OrganSettledCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrganTypeBean> data = new ArrayList<>();
    /**
     * Returned live by getSelectdata, so callers see later taps change it.
     */
    private List<OrganTypeBean> selectdata = new ArrayList<>();
    public Context mContext;
    /**
     * Assigned by setData and null until then; the toggle logic calls it without a null check.
     */
    public AppCompatTextView nextBtn;

    public OrganSettledCategoryAdapter(Context context) {
        this.mContext = context;

    }

    public void setData(List<OrganTypeBean> data, AppCompatTextView seletBtn) {
        this.data.clear();
        this.data.addAll(data);
        this.nextBtn = seletBtn;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_organ_settled_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // This is an empty placeholder. setItemData, called at the end of this method,
            // installs the real click listener on the same itemView and replaces this one.
            @Override
            public void onClick(View v) {
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        ((DataHolder) holder).setItemData(data.get(position), position, listener);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The class is non-static so its click logic can reach the adapter's data, selectdata, nextBtn
     * and mContext.
     */
    public class DataHolder extends RecyclerView.ViewHolder {
        AppCompatTextView title;//标题
        ImageView itemState;

        public DataHolder(View itemView) {
            super(itemView);
            //自定义匹配布局
            itemState = (ImageView) itemView.findViewById(R.id.item_state);
            title = (AppCompatTextView) itemView.findViewById(R.id.title);
        }

        public void setItemData(OrganTypeBean item, int position, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*item点击事件*/
                    if (listener != null) {
                        // This runs before the limit check, so the listener hears about every tap,
                        // even one whose selection is then refused.
                        listener.onItemClick(position, "image");
                    }

                    int m = 0;
                    int n = 0;
                    if (!item.isSelect) {
                        //选择
                        selectdata.clear();
                        // Counts the currently chosen beans from their flags and rebuilds
                        // selectdata from them, which drops anything setSelectdata or earlier
                        // edits left in it.
                        for (OrganTypeBean bean : data) {
                            if (bean.isSelect) {
                                m++;
                                selectdata.add(bean);
                            }
                        }

                        LogUtil.i("double", "pww=====m======" + m);
                        // The limit is three. With m at 0, 1 or 2 the tap selects; for example,
                        // two chosen gives m=2, the item becomes the third, and selectdata ends
                        // with three beans. With m=3 a toast is shown and nothing changes.
                        if (m < 3) {
                            item.isSelect = true;
                            itemState.setVisibility(View.VISIBLE);
                            m++;
                            // After the increment m is at least 1, so this branch always runs once
                            // an item is selected.
                            if (m > 0) {
                                nextBtn.setSelected(true);
                                nextBtn.setEnabled(true);
                                selectdata.add(item);
                            }

                        } else {
                            Toast.makeText(mContext, mContext.getText(R.string.organtypelistselect), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        //取消
                        item.isSelect = false;
                        itemState.setVisibility(View.GONE);
                        // Removes the item by equals. The remaining beans' flags are then counted
                        // to decide the button state.
                        selectdata.remove(item);

                        for (OrganTypeBean bean : data) {
                            if (bean.isSelect) {
                                n++;
                                LogUtil.i("double", "pww=====n======" + n);
                            }
                        }

                        // The button turns off only when no bean is left selected. Deselecting one
                        // of several leaves it enabled.
                        if (n == 0) {
                            nextBtn.setSelected(false);
                            nextBtn.setEnabled(false);

                        }

                    }


                }
            });
            title.setText(item.content);
            // Reapplies the flag on every bind, so a recycled holder shows the bound item's state
            // rather than the previous item's.
            itemState.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    public List<OrganTypeBean> getSelectdata() {
        return selectdata;
    }

    /**
     * Replaces the list reference. The next selecting tap clears and refills that same
     * caller-supplied list.
     */
    public void setSelectdata(List<OrganTypeBean> selectdata) {
        this.selectdata = selectdata;
    }
}
