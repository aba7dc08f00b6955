/*
 * Shows one post's media files in a swipeable pager, with a page counter, dot indicators, the post
 * text, the author avatar, and comment, like and share actions. The post comes either as a
 * Parcelable extra or, when that is absent, is fetched by its "feedId" extra through
 * UserUseCase.getFeedDetail. Both paths then run setDetailInfo followed by setListener. Comment
 * and like counts are kept locally and changed by like or unlike responses, by results from
 * CommentActivity, and by MessageCommentBean events from EventBus. On back the screen returns any
 * new comment text and the share flag to its caller. It registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicDetailBean;
import com.pellarix.teacher.homepages.message.adapter.PreviewPagerAdapter;
import com.pellarix.teacher.homepages.message.beans.EventPraiseBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.beans.PraiseApiBean;
import com.pellarix.teacher.homepages.message.beans.SharePOJO;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.StatusBarUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicPreviewActivity extends BaseActivity {
	public static final String DYNAMIC_BEAN = "media_dynamic_bean";
	public static final String CUTTENT_POSITION = "media_current_position";
	/**
	 * 评论回传的评论内容
	 */
	public static final String MEDIA_COMMENT = "media_comment";
	public static final int COMMENT_REQUESTED = 10;
	public static final String MEDIA_SHARE = "media_share";
	public static final int SHARED_REQUESTED = 11;
	private LinearLayout mIndicators;
	private ViewPager mPager;
	private TextView currentView;
	private int mPosition = -1;
	/**
	 * Index of the dot that onPageSelected selected last. It stays -1 until the first page change,
	 * so that first change has no earlier dot to clear.
	 */
	private int mLastPosition = -1;
	private TextView mShare;
	private TextView mComment;
	private TextView mPraise;
	private ImageView mShareIv;
	private ImageView mCommentIv;
	private ImageView mPraiseIv;
	/**
	 * Counts shown in the bar. They start from the post's count object, or stay 0 when it is
	 * absent, and then move by one per local event.
	 */
	int mCommentCount = 0;
	int mPraiseCount = 0;
	/**
	 * Text of the newest comment returned by CommentActivity. It is sent back to the caller on
	 * back press.
	 */
	String mCommentContent;
	boolean sharedSuccess;
	/**
	 * Id of the shown post, taken from the bean's resid or the "feedId" extra. It is also appended
	 * to the share URL.
	 */
	int feedId;

	@Override
	public void initAfterConfig() {
		
	}

	@Override
	public void immersive() {
		StatusBarUtil.immersive(this,Color.BLACK, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_preview_layout);
		DynamicBean dynamicBean = getIntent().getParcelableExtra(DYNAMIC_BEAN);
		initView();
		if (dynamicBean != null){
			feedId = dynamicBean.resid;
			setDetailInfo(dynamicBean);
			setListener(dynamicBean);
		}else {
			// Fallback when no bean was passed. An id of 0 means the extra is missing, so the
			// screen shows a toast and closes.
			feedId = getIntent().getIntExtra("feedId",0);
			if (feedId == 0){
				Toast.makeText(this, "需要传入动态的id", Toast.LENGTH_SHORT).show();
				finish();
			}else {
				getDynamicDetail(feedId);
			}
		}
		// Registration happens on every path, including one that has just called finish(), which
		// keeps it paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * Loads the post by id. On success it fills the screen exactly as a passed bean would. On
	 * error it shows a toast and closes the screen.
	 */
	private void getDynamicDetail(int feedId) {
		UserUseCase.getFeedDetail(feedId).subscribe(new Observer<DynamicDetailBean>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(DynamicDetailBean dynamicBeanDetail) {
				DynamicBean dynamicBean = dynamicBeanDetail.feed;
				setDetailInfo(dynamicBean);
				setListener(dynamicBean);
			}

			@Override
			public void onError(Throwable e) {
				Toast.makeText(DynamicPreviewActivity.this, "动态加载失败", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	private void initView() {
		mIndicators = findViewById(R.id.indicators);
		mPager = findViewById(R.id.pager);
		currentView = findViewById(R.id.current_image);
		mShare = findViewById(R.id.share_tv);
		mComment = findViewById(R.id.comment_tv);
		mPraise = findViewById(R.id.praise_tv);
		mShareIv = findViewById(R.id.share_iv);
		mCommentIv = findViewById(R.id.comment_iv);
		mPraiseIv = findViewById(R.id.praise_iv);
		View titleLayout = findViewById(R.id.title_layout);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
		// The status bar is drawn immersive over black, so the title bar is pushed down by the
		// status bar height to stay visible below it.
		layoutParams.topMargin = LayoutUtils.getStatusBarHeight();
		titleLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Binds the pager and all click handlers to this post. The start page comes from the
	 * CUTTENT_POSITION extra and defaults to 0. The adapter is given the same index.
	 */
	private void setListener(DynamicBean dynamicBean) {
		int intExtra = getIntent().getIntExtra(CUTTENT_POSITION, 0);
		final ArrayList<MessageDynamicItem> items = dynamicBean.fileList;
		PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager(), items, intExtra);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(intExtra);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based. For example, selecting position 2 of 5 items shows
				// "3/5".
				currentView.setText((position + 1) + "/" + items.size());
				mIndicators.getChildAt(position).setSelected(true);
				if (mLastPosition != -1) {
					mIndicators.getChildAt(mLastPosition).setSelected(false);
				}
				mLastPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The counter, the dots and the share button are set up only when the post has a file
		// list.
		if (items != null) {
			currentView.setText((intExtra + 1) + "/" + items.size());
			createIndicators(items, intExtra);
			findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View onClick) {
					share(items, dynamicBean,mPager.getCurrentItem());
				}
			});
		}
		// Both comment areas open CommentActivity with the same post id. Each result is handled
		// under COMMENT_REQUESTED in onActivityResult.
		findViewById(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DynamicPreviewActivity.this, CommentActivity.class);
				intent.putExtra("dynamic_id", dynamicBean.resid);
				startActivityForResult(intent, COMMENT_REQUESTED);
			}
		});

		findViewById(R.id.praise_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				praise(dynamicBean);
			}
		});

		findViewById(R.id.bottom_comment_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DynamicPreviewActivity.this, CommentActivity.class);
				intent.putExtra("dynamic_id", dynamicBean.resid);
				startActivityForResult(intent, COMMENT_REQUESTED);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void setDetailInfo(DynamicBean dynamicBean) {
		// Counts are overwritten only when the post carries a count object. Otherwise the current
		// values are shown.
		if (dynamicBean.count!=null){
			mCommentCount = dynamicBean.count.cmts;
			mPraiseCount = dynamicBean.count.likes;
		}

		mComment.setText(StringUtils.getDownNum(mCommentCount));
		mPraise.setText(StringUtils.getDownNum(mPraiseCount));
		TextView desc = findViewById(R.id.desc);
		ImageView avatar = findViewById(R.id.avatar);
		desc.setText(dynamicBean.text);
		if (dynamicBean.grade != null){
			// The avatar is loaded through the application context with a circle crop, and only
			// when author info is present.
			Glide.with(MineApplication.getInstance()).load(dynamicBean.grade.avatar).placeholder(R.mipmap.icon_placeholder).apply(new RequestOptions().circleCrop()).into(avatar);
		}
		mPraiseIv.setSelected(dynamicBean.isLike);
	}

	/**
	 * Opens ShareActivity for the page shown now. It passes the share data, the full file list and
	 * the current index. The outcome comes back under SHARED_REQUESTED.
	 */
	private void share(ArrayList<MessageDynamicItem> items, DynamicBean dynamicBean, int currentPosition) {
		SharePOJO sharePOJO = getSharePOJO(items, dynamicBean,currentPosition);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("share_bean", sharePOJO);
		intent.putExtra("download_bean", items);
		intent.putExtra("download_current_position",currentPosition);
		startActivityForResult(intent,SHARED_REQUESTED);
	}

	private void praise(DynamicBean dynamicBean) {
		// Chooses the like or the unlike request from the current isLike flag. On success, each
		// branch flips the flag, moves the count by one and posts an EventPraiseBean with the post
		// id. The onError handlers change nothing, so a failed request leaves the flag and count
		// as they were.
		if (!dynamicBean.isLike){
			UserUseCase.praiseDynamic(String.valueOf(dynamicBean.resid)).subscribe(new Observer<PraiseApiBean>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(PraiseApiBean praiseApiBean) {
					dynamicBean.isLike = !dynamicBean.isLike;
					mPraiseIv.setSelected(dynamicBean.isLike);
					mPraiseCount ++;
					mPraise.setText(StringUtils.getDownNum(mPraiseCount));
					EventBus.getDefault().post(new EventPraiseBean(dynamicBean.resid,EventPraiseBean.PRAISE));
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {

				}
			});
		}else {
			UserUseCase.praiseCancelDynamic(String.valueOf(dynamicBean.resid)).subscribe(new Observer<Boolean>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Boolean aBoolean) {
					dynamicBean.isLike = !dynamicBean.isLike;
					mPraiseIv.setSelected(dynamicBean.isLike);
					mPraiseCount --;
					mPraise.setText(StringUtils.getDownNum(mPraiseCount));
					EventBus.getDefault().post(new EventPraiseBean(dynamicBean.resid,EventPraiseBean.PRAISE_CANCEL));
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {

				}
			});
		}
	}

	/**
	 * Rebuilds the dots from scratch: one selector ImageView per item with a 2dp right margin.
	 * Only the start dot is selected, and only when its index is in range. For example, a start of
	 * 5 with 3 items selects none.
	 */
	private void createIndicators(ArrayList<MessageDynamicItem> items, int intExtra) {
		mIndicators.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			LinearLayout.LayoutParams layoutParams =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = LayoutUtils.dp2Px(2);
			ImageView view = new ImageView(this);
			view.setImageResource(R.drawable.preview_dot_selector);
			view.setLayoutParams(layoutParams);
			mIndicators.addView(view);
		}
		if (intExtra < mIndicators.getChildCount()) {
			mIndicators.getChildAt(intExtra).setSelected(true);
		}
	}

	/**
	 * The share URL is the post's shareUrl followed by feedId. The preview image is the fileUrl of
	 * the item at currentPosition, so that index must be within items.
	 */
	private SharePOJO getSharePOJO(ArrayList<MessageDynamicItem> items, DynamicBean dynamicBean, int currentPosition) {
		SharePOJO sharePOJO = new SharePOJO();
		sharePOJO.setShareTitle("【冲吖老师】");
		sharePOJO.setShareUrl(dynamicBean.shareUrl+feedId);
		sharePOJO.setShareDes(dynamicBean.text);
		sharePOJO.setSharePre(items.get(currentPosition).fileUrl);
		return sharePOJO;
	}

	/**
	 * Always returns RESULT_OK with the share flag. The comment text is added only when a
	 * non-empty comment came back.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(mCommentContent)) {
			intent.putExtra(MEDIA_COMMENT, mCommentContent);
		}
		intent.putExtra(MEDIA_SHARE, sharedSuccess);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("devtag", "result = " + resultCode + ",requestCode = " + requestCode);
		// A returned comment raises the count by one and marks the comment text as selected.
		if (requestCode == COMMENT_REQUESTED && resultCode == RESULT_OK && data != null) {//评论页面创建的新评论
			mCommentContent = data.getStringExtra("comment_content");
			if (!TextUtils.isEmpty(mCommentContent)) {
				mComment.setText(String.valueOf(1));
				mComment.setSelected(true);
				mCommentCount ++;
				mComment.setText(StringUtils.getDownNum(mCommentCount));
			}
		}
		// The share icon is marked only when ShareActivity reports success. A later unsuccessful
		// share does not clear the mark.
		if (requestCode == SHARED_REQUESTED && resultCode == RESULT_OK && data != null) {//分享页面返回
			sharedSuccess = data.getBooleanExtra("shared_success",false);
			if (sharedSuccess) {
				mShareIv.setSelected(true);
			}
		}
	}

	/**
	 * Runs on the main thread for every posted MessageCommentBean and lowers the count by one each
	 * time.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnMessageDeleted(MessageCommentBean commentBean) {
		mCommentCount --;
		mComment.setText(StringUtils.getDownNum(mCommentCount));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
