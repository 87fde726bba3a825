/*
 * Collects tower crane live records from a response's "rows" list into the liveRows of a
 * TowerCraneData, together with the reported total.
 */
package com.obtarel.datasource;

import com.obtarel.models.TowerCraneData;
import com.obtarel.models.TowerCraneLiveDate;

import java.util.ArrayList;
import java.util.HashMap;

public class TowerCraneLiveDataSource extends BaseDataSource {
    /**
     * This public field is read directly by callers and filled in place.
     */
    public TowerCraneData lives = new TowerCraneData();

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // "total" must decode as an Integer; any other type throws ClassCastException before any
        // rows are read.
        lives.total = (Integer)map.get("total");
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                TowerCraneLiveDate liveRow = MapToObject.map2TowerCraneLiveDate(obj);
                // Null mapper results are skipped, so liveRows can be shorter than the input.
                if (liveRow != null){
                    lives.liveRows.add(liveRow);
                }
            }
        }
    }
}
