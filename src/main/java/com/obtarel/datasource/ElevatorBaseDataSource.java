/*
 * Collects elevator base records from a response's "rows" list into an ElevatorData, together with
 * the reported total.
 */
package com.obtarel.datasource;

import com.obtarel.models.ElevatorBaseData;
import com.obtarel.models.ElevatorData;

import java.util.ArrayList;
import java.util.HashMap;

public class ElevatorBaseDataSource extends BaseDataSource {

    /**
     * This public field is read directly by callers; its total and baseRows are filled in place
     * rather than replaced.
     */
    public ElevatorData bases = new ElevatorData();

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // "total" must decode as an Integer, or a ClassCastException ends parsing before any rows
        // are read.
        bases.total = (Integer)map.get("total");
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                ElevatorBaseData baseRow = MapToObject.map2ElevatorBaseData(obj);
                // Null mapper results are skipped, so baseRows can hold fewer entries than rows
                // received.
                if (baseRow != null){
                    bases.baseRows.add(baseRow);
                }
            }
        }
    }
}
