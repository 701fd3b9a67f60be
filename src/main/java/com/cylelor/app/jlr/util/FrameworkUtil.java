package com.cylelor.app.jlr.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and answer helpers for the jlr login calls.
 */
public class FrameworkUtil {

    private static final String TAG = FrameworkUtil.class.getSimpleName();

    /**
     * The server answers with its result sets under "DataSet"; format 1 carries the first one
     * under "results", beside error_no and error_info. An answer that already has "results" is
     * returned as it is.
     */
    public static String parseResultFormat1(String result) throws Exception {
        JSONObject answer = new JSONObject(result);
        if (!answer.has("results") && answer.has("DataSet")) {
            answer.put("results", answer.getJSONArray("DataSet"));
            answer.remove("DataSet");
        }
        return answer.toString();
    }

    /**
     * The MAC address that "busybox ifconfig" shows for the first interface with one, or "" when
     * busybox is absent or shows none.
     */
    public static String getLocalMacFromBusyBox(Context context) {
        try {
            Process process = Runtime.getRuntime().exec("busybox ifconfig");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int index = line.indexOf("HWaddr ");
                    if (index >= 0) {
                        return line.substring(index + "HWaddr ".length()).trim().split("\\s+")[0];
                    }
                }
            } finally {
                reader.close();
                process.destroy();
            }
        } catch (Exception e) {
            Log.e(TAG, "busybox ifconfig failed", e);
        }
        return "";
    }

    /**
     * The first IPv4 address of the device that is not a loopback address, or "" when there is
     * none.
     */
    public static String getRealIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no network address", e);
        }
        return "";
    }
}
