/*
 * Turns a decoded device-list response into a DeviceList, holding the reported total and one
 * Device for each row that converts.
 */
package com.obtarel.datasource;

import com.obtarel.models.Device;
import com.obtarel.models.DeviceList;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceListDataSource extends BaseDataSource {
    /**
     * Created up front and never reassigned, so getDevices never returns null.
     */
    private DeviceList devices = new DeviceList();
    public DeviceList getDevices(){
        return this.devices;
    }

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // "total" must decode as an Integer; any other type throws ClassCastException before any
        // rows are read.
        devices.setTotal((Integer)map.get("total"));
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                Device device = MapToObject.map2Device(obj);
                // Rows the mapper returns as null are dropped, so the list can be shorter than the
                // rows received.
                if (device != null){
                    devices.getRows().add(device);
                }
            }
        }
    }
}
