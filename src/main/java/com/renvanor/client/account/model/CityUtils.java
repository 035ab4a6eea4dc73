package com.renvanor.client.account.model;

import com.renvanor.client.RcxApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invoice areas read once from assets/invoice_city.json: each has a name (what the picker
 * returns), an area code (what the server gets) and an address (the label the picker's rows and
 * the form show).
 */
public class CityUtils {

	private static CityUtils instance;
	private List<CityInfo> cities = new ArrayList<CityInfo>();

	private CityUtils() {
		InputStream is = null;
		try {
			is = RcxApplication.getApplication().getAssets().open("invoice_city.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject city = array.getJSONObject(i);
				cities.add(new CityInfo(city.getString("name"), city.getString("code"),
						city.getString("address")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	public static synchronized CityUtils getInstance() {
		if (instance == null) {
			instance = new CityUtils();
		}
		return instance;
	}

	public List<CityInfo> getCityList() {
		return cities;
	}

	/**
	 * Returns null for a name not in the list.
	 */
	public CityInfo getCityInfo(String name) {
		for (CityInfo city : cities) {
			if (city.getName().equals(name)) {
				return city;
			}
		}
		return null;
	}

	/**
	 * The address label of an area code, or "" for an unknown code.
	 */
	public String getAddress(String code) {
		for (CityInfo city : cities) {
			if (city.getCode().equals(code)) {
				return city.getAddress();
			}
		}
		return "";
	}

	public static class CityInfo {
		private String name;
		private String code;
		private String address;

		public CityInfo(String name, String code, String address) {
			this.name = name;
			this.code = code;
			this.address = address;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public String getAddress() {
			return address;
		}
	}
}
