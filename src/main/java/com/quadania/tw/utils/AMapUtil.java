/*
 * Builds a static map image URL for the AMap REST API, centred on one point.
 */
package com.quadania.tw.utils;

/**
 * 高德地图的相关工具类
 */
public class AMapUtil {
    public static String getStaticMapUrl(double lat, double lng, int width, int height, int zoom) {
        // http://restapi.amap.com/v3/staticmap?
        // key=云图key&size=宽*高&location=中心经度,中心纬度&zoom=层级
        StringBuilder urlBuilder = new StringBuilder("http://restapi.amap.com/v3/staticmap");
        urlBuilder.append("?");

        urlBuilder.append("key=YOUR_AMAP_KEY");
        urlBuilder.append("&");

        urlBuilder.append("size=" + width + "*" + height);
        urlBuilder.append("&");

        // lng is written before lat here, the reverse of the method's parameter order.
        urlBuilder.append("location=" + lng + "," + lat);
        urlBuilder.append("&");

        // Zoom is capped at 17, so 20 becomes 17; lower values, zero and negatives included, pass
        // unchanged.
        urlBuilder.append("zoom=" + (zoom <= 17 ? zoom : 17));
        return urlBuilder.toString();
    }
}
