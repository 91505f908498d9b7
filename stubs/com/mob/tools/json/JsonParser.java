// Stand-in for the push SDK's outside tool library (com.mob.tools.json.JsonParser): JSON text to
// HashMap / ArrayList / String / Boolean / numbers (Integer when it fits in an int, else Long;
// Double for fractions), JSON null to null. Malformed text throws.
package com.mob.tools.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JsonParser {

    /** A JSON object as a HashMap; other JSON throws. */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> fromJson(String json) throws JSONException {
        return fromJson(json, HashMap.class);
    }

    /** JSON as type (HashMap for an object, ArrayList for an array); another shape throws. */
    public <T> T fromJson(String json, Class<T> type) throws JSONException {
        return type.cast(convert(new JSONTokener(json).nextValue()));
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
