/*
 * Reads the device's IPv4 and MAC addresses, each trying one source and falling back to another
 * and returning "" when neither gives a value. Both methods share getWifiInfo, which yields null
 * when there is no WifiManager.
 */
package com.renvanor.client.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IP 与 MAC 地址
 */
public class NetWorkUtil {

    /**
     * 本机 IPv4 地址：优先 WiFi，其次任一非回环网卡；取不到时返回 ""
     */
    public static String getIPAddress(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
            int ip = wifiInfo.getIpAddress();
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        }
        try {
            // Takes the first non-loopback IPv4 address in interface order and skips IPv6; any
            // exception is printed and the method returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本机 MAC 地址（wlan0 网卡，其次 WifiInfo）；取不到时返回 ""
     */
    public static String getAdresseMAC(Context context) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints a byte as two lowercase hex digits, a negative byte as unsigned
                    // (-1 gives "ff"); a colon goes before every byte but the first.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WifiInfo wifiInfo = getWifiInfo(context);
        // Reached when wlan0 is missing, has no hardware address or throws.
        return wifiInfo != null && wifiInfo.getMacAddress() != null ? wifiInfo.getMacAddress() : "";
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
