/*
 * Fills a DeviceDetail from a response's total, success and msg fields and converts its "obj"
 * entry into the device's detail info.
 */
package com.obtarel.datasource;

import com.obtarel.models.DeviceDetail;
import com.obtarel.models.DeviceDetailInfo;

import java.util.HashMap;

public class DeviceDetailInfoDataSource extends BaseDataSource {
    private DeviceDetail deviceDetail = new DeviceDetail();
    public DeviceDetail getDeviceDetail(){return this.deviceDetail;}
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // Each cast needs the JSON value to decode to exactly that type. A mismatch throws
        // ClassCastException and stops parsing at that field.
        deviceDetail.setTotal((Integer)map.get("total"));
        deviceDetail.setSuccess((Boolean) map.get("success"));
        deviceDetail.setMsg((String)map.get("msg"));
        // "obj" is used only when it is a map; a null result from the mapper leaves the detail
        // without an obj.
        if (map.containsKey("obj") && map.get("obj") instanceof HashMap){
            HashMap<String, Object> obj = (HashMap<String, Object>)map.get("obj");
            DeviceDetailInfo deviceDetailInfo = MapToObject.map2DeviceDetailInfo(obj);
            if (deviceDetailInfo != null){
                deviceDetail.setObj(deviceDetailInfo);
            }
        }
    }
}
