/*
 * Reads a success flag and message from a response. The defaults of false and "" are kept unless
 * both keys are present.
 */
package com.obtarel.datasource;

import java.util.HashMap;

public class ExceptionDataSouce extends BaseDataSource {
    public String msg = "";
    public boolean success = false;
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        if(map.containsKey("success") && map.containsKey("msg")){
            // Both casts need exact types; a "success" that is not a Boolean throws
            // ClassCastException.
            this.success = (Boolean)map.get("success");
            this.msg = (String)map.get("msg");
        }
    }
}
