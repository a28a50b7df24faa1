/*
 * Binds one list row for a mass message from a SysMessageModel. initMassView inflates the row,
 * caches its child views in fields, saves the Context for the image listeners and tags the row
 * with this holder. initMassDate then shows exactly one of two sub-layouts, chosen by the message
 * type string: the chat bubble for TEXT and IMAGE, or the news card for S_SQUARE, S_NEWS and
 * REMIND. Images load asynchronously, and the two listener fields resize the target view to the
 * bitmap's aspect ratio when loading finishes. showTime separately toggles the timestamp header
 * above the row.
 */
package com.quadania.tw.viewHold;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.model.MassMessageModel;
import com.quadania.tw.model.MassNewsModel;
import com.quadania.tw.model.MassSquareModel;
import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.view.CustomTextView;
import com.quadania.zgas.R;

public class MassViewHold {
	public static final float IMAGE_LENGTH = 80f;
	/**
	 * Set only in initMassView; both listeners read it to convert dp to px, so initMassView must
	 * run before any image load finishes.
	 */
	private Context context;
	private TextView mTimeShow;
	private LinearLayout mNewsRoot;
	private TextView mNewsTitle, mNewsTime, mNewsContent;

	private ImageView mNewsImg;

	private View mLayoutChatFrom;
	private ImageView mFromAvatar, mFromImg;
	private View mFromCard, mFromRemind;
	private CustomTextView mFromMsg;

	/**
	 * Lookups under mLayoutChatFrom search only that bubble subtree, so ids that repeat elsewhere
	 * in the row resolve to the bubble's own views.
	 */
	public View initMassView(Context mContext) {
		context = mContext;
		View convertView = View.inflate(mContext, R.layout.list_item_mass_message, null);
		mTimeShow = (TextView) convertView.findViewById(R.id.tv_time);
		mNewsRoot = (LinearLayout) convertView.findViewById(R.id.root_s_news);
		mNewsTitle = (TextView) convertView.findViewById(R.id.s_news_title);
		mNewsTime = (TextView) convertView.findViewById(R.id.s_news_time);
		mNewsImg = (ImageView) convertView.findViewById(R.id.s_news_image);
		mNewsContent = (TextView) convertView.findViewById(R.id.s_news_content);
		mLayoutChatFrom = convertView.findViewById(R.id.layout_chat_from);
		mFromAvatar = (ImageView) mLayoutChatFrom.findViewById(R.id.iv_from_avatar);
		mFromMsg = (CustomTextView) mLayoutChatFrom.findViewById(R.id.tv_from_msg);
		mFromImg = (ImageView) mLayoutChatFrom.findViewById(R.id.from_img);
		mFromCard = mLayoutChatFrom.findViewById(R.id.from_card);
		mFromRemind = mLayoutChatFrom.findViewById(R.id.from_remind);

		mFromMsg.setSelfLinkMask(Linkify.ALL);

		// Storing the holder as the tag lets an adapter reuse a recycled row and fetch these
		// cached views without repeating the findViewById calls.
		convertView.setTag(this);
		return convertView;
	}

	/**
	 * Rows are recycled, so a row last bound to another message type would otherwise keep its old
	 * sub-layout visible; each type branch turns back on only what it needs.
	 */
	public void reset() {
		mNewsRoot.setVisibility(View.GONE);
		mLayoutChatFrom.setVisibility(View.GONE);
		mFromRemind.setVisibility(View.GONE);

		// 默认设置点击事件为null
		mLayoutChatFrom.setOnClickListener(null);
	}

	/**
	 * Hides all five card variants first, then shows only the square card when square is non-null,
	 * filling its title, content and cover image; a null square leaves every card hidden.
	 */
	private void genCardView(View cardRoot, MassSquareModel square, DisplayImageOptions mOptions) {
		View cardMember = cardRoot.findViewById(R.id.card_member);
		View cardGroup = cardRoot.findViewById(R.id.card_group);
		View cardTask = cardRoot.findViewById(R.id.card_task);
		View cardSquare = cardRoot.findViewById(R.id.card_square);
		View cardLocation = cardRoot.findViewById(R.id.card_location);

		cardMember.setVisibility(View.GONE);
		cardGroup.setVisibility(View.GONE);
		cardTask.setVisibility(View.GONE);
		cardSquare.setVisibility(View.GONE);
		cardLocation.setVisibility(View.GONE);

		if (square != null) {
			cardSquare.setVisibility(View.VISIBLE);
			ImageView cardImg = (ImageView) cardSquare.findViewById(R.id.card_img);
			TextView cardTitle = (TextView) cardSquare.findViewById(R.id.card_title);
			TextView cardContent = (TextView) cardSquare.findViewById(R.id.card_content);
			cardTitle.setText(square.getTitle());
			cardContent.setText(square.getContent());
			ImageLoader.getInstance().displayImage(square.getCoverPicUrl(), cardImg, mOptions);
		}
	}

