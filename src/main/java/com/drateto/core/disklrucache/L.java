/*
 * Debug logging helpers that write to android.util.Log only while the static isDebug flag is true;
 * when it is false, every method returns without logging. Single-argument methods use the fixed
 * tag "hci". The network helpers format request details as curl commands and log them under the
 * "DratetoNetwork" tag.
 */
package com.drateto.core.disklrucache;

import android.util.Log;

import com.drateto.core.network.Network;

public class L
{

    public static boolean isDebug = false;
    private static final String TAG = "hci";
    private static final String DRATETO_NETWORK = "DratetoNetwork";
    /**
     * Static-only holder: the private constructor throws, so no instance can be created, not even
     * through reflection.
     */
    private L()
    {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg)
    {
        if (isDebug)
        {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg)
    {
        if (isDebug)
        {
            Log.i(tag, msg);
        }
    }


    public static void e(String msg)
    {
        if (isDebug)
        {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if (isDebug)
        {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg)
    {
        if (isDebug)
        {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg)
    {
        if (isDebug)
        {
            Log.i(tag, msg);
        }
    }

    public static void v(String msg)
    {
        if (isDebug)
        {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg)
    {
        if (isDebug)
        {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印收发包的内容信息
     *
     * @param message
     */
    public static void teleBack(String message)
    {
        if (isDebug)
            L.d(DRATETO_NETWORK, message);
    }

    /**
     * 打印与该 GET 请求等价的 curl 命令
     *
     * @param postBody 请求头键值对
     * @param seedUrl  联网种子地址
     */
    public static void curl(String[][] postBody, String seedUrl)
    {
        if (isDebug)
        {
            // Each header is prepended, so headers end up in reverse order before the quoted URL.
            // For example, headers {A,1},{B,2} and url u give -H "B:2" -H "A:1" "u", and then the
            // Accept-Encoding header is added in front. Without headers, no Accept-Encoding header
            // is added.
            String post = "\"" + seedUrl + "\"";

            if (postBody != null)
            {
                for (int i = 0; i < postBody.length; i++)
                {
                    post = "-H \"" + postBody[i][0] + ":" + postBody[i][1] + "\" " + post;
                }

                //如果设置了 headers 那么 需要告诉服务器我接受一些压缩的编码 在最前面加依据
                post = "-H \"Accept-Encoding:gzip,deflate\" " + post;
            }
            String msg = "发送开始发送链接:" + seedUrl + "\n" +
                    "curl -X GET " + post + "\n" +
                    "发送完毕";

            L.d(DRATETO_NETWORK, msg);
        }

    }

    /**
     * 打印与该认证 POST 请求等价的 curl 命令
     *
     * @param p   POST 的具体内容
     */
    public static void curlPost(String p)
    {
        if (isDebug)
        {
            // Builds a POST against the address returned for "auth" with the path /service/auth,
            // sending p as the single-quoted body.
            String tempP = "curl -X POST "
                    + Network.getInstance().getServerIP("auth")
                    + "/service/auth"
                    + " -d \'"
                    + p
                    + "\'";

            L.d(DRATETO_NETWORK, tempP);
        }
    }


}
