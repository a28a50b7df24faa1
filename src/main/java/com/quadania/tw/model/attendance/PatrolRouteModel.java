/*
 * Plain holder for one stop on a patrol route. It pairs the position recorded at the visit
 * (patrolPointX/Y) with the position configured for the terminal (terminalPointX/Y) and carries
 * both a patrol order and a terminal order. It has no logic beyond getters and setters.
 */
package com.quadania.tw.model.attendance;

public class PatrolRouteModel {
	/**
	 * patrolNum and terminalNum are two separate orderings, and nothing here keeps them in step,
	 * so a route can be sorted by either.
	 */
	private int patrolNum;//巡店排序
	private double patrolPointX;//巡店实际经度
	private double patrolPointY;//巡店实际纬度
	private long startTime;
	private String terminalId;//终端id
	private String terminalName;//终端名字
	private int terminalNum;//终端排序
	private double terminalPointX;//终端配置的经度
	private double terminalPointY;//终端配置的纬度
	private String saleDailyBehaviorDetailId;//行为详情ID

	/**
	 * Explicit no-argument constructor that leaves strings null and numbers 0; it is the class's
	 * only constructor.
	 */
	public PatrolRouteModel() {
		super();
	}

	public int getPatrolNum() {
		return patrolNum;
	}

	public void setPatrolNum(int patrolNum) {
		this.patrolNum = patrolNum;
	}

	public double getPatrolPointX() {
		return patrolPointX;
	}

	public void setPatrolPointX(double patrolPointX) {
		this.patrolPointX = patrolPointX;
	}

	public double getPatrolPointY() {
		return patrolPointY;
	}

	public void setPatrolPointY(double patrolPointY) {
		this.patrolPointY = patrolPointY;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public int getTerminalNum() {
		return terminalNum;
	}

	public void setTerminalNum(int terminalNum) {
		this.terminalNum = terminalNum;
	}

	public double getTerminalPointX() {
		return terminalPointX;
	}

	public void setTerminalPointX(double terminalPointX) {
		this.terminalPointX = terminalPointX;
	}

	public double getTerminalPointY() {
		return terminalPointY;
	}

	public void setTerminalPointY(double terminalPointY) {
		this.terminalPointY = terminalPointY;
	}

	public String getSaleDailyBehaviorDetailId() {
		return saleDailyBehaviorDetailId;
	}

	public void setSaleDailyBehaviorDetailId(String saleDailyBehaviorDetailId) {
		this.saleDailyBehaviorDetailId = saleDailyBehaviorDetailId;
	}
}
