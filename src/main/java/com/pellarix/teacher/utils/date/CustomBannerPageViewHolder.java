/*
 * Renders one banner page as a row of seven day cells from a HomeDateBannerBean and reports taps
 * on a cell. createView inflates the layout and caches each cell's container and text views in
 * four parallel arrays of seven. onBind later fills those arrays, so createView must run first. A
 * tap writes the chosen index back into the bean's selectid and passes the index, the matching
 * date string and the page position to the listener set through setListener.
 */
package com.pellarix.teacher.utils.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.HomeDateBannerBean;
import com.zhpan.bannerview.holder.ViewHolder;

public class CustomBannerPageViewHolder implements ViewHolder<HomeDateBannerBean> {

    private View[] lays;
    private TextView[] dates;
    private TextView[] solars;
    private TextView[] points;

    /**
     * Optional; while it is null, taps are ignored.
     */
    OnItemChangedListener mListener;

    @Override
    public View createView(ViewGroup parent, Context context, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_date_banner_item, parent, false);

        lays = new View[]{
                view.findViewById(R.id.l1),
                view.findViewById(R.id.l2),
                view.findViewById(R.id.l3),
                view.findViewById(R.id.l4),
                view.findViewById(R.id.l5),
                view.findViewById(R.id.l6),
                view.findViewById(R.id.l7)};

        dates = new TextView[]{
                view.findViewById(R.id.d1),
                view.findViewById(R.id.d2),
                view.findViewById(R.id.d3),
                view.findViewById(R.id.d4),
                view.findViewById(R.id.d5),
                view.findViewById(R.id.d6),
                view.findViewById(R.id.d7)};

        solars = new TextView[]{
                view.findViewById(R.id.s1),
                view.findViewById(R.id.s2),
                view.findViewById(R.id.s3),
                view.findViewById(R.id.s4),
                view.findViewById(R.id.s5),
                view.findViewById(R.id.s6),
                view.findViewById(R.id.s7)};

        points = new TextView[]{
                view.findViewById(R.id.p1),
                view.findViewById(R.id.p2),
                view.findViewById(R.id.p3),
                view.findViewById(R.id.p4),
                view.findViewById(R.id.p5),
                view.findViewById(R.id.p6),
                view.findViewById(R.id.p7)};

        return view;
    }

    @Override
    public void onBind(Context context, final HomeDateBannerBean data, final int position, int i1) {
        // Loops over all seven cells, so data.mDays and data.times must each hold at least seven
        // entries for the page.
        for (int i = 0; i < dates.length; i++) {
            dates[i].setText(data.mDays.get(i));
            // The solar view gets the same day text; it is shown only for the cell whose index
            // equals selectid and hidden everywhere else.
            solars[i].setText(data.mDays.get(i));
            // The index is stored as the tag so the shared click handler can recover which cell
            // was tapped.
            lays[i].setTag(i);
            if (i == data.selectid){

                solars[i].setVisibility(View.VISIBLE);
            } else {

                solars[i].setVisibility(View.GONE);
            }

            lays[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null){
                        int id = (int) view.getTag();
                        // This changes only the bean; the visibility of the solar views changes
                        // only when the page is bound again.
                        data.selectid = id;
                        // id is passed twice, as both id and positionItem; position is the banner
                        // page index given to onBind.
                        mListener.onItemClick(id, data.times.get(id), position, id);
                    }
                }
            });
        }
    }

    public void setListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    //选中某一天
    public interface OnItemChangedListener {

        /**
         * data is the full date string from times for the tapped cell.
         */
        void onItemClick(int id, String data, int position, int positionItem);
    }
}
