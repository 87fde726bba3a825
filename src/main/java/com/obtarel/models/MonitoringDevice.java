/*
 * Holds monitoring totals in two groups, TC-prefixed and E-prefixed. Each group has an alarm,
 * online, shut-down and registered count. Every field is an int with a plain getter and setter.
 * Nothing checks that online plus shut-down equals registered, or keeps the two groups consistent
 * with each other.
 */
package com.obtarel.models;

public class MonitoringDevice {
	private int TCAlarm;
	private int TCOnline;
	private int TCShutDown;
	private int TCRegisted;
	private int EAlarm;
	private int EOnline;
	private int EShutDown;
	private int ERegisted;
	/**
	 * Accessors come in reverse order of the field declarations. That has no effect, but it
	 * matters when scanning for a missing pair.
	 */
	public int getTCRegisted() {
		return TCRegisted;
	}
	public void setTCRegisted(int tCRegisted) {
		TCRegisted = tCRegisted;
	}
	public int getTCShutDown() {
		return TCShutDown;
	}
	public void setTCShutDown(int tCShutDown) {
		TCShutDown = tCShutDown;
	}
	public int getTCOnline() {
		return TCOnline;
	}
	public void setTCOnline(int tCOnline) {
		TCOnline = tCOnline;
	}
	public int getTCAlarm() {
		return TCAlarm;
	}
	public void setTCAlarm(int tCAlarm) {
		TCAlarm = tCAlarm;
	}
	public int getERegisted() {
		return ERegisted;
	}
	public void setERegisted(int eRegisted) {
		ERegisted = eRegisted;
	}
	public int getEShutDown() {
		return EShutDown;
	}
	public void setEShutDown(int eShutDown) {
		EShutDown = eShutDown;
	}
	public int getEOnline() {
		return EOnline;
	}
	public void setEOnline(int eOnline) {
		EOnline = eOnline;
	}
	public int getEAlarm() {
		return EAlarm;
	}
	public void setEAlarm(int eAlarm) {
		EAlarm = eAlarm;
	}
	

}
