/*
 * Turns a decoded alarm-list response into an AlarmList, holding the reported total and one Alarm
 * for each row that converts.
 */
package com.obtarel.datasource;

import com.obtarel.models.Alarm;
import com.obtarel.models.AlarmList;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmListDataSource extends BaseDataSource {

    /**
     * This field is created up front and never reassigned, so getAlarms never returns null, even
     * when parseMap did not run.
     */
    private AlarmList alarms = new AlarmList();
    public AlarmList getAlarms(){
        return this.alarms;
    }
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // The cast needs "total" to decode as an Integer; any other type throws ClassCastException
        // before any rows are read.
        alarms.setTotal((Integer)map.get("total"));
        // Rows are read only when "rows" is a list; otherwise only the total is set.
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                Alarm alarm = MapToObject.map2Alarm(obj);
                // A null result from the mapper is skipped, so fewer alarms can be stored than
                // rows received.
                if (alarm != null){
                    alarms.getRows().add(alarm);
                }
            }
        }
    }
}
