/*
 * Feeds a home screen RecyclerView from one mixed list of beans, choosing each row's layout by the
 * item's class: a banner carousel, a paged menu carousel, a banner with shortcut buttons, a status
 * view, or a school card. getItemViewType maps the class to a TYPE_ constant, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder casts the same item back and passes it to
 * that holder's refresh. The two carousel rows hand their pages to BannerViewPager with their own
 * page holders, and the menu row first regroups its items into pages of eight. setData replaces
 * and addData appends to the adapter's own list, each followed by a full redraw.
 */
package com.pellarix.teacher.homepages.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.home.beans.HomeBannerBean;
import com.pellarix.teacher.homepages.home.beans.HomeBannerMenuBean;
import com.pellarix.teacher.homepages.home.beans.HomeMenuBean;
import com.pellarix.teacher.homepages.home.beans.HomeMenuPageItem;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.StatusBean;
import com.pellarix.teacher.homepages.home.views.FigureIndicatorView;
import com.pellarix.teacher.homepages.home.views.HomeItemListView;
import com.pellarix.teacher.homepages.home.views.MenuGridView;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.mine.MineProctActivity;
import com.pellarix.teacher.utils.DensityUtils;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.views.ClickableLinearLayout;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.indicator.IIndicator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct from one another.
     */
    public final int TYPE_BANNER = 1;
    public final int TYPE_MENU = 2;
    public final int TYPE_LIST = 3;
    public final int TYPE_BANNER_MENU = 4;

    public final int TYPE_NO_DATA = 5;

    /**
     * Holds beans of several classes; the class of each element alone decides which row type it
     * becomes.
     */
    List<Object> data = new ArrayList<>();

    public HomeAdapter() {
    }


    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter; a null argument makes addAll throw after the clear, leaving the adapter
     * empty.
     */
    public void setData(List<Object> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, but notifyDataSetChanged rebinds every row rather than only
     * the new range.
     */
    public void addData(List<? extends Object> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 1 to 5, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_BANNER) {
            viewHolder = new HomeViewBannerHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_home_list_banner_item, parent, false));
        } else if (viewType == TYPE_MENU) {
            viewHolder = new HomeViewMenuHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_home_list_menu_item, parent, false));
        } else if (viewType == TYPE_LIST) {
            viewHolder = new HomeViewListHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_home_list_item, parent, false));
        } else if (viewType == TYPE_BANNER_MENU) {
            viewHolder = new HomeViewBannerMenuHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_home_banner_menu_item, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            // StatusLayout.getXml builds the row view, and the holder's constructor casts it to
            // StatusLayout, so it must return that type.
            viewHolder = new HomeViewNoDataHolder(StatusLayout.getXml(parent));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same item, so each cast below matches the holder class
        // created for that type.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_BANNER) {
            ((HomeViewBannerHolder) holder).refresh(position, (HomeBannerBean) data.get(position));
        } else if (viewType == TYPE_MENU) {
            ((HomeViewMenuHolder) holder).refresh(position, (HomeMenuBean) data.get(position));
        } else if (viewType == TYPE_LIST) {
            ((HomeViewListHolder) holder).refresh(position, (HomeSchoolApiBean.SchoolBean) data.get(position));
        } else if (viewType == TYPE_BANNER_MENU) {
            ((HomeViewBannerMenuHolder) holder).refresh(position, (HomeBannerMenuBean) data.get(position));
        } else if (viewType == TYPE_NO_DATA) {
            ((HomeViewNoDataHolder) holder).refresh(position, (StatusBean) data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any object that is not one of the four checked classes falls through to TYPE_LIST and is
        // later cast to SchoolBean, so the list may hold only these five classes or binding throws
        // ClassCastException.
        Object object = data.get(position);
        if (object instanceof HomeBannerBean) {
            return TYPE_BANNER;
        } else if (object instanceof HomeMenuBean) {
            return TYPE_MENU;
        } else if (object instanceof HomeBannerMenuBean) {
            return TYPE_BANNER_MENU;
        } else if (object instanceof StatusBean) {
            return TYPE_NO_DATA;
        } else {
            return TYPE_LIST;
        }
    }

    public static class HomeViewNoDataHolder extends RecyclerView.ViewHolder {
        StatusLayout statusLayout = null;

        public HomeViewNoDataHolder(@NonNull View itemView) {
            super(itemView);
            // The whole item view is the status layout itself, not a child found by id.
            statusLayout = (StatusLayout) itemView;
        }

        public void refresh(int position, StatusBean data) {
            statusLayout.refresh(data);
        }
    }

    /**
     * Shows a fixed banner image above four shortcut buttons whose click actions do not depend on
     * the bound bean.
     */
    public static class HomeViewBannerMenuHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_banner;
        LinearLayout ll_menu_create_jigou;
        LinearLayout ll_menu_create_banji;
        LinearLayout ll_menu_create_san;
        LinearLayout ll_menu_create_help;

        public HomeViewBannerMenuHolder(@NonNull View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);

            ll_menu_create_jigou = itemView.findViewById(R.id.ll_menu_create_jigou);
            ll_menu_create_banji = itemView.findViewById(R.id.ll_menu_create_banji);

            ll_menu_create_san = itemView.findViewById(R.id.ll_menu_create_san);
            ll_menu_create_help = itemView.findViewById(R.id.ll_menu_create_help);
        }

        public void refresh(int position, HomeBannerMenuBean data) {
            // Using the application context ties the load to the app rather than the hosting
            // activity; the image is center-cropped first, then all four corners are rounded by 8
            // dp converted to pixels.
            Glide.with(iv_banner.getContext().getApplicationContext())
                    .load(R.mipmap.img_home_banner)
                    .apply(new RequestOptions().transform(
                            new CenterCrop(),
                            new RoundedCornersTransformation(DensityUtils.dp2px(iv_banner.getContext(), 8), 0, RoundedCornersTransformation.CornerType.ALL)
                    ))
                    .into(iv_banner);

            ll_menu_create_jigou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is pushed before routing, so it is recorded even if
                    // navigation then fails.
                    AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_creationJG", "from", "SYhome");
                    RouteUtils.startActivity(v.getContext(), "pellarix://teacher/create/organization");
                }
            });

            ll_menu_create_banji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_creationBJ", "from", "SYhome");
                    RouteUtils.startActivity(v.getContext(), "pellarix://teacher/create/class");
                }
            });


            ll_menu_create_san.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scanning is only reachable when the row sits inside MainActivity: goScan
                    // receives a Runnable that opens the scan route, and in any other context the
                    // click does nothing.
                    if (v.getContext() instanceof MainActivity) {
                        ((MainActivity) v.getContext()).goScan(new Runnable() {
                            @Override
                            public void run() {
                                RouteUtils.startActivity(v.getContext(), "pellarix://teacher/scan");
                            }
                        });
                    }

                }
            });


            ll_menu_create_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MineProctActivity directly rather than through RouteUtils, passing the
                    // page address and title as the "url" and "title" extras.
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), MineProctActivity.class);
                    intent.putExtra("url", "https://app.example/h5/helpCenter.html");
                    intent.putExtra("title", "帮助中心");
                    v.getContext().startActivity(intent);
                }
            });
        }

    }

    public static class HomeViewBannerHolder extends RecyclerView.ViewHolder {

        /**
         * Typed to banner item beans and their page holder, matching the list passed to create in
         * refresh.
         */
        private BannerViewPager<HomeBannerBean.BannerItemBean, CustomBannerPageViewHolder> mBannerViewPager;

        public HomeViewBannerHolder(@NonNull View itemView) {
            super(itemView);
            mBannerViewPager = itemView.findViewById(R.id.banner_view);
        }

        public void refresh(int position, HomeBannerBean data) {
            // Pages advance every 3000 ms with a 1000 ms scroll, autoplay on and no wrapping past
            // the last page; all settings are chained before create, which receives data.items as
            // the page list.
            mBannerViewPager.setIndicatorVisibility(View.VISIBLE)
                    .setInterval(3000)
                    .setCanLoop(false)
                    .setAutoPlay(true)
                    .setIndicatorColor(Color.parseColor("#dbdbdb"), Color.parseColor("#e9635b"))
                    .setIndicatorGravity(4)
                    .setIndicatorVisibility(View.GONE)
                    .setScrollDuration(1000)
                    .setHolderCreator(new HolderCreator<CustomBannerPageViewHolder>() {
                        @Override
                        public CustomBannerPageViewHolder createViewHolder() {
                            return new CustomBannerPageViewHolder();
                        }
                    })
                    .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                        @Override
                        public void onPageClick(int position) {
                            // Position is the page index, used to look up the item in the list the
                            // pager received from create.
                            HomeBannerBean.BannerItemBean item = mBannerViewPager.getList().get(position);
                            Toast.makeText(itemView.getContext(), "点击了图片" + position + " " + item.title, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .create(data.items);

        }

    }

    /**
     * createView stores the image and text views in fields, and onBind then fills them, so
     * createView must run before onBind for each instance.
     */
    public static class CustomBannerPageViewHolder implements ViewHolder<HomeBannerBean.BannerItemBean> {
        private ImageView mImageView;

        private TextView mTextView;

        @Override
        public View createView(ViewGroup parent, Context context, int layoutResId) {
            // Inflates its own fixed layout and ignores the layoutResId argument.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, parent, false);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            mTextView = (TextView) view.findViewById(R.id.tv_describe);
            return view;
        }

        @Override
        public void onBind(Context context, HomeBannerBean.BannerItemBean data, int position, int size) {
            // 数据绑定
            Glide.with(mImageView.getContext().getApplicationContext())
                    .load(data.img)
                    .error(R.mipmap.ic_placeholder)
                    .placeholder(R.mipmap.ic_placeholder)
                    .transform(new CenterCrop())
                    .into(mImageView);
            // The title text is set after the image request is queued, so it shows before the
            // image finishes loading.
            mTextView.setText(data.title);
        }

    }

    public static class HomeViewMenuHolder extends RecyclerView.ViewHolder {

        private BannerViewPager<HomeMenuPageItem, CustomMenuPageViewHolder> mBannerViewPager;

        public HomeViewMenuHolder(@NonNull View itemView) {
            super(itemView);

            mBannerViewPager = itemView.findViewById(R.id.banner_view);
        }

        /**
         * A fresh FigureIndicatorView is built on every refresh, so each bind replaces the pager's
         * indicator.
         */
        private IIndicator setupIndicatorView() {
            return new FigureIndicatorView(itemView.getContext());
        }

        public void refresh(int position, HomeMenuBean data) {
            // Split the menu items into pages of eight
            List<HomeMenuPageItem> items = new ArrayList<>();
            // The page count rounds up: for example 19 items gives ceil(2.375) = 3 pages holding
            // 8, 8 and 3 items, and 0 items gives no pages.
            int maxPage = (int) Math.ceil(data.items.size() / 8f);
            int pageSize = 8;
            boolean isOver = false;
            int index = 0;
            // isOver stops the outer loop once the items run out, though maxPage alone would also
            // end it at the same point.
            for (int i = 0; i < maxPage && !isOver; i++) {
                HomeMenuPageItem pageItem = new HomeMenuPageItem();
                for (int j = 0; j < pageSize; j++) {
                    // Breaking here skips index++, so index stays equal to the number of items
                    // already placed.
                    if (index >= data.items.size()) {
                        isOver = true;
                        break;
                    } else {
                        HomeMenuBean.HomeMenuItemBean item = data.items.get(index);
                        pageItem.items.add(item);
                    }
                    index++;
                }
                // The last page is added even when only partly filled, so every item appears
                // exactly once.
                items.add(pageItem);
            }
            // Unlike the top banner, this carousel wraps around and never advances by itself, so
            // users swipe between menu pages.
            mBannerViewPager.setIndicatorVisibility(View.VISIBLE)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(false)
                    .setIndicatorView(setupIndicatorView())
                    .setIndicatorColor(Color.parseColor("#935656"), Color.parseColor("#FF4C39"))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new HolderCreator<CustomMenuPageViewHolder>() {
                        @Override
                        public CustomMenuPageViewHolder createViewHolder() {
                            return new CustomMenuPageViewHolder();
                        }
                    })
                    .create(items);
        }

    }

    /**
     * Shows one page of up to eight menu items in a MenuGridView found in createView.
     */
    public static class CustomMenuPageViewHolder implements ViewHolder<HomeMenuPageItem> {

        MenuGridView menuGridView;

        @Override
        public View createView(ViewGroup parent, Context context, int layoutResId) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_page_item, parent, false);
            menuGridView = view.findViewById(R.id.mRecyclerView);
            return view;
        }

        @Override
        public void onBind(Context context, HomeMenuPageItem data, int position, int size) {
            // The grid gets only this page's items, which refresh has already split out.
            menuGridView.setData(data.items);
        }

    }


    /**
     * Binds a school card: a circular avatar, the name, a combined address line and an optional
     * grade list.
     */
    public static class HomeViewListHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iv_icon;
        AppCompatTextView tv_title;
        AppCompatTextView tv_subTitle;
        HomeItemListView mListView;

        ClickableLinearLayout ll_item_focus;

        public HomeViewListHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subTitle = itemView.findViewById(R.id.tv_subTitle);

            mListView = itemView.findViewById(R.id.mListView);

            ll_item_focus = itemView.findViewById(R.id.ll_item_focus);
        }

        public void refresh(int position, HomeSchoolApiBean.SchoolBean data) {
            // Set on every bind because holders are recycled; the listener captures this row's
            // data, so a click opens the organization home route with that school's resid as the
            // schoolId query value.
            ll_item_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtils.startActivity(ll_item_focus.getContext(), "pellarix://teacher/organization/home?schoolId=" + data.resid);
                }
            });

            // circleCrop crops the avatar to a circle; the placeholder shows while loading and
            // again if the load fails.
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(data.avatar)
                    .error(R.mipmap.icon_placeholder)
                    .placeholder(R.mipmap.icon_placeholder)
                    .circleCrop()
                    .into(iv_icon);
            tv_title.setText(data.name);

            // The four address parts are joined directly with no separator, in province, city,
            // area, address order.
            String str = data.province + data.city + data.area + data.address;
            tv_subTitle.setText(str);

            // A null or empty grade list hides the list view; passing null to setData first clears
            // grades left over from the school this recycled holder showed before.
            if (data.grades != null && data.grades.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mListView.setData(data.grades);
            } else {
                mListView.setData(null);
                mListView.setVisibility(View.GONE);
            }

        }

    }


}
