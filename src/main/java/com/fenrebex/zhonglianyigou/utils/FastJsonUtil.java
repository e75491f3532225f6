package com.fenrebex.zhonglianyigou.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
