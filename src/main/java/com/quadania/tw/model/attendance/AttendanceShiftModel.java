/*
 * Describes a work shift, with its name, type, work and break times, effective and end dates and
 * work hours, and carries it between Android components through a Parcel. writeToParcel and the
 * private Parcel constructor share one field order and are the only path that creates instances,
 * through CREATOR. Setters then let callers change any field.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendanceShiftModel implements Parcelable {
	/**
	 * Work and break clock times and earliestTime are kept as strings and never parsed here, while
	 * effectDate and endDate are longs.
	 */
	private String breakEndTime;
	private String breakStartTime;
	private String comUuid;
	private String earliestTime;
	private long effectDate;
	private long endDate;
	private int isDel;
	private String shiftName;
	private int shiftType;
	private String userShiftId;
	private String uuid;
	private String workEndTime;
	private String workStartTime;
	/**
	 * Written by both setWorkHours overloads and parcelled as a float.
	 */
	private float workHours;

	public String getBreakEndTime() {
		return breakEndTime;
	}

	public void setBreakEndTime(String breakEndTime) {
		this.breakEndTime = breakEndTime;
	}

	public String getBreakStartTime() {
		return breakStartTime;
	}

	public void setBreakStartTime(String breakStartTime) {
		this.breakStartTime = breakStartTime;
	}

	public String getComUuid() {
		return comUuid;
	}

	public void setComUuid(String comUuid) {
		this.comUuid = comUuid;
	}

	public String getEarliestTime() {
		return earliestTime;
	}

	public void setEarliestTime(String earliestTime) {
		this.earliestTime = earliestTime;
	}

	public long getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(long effectDate) {
		this.effectDate = effectDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public String getShiftName() {
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	public int getShiftType() {
		return shiftType;
	}

	public void setShiftType(int shiftType) {
		this.shiftType = shiftType;
	}

	public String getUserShiftId() {
		return userShiftId;
	}

	public void setUserShiftId(String userShiftId) {
		this.userShiftId = userShiftId;
	}

	/**
	 * An int argument selects the int overload further down and a float argument selects this one:
	 * setWorkHours(8) stores 8.0f, setWorkHours(7.5f) stores 7.5f. A double argument needs a cast,
	 * since Java will not narrow it to either type.
	 */
	public void setWorkHours(float workHours) {
		this.workHours = workHours;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getWorkEndTime() {
		return workEndTime;
	}

	public void setWorkEndTime(String workEndTime) {
		this.workEndTime = workEndTime;
	}

	public String getWorkStartTime() {
		return workStartTime;
	}

	public void setWorkStartTime(String workStartTime) {
		this.workStartTime = workStartTime;
	}

	public float getWorkHours() {
		return workHours;
	}

	/**
	 * Widens the int to float, so only whole hours can be set this way.
	 */
	public void setWorkHours(int workHours) {
		this.workHours = workHours;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * Since the only declared constructor is private, Java supplies no default constructor, and
	 * code outside this class obtains instances through createFromParcel here.
	 */
	public static final Creator<AttendanceShiftModel> CREATOR = new Creator<AttendanceShiftModel>() {

		@Override
		public AttendanceShiftModel createFromParcel(Parcel source) {
			return new AttendanceShiftModel(source);
		}

		@Override
		public AttendanceShiftModel[] newArray(int size) {
			return new AttendanceShiftModel[size];
		}

	};

	/**
	 * Write order must match the Parcel constructor exactly. endDate follows effectDate in this
	 * sequence.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(breakEndTime);
		out.writeString(breakStartTime);
		out.writeString(comUuid);
		out.writeString(earliestTime);
		out.writeLong(effectDate);
		out.writeLong(endDate);
		out.writeInt(isDel);
		out.writeString(shiftName);
		out.writeInt(shiftType);
		out.writeString(userShiftId);
		out.writeString(uuid);
		out.writeString(workEndTime);
		out.writeString(workStartTime);
		// Written with writeFloat so the matching readFloat returns the same value, fraction
		// included.
		out.writeFloat(workHours);
	}

	/**
	 * Each read takes the next value in sequence, so a read of the wrong type, such as readInt for
	 * a long, misaligns every field after it.
	 */
	private AttendanceShiftModel(Parcel in) {
		breakEndTime = in.readString();
		breakStartTime = in.readString();
		comUuid = in.readString();
		earliestTime = in.readString();
		effectDate = in.readLong();
		endDate = in.readLong();
		isDel = in.readInt();
		shiftName = in.readString();
		shiftType = in.readInt();
		userShiftId = in.readString();
		uuid = in.readString();
		workEndTime = in.readString();
		workStartTime = in.readString();
		workHours = in.readFloat();
	}
}
