/*
 * Small stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv), written for
 * this project because no registry serves it. Only the members the app calls: a RecyclerView
 * list sorted into sections by the first letter of each item's getFieldIndexBy(), a title row
 * per section, and an index bar on the right that jumps to a section. Text that does not start
 * with an ASCII letter (e.g. Chinese names; there is no pinyin here) goes under "#", the last
 * section.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexableLayout extends FrameLayout {

    private static final String INDEX_OTHER = "#";
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView mRecycler;
    private final IndexBar mIndexBar;
    private final RealAdapter mRealAdapter = new RealAdapter();
    private IndexableAdapter<?> mAdapter;

    /** The rows shown: a title row (entity null) starts each section. */
    private final List<Row> mRows = new ArrayList<>();
    /** Section titles in order, and the row each section starts at. */
    private final List<String> mSections = new ArrayList<>();
    private final List<Integer> mSectionRows = new ArrayList<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecycler = new RecyclerView(context);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) {
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        adapter.attach(this);
        mRecycler.setAdapter(mRealAdapter);
        onDataChanged();
    }

    /**
     * Sorts the adapter's items into sections again and redraws.
     */
    void onDataChanged() {
        mRows.clear();
        mSections.clear();
        mSectionRows.clear();
        if (mAdapter != null) {
            List<Row> items = new ArrayList<>();
            for (IndexableEntity entity : mAdapter.getItems()) {
                String field = entity.getFieldIndexBy();
                if (field == null) {
                    field = "";
                }
                entity.setFieldIndexBy(field);
                // No pinyin: the sort key is the text itself.
                entity.setFieldPinyinIndexBy(field);
                items.add(new Row(indexOf(field), field, entity));
            }
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(items, new Comparator<Row>() {
                @Override
                public int compare(Row a, Row b) {
                    if (!a.index.equals(b.index)) {
                        if (INDEX_OTHER.equals(a.index)) {
                            return 1;
                        }
                        if (INDEX_OTHER.equals(b.index)) {
                            return -1;
                        }
                        return a.index.compareTo(b.index);
                    }
                    return collator.compare(a.field, b.field);
                }
            });
            for (Row row : items) {
                if (mSections.isEmpty() || !mSections.get(mSections.size() - 1).equals(row.index)) {
                    mSections.add(row.index);
                    mSectionRows.add(mRows.size());
                    mRows.add(new Row(row.index, row.index, null));
                }
                mRows.add(row);
            }
        }
        mRealAdapter.notifyDataSetChanged();
        mIndexBar.setVisibility(mSections.isEmpty() ? GONE : VISIBLE);
        mIndexBar.requestLayout();
        mIndexBar.invalidate();
    }

    private static String indexOf(String field) {
        if (field.length() > 0) {
            char c = field.charAt(0);
            if (c >= 'a' && c <= 'z') {
                return String.valueOf((char) (c - 'a' + 'A'));
            }
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return INDEX_OTHER;
    }

    private void scrollToSection(int section) {
        int row = mSectionRows.get(section);
        RecyclerView.LayoutManager manager = mRecycler.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(row, 0);
        } else {
            mRecycler.scrollToPosition(row);
        }
    }

    private static class Row {
        final String index;
        final String field;
        final IndexableEntity entity;

        Row(String index, String field, IndexableEntity entity) {
            this.index = index;
            this.field = field;
            this.entity = entity;
        }
    }

    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            return mAdapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            if (row.entity == null) {
                mAdapter.onBindTitleViewHolder(holder, row.index);
            } else {
                ((IndexableAdapter) mAdapter).onBindContentViewHolder(holder, row.entity);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    /**
     * The section letters top to bottom; touching or sliding over one scrolls to its section.
     */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int cellHeight;
        private final int barWidth;

        IndexBar(Context context) {
            super(context);
            cellHeight = dp(16);
            barWidth = dp(20);
            // The bar uses one fixed colour and text size and reads no XML attributes; the
            // library's index bar takes these from its indexBar_* attributes and highlights the
            // selected letter in its own colour.
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    getResources().getDisplayMetrics()));
        }

        private int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(barWidth, mSections.size() * cellHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = (cellHeight - fm.ascent - fm.descent) / 2f;
            for (int i = 0; i < mSections.size(); i++) {
                canvas.drawText(mSections.get(i), barWidth / 2f, i * cellHeight + baseline, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    if (!mSections.isEmpty()) {
                        int section = (int) (event.getY() / cellHeight);
                        section = Math.max(0, Math.min(section, mSections.size() - 1));
                        scrollToSection(section);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
