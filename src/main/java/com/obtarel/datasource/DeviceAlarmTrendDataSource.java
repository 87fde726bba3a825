/*
 * Converts a response whose "rows" entry is a single object, not a list, into one
 * DeviceAlarmTrendData.
 */
package com.obtarel.datasource;

import com.obtarel.models.DeviceAlarmTrendData;

import java.util.HashMap;

public class DeviceAlarmTrendDataSource extends BaseDataSource {
    /**
     * Starts as an empty instance, so the getter never returns null before a successful parse.
     */
    private DeviceAlarmTrendData deviceAlarmTrendData = new DeviceAlarmTrendData();
    public DeviceAlarmTrendData getDeviceAlarmTrendData(){return this.deviceAlarmTrendData;}
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        if (map.containsKey("rows") && map.get("rows") instanceof HashMap){
            HashMap<String, Object> rows = (HashMap<String, Object>)map.get("rows");
            if(rows != null){
                // The mapper's result replaces the field as it is, so the getter returns whatever
                // the mapper produced.
                deviceAlarmTrendData= MapToObject.map2DeviceAlarmData(rows);
            }
        }
    }
}
