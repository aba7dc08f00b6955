/*
 * Lists system messages using three row layouts chosen by each bean's view type: 15 gives a
 * welcome row, 11 to 13 give an invite row, and any other value gives an info row. Incoming
 * batches pass through filterData, which drops a bean when a row already held reports a match
 * through filter. Invite rows receive whatever listener is set at bind time, so
 * setInviteActionListgener should be called before rows bind. getMessageIds joins the ids of rows
 * with view type 17.
 */
package com.pellarix.teacher.homepages.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.holders.MessageSystemInfoListHolder;
import com.pellarix.teacher.homepages.message.holders.MessageSystemInviteListHolder;
import com.pellarix.teacher.homepages.message.holders.MessageSystemWelcomeHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    List<MessageSystemListBean> data = new ArrayList<>();

    private InviteActionListgener inviteActionListgener;

    public interface InviteActionListgener {
        void onConfirmClick(MessageSystemListBean bean);

        void handleInvite(MessageSystemListBean bean);
    }

    public MessageSystemListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<MessageSystemListBean> data) {
        // A null or empty list leaves the current rows untouched, so this cannot be used to clear
        // the list.
        if (data != null && !data.isEmpty()) {
            this.data.clear();
            filterData(data);
            notifyDataSetChanged();
        }
    }

    public void addData(List<MessageSystemListBean> data) {
        if (data != null && !data.isEmpty()) {
            filterData(data);
            notifyDataSetChanged();
        }
    }

    public void setInviteActionListgener(InviteActionListgener inviteActionListgener) {
        this.inviteActionListgener = inviteActionListgener;
    }

    // Appends only the items that no existing item filters out
    private void filterData(List<MessageSystemListBean> data) {
        // The first incoming item is accepted without a check when the list is empty. data.get(0)
        // cannot fail here because both callers reject empty lists.
        int start = 0;
        if (this.data.isEmpty()) {
            this.data.add(data.get(0));
            start++;
        }
        for (int i = start; i < data.size(); i++) {
            MessageSystemListBean bean = data.get(i);
            boolean flag = false;
            // Items accepted earlier in the same batch are already in this.data, so they also
            // filter later ones. Example: with an empty list, incoming [A, B, C] and A.filter(C)
            // true, A is added, B is added, and C is dropped.
            for (MessageSystemListBean temp : this.data) {
                if (temp.filter(bean)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) this.data.add(data.get(i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ranges here must match those in onBindViewHolder, or the casts there fail.
        if (viewType == 15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_system_welcome_item, parent, false);
            return new MessageSystemWelcomeHolder(view);
        } else if (viewType >= 11 && viewType <= 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_system_invite_list_item, parent, false);
            return new MessageSystemInviteListHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_system_info_list_item, parent, false);
            return new MessageSystemInfoListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The same getItemViewType call that picked the layout is used here, so each cast matches
        // the holder created for that type.
        int type = getItemViewType(position);
        if (type == 15) {
            MessageSystemWelcomeHolder _holder = (MessageSystemWelcomeHolder) holder;
            _holder.setData(mContext, data.get(position));
        } else if (type >= 11 && type <= 13) {
            MessageSystemInviteListHolder _holder = (MessageSystemInviteListHolder) holder;
            _holder.setData(mContext, inviteActionListgener, data.get(position));
        } else {
            MessageSystemInfoListHolder _holder = (MessageSystemInfoListHolder) holder;
            _holder.setData(mContext, data.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getVIewType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void changeStatus(MessageSystemListBean bean) {
        // indexOf finds the row through the bean's equals. A bean that is not found gives -1 and
        // causes no redraw.
        int index = data.indexOf(bean);
        if (index >= 0 && index < data.size()) {
            notifyItemChanged(index);
        }
    }

    /**
     * Example: rows of type 17 with ids 5 and 8 give "5,8". With no type-17 rows the result is an
     * empty string.
     */
    public String getMessageIds() {
        StringBuilder sb = new StringBuilder();
        for (MessageSystemListBean bean : data) {
            if (17 == bean.getVIewType()) {
                sb.append(bean.id).append(",");
            }
        }
        // Removes the comma left after the last id.
        if (sb.toString().length() > 1) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
