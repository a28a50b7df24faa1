/*
 * Shows the signed-in member's profile and lets the user edit each field. onCreate lays out the
 * screen and calls initView, which wires the click handlers and fills the fields from the
 * inherited mLoginModel through initData. onClick sends each row to an edit dialog, a date picker,
 * an avatar source picker or another screen. The text edits build token-carrying parameters only
 * when the value changed and pass them to doHttpAlterUserInfo. An avatar change runs camera (1024)
 * or gallery (1025), then the cropper (1023), then updateAvatar, which stores the new path and
 * broadcasts it. The receiver registered in onCreate refreshes the signature line.
 */
package com.quadania.tw.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.NewPicCropperActivity;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.http.XHttpParams;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PhotoUtils;
import com.quadania.tw.utils.SharedUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CustomDateDialog;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MineDetailEditActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private ImageView mImg;
	private TextView mName, mGender, mDepartment, mJobTitle, mEntryTime, mSign;
	/**
	 * Shared display settings: the default member icon shows while loading and for an empty URI,
	 * and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_detail_edit);
		setTitle(R.string.mine_detail_title);
		initView();
		// resetViewBeforeLoading clears the old bitmap, so a recycled ImageView never briefly
		// shows the wrong avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_member_icon)
				.showImageForEmptyUri(R.drawable.default_member_icon)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Registered here and unregistered in onDestroy; each registration needs that matching
		// unregister or the receiver leaks with the activity.
		registerReceiver(mMineReceiver, new IntentFilter(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE));
	}

	/**
	 * Re-reads the signature from mLoginModel rather than from the intent, so a sender must update
	 * the shared model before it broadcasts; an empty signature falls back to the default text.
	 */
	BroadcastReceiver mMineReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d("this is mineReceiver");
			String sign = mLoginModel.getSign();
			mSign.setText(TextUtils.isEmpty(sign) ? mContext
					.getString(R.string.member_no_sign_default) : sign);
		}
	};
	/**
	 * Kept as a field so MyOnDateChangedListener can retitle the open date dialog; pickDate
	 * replaces it each time.
	 */
	private CustomDateDialog dialog;

	/**
	 * Must run after setContentView, because every lookup here reads the inflated layout; it
	 * finishes by filling the views through initData.
	 */
	private void initView() {
		mImg = (ImageView) (findViewById(R.id.img));
		mName = (TextView) findViewById(R.id.name);
		mGender = (TextView) findViewById(R.id.gender);
		mDepartment = (TextView) findViewById(R.id.department);
		mJobTitle = (TextView) findViewById(R.id.job_title);
		mEntryTime = (TextView) findViewById(R.id.entry_time);
		mSign = (TextView) findViewById(R.id.sign);

		findViewById(R.id.img).setOnClickListener(this);
		findViewById(R.id.btn_portrait).setOnClickListener(this);
		findViewById(R.id.btn_name).setOnClickListener(this);
		findViewById(R.id.btn_gender).setOnClickListener(this);
		findViewById(R.id.btn_qrcode).setOnClickListener(this);
		findViewById(R.id.btn_department).setOnClickListener(this);
		findViewById(R.id.btn_job_title).setOnClickListener(this);
		findViewById(R.id.btn_entry_time).setOnClickListener(this);
		findViewById(R.id.btn_sign).setOnClickListener(this);
		findViewById(R.id.btn_qrcode).setOnClickListener(this);

		initData();
	}

	/**
	 * Does nothing when mLoginModel is null. Gender code 0 shows female, 1 shows male, and any
	 * other value shows blank. An empty department or job title leaves the layout's own text in
	 * place.
	 */
	private void initData() {
		if (mLoginModel != null) {
			mName.setText(mLoginModel.getName());
			String imgUrl = mLoginModel.getThumbAvatar();
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoader.getInstance().displayImage(imgUrl, mImg, options,
						imageLoadListener);
			}
			if (mLoginModel.getGender() == 0) {
				mGender.setText(R.string.gender_female);
			} else if (mLoginModel.getGender() == 1) {
				mGender.setText(R.string.gender_male);
			} else {
				mGender.setText("");
			}

			String departMent = mLoginModel.getDepartment();
			if (!TextUtils.isEmpty(departMent)) {
				mDepartment.setText(departMent);
			}
			String jobTitle = mLoginModel.getJobTitle();
			if (!TextUtils.isEmpty(jobTitle)) {
				mJobTitle.setText(jobTitle);
			}
			String entryTime = mLoginModel.getEntryTime();
			// With no entry time, the entry-time row and its divider are hidden, so the date
			// picker cannot be reached until a value exists.
			if (!TextUtils.isEmpty(entryTime)) {
				mEntryTime.setText(entryTime);
				findViewById(R.id.btn_entry_time).setVisibility(View.VISIBLE);
				findViewById(R.id.entryTime_divider).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.btn_entry_time).setVisibility(View.GONE);
				findViewById(R.id.entryTime_divider).setVisibility(View.GONE);
			}
			String sign = mLoginModel.getSign();
			mSign.setText(TextUtils.isEmpty(sign) ? mContext
					.getString(R.string.member_no_sign_default) : sign);

			// With a default company, the name, department, job title and entry-time rows stop
			// taking clicks and lose their arrow markers. Both branches set the state explicitly,
			// so calling this again matches the current setting.
			boolean hasDefaultCompany=SharedHelper.hasDefaultCompany(mContext);
			if(hasDefaultCompany){
				findViewById(R.id.btn_name).setClickable(false);
				findViewById(R.id.btn_department).setClickable(false);
				findViewById(R.id.btn_job_title).setClickable(false);
				findViewById(R.id.btn_entry_time).setClickable(false);
				findViewById(R.id.name_right).setVisibility(View.INVISIBLE);
				findViewById(R.id.department_right).setVisibility(View.INVISIBLE);
				findViewById(R.id.jobtitle_right).setVisibility(View.INVISIBLE);
				findViewById(R.id.entryTime_right).setVisibility(View.INVISIBLE);
			}else{
				findViewById(R.id.btn_name).setClickable(true);
				findViewById(R.id.btn_department).setClickable(true);
				findViewById(R.id.btn_job_title).setClickable(true);
				findViewById(R.id.btn_entry_time).setClickable(true);
				findViewById(R.id.name_right).setVisibility(View.VISIBLE);
				findViewById(R.id.department_right).setVisibility(View.VISIBLE);
				findViewById(R.id.jobtitle_right).setVisibility(View.VISIBLE);
				findViewById(R.id.entryTime_right).setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(final View v) {
		// Drops rapid repeat taps, so one double tap cannot open two dialogs or start two
		// activities.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.img:
				// Hands over both avatar URLs plus the tapped view's size, so the large-image
				// screen can zoom from the thumbnail's dimensions.
				Intent intent = ConstantParams.getBigImageIntent(mContext,
						mLoginModel.getOriAvatar(),
						mLoginModel.getThumbAvatar(), v.getWidth(),
						v.getHeight());
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, 0);
				break;
			case R.id.btn_name:
				doAlterName();
				break;
			case R.id.btn_portrait:
				showAttachDialog();
				break;
			case R.id.btn_gender:
				doAlterGender();
				break;
			case R.id.btn_job_title:
				doAlterJobTitle();
				break;
			case R.id.btn_entry_time:
				pickDate();
				break;
			case R.id.btn_department:
				doAlterDepartMent();
				break;
			case R.id.btn_sign:
				doAlterSign();
				break;
			case R.id.btn_qrcode:
				startActivity(new Intent(this, MineQrCodeActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The extra is never null: an unset signature is sent as "".
	 */
	private void doAlterSign() {
		Intent intent = new Intent(MineDetailEditActivity.this,
				SignNameActivity.class);
		intent.putExtra("sign_name", TextUtils.isEmpty(mLoginModel.getSign()) ? ""
				: mLoginModel.getSign());
		startActivity(intent);
	}

	/**
	 * The dialog is prefilled with the current title and the cursor is placed at its end. On
	 * confirm, an unchanged value only shows the op_ok toast, with no request. A changed value
	 * goes out under the key "jobTitle".
	 */
	private void doAlterJobTitle() {
		View mDialogEditView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit, null);
		final EditText mDialogEdit = (EditText) mDialogEditView
				.findViewById(R.id.edit);
		mDialogEdit
				.setText(TextUtils.isEmpty(mLoginModel.getJobTitle()) ? ""
						: mLoginModel.getJobTitle());
		mDialogEdit.setSelection(mDialogEdit.length());
		DialogUtils
				.createCustomDialog(mContext, true, 0,
						R.string.mine_detail_jobTitle, mDialogEditView,
						R.string.sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								final String updateStr = mDialogEdit.getText()
										.toString();
								// equals against a null model value is false. So when no title is
								// set, even an empty entry counts as a change and is sent.
								if (updateStr
										.equals(MineDetailEditActivity.this.mLoginModel
												.getJobTitle())) {
									Toast
											.makeText(
													mContext,
													mContext.getString(R.string.op_ok),
													Toast.LENGTH_SHORT).show();
								} else {
									final XHttpParams params = new XHttpParamsWithToken(
											mContext);
									params.put("jobTitle", updateStr);
									doHttpAlterUserInfo(params);
								}
							}
						}, R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface arg0,
									final int arg1) {
							}
						}).show();

	}

	/**
	 * Also used with "" when the date dialog reports all-zero fields, which sends an empty entry
	 * time to clear it.
	 */
	private void doAlterEntryTime(final String updateStr) {
		final XHttpParams params = new XHttpParamsWithToken(mContext);
		params.put("entryTime", updateStr);
		doHttpAlterUserInfo(params);
	}

	/**
	 * Same flow as doAlterJobTitle, but it reads the department and sends it under the key
	 * "department".
	 */
	private void doAlterDepartMent() {
		View mDialogEditView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit, null);
		final EditText mDialogEdit = (EditText) mDialogEditView
				.findViewById(R.id.edit);
		mDialogEdit
				.setText(TextUtils.isEmpty(mLoginModel.getDepartment()) ? ""
						: mLoginModel.getDepartment());
		mDialogEdit.setSelection(mDialogEdit.length());
		DialogUtils
				.createCustomDialog(mContext, true, 0,
						R.string.mine_detail_department, mDialogEditView,
						R.string.sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								final String updateStr = mDialogEdit.getText()
										.toString();
								if (updateStr
										.equals(MineDetailEditActivity.this.mLoginModel
												.getDepartment())) {
									Toast
											.makeText(
													mContext,
													mContext.getString(R.string.op_ok),
													Toast.LENGTH_SHORT).show();
								} else {
									final XHttpParams params = new XHttpParamsWithToken(
											mContext);
									params.put("department", updateStr);
									doHttpAlterUserInfo(params);
								}
							}
						}, R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface arg0,
									final int arg1) {
							}
						}).show();

	}

	/**
	 * Same flow as the other text edits with one extra step. The unchanged check comes first, so
	 * an unchanged name is accepted even if StringUtils.checkName would reject it.
	 */
	private void doAlterName() {
		View mDialogEditView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit, null);
		final EditText mDialogEdit = (EditText) mDialogEditView
				.findViewById(R.id.edit);
		mDialogEdit.setText(TextUtils.isEmpty(mLoginModel.getName()) ? ""
				: mLoginModel.getName());
		mDialogEdit.setSelection(mDialogEdit.length());
		DialogUtils.createCustomDialog(mContext, true, 0, R.string.mine_detail_name,
				mDialogEditView, R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						final String updateStr = mDialogEdit.getText()
								.toString();
						if (updateStr
								.equals(MineDetailEditActivity.this.mLoginModel
										.getName())) {
							Toast.makeText(mContext,
									mContext.getString(R.string.op_ok),
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.checkName(updateStr)) {
							// Reached only for a changed name that fails checkName; only the error
							// toast is shown, and no request is built.
							Toast
									.makeText(
											mContext,
											mContext.getString(R.string.mine_alter_name_error_note),
											Toast.LENGTH_SHORT).show();
						} else {
							final XHttpParams params = new XHttpParamsWithToken(
									mContext);
							params.put("name", updateStr);
							doHttpAlterUserInfo(params);
						}
					}
				}, R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface arg0,
							final int arg1) {
					}
				}).show();
	}

	/**
	 * Items are listed female then male, so the chosen index 0 or 1 matches the gender codes that
	 * initData reads.
	 */
	private void doAlterGender() {
		String title = mContext.getString(R.string.gender);
		String[] items = { mContext.getString(R.string.gender_female),
				mContext.getString(R.string.gender_male) };
		DialogUtils.createListDialog(mContext, 0, title, items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface arg0,
							final int arg1) {
						doHttpUpdateGendar(arg1);
					}
				}).show();
	}

	private void doHttpUpdateGendar(final int which) {

	}

	private void doHttpAlterUserInfo(final XHttpParams params) {

	}

	/* 拍照和选择本地图片 */
	private void showAttachDialog() {
		// Choice 0 starts the camera under request 1024 and writes the photo to the cache URI from
		// PhotoUtils. Choice 1 opens the image chooser under request 1025, passing this class's
		// simple name and the value 1.
		DialogUtils.createListDialog(mContext, 0, getResources().getString(
				R.string.pic_from), R.array.menu_pic,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface arg0,
							final int arg1) {

						switch (arg1) {
						case 0:
							final Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent
									.putExtra(
											MediaStore.EXTRA_OUTPUT,
											PhotoUtils
													.getCameraStrImgCachePathUri(mContext));
							cameraIntent.putExtra(
									MediaStore.EXTRA_VIDEO_QUALITY, 1);
							startActivityForResult(cameraIntent, 1024);
							break;
						case 1:
							final ArrayList<String> chooseUrlList = new ArrayList<String>();
							// The list is new and empty, so the chooser is always given 0 as the
							// current picture count.
							final int currentPicNum = chooseUrlList.size();
							final Intent intents = ConstantParams
									.getChooseImageIntent(
											mContext,
											currentPicNum,
											MineDetailEditActivity.class
													.getSimpleName(),
											1);
							startActivityForResult(intents, 1025);
							break;
						}
					}
				}).show();
	}

	/**
	 * The image view is updated only for a non-empty path, but the model and the stored member
	 * always get the path. The member row is read by id, changed, and written back between
	 * openDatabase and closeDatabase.
	 */
	public void updateAvatar(final String path) {
		if (!TextUtils.isEmpty(path)) {
			ImageLoader.getInstance().displayImage(path, mImg, options);
		}
		this.mLoginModel.setAvatar(path);
		// 更新到数据库
		MemberDBHelper memberDB = MemberDBHelper.getInstance(mContext);
		memberDB.openDatabase();
		MemberModel m = memberDB.getMember(this.mLoginModel.getId());
		m.setAvatar(path);
		memberDB.updateOrInsertMember(m);
		memberDB.closeDatabase();

		// The login info is saved as JSON before the MINE broadcast. Listeners, including this
		// activity's own mMineReceiver, then react after the data is stored.
		mContext.sendBroadcast(new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));

		final Gson gson = new Gson();
		SharedHelper.setLoginInfo(mContext, gson.toJson(this.mLoginModel));
		sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE));
	}

	/**
	 * Used by initData only. On a successful load it swaps the bitmap for
	 * ImageUtils.getTWSmallDrawable of it; the other callbacks do nothing.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			((ImageView) view).setImageDrawable(ImageUtils
					.getTWSmallDrawable(loadedImage));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/* 1023: 裁剪结果, 1024: 拍照, 1025: 选择本地图片 */
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		// Avatar pipeline. A result from 1024 or 1025 forwards an image path to
		// NewPicCropperActivity with type 0 under request 1023. A result from 1023 hands the
		// "avatar" extra to updateAvatar. A cancel is silent, and any other result code shows
		// op_error.
		if (resultCode == RESULT_OK) {// 成功
			if (requestCode == 1023) {
				// Any exception while reading the cropper result is caught and printed, so a bad
				// result cannot crash the screen.
				try {
					final String avatar = data.getStringExtra("avatar");
					updateAvatar(avatar);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1024
					|| requestCode == 1025) {
				final Intent intent = new Intent(mContext,
						NewPicCropperActivity.class); // 新简单裁剪
				String imgPath = null;
				// A camera capture written to EXTRA_OUTPUT returns no path in its intent, so the
				// path is read from the shared value "imgFile".
				if (requestCode == 1024) {
					imgPath = SharedUtils.getString(mContext,
							"imgFile");
				} else if (requestCode == 1025) {
					// The chooser's "imgPath" extra is read the same way whether or not
					// isFromCamera is set.
					if (data != null) {
						final boolean isFromCamera = data.getBooleanExtra(
								"isFromCamera", false);
						if (isFromCamera) {
							imgPath = data.getStringExtra("imgPath");
						} else {
							imgPath = data.getStringExtra("imgPath");
						}
					} else {
						Toast.makeText(mContext, R.string.op_error,
								Toast.LENGTH_SHORT).show();
					}
				}
				if (imgPath != null) {
				} else {
					Toast.makeText(mContext, R.string.op_error,
							Toast.LENGTH_SHORT).show();
				}
				intent.putExtra("path", imgPath);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 1023);

			}

		} else if (resultCode == RESULT_CANCELED) {

		} else {
			Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * DatePicker months are zero-based, as Calendar.set expects, so the values pass straight
	 * through. For example, 2020, 0, 15 gives January 15. The title shows the date the user is
	 * scrolling to before they confirm.
	 */
	DatePicker.OnDateChangedListener MyOnDateChangedListener = new DatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			if (dialog != null) {
				dialog.updateTitle(calendar.getTimeInMillis());
			}
		}
	};

	/**
	 * Starts from the stored entry time, parsed by DateUtils.formatDateToLong2. If the time is
	 * missing or parses to 0, the calendar stays on today.
	 */
	private void pickDate() {
		long initDate = 0;
		if (mLoginModel != null && !TextUtils.isEmpty(mLoginModel.getEntryTime())) {
			initDate = DateUtils.formatDateToLong2(mLoginModel.getEntryTime());
		}
		final Calendar calendar = Calendar.getInstance();
		if (initDate != 0) {
			calendar.setTimeInMillis(initDate);
		}
		dialog = new CustomDateDialog(mContext,
				new CustomDateDialog.ICustomDateListener() {
					@Override
					public void onCreate(final DatePicker datePicker) {
						datePicker.init(calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH),
								MyOnDateChangedListener);
					}

					@Override
					public void onSet(final String date, int year, int month,
							int day) {
						// The dialog reports all-zero fields to mean "clear". That sends an empty
						// entry time and leaves the shown text unchanged.
						if (year == 0 && month == 0 && day == 0) {
							doAlterEntryTime("");
						} else {
							// This keeps the current hour and sets the minutes to 0, while the
							// seconds stay at their current value. The formatted date is shown at
							// once and then sent.
							Calendar c = Calendar.getInstance();
							c.set(year, month, day, c.get(Calendar.HOUR_OF_DAY),
									0);
							String dateStr = DateUtils
									.getFormatDateFromLong(c.getTimeInMillis());
							mEntryTime.setText(dateStr);
							doAlterEntryTime(dateStr);
						}
					}

					@Override
					public void onFinish() {

					}
				});
		// The title is set before show, so it shows the starting date before the picker fires any
		// change.
		dialog.updateTitle(calendar.getTimeInMillis());
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate.
		mContext.unregisterReceiver(mMineReceiver);
	}

}
