/*
 * Builds the device and app fields attached to collected tracking data, and pretty-prints JSON
 * text with fastjson, returning the input unchanged on a parse failure.
 */
package com.zenbenia.infocollect;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zenbenia.data.api.EsDataApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户行为统计的设备信息(Base)与 JSON 格式化
 */
public class ZenbeniaDataPrivate {

    /**
     * AppVersion、PackageNo、Time(yyyy-MM-dd HH:mm:ss)、System、Device、DeviceVersion
     */
    static Map<String, Object> getCollectDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        // A null context gives an empty AppVersion rather than an exception; the other fields do
        // not use the context.
        info.put("AppVersion", context == null ? "" : EsDataApi.getVersion(context));
        info.put("PackageNo", EsDataApi.getPackageNo());
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII, and the time uses the device's default time zone.
        info.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        info.put("System", "Android");
        info.put("Device", Build.MODEL);
        info.put("DeviceVersion", Build.VERSION.RELEASE);
        return info;
    }

    /**
     * 缩进格式的 JSON 文本，无法解析时原样返回
     */
    public static String formatJson(String json) {
        try {
            // The text is parsed and then written out again with PrettyFormat; malformed input
            // throws a runtime exception from fastjson, which leads to the fallback.
            return JSON.toJSONString(JSON.parse(json), SerializerFeature.PrettyFormat);
        } catch (RuntimeException e) {
            return json;
        }
    }
}
