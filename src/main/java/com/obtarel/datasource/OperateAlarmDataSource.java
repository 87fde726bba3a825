/*
 * Records only the status fields of an alarm-operation response (total, success and msg) and
 * carries no payload.
 */
package com.obtarel.datasource;

import com.obtarel.models.OperateAlarm;

import java.util.HashMap;

public class OperateAlarmDataSource extends BaseDataSource {
    private OperateAlarm operateAlarm = new OperateAlarm();
    public OperateAlarm getOperateAlarm(){return this.operateAlarm;}
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // Each cast needs the exact decoded type, so a mismatch throws at that field.
        operateAlarm.setTotal((Integer)map.get("total"));
        operateAlarm.setSuccess((Boolean) map.get("success"));
        operateAlarm.setMsg((String)map.get("msg"));
    }
}
