/*
 * Shows students for attendance selection in a list grouped under index letters by the
 * IndexableAdapter library. Each StuAttenBean is wrapped in a StudentAuditionEntity whose index
 * field is the student's userName. The library sorts and groups these wrappers and then calls the
 * title and content binders. Alongside the wrappers the adapter keeps its own flat list of beans,
 * which getData returns. Each row's select icon reports its bean to the registered listener.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.grade.StuAbsBean;
import com.pellarix.teacher.entity.grade.StuAttenBean;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

public class SelectStudentAttendanceAdapter extends IndexableAdapter<SelectStudentAttendanceAdapter.StudentAuditionEntity> {


    OnItemClickListener listener;
    private Context mContext;
    /**
     * Flat list of beans in the caller's order, kept alongside the wrappers given to setDatas.
     */
    private List<StuAttenBean> data = new ArrayList<>();

    public SelectStudentAttendanceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Rebuilds both the flat list and the wrapper list from mData, then hands the wrappers to the
     * library. A null mData throws.
     */
    public void setData(List<StuAttenBean> mData) {
        List<StudentAuditionEntity> _data = new ArrayList<>();
        data.clear();
        for (int i = 0; i < mData.size(); i++) {
            StudentAuditionEntity entity = new StudentAuditionEntity();
            entity.student = mData.get(i);
            _data.add(entity);
            data.add(mData.get(i));
        }
        setDatas(_data);
        notifyDataSetChanged();
    }


    /**
     * Null or empty input returns at once. Otherwise the new beans are appended and every bean is
     * wrapped again. For example, 10 held plus 5 new gives 15 wrappers, and the library re-indexes
     * all of them.
     */
    public void addData(List<StuAttenBean> dynamicComittBeans) {
        if (null == dynamicComittBeans || dynamicComittBeans.isEmpty()) {
            return;
        }
        if (dynamicComittBeans.size() > 0) {
            data.addAll(dynamicComittBeans);
        }

        List<StudentAuditionEntity> _data = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            StudentAuditionEntity entity = new StudentAuditionEntity();
            entity.student = data.get(i);
            _data.add(entity);
        }
        setDatas(_data);
        notifyDataSetChanged();
    }

    /**
     * The cast holds because data is created as an ArrayList and never reassigned; the live list
     * is returned, not a copy.
     */
    public ArrayList<StuAttenBean> getData() {
        return (ArrayList<StuAttenBean>) data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendance_item_index_letter, parent, false);
        return new IndexHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_student_attendance_list_item, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((IndexHolder) holder).tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, StudentAuditionEntity entity) {
        // Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        StuAttenBean item = entity.student;
        ((DataHolder) holder).setData(item, listener);
    }

    public static class IndexHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView select;

        TextView type;
        TextView info;
        View line;

        public DataHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            select = itemView.findViewById(R.id.select);
            type = itemView.findViewById(R.id.type);
            info = itemView.findViewById(R.id.info);
            line = itemView.findViewById(R.id.line);
            // Starts selected; setData then sets the real state from the bean.
            select.setSelected(true);
        }

        /**
         * The avatar only loads when icon is non-empty; otherwise the image view keeps its current
         * picture. The info and reason labels are hidden when their text is empty.
         */
        public void setData(StuAttenBean bean, OnItemClickListener listener) {
            title.setText(bean.userName);
            if (!TextUtils.isEmpty(bean.icon)) {
                GlideUtil.glideWith(itemView.getContext(), icon, bean.icon, 8);
            }
            if (TextUtils.isEmpty(bean.infos)) {
                info.setVisibility(View.GONE);
            } else {
                info.setVisibility(View.VISIBLE);
                info.setText(bean.infos);
            }
            // The reason code is mapped to a label by StuAbsBean.getReasonType. The label is
            // unselected for the one reason string matched here and selected for every other one,
            // giving two visual styles.
            String reasonType = StuAbsBean.getReasonType(bean.reasonType);
            if (TextUtils.isEmpty(reasonType)) {
                type.setVisibility(View.GONE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(reasonType);
                if ("请假".equals(reasonType)) {
                    type.setSelected(false);
                } else {
                    type.setSelected(true);
                }
            }
            // The icon mirrors bean.isSelect. This adapter never changes isSelect, so a toggle has
            // to update the bean and redraw.
            if (bean.isSelect) {
                select.setSelected(true);
            } else {
                select.setSelected(false);
            }
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes 0 as the position; the bean identifies the student.
                        listener.onItemClick(0, bean);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StuAttenBean bean);
    }


    /**
     * Wrapper required by the indexing library. getFieldIndexBy reads student.userName, so student
     * must be set before the wrapper is handed to setDatas. The name and pinyin the library
     * computes are stored by the two setters.
     */
    public static class StudentAuditionEntity implements IndexableEntity {
        private String name;
        private String pinyin;

        private StuAttenBean student;

        @Override
        public String getFieldIndexBy() {
            return student.userName;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            this.name = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            this.pinyin = pinyin;
        }
    }

}
