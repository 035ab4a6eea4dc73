/*
 * Keeps a downloaded map configuration file and four POI icon files current by querying a
 * configuration service at most once a day. A lazily created singleton reads an enable flag, a
 * name suffix and a config key from MapUtils2 storage. updateIfNeeded loads the stored versions on
 * its first call and, when a check is due, starts a background thread. For each file the thread
 * first asks whether its stored version should be replaced, then fetches the data, checks its
 * digest, writes it and saves the new version. The last-update time is stored only when every step
 * succeeded, so a failure makes the next call try again.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class MapConfigManager {

	private static MapConfigManager instance;
	
	/**
	 * Static, and extended with the suffix when the single instance is built.
	 */
	private static String baseName = "mapcfg";
	/**
	 * Static switch; only the constructor turns it off, from the stored setting.
	 */
	private static boolean enabled = true;
	
	private Context context;
	/**
	 * Stays empty unless a non-blank key is stored; it is appended to every request key.
	 */
	private String configKey = "";
	
	/**
	 * 0 means the stored values have not been loaded yet; updateIfNeeded uses this as its
	 * first-load signal.
	 */
	private long lastUpdateTime = 0;
	/**
	 * Stays -1 until the first updateIfNeeded reads the stored versions.
	 */
	private int mapConfigVersion = -1;
	private int poiIconVersion = -1;
	private int poiIconNavVersion = -1;
	private int poiIconSatVersion = -1;
	private int poiIconDarkVersion = -1;
	
	public static MapConfigManager getInstance(Context context) {
		if (instance == null) {
			synchronized (MapConfigManager.class) {
				if (instance == null) {
					// The application context is kept, so the singleton holds no Activity.
					instance = new MapConfigManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	private MapConfigManager(Context context) {
		this.context = context.getApplicationContext();
		String unable = MapUtils2.readString(this.context, MapUtils2.ENABLE_KEY);
		if (!TextUtils.isEmpty(unable)){
			// Only an explicit "false", in any case, disables updates; an empty or other value
			// leaves them on.
			if("false".equalsIgnoreCase(unable)){
				enabled = false;
			}
		}
		String suffix = MapUtils2.readString(this.context, MapUtils2.SUFFIX_KEY);
        if (!TextUtils.isEmpty(suffix)) {
            // With suffix "x" the base becomes "mapcfg_x", so the map config key becomes
            // "mapcfg_x_" followed by the config key.
            baseName += "_" + suffix;
        }
		String key = MapUtils2.readString(this.context, MapUtils2.CONFIG_KEY);
        if (!TextUtils.isEmpty(key.trim()))
            configKey = key.trim();
		
	}
	
	/**
	 * 如需要更新地图配置文件，则会触发更新
	 * 
	 * @return 是否启用了地图配置更新
	 */
	public boolean updateIfNeeded() {
		if (!enabled) return false;
		boolean firstLoad = (lastUpdateTime == 0);
		if (firstLoad) {
			ConfigStore store = ConfigStore.getInstance(context);
			// 读取配置信息
			lastUpdateTime = store.getLastUpdateTime();
			// Each version is stored per config key, so different keys track their files
			// separately.
			mapConfigVersion = store.getMapConfigVersion(configKey);
			poiIconVersion = store.getPoiIconVersion(configKey);
			poiIconNavVersion = store.getPoiIconNavVersion(configKey);
			poiIconSatVersion = store.getPoiIconSatVersion(configKey);
			poiIconDarkVersion = store.getPoiIconDarkVersion(configKey);
		}
		// 每天最多检查一次
		if (System.currentTimeMillis() - lastUpdateTime >= 86400000L || firstLoad) {
			new Thread() {
				@Override
				public void run() {
					boolean updated = true;
					ConfigStore store = ConfigStore.getInstance(context);
					String dir = store.getDataDir();
					// All five files are written into this directory, so without it no file is
					// checked.
					if (!IoUtils.ensureDirectory(dir)) {
						Logger.error("Unable to create folder:" + dir);
						return;
					}
                    // 更新地图配置文件
                    ConfRequest confRequest = buildConfRequest(mapConfigVersion, false, baseName + "_" + configKey);
					ConfResult confRsp = requestConfInfo(confRequest);
					if (confRsp != null) {
						// A reply of type 1 leads to a second request with isLatest set, whose
						// result carries the file data.
						if (confRsp.type == 1) {
							confRequest = buildConfRequest(mapConfigVersion, true, baseName + "_" + configKey);
							confRsp = requestConfInfo(confRequest);
							int version = saveConfigFile(confRsp, dir + "mapconfig.dat");
							// The map config accepts any version from 0 upward, while the icon
							// files below need a version above 0.
							if (version >= 0) {
								mapConfigVersion = version;
								store.saveMapConfigVersion(mapConfigVersion, configKey);
							} else {
								updated = false;
							}
						}
					} else {
						// No reply counts as a failure, which keeps the last-update time from
						// being saved.
						updated = false;
					}
					// 更新自定义default poi icon文件
					confRequest = buildConfRequest(poiIconVersion, false, "poi_icon_" + configKey);
					confRsp = requestConfInfo(confRequest);
					if (confRsp != null) {
						if (confRsp.type == 1) {
							confRequest = buildConfRequest(poiIconVersion, true, "poi_icon_" + configKey);
							confRsp = requestConfInfo(confRequest);
							// ResourceNames.get supplies the file name the icon is saved under.
							int version = saveConfigFile(confRsp, dir + ResourceNames.get("poi_icon.png"));
							if (version > 0) {
								poiIconVersion = version;
								store.savePoiIconVersion(poiIconVersion, configKey);
							} else {
								updated = false;
							}
						}
					} else {
						updated = false;
					}
					// 更新自定义navi icon文件
					confRequest = buildConfRequest(poiIconNavVersion, false, "poi_icon_nav_" + configKey);
					confRsp = requestConfInfo(confRequest);
					if (confRsp != null) {
						if (confRsp.type == 1) {
							confRequest = buildConfRequest(poiIconNavVersion, true, "poi_icon_nav_" + configKey);
							confRsp = requestConfInfo(confRequest);
							int version = saveConfigFile(confRsp, dir + ResourceNames.get("poi_icon_navi.png"));
							if (version > 0) {
								poiIconNavVersion = version;
								store.savePoiIconNavVersion(poiIconNavVersion, configKey);
							} else {
								updated = false;
							}
						}
					} else {
						updated = false;
					}
					// 更新自定义sat icon文件
					confRequest = buildConfRequest(poiIconSatVersion, false, "poi_icon_sat_" + configKey);
					confRsp = requestConfInfo(confRequest);
					if (confRsp != null) {
						if (confRsp.type == 1) {
							confRequest = buildConfRequest(poiIconSatVersion, true, "poi_icon_sat_" + configKey);
							confRsp = requestConfInfo(confRequest);
							int version = saveConfigFile(confRsp, dir + ResourceNames.get("poi_icon_sat.png"));
							if (version > 0) {
								poiIconSatVersion = version;
								store.savePoiIconSatVersion(poiIconSatVersion, configKey);
							} else {
								updated = false;
							}
						}
					} else {
						updated = false;
					}
					// 更新自定义dark pioicon icon文件
					confRequest = buildConfRequest(poiIconDarkVersion, false, "poi_icon_dark_" + configKey);
					confRsp = requestConfInfo(confRequest);
					if (confRsp != null) {
						if (confRsp.type == 1) {
							confRequest = buildConfRequest(poiIconDarkVersion, true, "poi_icon_dark_" + configKey);
							confRsp = requestConfInfo(confRequest);
							int version = saveConfigFile(confRsp, dir + ResourceNames.get("poi_icon_dark.png"));
							if (version > 0) {
								poiIconDarkVersion = version;
								store.savePoiIconDarkVersion(poiIconDarkVersion, configKey);
							} else {
								updated = false;
							}
						}
					} else {
						updated = false;
					}
					// Saving the time only after full success means a partial failure is retried
					// on the next call rather than a day later.
					if (updated) {
						lastUpdateTime = System.currentTimeMillis();
						store.saveLastUpdateTime(lastUpdateTime);
					}
				}
			}.start();
		}
		// Returns true whenever updates are enabled, whether or not a check was started.
		return true;
	}
	
	private ConfRequest buildConfRequest(int version, boolean isLatest, String key) {
		ConfRequest confRequest = new ConfRequest();
		ConfItem confItem = new ConfItem();
		// Sent as the int 1 or 0.
		confItem.isLatest = isLatest ? 1 : 0;
		confItem.version = version;
		confItem.key = key;
		ArrayList<ConfItem> confItems = new ArrayList<ConfItem>();
		confItems.add(confItem);
		confRequest.setItems(confItems);
		return confRequest;
	}

    private ConfResult requestConfInfo(ConfRequest confRequest) {
        ConfResult confRsp = null;
        try {
        	// Encodes the request under the command name "CMD_ConfCheck".
        	DataPacket dp = PacketCodec.encode(confRequest, 8, "CMD_ConfCheck");
            byte[] content = dp.toByteArray("UTF-8");
        	InputStream is = NetworkManager.getInstance().getClient()
        			.post("http://sdk-config.example", content);
        	byte[] buf = IoUtils.readAll(is);
        	if (buf == null) {
        		confRsp = null;
        	} else {
        		DataPacket packet = PacketCodec.decode(buf);
            	JceInput input = new JceInput(packet.getBody());
        		input.setEncoding("utf-8");
				ConfResponse response = new ConfResponse();
				response.readFrom(input);
				// Only the first result is used, matching the single item each request carries.
				if (response.results != null && response.results.size() > 0){
					confRsp = response.results.get(0);
				}
        	}
        } catch (Exception e) {
            Logger.error("getConfInfoRsp get exception:" + e.getMessage());
            // Any failure while sending, reading or decoding yields null, which callers count as a
            // failed update.
            confRsp = null;
        }
        return confRsp;
	}
    
    private int saveConfigFile(ConfResult result, String path) {
    	int version = -1;
		// Returns the saved version, or -1 when nothing was written.
		if (result != null && result.type == 1) {
			byte[] data = result.data;
			// A compressed flag of 1 means the data must be decompressed before the digest is
			// taken.
			if (result.compressed == 1){
				data = CompressUtils.decompress(data);
			}
			String md5 = null;
			byte[] mapCfg = data;
			if (mapCfg != null) {
				md5 = HashUtils.digest(mapCfg);
				// The file is written only when the computed digest equals the one in the reply;
				// otherwise the version stays -1.
				if (TextUtils.equals(result.md5, md5)) {
					// md5校验相等，写入文件
					IoUtils.writeBytes(mapCfg, path, false);
					version = result.version;
				}
			}else{
				Logger.error("error update config file");
			}
		}
		return version;
	}

}
