/*
 * Gives the app one entry point for fetching response wrappers. Each public getter passes its
 * arguments unchanged to one of three logic objects and returns that object's result. The logic
 * objects are built once, in the constructor, from the Context it receives, and are kept for the
 * Controller's lifetime. getInstance keeps a single shared Controller in a static field and hands
 * it back on every later call.
 */
package com.obtarel.controller;

import android.content.Context;

import com.obtarel.datasource.AlarmListDataSource;
import com.obtarel.datasource.ElevatorBaseDataSource;
import com.obtarel.datasource.ElevatorLiveDataSource;
import com.obtarel.datasource.ExceptionDataSouce;
import com.obtarel.datasource.TowerCraneBaseDataSource;
import com.obtarel.datasource.TowerCraneLiveDataSource;
import com.obtarel.datasource.VersionDataSource;
import com.obtarel.logic.AlarmLogic;
import com.obtarel.logic.DeviceLogic;
import com.obtarel.logic.VersionLogic;
import com.obtarel.models.ExceptionInfor;

public class Controller {
    private Context m_Context;
    private AlarmLogic alarmLogic;
    private DeviceLogic deviceLogic;
    private VersionLogic versionLogic;
    /**
     * Shared instance for getInstance; it is set on the first call and never cleared here.
     */
    private static Controller instance;
    /**
     * The constructor is public, so code can also build separate Controllers that do not share
     * logic objects with the shared instance.
     */
    public Controller(Context context){
        this.m_Context = context;
        this.alarmLogic = new AlarmLogic(context);
        this.deviceLogic = new DeviceLogic(context);
        this.versionLogic = new VersionLogic(context);
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore the context they pass.
     */
    public static Controller getInstance(Context context) {
        if (instance == null) {
            instance = new Controller(context);
        }
        return instance;
    }

    public VersionDataSource getVersionDataSource(String versionCode, String type, int appID){
        return this.versionLogic.getVersionDataSource(versionCode,type,appID);
    }
    /**
     * The page is passed as a String, as the alarm logic expects.
     */
    public AlarmListDataSource getAlarmListDataSourceByProject(String beginTime,String endTime,String projectID,String page){
        return this.alarmLogic.getAlarmListDataSourceByProject(beginTime,endTime,projectID,page);
    }
    /**
     * The argument order differs from the project variant: here the time range comes last, after
     * the monitor type, serial, page and operate type.
     */
    public AlarmListDataSource getAlarmListDataSourceByDevice(String monitorType,String deviceSN,String page,String operateType,String beginTime,String endTime){
        return this.alarmLogic.getAlarmListDataSourceByDevice(monitorType,deviceSN,page,operateType,beginTime,endTime);
    }
    /**
     * All four device getters take only the device serial and forward it to the same deviceLogic.
     */
    public TowerCraneBaseDataSource getTowerCraneBaseDataSource(String deviceSN){
        return this.deviceLogic.getTowerCraneBaseDataSource(deviceSN);
    }
    public TowerCraneLiveDataSource getTowerCraneLiveDataSource(String deviceSN){
        return this.deviceLogic.getTowerCraneLiveDataSource(deviceSN);
    }
    public ElevatorLiveDataSource getElevatorLiveDataSource(String deviceSN){
        return this.deviceLogic.getElevatorLiveDataSource(deviceSN);
    }
    public ElevatorBaseDataSource getElevatorBaseDataSource(String deviceSN){
        return this.deviceLogic.getElevatorBaseDataSource(deviceSN);
    }
    /**
     * Reporting an exception also goes through deviceLogic; the result carries that call's success
     * flag and message.
     */
    public ExceptionDataSouce getExceptionDataSource(ExceptionInfor exceptionInfor) {return this.deviceLogic.getExceptionDataSource(exceptionInfor);}
}
