/*
 * Wraps the system Wi-Fi and connectivity services, reached through AQUtility's application
 * context, to scan, inspect, save and join networks. Saved configurations are matched by quoted
 * SSID, so getQuotedSSID is applied before each comparison, while getUnquotedSSID turns reported
 * SSIDs back into plain names. createConfiguredNetwork reuses a saved entry for the same SSID or
 * builds a new one, resets and fills its security sets, then adds or updates it; connectWifi then
 * enables, saves and reconnects. Connection queries check ConnectivityManager first and read
 * WifiManager's connection info only when connected.
 */
package client.rcx.com.freamworklibs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.androidquery.util.AQUtility;

import java.util.Iterator;
import java.util.List;

public class WifiUtil {

    /**
     * Encryption codes returned by getEncryptMode and accepted by createConfiguredNetwork.
     */
    public static final int WIFI_ENCRYPT_OPEN = 0;
    public static final int WIFI_ENCRYPT_WEP = 1;
    public static final int WIFI_ENCRYPT_WPA = 2;
    public static WifiManager getWifiManager() {
        return (WifiManager) AQUtility.getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static int getWifiState() {
        return getWifiManager().getWifiState();
    }
    public static boolean isWifiEnabled() {
        return getWifiManager().isWifiEnabled();
    }

    public static boolean setWifiEnabled(boolean enabled) {
        return getWifiManager().setWifiEnabled(enabled);
    }

    public static boolean startScan() {
        return getWifiManager().startScan();
    }


    public static List<ScanResult> getScanResults() {
        return getWifiManager().getScanResults();
    }


    public static int getEncryptMode(ScanResult scanResult) {
        if (scanResult != null && scanResult.capabilities != null) {
            // WEP is tested before WPA, so a capability string naming both reports WEP; anything
            // else, including a null result or null capabilities, counts as open. Example:
            // "[WPA2-PSK-CCMP][ESS]" contains "WPA" and gives WIFI_ENCRYPT_WPA.
            if (scanResult.capabilities.contains("WEP")) {
                return WIFI_ENCRYPT_WEP;
            }

            if (scanResult.capabilities.contains("WPA")){
                return WIFI_ENCRYPT_WPA;
            }
        }

        return WIFI_ENCRYPT_OPEN;


    }

    public static List<WifiConfiguration> getConfiguredNetworks() {
        return getWifiManager().getConfiguredNetworks();
    }

    /**
     * Returns the first saved configuration whose SSID equals the quoted form of ssid, or null
     * when the saved list is null or ssid is null or empty.
     */
    public static WifiConfiguration getConfiguredNetwork(String ssid) {
        List<WifiConfiguration> configs = getConfiguredNetworks();
        if (configs == null || ssid == null || ssid.length() == 0) {
            return null;
        }

        ssid = getQuotedSSID(ssid);
        Iterator<WifiConfiguration> it = configs.iterator();
        while (it.hasNext()) {
            WifiConfiguration config = it.next();
            if (ssid.equals(config.SSID)) {
                return config;
            }
        }

        return null;
    }

    public static boolean removeConfiguredNetwork(String ssid) {
        List<WifiConfiguration> configs = getConfiguredNetworks();
        if (configs == null || ssid == null || ssid.length() == 0) {
            return false;
        }

        ssid = getQuotedSSID(ssid);
        Iterator<WifiConfiguration> it = configs.iterator();
        while (it.hasNext()) {
            WifiConfiguration config = it.next();
            if (ssid.equals(config.SSID)) {
                // Only the first matching entry is removed, and the result is removeNetwork's
                // success flag.
                return getWifiManager().removeNetwork(config.networkId);
            }
        }

        return false;
    }


    public static WifiConfiguration createConfiguredNetwork(int encryptMode, String ssid, String password) {
        /* no ssid can't be added. */
        if (ssid == null || ssid.length() == 0) {
            return null;
        }

        /* if the ssid has been existed, we update the config. */
        WifiConfiguration config = getConfiguredNetwork(ssid);
        if (config == null) {
            config = new WifiConfiguration();
        }

        // Clearing all five sets first stops an updated entry from keeping flags left over from
        // its previous security type.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        /* basic configure */
        config.SSID = getQuotedSSID(ssid);
        config.hiddenSSID = false;
        config.status = WifiConfiguration.Status.CURRENT;

        /* WPA (= WPA-PSK) / WPA2 (= RSN) */
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

        /* group ciphers */
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

        /* pairwise ciphers */
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

        // A null or empty password forces open mode, which also keeps the WPA and WEP branches
        // from reading a null password.
        if (password == null || password.length() == 0) {
            encryptMode = WIFI_ENCRYPT_OPEN;
        }

        switch (encryptMode) {
            case WIFI_ENCRYPT_OPEN:
                config.preSharedKey = null;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN); /* default */
                break;
            case WIFI_ENCRYPT_WPA:
                // A 64-digit hex key is passed raw as the PSK; any other passphrase is wrapped in
                // double quotes, so abc becomes "abc".
                if (password.matches("[0-9A-Fa-f]{64}")) {
                    config.preSharedKey = password;
                } else {
                    config.preSharedKey = '"' + password + '"';
                }
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN); /* default */
                break;
            case WIFI_ENCRYPT_WEP:
                int len = password.length();
                // Hex keys of 10, 26 or 58 digits are stored unquoted; every other key is quoted
                // as an ASCII string.
                if ((len == 10 || len == 26 || len == 58) && password.matches("[0-9A-Fa-f]*")) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = '"' + password + '"';
                }
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            // An unknown mode leaves key management empty and the key fields untouched.
            default:
                break;
        }

        // A negative networkId marks a configuration not yet saved, so it is added; a saved one is
        // updated. Both calls return -1 on failure, and a negative id after either makes the
        // method return null.
        if (config.networkId < 0) {
            config.networkId = getWifiManager().addNetwork(config);
        } else {
            config.networkId = getWifiManager().updateNetwork(config);
        }
        if (config.networkId < 0) {
            config = null;
        }

        return config;
    }


    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) AQUtility.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo for the Wi-Fi type is treated as not connected.
        return netInfo == null ? false : netInfo.isConnected();
    }


    public static boolean isWifiConnecting() {
        ConnectivityManager manager = (ConnectivityManager) AQUtility.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return netInfo != null ? netInfo.getState() == NetworkInfo.State.CONNECTING : false;
    }
    /**
     * Add quote marks at the beginning and end of the SSID.
     */
    public static String getQuotedSSID(String ssid) {
        if (ssid == null)
            return null;

        // An already quoted name is returned as is, so quoting twice is harmless; Home becomes
        // "Home".
        if (ssid.startsWith("\"") && ssid.endsWith("\""))
            return ssid;
        else
            return '"' + ssid + '"';
    }
    /**
     * Get the SSID string with no quote marks.
     */
    public static String getUnquotedSSID(String ssid) {
        // Null, empty or "0x" input yields null; otherwise one pair of surrounding quotes is
        // stripped.
        if (ssid == null || ssid.length() == 0 || ssid.equals("0x"))
            return null;

        if (ssid.startsWith("\"") && ssid.endsWith("\""))
            return ssid.substring(1, ssid.length() - 1);
        else
            return ssid;
    }

    public static WifiInfo getWifiConnectedInfo() {
        /* return null if Wifi not connected. */
        if (isWifiConnected() == false) {
            return null;
        }
        return getWifiManager().getConnectionInfo();
    }

    public static String getWifiConnectedSSID() {
        String conn_ssid = null;
        if (isWifiConnected()) {
            WifiInfo w = getWifiManager().getConnectionInfo();
            if (w != null) {
                conn_ssid = getUnquotedSSID(w.getSSID());
            }
        }

        return conn_ssid;
    }

    public static String getWifiConnectingSSID() {
        // Unlike getWifiConnectedSSID, this skips the connectivity check and reads the connection
        // info in any state.
        WifiInfo w = getWifiManager().getConnectionInfo();
        return (w == null ? null : getUnquotedSSID(w.getSSID()));
    }


    public static int getWifiConnectedSignal() {
        // Integer.MIN_VALUE is returned when Wi-Fi is not connected or no info is available,
        // rather than an RSSI reading.
        int conn_sig = Integer.MIN_VALUE;
        if (isWifiConnected()) {
            WifiInfo w = getWifiManager().getConnectionInfo();
            if (w != null) {
                conn_sig = w.getRssi();
            }
        }

        return conn_sig;
    }

    public static boolean connectWifi(WifiConfiguration config) {
        if (config != null) {
            WifiManager wm = getWifiManager();
            // The calls short-circuit: if enabling fails, saving and reconnecting are skipped, and
            // true comes back only when all three succeed. Passing true to enableNetwork disables
            // the other saved networks.
            if (wm.enableNetwork(config.networkId, true) && wm.saveConfiguration() && wm.reconnect()) {
                    /* begin connect service */
                return true;
            }
        }

        return false;
    }

    public static boolean connectWifi(String ssid) {
        // Joins only an already saved network; with no match the null configuration makes the
        // result false.
        return connectWifi(getConfiguredNetwork(ssid));
    }

    public static boolean connectWifi(int encryptMode, String ssid, String password) {
        // The entry is created or updated first; a null result from that step yields false.
        return connectWifi(createConfiguredNetwork(encryptMode, ssid, password));
    }


    public static boolean disconnectWifi() {
        return getWifiManager().disconnect();
    }


}
