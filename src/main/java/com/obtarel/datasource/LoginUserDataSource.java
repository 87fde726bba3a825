/*
 * Fills a UserLogin from a login response's total, success and msg fields and converts its "obj"
 * entry into a User.
 */
package com.obtarel.datasource;

import com.obtarel.models.User;
import com.obtarel.models.UserLogin;

import java.util.HashMap;

public class LoginUserDataSource extends BaseDataSource {
    private UserLogin userLogin = new UserLogin();
    public UserLogin getUserLogin(){return this.userLogin;}
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // Each cast needs an exact decoded type; a mismatch throws ClassCastException and leaves
        // the later fields unset.
        userLogin.setTotal((Integer)map.get("total"));
        userLogin.setSuccess((Boolean) map.get("success"));
        userLogin.setMsg((String)map.get("msg"));
        // The user is set only when "obj" is a map and the mapper returns a non-null User.
        if (map.containsKey("obj") && map.get("obj") instanceof HashMap){
            HashMap<String, Object> obj = (HashMap<String, Object>)map.get("obj");
            User user = MapToObject.map2User(obj);
            if (user != null){
                userLogin.setObj(user);
            }
        }
    }
}
