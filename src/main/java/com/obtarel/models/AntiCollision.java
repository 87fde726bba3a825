/*
 * Holds one tower crane's position and geometry for anti-collision data in public fields:
 * coordinates, type, boom angle, boom length, trolley reach, radius and online state.
 */
package com.obtarel.models;

public class AntiCollision {
	public String ProjectID;
	public String DeviceSN;
	public String DeviceNO;
	/**
	 * 塔吊X坐标 
	 */
	public float X;
	public float Y;
	/**
	 * 塔吊类型 1=普通塔吊 2=带小车塔吊
	 */
	public int TCType;
	/**
	 * 大臂朝向（0~259度）
	 */
	public float Angle;
	/**
	 * 大臂长度
	 */
	public float L1;
	/** 
	 *小车幅度 
	 */
	public float H1;
	/**
	 * 塔吊半径（作用域半径）
	 */
	public float Radius;
	public int IsOnline;
	/**
	 * 安装方向(0~259度)
	 */
	public String Direction;
	public String Height;
}
