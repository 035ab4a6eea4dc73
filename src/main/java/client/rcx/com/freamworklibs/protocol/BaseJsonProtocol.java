/*
 * Collects an HTTP request's method, path and parameters through chained setters and sends it with
 * AQuery, decoding the reply into the class given to the constructor. Subclasses supply the root
 * URL and proxy settings, which execute reads again on every call. execute writes url, type,
 * method, timeout and proxy onto the caller's AjaxCallback, so callback must be set first.
 * Parameters keep insertion order and execute does not clear them, so a second execute resends
 * them plus any added since.
 */
package client.rcx.com.freamworklibs.protocol;

import android.util.Base64;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求构建：method / url / params / callback 链式设置，execute 通过 AQuery 发出。
 * 地址 = getRootUrl() + url；GET 参数拼在查询串中，POST 参数以表单提交。
 */
public abstract class BaseJsonProtocol<T> {

	private Class<T> clazz;
	/** 未设置时为 GET */
	private int method = Constants.METHOD_GET;
	private String url = "";
	private Map<String, Object> params = new LinkedHashMap<String, Object>();
	private AjaxCallback<T> callback;

	/**
	 * Only the first vararg counts: new Sub(cls) keeps GET, while new Sub(cls,
	 * Constants.METHOD_POST) posts.
	 */
	public BaseJsonProtocol(Class<T> clazz, int... method) {
		this.clazz = clazz;
		if (method != null && method.length > 0) {
			this.method = method[0];
		}
	}

	protected abstract String getRootUrl();

	protected abstract String getProxyHostName();

	protected abstract int getProxyPort();

	protected abstract String getProxyUserName();

	protected abstract String getProxyPassWord();

	public BaseJsonProtocol<T> method(int method) {
		this.method = method;
		return this;
	}

	public BaseJsonProtocol<T> url(String url) {
		this.url = url;
		return this;
	}

	public BaseJsonProtocol<T> params(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public BaseJsonProtocol<T> callback(AjaxCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * @param sync    true 时阻塞直到返回（不可在主线程调用）
	 * @param timeout 毫秒，-1 或不传为 AQuery 默认值
	 */
	public boolean execute(AQuery aq, boolean sync, long... timeout) {
		if (callback == null) {
			return false;
		}
		String fullUrl = getRootUrl() + url;
		if (method == Constants.METHOD_POST) {
			callback.params(params);
		} else {
			StringBuilder query = new StringBuilder();
			// Any method other than POST puts parameters in the query string. For example a=1,
			// b=null, c="x y" gives a=1&c=x+y: null values are dropped and both key and value are
			// URL-encoded.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey()))
						.append('=').append(encode(entry.getValue().toString()));
			}
			if (query.length() > 0) {
				// Joins with & when the root URL or path already carries a query.
				fullUrl += (fullUrl.contains("?") ? "&" : "?") + query;
			}
		}
		callback.url(fullUrl).type(clazz).method(method);
		if (timeout != null && timeout.length > 0 && timeout[0] >= 0) {
			callback.timeout((int) timeout[0]);
		}
		if (getProxyHostName() != null) {
			callback.proxy(getProxyHostName(), getProxyPort());
			if (getProxyUserName() != null) {
				String auth = getProxyUserName() + ":" + getProxyPassWord();
				callback.header("Proxy-Authorization",
						"Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
			}
		}
		if (sync) {
			aq.sync(callback);
			// In sync mode success means a non-null decoded result; the async path returns true as
			// soon as the request is queued.
			return callback.getResult() != null;
		}
		aq.ajax(callback);
		return true;
	}

	private static String encode(String s) {
		try {
			// Every Java platform must support UTF-8, so the raw-string fallback only satisfies
			// the checked exception.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
