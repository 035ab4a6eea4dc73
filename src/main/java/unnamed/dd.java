/*
 * Passes the class and method values unchanged to BaseJsonProtocol and leaves the app key and
 * secret to subclasses.
 */
package unnamed;

import client.rcx.com.freamworklibs.protocol.BaseJsonProtocol;

/**
 * 应用层请求基类：在 BaseJsonProtocol 之上加上应用的 key / secret。
 */
public abstract class dd<T> extends BaseJsonProtocol<T> {

	public dd(Class<T> clazz, int... method) {
		super(clazz, method);
	}

	protected abstract String getAppKey();

	protected abstract String getAppSecret();
}
