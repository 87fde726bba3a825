/*
 * Reads a version-check response into a CheckVersion: the success flag and, when present, the
 * version info converted from "obj".
 */
package com.obtarel.datasource;

import com.obtarel.models.CheckVersion;
import com.obtarel.models.CheckVersionInfo;

import java.util.HashMap;

public class VersionDataSource extends BaseDataSource{
    private CheckVersion checkVersion = new CheckVersion();
    public CheckVersion getCheckVersion(){return this.checkVersion;}
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // Only "success" is read at the top level. A value that is not a Boolean throws
        // ClassCastException before obj is looked at.
        checkVersion.setSuccess((Boolean) map.get("success"));
        if (map.containsKey("obj") && map.get("obj") instanceof HashMap){
            HashMap<String, Object> obj = (HashMap<String, Object>)map.get("obj");
            CheckVersionInfo checkVersionInfo = MapToObject.map2CheckVersionInfo(obj);
            // A null mapper result leaves CheckVersion without an obj.
            if (checkVersionInfo != null){
                checkVersion.setObj(checkVersionInfo);
            }
        }
    }
}
