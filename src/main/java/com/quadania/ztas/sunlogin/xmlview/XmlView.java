/*
 * Wraps an already inflated root View and routes its children's clicks and touches to pluggable
 * callbacks. The constructor lets subclasses attach this object as the click and touch listener
 * through two hooks. onClick and onTouch then forward each event with a sender, which is the
 * object given to setSender or else this wrapper. Showing through setVisibility runs the prepare
 * callback first, so the layout can be filled in before it appears.
 */
package com.quadania.ztas.sunlogin.xmlview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 视图加载类
 *
 *
 */
public class XmlView implements View.OnClickListener, View.OnTouchListener {

	// 点击事件接口
	private OnSubViewClickListener mSubViewClickListener;
	// 触碰事件接口
	private OnSubViewTouchListener mOnSubViewTouchListener;
	private OnPrepareViewDelegate mOnPrepareViewDelegate;
	// 拥有该视图的类对象
	private Object mSender;
	private View mSelfView;

	public XmlView(View selfView) {
		mSelfView = selfView;
		// The overridable hooks run during construction, before any subclass field initializer or
		// constructor body. Overrides may therefore rely only on static data and the root view
		// passed in.
		onInitView(mSelfView);
	}

	/**
	 * 选择在onInitClickView或者onInitTouchView初始化对应自视图，如设置对应监听等
	 */
	private void onInitView(View rootView) {
		onInitClickView(rootView, this);
		onInitTouchView(rootView, this);
	}

	protected void onInitClickView(View v, View.OnClickListener l) {

	}

	protected void onInitTouchView(View v, View.OnTouchListener l) {

	}

	public void setVisibility(int visibility) {
		// The prepare callback fires only when the target is VISIBLE, and on every such call even
		// if the view is already visible. GONE and INVISIBLE change visibility without it.
		if (visibility == View.VISIBLE && mOnPrepareViewDelegate != null) {
			Object sender = mSender != null ? mSender : this;
			mOnPrepareViewDelegate.onPrepareView(sender, mSelfView);
		}

		mSelfView.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if (mSubViewClickListener != null) {
			Object sender = mSender != null ? mSender : this;
			mSubViewClickListener.onSubViewClick(sender, v);
		}

	}

	/**
	 * 设置子菜单的点击事件回调接口
	 */
	public void setOnSubViewClickListener(OnSubViewClickListener l) {
		mSubViewClickListener = l;
	}

	/**
	 * 设置视图加载进来，还没显示时的回调
	 */
	public void setOnPrepareViewDelegate(OnPrepareViewDelegate delegate) {
		mOnPrepareViewDelegate = delegate;
	}

	/**
	 * 设置子菜单的触碰事件回调接口
	 */
	public void setOnSubViewTouchListener(OnSubViewTouchListener l) {
		mOnSubViewTouchListener = l;
	}

	/**
	 * 显示
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		setVisibility(View.GONE);
	}
	
	
	/**
	 * 设置该类的拥有对象
	 */
	public void setSender(Object sender) {
		mSender = sender;
	}

	/**
	 * 是否显示
	 * 
	 * @return 是否显示
	 */
	public boolean isShow() {
		return (mSelfView.getVisibility() == View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (mOnSubViewTouchListener != null) {
			Object sender = mSender != null ? mSender : this;
			result = mOnSubViewTouchListener
					.onSubViewTouch(sender, v, event);
		}
		// With no touch listener set, false is returned, so the event is not consumed and normal
		// view handling continues.
		return result;
	}

	/**
	 * 获取该视图控件
	 */
	public View getView() {
		return mSelfView;
	}
	
	/**
	 * 执行该子菜单点击事件，如果点击成功返回true
	 */
	public boolean performSubViewClick(int vId) {
		
		View rootView = getView();
		View v = rootView.findViewById(vId);
		if (v != null) {
			// This returns true only if the found view had a click listener to call. For key views
			// wired by a subclass, that call loops back into onClick. Ids missing from the
			// hierarchy give false.
			return v.performClick();
		}
		
		return false;
	}

}
