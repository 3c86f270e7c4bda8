package com.xk.robot.tool;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.show.api.ShowApiRequest;

import java.util.Iterator;
import java.util.Map;

/**
 * Http网络请求工具类
 *
 */

public class Httptool {
    /**
     * Signs the request with F.APPID and F.SECRET, always adds a fixed ip parameter, then every
     * map entry; any method other than F.POST sends GET.
     */
    public static void httptool(String URL, AsyncHttpResponseHandler resHandler, int method, Map map) {

        ShowApiRequest sar = new ShowApiRequest(URL, F.APPID, F.SECRET);
        sar.setResponseHandler(resHandler);
        sar.addTextPara("ip", "8.8.8.8");
        if (map != null && map.size() > 0) {
            // 遍历参数的key
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                // 获取key
                String key = iter.next().toString();
                // 获取value
                String values = map.get(key).toString();
                // Keys and values go through toString(), so a null value in the map throws before
                // sending.
                sar.addTextPara(key, values);
            }
        }
        if (method == F.POST) {
            sar.post();
        } else {
            sar.get();
        }
    }
}
