/*
 * Converts a response's "obj" entry into a MonitoringDevice and ignores the other top-level
 * fields.
 */
package com.obtarel.datasource;

import com.obtarel.models.MonitoringDevice;

import java.util.HashMap;

public class MonitoringDeviceDataSource extends BaseDataSource {
    /**
     * Replaced whole by the mapper's result; the initial empty instance is kept when "obj" is
     * absent or not a map.
     */
    private MonitoringDevice monitoringDevice = new MonitoringDevice();

    public MonitoringDevice getMonitoringDevice(){return this.monitoringDevice;}
    @Override
    protected void parseMap(HashMap<String, Object> map) {
       if (map.containsKey("obj") && map.get("obj") instanceof HashMap){
           HashMap<String,Object> data = (HashMap<String,Object>)map.get("obj");
           monitoringDevice = MapToObject.map2MonitoringDevice(data);
       }
    }
}
