/*
 * Base class for every response wrapper. fromJson sorts a raw response string into a status code
 * and passes decoded data on only for object-shaped text. That text is decoded to a map and given
 * to the subclass's parseMap. code starts at 403 and, after fromJson, is 300 for null or empty
 * input, 600 for the exact text "600", 555 for other text not shaped as an object, or 200.
 */
package com.obtarel.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.obtarel.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseDataSource {
    /**
     * The field is public and has a setter, so callers can read or overwrite the status directly.
     */
    public int code;
    private Context context;

    public BaseDataSource(){
        this.code = 403;
    }
    public BaseDataSource(Context context){
        this.context = context;
        this.code = 403;
    }

    public void setCode(int code){this.code = code;}

    /**
     * A code of 200 means only that the text has outer braces. If decoding gives null or an empty
     * map, the code stays 200 and the subclass model keeps its defaults.
     */
    public void fromJson(String resp) {
        if (resp != null && !resp.equals("")){
            // isValidDataFormat already sets code to 555 on failure; the branch below then sets
            // the final value of 600 or 555.
            if (!this.isValidDataFormat(resp)){
                // "600" has no braces, so it always fails the format check and reaches this exact
                // string match.
                if(resp.equals(String.valueOf(600))){
                    code = 600;
                }
                else{
                    code = 555;
                }
            }
            else{
                code = 200;
                HashMap<String, Object> map = this.json2HashMap(resp);
                // This guard means parseMap is never called with a null or empty map.
                if (map != null && map.size() > 0){
                    this.parseMap(map);
                }
            }
        }else{
            code = 300;
        }

    }
    public HashMap<String, Object> json2HashMap(String json) {
        return Utils.json2HashMap(json);
    }
    /**
     * 判断字符串是不是json格式
     *
     * @param DataResponse 字符串
     * @return boolean 是否为json格式
     */
    public boolean isValidDataFormat(String DataResponse) {
        boolean IsDataFormat = false;
        // Empty text returns false without touching code.
        if (!TextUtils.isEmpty(DataResponse)) {
            // The whole string must start with { and end with }, over any number of lines, so
            // a top-level array fails.
            Pattern pattern = Pattern.compile("^\\{.*\\}$", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(DataResponse);
            // Only the outer braces are checked, so "{ not json }" passes here and is left for
            // json2HashMap to reject.
            if (matcher.find()) {
                System.out.println("符合json格式");
                IsDataFormat = true;
            } else {
                System.out.println("不符合json格式");
                this.code = 555;
            }
        }
        return IsDataFormat;

    }
    /**
     * Each subclass fills its own model from the decoded top-level map; it is called only from
     * fromJson.
     */
    protected abstract void parseMap(HashMap<String, Object> map);
}
