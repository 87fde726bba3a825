/*
 * Collects the entries of a response's "rows" list into a HostList; no total is read.
 */
package com.obtarel.datasource;

import com.obtarel.models.Host;
import com.obtarel.models.HostList;

import java.util.ArrayList;
import java.util.HashMap;

public class HostListDataSource extends BaseDataSource {
    /**
     * Created up front and never reassigned, so getHosts never returns null.
     */
    private HostList hosts = new HostList();
    public HostList getHosts(){
        return this.hosts;
    }
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // A missing "rows" entry, or one that is not a list, leaves the host list empty without
        // error.
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                Host host = MapToObject.map2Host(obj);
                // Null mapper results are skipped, so the list can be shorter than the input.
                if (host != null){
                    hosts.getRows().add(host);
                }
            }
        }
    }
}
