/*
 * Feeds a RecyclerView with feed posts, giving a post with a single video file the video layout
 * and every other post the image layout, and binding the shared header, text, address, comment and
 * praise views through DynamicHolder. Comment and share taps open activities for result through
 * the host fragment and record the tapped row in mCurrentPisition. handlePraise, onCommentBack and
 * onCommentDelete accept -1 as pos and then fall back to that recorded row. Praise taps call the
 * network use case directly, change the bean only on success and announce the change on EventBus.
 * The more icon opens a delete dialog that is handed the DynamicEventListener, not this adapter.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.dynamic.DynamicFollowFragment;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.dialog.DynamicDeleteDialog;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicEventListener;
import com.pellarix.teacher.homepages.dynamic.view.DynamicCommentContainerView;
import com.pellarix.teacher.homepages.dynamic.view.DynamicContainerView;
import com.pellarix.teacher.homepages.dynamic.view.DynamicVideoItemView;
import com.pellarix.teacher.homepages.message.CommentActivity;
import com.pellarix.teacher.homepages.message.ShareActivity;
import com.pellarix.teacher.homepages.message.beans.EventPraiseBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.beans.PraiseApiBean;
import com.pellarix.teacher.homepages.message.beans.SharePOJO;
import com.pellarix.teacher.homepages.message.listpojo.CommentListPojo;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder tests only for IMAGE, so any
     * other value gets the video layout.
     */
    public static final int VIDEO = 1;
    public static final int IMAGE = 2;
    /**
     * Owned by the adapter: setData and addData copy references into it, so removals here never
     * touch the caller's list, while edits to the beans themselves are shared with it.
     */
    List<DynamicBean> data = new ArrayList<>();
    private DynamicEventListener mEventListener;
    private Context mContext;
    //事件来源在 评论、分享、点赞后 如果找不到bean，则记录当前位置，用于事件处理
    private int mCurrentPisition;
    private BasePageFragmenet mFragment;
    /**
     * Passed unchanged into the cancel-praise EventPraiseBean; the praise event below is built
     * without it.
     */
    private String tag;

    public DynamicAdapter(Context context, BasePageFragmenet fragment, String tag) {
        this.mContext = context;
        this.mFragment = fragment;
        this.tag = tag;
    }

    /**
     * Replaces all contents and redraws every row; a null list throws from addAll, unlike addData,
     * which ignores null or empty input.
     */
    public void setData(List<DynamicBean> dataArray) {
        data.clear();
        data.addAll(dataArray);
        notifyDataSetChanged();
    }

    public void addData(List<DynamicBean> dataArray) {
        if (dataArray != null && !dataArray.isEmpty()) {
            int oldSize = data.size();
            data.addAll(dataArray);
            // Only the new range is announced, e.g. 10 existing and 5 new items notify positions
            // 10 to 14.
            notifyItemRangeInserted(oldSize, dataArray.size());
        }
    }

    /**
     * Holders read the listener on each bind and dialogs at creation, so a listener set later
     * reaches only later binds and dialogs.
     */
    public void setEventListener(DynamicEventListener listener) {
        mEventListener = listener;
    }

    @NonNull
    @Override
    public DynamicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // onBindViewHolder casts by the same getItemViewType result, so the holder class chosen
        // here must stay in step with that test.
        if (viewType == IMAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_list_item, parent, false);
            return new DynamicImageHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_list_item_video, parent, false);
            return new DynamicVideoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final DynamicHolder holder, final int position) {
        DynamicBean item = data.get(position);
        // The view type is recomputed from the same position, so the cast below matches the holder
        // built in onCreateViewHolder.
        if (getItemViewType(position) == IMAGE) {
            DynamicImageHolder imageHolder = (DynamicImageHolder) holder;
            imageHolder.setData(mContext, mEventListener, item, position);
            setListener(holder, position, item);
        } else {
            DynamicVideoHolder videoHolder = (DynamicVideoHolder) holder;
            videoHolder.setData(mContext, mEventListener, item, position);
            setListener(holder, position, item);
        }
    }

    /**
     * Holders are recycled, so every listener is reassigned on each bind. The bean captured here
     * is the one from this bind; the position is the holder's when tapped.
     */
    private void setListener(@NonNull final DynamicHolder holder, int pos, DynamicBean bean) {
        final DynamicBean mainBean = bean;
        //评论
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind-time pos, so
                // inserts or removals since binding do not shift it; it is -1 (NO_POSITION) if the
                // row is being removed, and the handlers then return without change.
                mCurrentPisition = holder.getAdapterPosition();
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("dynamic_id", mainBean.resid);
                // Started from the fragment rather than the context, so the result arrives in the
                // fragment's onActivityResult with COMMENT_REQUEST.
                mFragment.startActivityForResult(intent, DynamicFollowFragment.COMMENT_REQUEST);
            }
        });
        //分享
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSharePOJO reads fileList.get(0), so a post without files must stop here; in
                // that case no position is recorded.
                if (mainBean.fileList == null || mainBean.fileList.isEmpty()) {
                    return;
                }
                mCurrentPisition = holder.getAdapterPosition();
                Intent intent = new Intent(mContext, ShareActivity.class);
                intent.putExtra("share_bean", getSharePOJO(mainBean));
                mFragment.startActivityForResult(intent, DynamicFollowFragment.SHARE_REQUEST);
            }
        });
        //点赞
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPisition = holder.getAdapterPosition();
                // No activity result is involved for praise, but the position is still recorded
                // for handlePraise.
                praise(mainBean, holder.praise);
            }
        });
        //更多
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null file list is reported to the dialog as 0 files.
                int size = mainBean.fileList != null ? mainBean.fileList.size() : 0;
                moreClick(holder.moreIcon, mainBean.resid, size);
            }
        });
    }

    /**
     * Picks like or unlike from the bean's current isLike and changes the bean, the icon and the
     * count only in onNext, so a failed request just logs and leaves the row as it was. The bean
     * and icon are the ones captured when the row was bound.
     */
    private void praise(final DynamicBean dynamicBean, final ImageView ivPraise) {
        if (!dynamicBean.isLike) {
            //点赞
            UserUseCase.praiseDynamic(String.valueOf(dynamicBean.resid))
                    .subscribe(new Observer<PraiseApiBean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(PraiseApiBean praiseApiBean) {
                            dynamicBean.isLike = !dynamicBean.isLike;
                            ivPraise.setSelected(dynamicBean.isLike);
                            dynamicBean.count.likes++;
                            Log.v("devlog", "点赞 onNext");
                            // Other listeners on EventBus learn of the new like by post id.
                            EventBus.getDefault().post(new EventPraiseBean(dynamicBean.resid, EventPraiseBean.PRAISE));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.v("devlog", "点赞 onError e = " + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            //取消点赞
            UserUseCase.praiseCancelDynamic(String.valueOf(dynamicBean.resid))
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            dynamicBean.isLike = !dynamicBean.isLike;
                            ivPraise.setSelected(dynamicBean.isLike);
                            dynamicBean.count.likes--;
                            EventBus.getDefault().post(new EventPraiseBean(tag, dynamicBean.resid, EventPraiseBean.PRAISE_CANCEL));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.v("devlog", "点赞 onError e = " + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * An analytics click event is pushed before the dialog is shown; the dialog receives the post
     * id and its file count.
     */
    private void moreClick(ImageView anchor, int resid, int size) {
        AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_delete_click");
        DynamicDeleteDialog dialog = new DynamicDeleteDialog(mEventListener, anchor.getContext(), resid, size);
        dialog.show();
    }

    /**
     * Needs a non-empty fileList, which the share click checks. The first file's type picks the
     * wording: 3 files whose first is "video" end the title with "3张视频快来看看吧！", any other type with
     * "3张图片快来看看吧！". The preview is the first file's URL and the link is shareUrl followed directly
     * by the decimal resid.
     */
    private SharePOJO getSharePOJO(DynamicBean bean) {
        MessageDynamicItem item = bean.fileList.get(0);
        String type = item.type;
        String count = bean.fileList.size() + "张图片快来看看吧！";
        if ("video".equals(type)) {
            count = bean.fileList.size() + "张视频快来看看吧！";
        }
        SharePOJO sharePOJO = new SharePOJO();
        sharePOJO.setShareTitle("【冲吖老师】" + bean.grade.name + "的动态" + count);
        sharePOJO.setShareDes(bean.text);
        sharePOJO.setShareUrl(bean.shareUrl + bean.resid);
        sharePOJO.setSharePre(item.fileUrl);
        return sharePOJO;
    }

    @Override
    public int getItemViewType(int position) {
        DynamicBean bean = data.get(position);
        List<MessageDynamicItem> imageList = bean.fileList;
        // Only a post with exactly one file that is a video gets VIDEO; several files, even all
        // videos, or none at all give IMAGE.
        if (imageList != null && !imageList.isEmpty() && imageList.size() == 1) {
            MessageDynamicItem item = imageList.get(0);
            if (item.isVideo()) {
                return VIDEO;
            }
        }
        return IMAGE;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sets isLike from the event action rather than toggling it, then moves the like count by one
     * and rebinds the row. A pos other than -1 must be a valid index; otherwise the last tapped
     * row is used. E.g. PRAISE on a bean with 5 likes gives isLike true and 6 likes.
     */
    public void handlePraise(EventPraiseBean event, int pos) {
        DynamicBean bean = null;
        int position = -1;
        if (pos != -1) {
            bean = data.get(pos);
            position = pos;
        } else if (mCurrentPisition != -1) {
            bean = data.get(mCurrentPisition);
            position = mCurrentPisition;
        } else {
            return;
        }
        bean.isLike = event.action == EventPraiseBean.PRAISE;
        if (bean.isLike) {
            bean.count.likes++;
        } else {
            bean.count.likes--;
        }
        notifyItemChanged(position);
    }

    /**
     * Removes the comment by equals-match from the post's loaded comment list and rebinds the row,
     * using the same position fallback as handlePraise. The total only drops when the comment was
     * found and never below 0, so a count of 0 stays 0.
     */
    public void onCommentDelete(MessageCommentBean comment, int pos) {
        DynamicBean bean = null;
        int position = -1;
        if (pos != -1) {
            bean = data.get(pos);
            position = pos;
        } else if (mCurrentPisition != -1) {
            bean = data.get(mCurrentPisition);
            position = mCurrentPisition;
        } else {
            return;
        }
        if (bean != null && bean.cmts != null && bean.cmts.list != null) {
            List<MessageCommentBean> list = bean.cmts.list;
            int index = list.indexOf(comment);
            if (index != -1) {
                list.remove(index);
                notifyItemChanged(position);
                if (bean.count.cmts >= 1) {
                    bean.count.cmts--;
                }
            }
        }
    }

    /**
     * Appends a comment built from the text alone, creating the comment container and its list
     * when absent, then raises the total by one and rebinds; the position fallback matches
     * handlePraise.
     */
    public void onCommentBack(String comment, int pos) {
        DynamicBean bean = null;
        int position = -1;
        if (pos != -1) {
            bean = data.get(pos);
            position = pos;
        } else if (mCurrentPisition != -1) {
            bean = data.get(mCurrentPisition);
            position = mCurrentPisition;
        } else {
            return;
        }

        if (bean.cmts == null) {
            bean.cmts = new CommentListPojo();
            if (bean.cmts.list == null) {
                bean.cmts.list = new ArrayList<>();
            }
            bean.cmts.list.add(new MessageCommentBean(comment));
        } else {
            if (bean.cmts.list == null) {
                bean.cmts.list = new ArrayList<>();
            }
            bean.cmts.list.add(new MessageCommentBean(comment));
        }
        bean.count.cmts++;
        notifyItemChanged(position);
    }

    /**
     * Linear search by post id; only the first match is removed and announced, and false is
     * returned when no post matches.
     */
    public boolean removeItem(int resID) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).resid == resID) {
                    data.remove(i);
                    notifyItemRemoved(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both item layouts are inflated into subclasses of this holder, so the ids looked up here are
     * expected in each layout.
     */
    public static class DynamicHolder extends RecyclerView.ViewHolder {
        ImageView avater;
        TextView class_name, publish_name, ctime, desc;
        DynamicCommentContainerView dynamicCommentContainerView;
        TextView address;
        ImageView share, comment, praise;
        ImageView moreIcon;
        TextView partVisible;
        View addressLayout;

        public DynamicHolder(@NonNull View itemView) {
            super(itemView);
            class_name = itemView.findViewById(R.id.dynamic_class);
            publish_name = itemView.findViewById(R.id.dynamic_name);
            ctime = itemView.findViewById(R.id.dynamic_ctime);

            avater = itemView.findViewById(R.id.dynamic_avater);
            desc = itemView.findViewById(R.id.dynamic_desc);
            dynamicCommentContainerView = itemView.findViewById(R.id.dynamic_comments);

            address = itemView.findViewById(R.id.dynamic_address_tv);
            addressLayout = itemView.findViewById(R.id.dynamic_address_layout);

            share = itemView.findViewById(R.id.dynamic_share);
            comment = itemView.findViewById(R.id.dynamic_comment);
            praise = itemView.findViewById(R.id.dynamic_praise);
            moreIcon = itemView.findViewById(R.id.right_icon);
            partVisible = itemView.findViewById(R.id.part_visible);
        }

        /**
         * Each optional view is set both visible and gone, so a recycled holder keeps nothing from
         * the post it showed before.
         */
        public void setData(Context context, DynamicBean bean) {
            dynamicCommentContainerView.setData(bean);
            praise.setSelected(bean.isLike);
            if (TextUtils.isEmpty(bean.text)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setText(bean.text);
                desc.setVisibility(View.VISIBLE);
            }
            // Loads through the application context with a placeholder while loading and a
            // circular crop.
            Glide.with(context.getApplicationContext())
                    .load(bean.grade.avatar)
                    .placeholder(R.mipmap.icon_placeholder)
                    .apply(new RequestOptions().circleCrop())
                    .into(avater);

            publish_name.setText(bean.getUser().nickname);
            class_name.setText(bean.grade.name);
            ctime.setText(bean.timestamp);

            if (TextUtils.isEmpty(bean.address)) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                address.setText(bean.getDetailAddress());
            }

            // The part-visible marker shows only when babyList has at least one entry.
            if (bean.babyList != null && bean.babyList.length > 0) {
                partVisible.setVisibility(View.VISIBLE);
            } else {
                partVisible.setVisibility(View.GONE);
            }
        }
    }

    public static class DynamicImageHolder extends DynamicHolder {
        DynamicContainerView dynamicContainerView;

        public DynamicImageHolder(@NonNull View itemView) {
            super(itemView);
            dynamicContainerView = itemView.findViewById(R.id.dynamic_container);
        }

        public void setData(Context context, DynamicEventListener listener, DynamicBean bean, int pos) {
            super.setData(context, bean);
            // Only the image container receives the bind position.
            dynamicContainerView.setData(listener, bean, pos);
        }
    }

    public static class DynamicVideoHolder extends DynamicHolder {
        DynamicVideoItemView dynamicVideoItemView;

        public DynamicVideoHolder(@NonNull View itemView) {
            super(itemView);
            dynamicVideoItemView = itemView.findViewById(R.id.dynamic_video_layout);
            // Sizes the video view once, at creation, since it does not depend on the post: a
            // square of screen width minus 40dp with a 20dp left margin. E.g. a 1080px screen at
            // 3x density gives 960x960px and a 60px margin. The cast requires a LinearLayout
            // parent.
            int width = LayoutUtils.getWidthPixels() - LayoutUtils.dp2Px(40);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dynamicVideoItemView.getLayoutParams();
            params.height = width;
            params.width = width;
            params.leftMargin = LayoutUtils.dp2Px(20);
            dynamicVideoItemView.setLayoutParams(params);
        }

        public void setData(Context context, DynamicEventListener listener, DynamicBean bean, int pos) {
            super.setData(context, bean);
            dynamicVideoItemView.setData(listener, bean);
        }
    }
}
