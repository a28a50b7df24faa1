/*
 * Plain holder for one sign-in slot, covering its address, behavior, shift, position in the day's
 * sequence and whether it is a placeholder for a missing sign-in. Callers fill it through setters
 * or copy another instance wholesale with copyModel. Nothing is validated, so any field can be
 * null or 0.
 */
package com.quadania.tw.model.attendance;

public class AttendanceModel {
	private String clientId;
	private String addressDesc;//demo地址名称（同时用与描述）
	private String attendanceAddress;//demo地址
	private String behaviorResult;
	private int behaviorType;
	private long signTime;
	private String shiftId;
	private int order;//当前签到的index
	private boolean isDummy;//是否是签到空缺
	private String shiftMame;
	private int locationInterval;//定位时间间隔，用于签到缺卡页面显示文字,单位：分钟
	private long doSignTime;//缺卡是补的签到时间。本地已经校准好

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getAddressDesc() {
		return addressDesc;
	}

	public void setAddressDesc(String addressDesc) {
		this.addressDesc = addressDesc;
	}

	public String getAttendanceAddress() {
		return attendanceAddress;
	}
	public void setAttendanceAddress(String attendanceAddress) {
		this.attendanceAddress = attendanceAddress;
	}
	public String getBehaviorResult() {
		return behaviorResult;
	}
	public void setBehaviorResult(String behaviorResult) {
		this.behaviorResult = behaviorResult;
	}
	public int getBehaviorType() {
		return behaviorType;
	}
	public void setBehaviorType(int behaviorType) {
		this.behaviorType = behaviorType;
	}
	public long getSignTime() {
		return signTime;
	}
	public void setSignTime(long signTime) {
		this.signTime = signTime;
	}
	public String getShiftId() {
		return shiftId;
	}
	public void setShiftId(String shiftId) {
		this.shiftId = shiftId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isDummy() {
		return isDummy;
	}

	public void setIsDummy(boolean isDummy) {
		this.isDummy = isDummy;
	}

	public String getShiftMame() {
		return shiftMame;
	}

	public void setShiftMame(String shiftMame) {
		this.shiftMame = shiftMame;
	}

	public int getLocationInterval() {
		return locationInterval;
	}

	public void setLocationInterval(int locationInterval) {
		this.locationInterval = locationInterval;
	}

	public long getDoSignTime() {
		return doSignTime;
	}

	public void setDoSignTime(long doSignTime) {
		this.doSignTime = doSignTime;
	}

	/**
	 * Overwrites all twelve fields of this object with those of model, so afterwards the two match
	 * field by field. Strings are shared rather than cloned, which is harmless because String is
	 * immutable. A null model throws NullPointerException at the first getter. A field added to
	 * the class must also be copied here, or copies keep its old value.
	 */
	public void copyModel(AttendanceModel model){
		this.clientId = model.getClientId();
		this.addressDesc = model.getAddressDesc();
		this.attendanceAddress = model.getAttendanceAddress();
		this.behaviorResult = model.getBehaviorResult();
		this.behaviorType = model.getBehaviorType();
		this.signTime = model.getSignTime();
		this.shiftId = model.getShiftId();
		this.order = model.getOrder();
		// Uses the isDummy() getter, since the boolean has no getIsDummy method.
		this.isDummy = model.isDummy();
		this.shiftMame = model.getShiftMame();
		this.locationInterval = model.getLocationInterval();
		this.doSignTime = model.getDoSignTime();
	}
}