	/**
	 * Hiding uses GONE rather than INVISIBLE, so the header takes no space when show is false.
	 */
	public void showTime(boolean show, String time) {
		if (show) {
			mTimeShow.setVisibility(View.VISIBLE);
			mTimeShow.setText(time);
		} else {
			mTimeShow.setVisibility(View.GONE);
		}
	}

	/**
	 * A null mass model or an empty type leaves the whole row hidden after reset. A non-empty type
	 * that matches none of the five strings still gets the bubble's click listeners but shows
	 * nothing.
	 */
	public void initMassDate(Context mContext, int position, SysMessageModel model, final DisplayImageOptions options, View.OnClickListener mOnClickListener, View.OnLongClickListener longClickListener) {
		reset();
		MassMessageModel massModel = model.getMassModel();
		if (massModel != null) {
			String type = massModel.getMsgType();
			if (!TextUtils.isEmpty(type)) {
				// 显示内容
				mLayoutChatFrom.setTag(Integer.valueOf(position));
				mLayoutChatFrom.setOnLongClickListener(longClickListener);
				mLayoutChatFrom.setOnClickListener(mOnClickListener);
				// A text message uses the bubble with the text view alone, hiding the image and
				// card slots, and shows the system icon as the avatar.
				if ("TEXT".equals(type)) {
					// 文本消息
					mLayoutChatFrom.setVisibility(View.VISIBLE);
					mFromImg.setVisibility(View.GONE);
					mFromCard.setVisibility(View.GONE);
					mFromMsg.setVisibility(View.VISIBLE);
					mFromMsg.setText(massModel.getContent());
					mFromMsg.setTag(Integer.valueOf(position));
					mFromMsg.setOnLongClickListener(longClickListener);
					mFromAvatar.setImageResource(R.drawable.msg_system_icon);
				} else if ("S_SQUARE".equals(type)) {
					// 显示广场主题消息
					mNewsRoot.setVisibility(View.VISIBLE);
					MassSquareModel squareModel = massModel.getMassSquareModel();
					mNewsTitle.setText(squareModel.getTitle());
					String section = TimeUtils.genTimeDetail(massModel.getCreateTime(), System.currentTimeMillis());
					String fromUsername = massModel.getFromUsername();
					// Builds the line under the title as name, two spaces, then the time text. For
					// example, name "abc" and time "10:30" give "abc  10:30", a missing name gives
					// just "10:30", and if both are empty the line is hidden.
					StringBuffer buf = new StringBuffer();
					if (!TextUtils.isEmpty(fromUsername)) {
						buf.append(fromUsername);
						buf.append("  ");
					}
					if (!TextUtils.isEmpty(section)) {
						buf.append(section);
					}
					if (!TextUtils.isEmpty(buf)) {
						mNewsTime.setVisibility(View.VISIBLE);
						mNewsTime.setText(buf.toString());
					} else {
						mNewsTime.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(squareModel.getCoverPicUrl())) {
						mNewsImg.setVisibility(View.VISIBLE);
						// Initial width is the device width minus 40 dp; imageLoadingListener
						// replaces it on success with the device width minus 20 dp and sets the
						// height to match.
						mNewsImg.getLayoutParams().width = PxUtils.getDeviceWidth() - PxUtils.dip2px(mContext, 40);
						ImageLoader.getInstance().displayImage(StringUtils.getFormatUrl(squareModel.getCoverPicUrl()), mNewsImg, options, imageLoadingListener);
					} else {
						mNewsImg.setVisibility(View.GONE);
					}
					mNewsContent.setText(squareModel.getContent());
					mNewsRoot.setTag(Integer.valueOf(position));
					mNewsRoot.setOnClickListener(mOnClickListener);
					mNewsRoot.setOnLongClickListener(longClickListener);
				} else if ("IMAGE".equals(type)) {
					// 图片消息
					mLayoutChatFrom.setVisibility(View.VISIBLE);
					mFromImg.setVisibility(View.VISIBLE);
					mFromMsg.setVisibility(View.GONE);
					mFromCard.setVisibility(View.GONE);
					mFromAvatar.setImageResource(R.drawable.msg_system_icon);
					// The bubble image's width is capped at the device width minus 87 dp. genUrl
					// gets the same cap to build the thumbnail URL, and smallImageLoadingListener
					// recomputes it to size the view.
					int maxwidth = PxUtils.getDeviceWidth() - PxUtils.dip2px(mContext, 87);
					String thumbUrl = ImageUtils.genUrl(massModel.getPicUrl(), maxwidth);
					LogUtils.d("zxx", "thumbUrl : " + thumbUrl);
					ImageLoader.getInstance().displayImage(thumbUrl, mFromImg, options, smallImageLoadingListener);
				} else if ("S_NEWS".equals(type)) {
					// 显示文章消息
					mNewsRoot.setVisibility(View.VISIBLE);
					// Same card layout as the square branch, but title, content and cover come
					// from the news model.
					MassNewsModel newsModel = massModel.getMassNewsModel();
					mNewsTitle.setText(newsModel.getTitle());
					String section = TimeUtils.genTimeDetail(massModel.getCreateTime(), System.currentTimeMillis());
					String fromUsername = massModel.getFromUsername();
					StringBuffer buf = new StringBuffer();
					if (!TextUtils.isEmpty(fromUsername)) {
						buf.append(fromUsername);
						buf.append("  ");
					}
					if (!TextUtils.isEmpty(section)) {
						buf.append(section);
					}
					if (!TextUtils.isEmpty(buf)) {
						mNewsTime.setVisibility(View.VISIBLE);
						mNewsTime.setText(buf.toString());
					} else {
						mNewsTime.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(newsModel.getCoverPicUrl())) {
						mNewsImg.setVisibility(View.VISIBLE);
						mNewsImg.getLayoutParams().width = PxUtils.getDeviceWidth() - PxUtils.dip2px(mContext, 40);
						ImageLoader.getInstance().displayImage(StringUtils.getFormatUrl(newsModel.getCoverPicUrl()), mNewsImg, options, imageLoadingListener);
					} else {
						mNewsImg.setVisibility(View.GONE);
					}
					mNewsContent.setText(newsModel.getContent());
					mNewsRoot.setTag(Integer.valueOf(position));
					mNewsRoot.setOnClickListener(mOnClickListener);
					mNewsRoot.setOnLongClickListener(longClickListener);
				} else if ("REMIND".equals(type)) {
					// 显示提醒消息
					mNewsRoot.setVisibility(View.VISIBLE);
					// A reminder takes its title, picture and content straight from the mass model
					// and never shows the name/time line.
					mNewsTitle.setText(massModel.getTitle());
					mNewsTime.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(massModel.getPicUrl())) {
						mNewsImg.setVisibility(View.VISIBLE);
						mNewsImg.getLayoutParams().width = PxUtils.getDeviceWidth() - PxUtils.dip2px(mContext, 40);
						ImageLoader.getInstance().displayImage(StringUtils.getFormatUrl(massModel.getPicUrl()), mNewsImg, options, imageLoadingListener);
					} else {
						mNewsImg.setVisibility(View.GONE);
					}
					mNewsContent.setText(massModel.getContent());
					mNewsRoot.setTag(Integer.valueOf(position));
					mNewsRoot.setOnClickListener(mOnClickListener);
					mNewsRoot.setOnLongClickListener(longClickListener);
				}
			}
		}
	}

	/**
	 * 显示图片适应宽度
	 */
	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		// Used for the news-card images: fits the loaded bitmap to the full row width while
		// keeping its aspect ratio.
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// If loading finishes with no bitmap, the error logo is shown and the layout size is
			// left unchanged.
			if (bitmap == null) {
				((ImageView) view).setImageResource(R.drawable.default_error_logo);
			} else {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.width = PxUtils.getDeviceWidth() - 2 * PxUtils.dip2px(context, 10);
				// Float math keeps the ratio before truncating. For example, if dip2px gives 30 px
				// for 10 dp on a 1080 px screen, the width is 1020, and a 600x400 bitmap gets a
				// height of 400*1020/600 = 680.
				lp.height = (int) ((float) bitmap.getHeight() * lp.width / bitmap.getWidth());
				view.requestLayout();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * Used for IMAGE bubbles: stretches the view to the bubble's maximum width and scales the
	 * height to match.
	 */
	ImageLoadingListener smallImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			int maxwidth = PxUtils.getDeviceWidth() - PxUtils.dip2px(context, 87);
			if (bitmap == null) {
				((ImageView) view).setImageResource(R.drawable.default_error_logo);
			} else {

				// Integer arithmetic truncates. With maxwidth 819 (1080 px minus 261 px for 87
				// dp), a 400x300 bitmap gives 300*819/400 = 614.
				int maxheight = bitmap.getHeight() * maxwidth / bitmap.getWidth();
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.width = maxwidth;
				lp.height = maxheight;
				view.requestLayout();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

}
