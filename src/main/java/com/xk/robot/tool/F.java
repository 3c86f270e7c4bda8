/*
 * Holds the API endpoint, the signing credentials used by Httptool, the success result code and
 * the method selectors.
 */
package com.xk.robot.tool;

public class F {
    /**
     * 配置文件相关代码
     */
    public static final String SPECK_URL = "http://route.showapi.com/60-27";

    public static final String APPID = "YOUR_APP_ID";
    public static final String SECRET = "YOUR_APP_SECRET";
    public final static int SUCCESS = 0, GET = 0, POST = 1;

}
