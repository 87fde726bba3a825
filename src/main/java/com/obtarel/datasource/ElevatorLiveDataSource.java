/*
 * Collects elevator live records from a response's "rows" list into the liveRows of an
 * ElevatorData.
 */
package com.obtarel.datasource;

import com.obtarel.models.ElevatorData;
import com.obtarel.models.ElevatorLiveData;

import java.util.ArrayList;
import java.util.HashMap;

public class ElevatorLiveDataSource  extends BaseDataSource {
    /**
     * This public field is read directly and filled in place. Its total is not set by this parser.
     */
    public ElevatorData lives = new ElevatorData();

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // If "rows" is missing or not a list, liveRows stays as it was and no error is raised.
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                ElevatorLiveData liveRow = MapToObject.map2ElevatorLiveData(obj);
                // Null mapper results are skipped.
                if (liveRow != null){
                    lives.liveRows.add(liveRow);
                }
            }
        }
    }
}
