/*
 * Renders one feed post: author avatar and name, a relative post time, a description, either one
 * large image, a grid of up to nine thumbnails or a video thumbnail with download state, a like
 * line and up to three hot follow-ups. The first updateView call builds a Holder of child views
 * and listeners, and later calls only rebind the current mParams, so the same view can show other
 * items. Click handlers read mParams at tap time and forward actions to the FollowListener set
 * through setOnPostActionListener, passing this view's Integer tag as the position. Video posts
 * are tied to MomentsDownloadManager entries keyed by the video URL, and the entry status chooses
 * both the overlay and what a tap does.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.base.PostActionSettable;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.MomentsDownloadManager;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ContentItemPaikeView1 extends BaseViewGroup<ContentItem> implements View.OnClickListener,
		PostActionSettable {
	/**
	 * Null until the first updateView; creating it also adds the nine grid images and three follow
	 * rows, so it is built only once.
	 */
	protected Holder mHolder;
	/**
	 * Receives every action callback; taps do nothing while it is null.
	 */
	FollowListener mListener;
	/**
	 * Side length in pixels of each square grid thumbnail, read in the constructor before
	 * updateView creates the grid children.
	 */
	private int moreImageW = -1;
	private int imageMargin = -1;

	/**
	 * Prefix given to ImageUrlBuilder for avatars and thumbnails, and joined directly with the
	 * picture URL for new video entries.
	 */
	private String mBaseUrl;

	/**
	 * Caches the child views so rebinding skips findViewById; the grid and list groups also hold
	 * the children created in updateView.
	 */
	protected class Holder {
		NetworkImageView head;
		TextView tvUserName;// 用户名
		TextView tvTime;// 发布时间
		TextView tvDesc;// 内容描述
		GridLayout gridViewGroup;
		NetworkImageView image;
		Button btDel;// 删除
		Button btLike;// 点赞
		Button btReplay;// 回复
		Button btShare;// 分享

		ViewGroup listViewGroup;
		TextView tvLike;
		TextView tvMore;
		View followView;
		View devide1;
		View devide2;

		TextView tvInfo1;
		TextView tvInfo2;
		View viewMask;
		View viewPlay;
		View viewInfo;
	}

	public ContentItemPaikeView1(Context context) {
		super(context);
		// appType 3 selects the ".sub" image base URL. It is read once here, so later
		// changes do not affect this view.
		if(AppConstants.appType==3){
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images.sub");
		}else{
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");			
		}
		// Grid cell size and margin must be known before updateView builds the grid, because the
		// cells take them as layout params.
		moreImageW = context
				.getResources()
				.getDimensionPixelSize(R.dimen.content_post_image_more);

		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_gridLayout_margin);

		// Inflating with this view as root attaches the layout as children, which is what lets
		// updateView find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.content_item_paiker1, this);
	}

	/**
	 * Same setup as the one-argument constructor, used when the view is inflated from XML.
	 */
	public ContentItemPaikeView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(AppConstants.appType==3){
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images.sub");
		}else{
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");			
		}

		moreImageW = context
				.getResources()
				.getDimensionPixelSize(R.dimen.content_post_image_more);

		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_gridLayout_margin);
		LayoutInflater.from(context).inflate(R.layout.content_item_paiker1, this);
	}

	@Override
	public void setOnPostActionListener(FollowListener listener) {
		this.mListener = listener;
	}

	@Override
	public void updateView() {
		super.updateView();
		final Context context = getContext();
		// Avatar, single image, grid and video thumbnail all load through this one loader from the
		// application.
		ImageLoader mImageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.head = (NetworkImageView) findViewById(R.id.content_item_post_image_iv);
			mHolder.head.setDefaultImageResId(R.drawable.ic_user);
			mHolder.head.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads mParams when tapped, so it follows whichever item was bound last; the
					// personal center opens only if the item allows head clicks.
					User user = mParams.getUser();
					if (user != null && mParams.isHeadClickEnable()){
						DialogUtils.openPersonalCenter(getContext(), user.getuid());
					}
				}
			});

			mHolder.tvUserName = (TextView) findViewById(R.id.content_item_post_username_tv);
			mHolder.tvTime = (TextView) findViewById(R.id.content_item_post_time);
			mHolder.tvDesc = (TextView) findViewById(R.id.content_item_post_description_tv);

			mHolder.gridViewGroup = (GridLayout) findViewById(R.id.content_item_post_gridLayout);

			mHolder.image = (NetworkImageView) findViewById(R.id.content_item_post_imageview);
			mHolder.image.setDefaultImageResId(R.drawable.content_image_test2);
			mHolder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Text and image posts open the browser over all thumbnails, and video posts
					// drive the download entry. A post with a null type reaches neither branch
					// here, which is why the single-image bind below sets its type to image.
					if ("text".equals(mParams.getContentType()) || "image".equals(mParams.getContentType())) {
						Intent intent = new Intent(getContext(),
								ImageBrowerActivity.class);
						intent.putExtra("INTENT_KEY_PARAM", mParams.getThumbUrls());
						getContext().startActivity(intent);
					} else if ("video".equals(mParams.getContentType())) {
						String key = mParams.getVideoUrl();
						MomentsDownloadManager manager = MomentsDownloadManager.getInstance(getContext());
						DownLoadItem item = manager.findItemByKey(key);
						// Each status maps to one action: over plays the stored file as video/mp4,
						// wait and pause start the download, loading pauses it. Other statuses and
						// a missing entry do nothing.
						if (item != null) {
							String status = item.getStatus();
							if (status.equalsIgnoreCase("over")) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.fromFile(new File(item.getPath())), "video/mp4");
								getContext().startActivity(intent);
							} else if (status.equalsIgnoreCase("wait")) {
								manager.startDownload(item);
							} else if (status.equalsIgnoreCase("loading")) {
								manager.pauseItem(item);
							} else if (status.equalsIgnoreCase("pause")) {
								manager.startDownload(item);
							}
						}
					}
				}
			});

			// Nine thumbnails are made once, with id and tag equal to their index 0 to 8. The tag
			// tells a tap which picture to open, and binding reaches each cell by getChildAt, so a
			// post shows at most nine grid images.
			for (int index = 0; index < 9; index++) {
				NetworkImageView image = new NetworkImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setVisibility(View.GONE);
				image.setId(index);
				image.setDefaultImageResId(R.drawable.content_image_test2);

				image.setTag(Integer.valueOf(index));
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag set at creation is the gallery start position, for example 4 for
						// the fifth thumbnail.
						int p = (Integer) v.getTag();
						Intent intent = new Intent(getContext(),
								ImageBrowerActivity.class);
						intent.putExtra("INTENT_KEY_PARAM", mParams.getThumbUrls());
						intent.putExtra("INTENT_KEY_GALLERY_POSITION", p);
						getContext().startActivity(intent);
					}
				});
				// Each cell is moreImageW square, with imageMargin on its right and bottom only.
				MarginLayoutParams marginParams = new MarginLayoutParams(
						moreImageW, moreImageW);
				marginParams.bottomMargin = imageMargin;
				marginParams.rightMargin = imageMargin;
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(marginParams);
				image.setLayoutParams(params);
				mHolder.gridViewGroup.addView(image, params);
			}

			mHolder.btDel = (Button)findViewById(R.id.content_item_post_delete);
			mHolder.btDel.setOnClickListener(this);
			
			mHolder.btLike = (Button)findViewById(R.id.content_item_post_like);
			mHolder.btLike.setOnClickListener(this);
			
			mHolder.btReplay = (Button)findViewById(R.id.content_item_post_replay);
			mHolder.btReplay.setOnClickListener(this);
			
			mHolder.btShare = (Button)findViewById(R.id.content_item_post_share);
			mHolder.btShare.setOnClickListener(this);

			mHolder.listViewGroup = (ViewGroup) findViewById(R.id.content_item_post_list_group);

			// Hidden here and never shown again anywhere in this class.
			mHolder.btReplay.setVisibility(View.GONE);
			// Three follow rows are created, each with its index as id; the click handler uses
			// that id to index getHotFollows, so the row with id 2 reports the third hot
			// follow-up.
			for (int index = 0; index < 3; index++) {

				FollowItemView3 followItemView = new FollowItemView3(context);
				followItemView.setId(index);
				mHolder.listViewGroup.addView(followItemView);
				followItemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							int index = v.getId();
							FollowItem item = mParams.getHotFollows()[index];
							// Passes true with the row index; the reply button case in onClick
							// passes false with index -1.
							mListener.onFollowChanged(mParams.getId(), item.getUser(),
									true, (Integer) getTag(), index);
						}
					}
				});
			}

			mHolder.tvLike = (TextView) findViewById(R.id.content_item_post_like_tv);
			mHolder.tvMore = (TextView) findViewById(R.id.content_item_post_more_tv);
			mHolder.tvMore.setOnClickListener(this);
			mHolder.followView = findViewById(R.id.content_item_post_follows_view);
			mHolder.devide1 = findViewById(R.id.content_item_post_devide1);
			mHolder.devide2 = findViewById(R.id.content_item_post_devide2);
			
			mHolder.tvInfo1 = (TextView) findViewById(R.id.id_download_item_title_tv1);
			mHolder.tvInfo2 = (TextView) findViewById(R.id.id_download_item_title_tv2);
			mHolder.viewMask = findViewById(R.id.id_download_item_image_mask);
			mHolder.viewPlay = findViewById(R.id.id_download_item_play);
			mHolder.viewInfo = findViewById(R.id.id_download_item_info);
		}

		// Without bound data the views keep whatever they showed before.
		if (mParams != null) {
			// 用户名和头像
			if (mParams.getUser() != null) {
				// A missing or empty avatar key clears the URL, so a reused view does not keep the
				// previous author's picture, and NetworkImageView falls back to ic_user.
				String uHead = mParams.getUser().getuHead();
				if (uHead != null && !uHead.equals("")) {
					String imageUrl = ImageUrlBuilder.buildUrl(mBaseUrl, uHead);
					mHolder.head.setImageUrl(imageUrl, mImageLoader);
				} else {
					mHolder.head.setImageUrl(null, mImageLoader);
				}
				String uName = mParams.getUser().getuName();
				if (uName != null && !"".equals(uName)) {
					mHolder.tvUserName.setVisibility(View.VISIBLE);
					mHolder.tvUserName.setText(uName);
				} else {
					mHolder.tvUserName.setVisibility(View.GONE);
				}
				// The delete button appears only for a logged-in user whose stored id equals the
				// author uid.
				if (PrefsHelper.getInstance(getContext()).getBoolean("preference_key_is_login")) {
					String userId = PrefsHelper.getInstance(getContext()).getString("preference_user_id");
					if (userId.equals(mParams.getUser().getuid())) {
						mHolder.btDel.setVisibility(View.VISIBLE);
					} else {
						mHolder.btDel.setVisibility(View.GONE);
					}
				} else {
					mHolder.btDel.setVisibility(View.GONE);
				}
			} else {
				mHolder.head.setImageUrl(null, mImageLoader);
				mHolder.btDel.setVisibility(View.GONE);
			}
			// 发布时间
			String time = mParams.getDate();
			if (time != null && !"".equals(time)) {
				mHolder.tvTime.setVisibility(View.VISIBLE);
				// A parseable date becomes a relative string from formatTimeAgo; an unparseable
				// one is shown exactly as received.
				Date date = DateUtils.parseDateTime(time);
				if (date != null) {
					String contentTime = DateUtils.formatTimeAgo(date.getTime());
					mHolder.tvTime.setText(contentTime);
				} else {
					mHolder.tvTime.setText(time);
				}
			} else {
				mHolder.tvTime.setVisibility(View.GONE);
			}
			// 描述
			String desc = mParams.getDescription();
			if (desc != null && !"".equals(desc)) {
				mHolder.tvDesc.setVisibility(View.VISIBLE);
				mHolder.tvDesc.setText(desc);
			} else {
				mHolder.tvDesc.setVisibility(View.GONE);
			}
			
			// 点赞人员
			User[] likeUser = mParams.getLikeUser();
			if (likeUser != null && likeUser.length > 0) {
				// With likeCount 12 and users A and B the text becomes "#_like_# (12)  A、B".
				String followStr = " (" + mParams.getLikeCount() + ")  ";
				String userStr = getFavoriteUserStr(likeUser);
				SpannableStringBuilder message = new SpannableStringBuilder(
						"#_like_#" + followStr + userStr);
				
				// The ImageSpan covers exactly the eight placeholder characters, so the like icon
				// replaces them on screen.
				Bitmap likeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_like);
				message.setSpan(new ImageSpan(context,likeIcon), 0, "#_like_#".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				mHolder.tvLike.setText(message);
				mHolder.tvLike.setVisibility(View.VISIBLE);
			} else {
				mHolder.tvLike.setVisibility(View.GONE);
			}
			// 热门跟帖为空时，隐藏列表
			FollowItem[] hotFollows = mParams.getHotFollows();
			if (hotFollows != null && hotFollows.length > 0) {
				// Every row is hidden first so a post with fewer follow-ups than the previous one
				// shows no stale rows.
				int childCount = mHolder.listViewGroup.getChildCount();
				for (int index = 0; index < childCount; index++) {
					mHolder.listViewGroup.getChildAt(index).setVisibility(
							View.GONE);
				}
				// Only three rows exist, so longer arrays are cut to their first three.
				int maxIndex = hotFollows.length > 3 ? 3
						: hotFollows.length;
				for (int index = 0; index < maxIndex; index++) {
					FollowItemView3 itemView = ((FollowItemView3) mHolder.listViewGroup
							.getChildAt(index));
					itemView.setParam(hotFollows[index]);
					itemView.updateView();
					itemView.setVisibility(View.VISIBLE);
				}

				// The first divider separates the like line from the follow list and shows only
				// when both are present.
				if (likeUser != null && likeUser.length > 0) {
					mHolder.devide1.setVisibility(View.VISIBLE);
				} else {
					mHolder.devide1.setVisibility(View.GONE);
				}
				int followCount = mParams.getFollowCount();
				// Counts follow-ups beyond the three rows from getFollowCount, not the array
				// length; followCount 7 formats follow_more with "4".
				if (followCount > 3) {
					String moreFollow = context.getResources().getString(
							R.string.follow_more);
					mHolder.tvMore.setText(String.format(moreFollow,
							followCount - 3 + ""));
					mHolder.tvMore.setVisibility(View.VISIBLE);
					mHolder.devide2.setVisibility(View.VISIBLE);
				} else {
					mHolder.tvMore.setVisibility(View.GONE);
					mHolder.devide2.setVisibility(View.GONE);
				}
				mHolder.listViewGroup.setVisibility(View.VISIBLE);
			} else {
				mHolder.listViewGroup.setVisibility(View.GONE);
				mHolder.devide1.setVisibility(View.GONE);
				mHolder.tvMore.setVisibility(View.GONE);
				mHolder.devide2.setVisibility(View.GONE);
			}
			// The whole follow section hides only when there are neither likes nor hot follow-ups.
			if ((likeUser == null || likeUser.length == 0)
					&& (hotFollows == null || hotFollows.length == 0)) {
				mHolder.followView.setVisibility(View.GONE);
			} else {
				mHolder.followView.setVisibility(View.VISIBLE);
			}

			// 圖片和視頻
			if (mParams.getContentType() == null || mParams.getContentType().equals("text") || mParams.getContentType().equals("image")) {
				String[] imgUrls = mParams.getThumbUrls();
				if (imgUrls != null && imgUrls.length > 0) {
					// All nine cells are hidden first, so only as many as there are URLs become
					// visible.
					int childCount = mHolder.gridViewGroup.getChildCount();
					for (int index = 0; index < childCount; index++) {
						mHolder.gridViewGroup.getChildAt(index)
								.setVisibility(View.GONE);
					}
					int length = imgUrls.length;
					// One URL uses the large single image instead of the grid. A null type is set
					// to image on the item so the large image's tap handler opens the browser.
					if (length == 1) {
						if (mParams.getContentType() == null) {
							mParams.setContentType("image");
						}
						mHolder.gridViewGroup.setVisibility(View.GONE);
						mHolder.image.setVisibility(View.VISIBLE);
						String imageUrl = ImageUrlBuilder.buildUrl(mBaseUrl,
								imgUrls[0]);
						mHolder.image.setImageUrl(imageUrl, mImageLoader);
					} else {
						mHolder.gridViewGroup.setVisibility(View.VISIBLE);
						mHolder.image.setVisibility(View.GONE);
						// Cells are reached by index, matching the ids and tags set when they were
						// created.
						for (int index = 0; index < length; index++) {
							NetworkImageView image = (NetworkImageView) mHolder.gridViewGroup
									.getChildAt(index);
							image.setImageUrl(ImageUrlBuilder.buildUrl(
									mBaseUrl, imgUrls[index]), mImageLoader);
							image.setVisibility(View.VISIBLE);
						}
					}
				} else {
					mHolder.gridViewGroup.setVisibility(View.GONE);
					mHolder.image.setVisibility(View.GONE);
				}
				// Video overlays belong only to video posts, so they are hidden here.
				mHolder.viewPlay.setVisibility(View.GONE);
				mHolder.viewMask.setVisibility(View.GONE);
				mHolder.viewInfo.setVisibility(View.GONE);
			} else if (mParams.getContentType().equals("video")) {
				mHolder.gridViewGroup.setVisibility(View.GONE);
				mHolder.image.setVisibility(View.VISIBLE);
				// 判断本地是否已下载
				String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.download.video");
				String fileName  = mParams.getVideoUrl();
				MomentsDownloadManager manager = MomentsDownloadManager.getInstance(getContext());
				DownLoadItem item = manager.findItemByKey(fileName);
				// The first bind of a video registers a new wait entry keyed by the video file
				// name, so the tap handler finds it later. Its download URL carries the post id,
				// the URI-encoded file name and the category from getDownloadCagegory.
				if (item == null) {
					item = new DownLoadItem();
					item.setKey(fileName);
					item.setPath(buildMomentsPath(fileName));
					item.setStatus("wait");
					item.setDownloadSize(0L);
					item.setTotalSize(mParams.getFileSize());
					item.setThumbnails(mBaseUrl + mParams.getPictureUrl());
					item.setUrl(baseUrl + "?id=" + mParams.getId() + "&file_name=" + Uri.encode(fileName) + "&category_id=" + getDownloadCagegory());
					item.setType("moments");
					manager.addItem(item);
				}
				String status = item.getStatus();
				// An entry that has no path gets one built the same way as for new entries.
				if (item.getPath() == null) {
					item.setPath(buildMomentsPath(fileName));
				}
				// A finished download shows the play sign; any other status shows the mask and the
				// progress info.
				if (status.equalsIgnoreCase("over")) {
					mHolder.viewPlay.setVisibility(View.VISIBLE);
					mHolder.viewMask.setVisibility(View.INVISIBLE);
					mHolder.viewInfo.setVisibility(View.INVISIBLE);
				} else {
					mHolder.viewPlay.setVisibility(View.INVISIBLE);
					mHolder.viewMask.setVisibility(View.VISIBLE);
					mHolder.viewInfo.setVisibility(View.VISIBLE);
				}
				if (status.equalsIgnoreCase("pause")) {
					mHolder.tvInfo1.setText("暂停");
					mHolder.tvInfo2.setVisibility(View.VISIBLE);
				}
				if (status.equalsIgnoreCase("wait")) {
					mHolder.tvInfo1.setText("点击下载");
					mHolder.tvInfo2.setVisibility(View.GONE);
				}
				if (status.equalsIgnoreCase("loading")) {
					mHolder.tvInfo2.setVisibility(View.VISIBLE);
					// A zero total would divide by zero, so it is set to 100 KiB on the stored
					// item. Then 51200 bytes downloaded of 102400 gives 50%.
					if (item.getTotalSize() == 0L) {
						item.setTotalSize(100L * 1024L);
					}
					mHolder.tvInfo1.setText(item.getDownloadSize()*100L/item.getTotalSize() + "%");
				}
				// The size text is set for every status, even while tvInfo2 is hidden.
				String downSize = AppUtils.formatFileSize(item.getDownloadSize());
				String totalSize = AppUtils.formatFileSize(item.getTotalSize());
				mHolder.tvInfo2.setText(downSize + "/" + totalSize);
				
				// For entries created above the thumbnail is mBaseUrl joined with the picture URL.
				mHolder.image.setImageUrl(item.getThumbnails(), mImageLoader);
			}
		}

	}
	
	/**
	 * Sent as category_id in the download URL; it is public and non-final, so a subclass can
	 * return another category.
	 */
	public String getDownloadCagegory() {
		return "paikervideo";
	}

	/**
	 * Joins the file name to MyApplication.momentsDir, keeping the result only if its canonical
	 * form lies inside that directory. Otherwise, or if canonicalization fails, only the last name
	 * part is kept, so "a/../../x.mp4" becomes momentsDir + "/x.mp4".
	 */
	private String buildMomentsPath(String fileName) {
		String dir = String.valueOf(MyApplication.momentsDir);
		String path = dir + "/" + fileName;
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (target.startsWith(base + File.separator)) {
				return path;
			}
		} catch (IOException e) {
			// fall through to the plain file name below
		}
		String name = new File(String.valueOf(fileName)).getName();
		// A bare "." or ".." name would point at the directory itself or its parent, so its dots
		// become underscores, giving "_" or "__".
		if (".".equals(name) || "..".equals(name)) {
			name = name.replace('.', '_');
		}
		return dir + "/" + name;
	}
	
	/**
	 * Joins the like users' names with "、", so users A, B and C give "A、B、C".
	 */
	private String getFavoriteUserStr(User[] user) {
		StringBuilder sb = new StringBuilder();
		int length = user.length;
		for (int i = 0; i < length; i++) {
			sb.append(user[i].getuName()).append("、");
		}
		// Drops the trailing separator; the only caller passes a non-empty array.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Each button id maps to one listener callback, given the post id and this view's tag, which
	 * must be an Integer. The more link reports a null reason.
	 */
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			switch (v.getId()) {
				case R.id.content_item_post_delete:
					mListener.onStatusChanged(mParams.getId(), (Integer) getTag());
					break;
				case R.id.content_item_post_like:
					mListener.onItemRemoved(mParams.getId(), (Integer) getTag());
					break;
				case R.id.content_item_post_replay:
					mListener.onFollowChanged(mParams.getId(), mParams.getUser(), false, (Integer) getTag(), -1);
					break;
				case R.id.content_item_post_share:
					mListener.onCountChanged(mParams.getId(), (Integer) getTag());
					break;
				case R.id.content_item_post_more_tv:
					mListener.onStatusChangedWithReason(mParams.getId(), (Integer) getTag(), null);
					break;
			}
		}
	}

}
