package com.fenrebex.zhonglianyigou.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class FastJsonUtil {

    /**
     * Text that is not JSON gives null, as empty text does.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (JSONException e) {
            return null;
        }
    }
}
