/*
 * Binds a list of LocationActionModel sign-in records to rows of sign_detail_item, showing the
 * time, remark, address, photo grid and an upload state label. getView reads each record's header
 * id and upload status to pick the label. A row with header id UPLOAD_FAILED gets a retry tap that
 * updates LocationDbHelper, marks matching in-memory records as TONGBU and asks SignInHelper to
 * resubmit on a new thread. Long presses and touches on empty grid space go through
 * showDeleteDialog. It deletes failed records after confirmation and otherwise forwards the record
 * to the caller's MyClickListener, as ordinary row taps do.
 */
package com.quadania.tw.signin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.adapter.SignDetailPicAdapter;
import com.quadania.tw.fileupload.AssociatedFileHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.listener.MyClickListener;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class SignDetailAdapter extends BaseAdapter {
	/**
	 * Header id value -1: the row shows the synchronization_ing label, and neither taps nor long
	 * presses reach the click listener.
	 */
	public static final int TONGBU = -1;  
	/**
	 * Header id value -2: the row shows the red retry label, and a long press offers to delete the
	 * record instead of forwarding it to the listener.
	 */
	public static final int UPLOAD_FAILED = -2; 
	private Context mContext ;
	private final LayoutInflater mLInflater;
	private List<LocationActionModel> mListData;
	/**
	 * Id taken from the login model at construction; it is the empty string when there is no login
	 * model or it has no id.
	 */
	private String mUserId;
	/**
	 * Replaced on every bind of a row that has pictures, so it refers only to the picture adapter
	 * of the row bound most recently.
	 */
	private SignDetailPicAdapter mPicAdapter;
	/**
	 * Receives taps on rows whose header id is neither TONGBU nor UPLOAD_FAILED; when it is null,
	 * those taps do nothing.
	 */
	private MyClickListener clickListener;
	
	
	public SignDetailAdapter(Context context,  List<LocationActionModel> listData,MyClickListener clickListener) 
	{
		mContext = context;
		mLInflater = LayoutInflater.from(mContext);	
		this.mListData = listData;
		this.clickListener = clickListener;
		LoginModel loginModel = MyApplication.getAppInstance().getMineModel(mContext);
		if(loginModel != null && loginModel.getId() != null)
			mUserId =  loginModel.getId();
		else 
			mUserId = "";
	}
	
	/**
	 * Keeps the caller's list reference itself, so later removals in showDeleteDialog change that
	 * list; a null list gives zero rows.
	 */
	public void updateData(List<LocationActionModel> listData)
	{
		this.mListData = listData;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row inflates the layout and looks up its five child views; a recycled row
		// reuses the ViewHolder stored in its tag. Every view state below must therefore be set
		// again for each record.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mLInflater.inflate(R.layout.sign_detail_item, null);
			viewHolder.attendance_content_tv = (TextView) convertView.findViewById(R.id.attendance_content_tv);
			viewHolder.attendance_time_tv = (TextView) convertView.findViewById(R.id.attendance_time_tv);
			viewHolder.attendance_state_tv = (TextView) convertView.findViewById(R.id.attendance_state_tv);
			viewHolder.attendance_img_grid = (ExpandableHeightGridView) convertView.findViewById(R.id.attendance_img_grid);
			viewHolder.attendance_address_tv = (TextView) convertView.findViewById(R.id.attendance_address_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final LocationActionModel model = mListData.get(position);
		if(model != null )
		{
			// A 10-digit value is multiplied by 1000 to get milliseconds; a value of any other
			// length, such as a 13-digit millisecond value, is used unchanged.
			long startTime = 0L;
			// 10-digit timestamps are in seconds
			if(String.valueOf(model.getStartTime()).length() == 10){
				startTime = model.getStartTime() * 1000L;		
			}else{
				startTime = model.getStartTime();		
			}
			// The label joins the date, the weekday, and the hour and minute, each formatted by
			// DateUtils from the same millisecond value.
			viewHolder.attendance_time_tv.setText(DateUtils.getFormatDateFromLong(startTime)+" "+ DateUtils.getWeekStr(startTime) +" "+ DateUtils.getFromatHourAndMinute(startTime));
			
			// A recycled row may still hold the retry listener of a failed record, so that
			// listener is removed before the state is chosen.
			viewHolder.attendance_state_tv.setOnClickListener(null);
			viewHolder.attendance_state_tv.setClickable(false);
			// The header id is checked before the upload status, so TONGBU and UPLOAD_FAILED
			// records show their own labels whatever their upload status.
			if(model.getHeaderId() == TONGBU)
			{
				viewHolder.attendance_state_tv.setVisibility(View.VISIBLE);
				viewHolder.attendance_state_tv.setText(R.string.synchronization_ing);
				viewHolder.attendance_state_tv.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
				
			}else if(model.getHeaderId() == UPLOAD_FAILED)
			{
				viewHolder.attendance_state_tv.setVisibility(View.VISIBLE);
				viewHolder.attendance_state_tv.setText(R.string.report_error_again);
				viewHolder.attendance_state_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
				// The listener is set only in this branch; it is cleared above for every other
				// row.
				viewHolder.attendance_state_tv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// The stored record with this client id is set back to upload flag F
						// before the in-memory list is changed.
						LocationDbHelper locationDbHelper = LocationDbHelper.getInstance(mContext);
						locationDbHelper.openDatabase();
						locationDbHelper.updateUploadByUUID(model.getClientId(), "F");
						locationDbHelper.closeDatabase();
						
						// Every in-memory record that shares the client id becomes upload F with
						// header id -1 (TONGBU). After the redraw the row shows the synchronizing
						// label, loses its retry listener, and no longer passes taps to the
						// listener.
						if(mListData != null && !TextUtils.isEmpty(model.getClientId()))
						{
							for(LocationActionModel m : mListData)
							{
								if(model.getClientId().equals(m.getClientId()))
								{
									m.setUpload("F");
									m.setHeaderId(-1);
								}
							}
							notifyDataSetChanged();
						}
						
						// Resubmission runs off the UI thread; doHttpSubmitAgain sets
						// SignInHelper's submitting flag, which ends its polling loop at the next
						// check.
						new Thread(new Runnable() {
							@Override
							public void run() {
								SignInHelper.doHttpSubmitAgain(mContext, model.getClientId());
							}
						}).start();
					} 
				});
			}else  if(model.getUploadStatus().equals(FindConstant.FILE_UPLOAD_STATE_PROCEEDING))		//文件正在上传
			{
				// A recorded file error shows a red error label. Otherwise, when the GPRS upload
				// flag is 0 and Wi-Fi is unavailable, the label says it is waiting for Wi-Fi; in
				// any other case it shows synchronizing.
				viewHolder.attendance_state_tv.setVisibility(View.VISIBLE);
				if(AssociatedFileHelper.getNewInstance(mContext).isError(model.getClientId(), FindConstant.ASSOCIATED_FILE_SIGN_IN)){
					viewHolder.attendance_state_tv.setText(mContext.getString(R.string.report_error));
					viewHolder.attendance_state_tv.setTextColor(mContext.getResources().getColorStateList(R.color.tw_red));
				}else{				
					if(SharedHelper.getFileUploadGprsFlag(mContext) == 0 && !NetworkUtils.isWifiAvailable(mContext)) 
					{
						viewHolder.attendance_state_tv.setText(R.string.wait_wifi);
						viewHolder.attendance_state_tv.setTextColor(mContext.getResources().getColor(R.color.schedule_friend_color));
					}else{
						viewHolder.attendance_state_tv.setText(R.string.synchronization_ing);
						viewHolder.attendance_state_tv.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
					}				
				}
			}
			else
			{
				// Any other upload status hides the state label.
				viewHolder.attendance_state_tv.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(model.getRemark()))
			{
				viewHolder.attendance_content_tv.setVisibility(View.VISIBLE);
				viewHolder.attendance_content_tv.setText(model.getRemark());
			}
			else
			{
				viewHolder.attendance_content_tv.setVisibility(View.GONE);
			}
			
			// When a behaviour object name is present, the address line shows in every case. It
			// starts with the actual address if there is one, otherwise with a distance label when
			// the distance is at most 1000, for example 250 gives 距终端250米 followed by the name,
			// otherwise with 未定位. Without a name, the location name is shown or the line is
			// hidden.
			if(!TextUtils.isEmpty(model.getBehaviorObjectName()))
			{
				if(!TextUtils.isEmpty(model.getActualAddressDesc()))
				{
					viewHolder.attendance_address_tv.setText(model.getActualAddressDesc() + " " + model.getBehaviorObjectName());
					viewHolder.attendance_address_tv.setVisibility(View.VISIBLE);
				}
				else
				{
					if(model.getDistance() <= 1000)
					{
						viewHolder.attendance_address_tv.setText("距终端" + model.getDistance() + "米 " + model.getBehaviorObjectName());
						viewHolder.attendance_address_tv.setVisibility(View.VISIBLE);
					}else{
						viewHolder.attendance_address_tv.setText("未定位 " + model.getBehaviorObjectName());
						viewHolder.attendance_address_tv.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				if(!TextUtils.isEmpty(model.getLocationName()))
				{
					viewHolder.attendance_address_tv.setText(model.getLocationName());
					viewHolder.attendance_address_tv.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.attendance_address_tv.setVisibility(View.GONE);
				}
			}
			
			// Empty media entries are dropped, and the grid is shown only when at least one path
			// remains.
			String[] medias = model.getAssociatedMedias();
			if(medias != null)
			{
				final ArrayList<String> listPics = new ArrayList<String>();
				for(int i = 0; i < medias.length; i++)
				{
					if(!TextUtils.isEmpty(medias[i]))
						listPics.add(medias[i]);
				}
				
				if(listPics != null && listPics.size() > 0)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// With three or more pictures the grid takes two thirds of the screen width in
					// three columns; with fewer, each picture takes a third of that width. On a
					// 1080 px screen, 1080/3*2 = 720, so 2 pictures give 720*2/3 = 480 in 2
					// columns and 1 picture gives 240.
					if(listPics.size() >= 3)
					{
						params.width = (PxUtils.getDeviceWidth() / 3) * 2;
						viewHolder.attendance_img_grid.setNumColumns(3);
					}
					else
					{
						params.width = (PxUtils.getDeviceWidth() / 3) * 2 * listPics.size() / 3;
						viewHolder.attendance_img_grid.setNumColumns(listPics.size());
					}
					viewHolder.attendance_img_grid.setLayoutParams(params);
					viewHolder.attendance_img_grid.setVisibility(View.VISIBLE);
					// A new picture adapter is built on each bind, so a recycled grid never keeps
					// another record's pictures.
					mPicAdapter = new SignDetailPicAdapter(mContext, listPics, null);
					viewHolder.attendance_img_grid.setAdapter(mPicAdapter);
					viewHolder.attendance_img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
						{
							// Opens the image viewer over the same filtered list, starting at the
							// tapped picture's position.
							Intent intent = ConstantParams.getBigImageListIntent(mContext, listPics, listPics, 255, 255, arg2);
							mContext.startActivity(intent);
						}
					});
				}
				else
				{
					viewHolder.attendance_img_grid.setVisibility(View.GONE);
				}
			}
			else
			{
				viewHolder.attendance_img_grid.setVisibility(View.GONE);
			}
			
			// ActualAddressX is passed as the latitude and ActualAddressY as the longitude,
			// together with the location name, to MapLocationShowActivity.
			viewHolder.attendance_address_tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					CardLocation location = new CardLocation();
					location.setLatitude(model.getActualAddressX());
					location.setLongitude(model.getActualAddressY());
					location.setLocationName(model.getLocationName());
					Intent intent = new Intent(mContext, MapLocationShowActivity.class);
					intent.putExtra("location", location);
					mContext.startActivity(intent);
				}
			});
			
			// A touch on grid space with no picture behaves like a long press on the row and goes
			// through showDeleteDialog.
			viewHolder.attendance_img_grid.setOnTouchInvalidPositionListener(new ExpandableHeightGridView.OnTouchInvalidPositionListener()
			{
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) 
				{
					showDeleteDialog(model);
					return true;
				}
				
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(model);
					// Returns true so the long press is consumed and no click follows.
					return true;
				}
			});
			// Taps reach the listener only for records that are neither synchronizing nor failed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(clickListener != null  && model.getHeaderId() != TONGBU && model.getHeaderId() != UPLOAD_FAILED )
						clickListener.onClick(model);
				} 
			});
		}
		
		return convertView;
	}
	
	/**
	 * For a failed record, asks for confirmation and then deletes it. For any other record that is
	 * not TONGBU, it forwards the record to the click listener as a tap would. For a TONGBU record
	 * it does nothing.
	 */
	private void showDeleteDialog(final LocationActionModel model) {
		if(model.getHeaderId() == UPLOAD_FAILED)
		{
			DialogUtils.createNormalDialog(
				  mContext, 
				  0,
				  mContext.getResources().getString(R.string.kindly_reminder), //标题
				  mContext.getResources().getString(R.string.delete_sign_in), //内容
				  mContext.getResources().getString(R.string.sure), 
				  new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int which) {
						  LocationDbHelper locationDbHelper = LocationDbHelper.getInstance(mContext);
						  locationDbHelper.openDatabase();
						  // Deletes the stored record by client id. The row leaves the list only
						  // when exactly one stored record was deleted; otherwise an error toast
						  // is shown and the list stays as it is.
						  int result = locationDbHelper.deleteDataByUUID(model.getClientId());
						  locationDbHelper.closeDatabase();
						  
						  if(result == 1 && mListData != null )
						  {
							  // List.remove(Object) takes out the first element equal to this
							  // model.
							  mListData.remove(model);
							  notifyDataSetChanged();
							  ToastUtils.show(mContext, mContext.getString(R.string.op_ok), 0);
						  }
						  else
						  {
							  ToastUtils.show(mContext, mContext.getString(R.string.op_error), 0);
						  }
					  } 
					},
					mContext.getResources().getString(R.string.cancel), null).show();
		}else if(clickListener != null && model.getHeaderId() != TONGBU){
			clickListener.onClick(model);
		}
	}
	
	/**
	 * Holds a row's five child views; it is stored as the row view's tag so that recycled rows
	 * skip findViewById.
	 */
	public class ViewHolder
	{
		TextView attendance_content_tv;
		TextView attendance_time_tv;
		TextView attendance_state_tv;
		ExpandableHeightGridView attendance_img_grid;
		TextView attendance_address_tv;
	}
}
