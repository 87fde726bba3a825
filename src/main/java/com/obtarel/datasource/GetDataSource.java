/*
 * Static factory methods that each create one kind of response wrapper, run its fromJson on the
 * raw response text and return it. No method here throws for null, empty or non-object input.
 * Callers check the returned wrapper's code, which is 200 when the text was object-shaped, before
 * reading its model. Each call builds a new wrapper with the no-argument constructor, so results
 * are never shared and hold no Context.
 */
package com.obtarel.datasource;

public class GetDataSource {
    /**
     * The login result exposes the parsed user through getUserLogin; obj stays unset if the "obj"
     * entry does not convert.
     */
    public static LoginUserDataSource getLoginDataSource(String Data) {
        LoginUserDataSource loginUserDataSource = new LoginUserDataSource();
        loginUserDataSource.fromJson(Data);
        return loginUserDataSource;
    }
    public static DeviceDetailInfoDataSource getDeviceDetailInfoDataSource(String Data){
        DeviceDetailInfoDataSource deviceDetailInfoDataSource = new DeviceDetailInfoDataSource();
        deviceDetailInfoDataSource.fromJson(Data);
        return deviceDetailInfoDataSource;
    }
    /**
     * The monitoring wrapper replaces its model with the mapper's output when "obj" is a map.
     */
    public static MonitoringDeviceDataSource getMonitoringDeviceDataSource(String Data){
        MonitoringDeviceDataSource monitoringDeviceDataSource = new MonitoringDeviceDataSource();
        monitoringDeviceDataSource.fromJson(Data);
        return monitoringDeviceDataSource;
    }

    /**
     * The trend wrapper reads "rows" as a single object, unlike the list wrappers below.
     */
    public static DeviceAlarmTrendDataSource getDeviceAlarmTrendDataSource(String Data){
        DeviceAlarmTrendDataSource deviceAlarmTrendDataSource = new DeviceAlarmTrendDataSource();
        deviceAlarmTrendDataSource.fromJson(Data);
        return deviceAlarmTrendDataSource;
    }
    /**
     * Project, device, alarm and host lists all read a "rows" array and skip entries that the
     * mapper returns as null.
     */
    public static ProjectListDataSource getProjectListDataSource(String Data){
        ProjectListDataSource projectListDataSource = new ProjectListDataSource();
        projectListDataSource.fromJson(Data);
        return projectListDataSource;
    }

    public static DeviceListDataSource getDeviceListDataSource(String Data){
        DeviceListDataSource deviceListDataSource = new DeviceListDataSource();
        deviceListDataSource.fromJson(Data);
        return deviceListDataSource;
    }

    /**
     * The operate result carries only the total, success and msg status fields; there is no
     * payload.
     */
    public static OperateAlarmDataSource getOperateAlarmDataSource(String Data){
        OperateAlarmDataSource operateAlarmDataSource = new OperateAlarmDataSource();
        operateAlarmDataSource.fromJson(Data);
        return operateAlarmDataSource;
    }
    /**
     * The version wrapper reads only "success" and an optional "obj".
     */
    public static VersionDataSource getVersionDataSource(String Data){
        VersionDataSource versionDataSource = new VersionDataSource();
        versionDataSource.fromJson(Data);
        return versionDataSource;
    }
    public static AlarmListDataSource getAlarmListDataSource(String Data){
        AlarmListDataSource alarmListDataSource = new AlarmListDataSource();
        alarmListDataSource.fromJson(Data);
        return alarmListDataSource;
    }

    /**
     * The host list reads no total, only rows.
     */
    public static HostListDataSource getHostListDataSource(String data){
        HostListDataSource hostListDataSource = new HostListDataSource();
        hostListDataSource.fromJson(data);
        return hostListDataSource;
    }
}
