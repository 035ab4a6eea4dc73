/*
 * Reads settings through the ConfigUtil singleton: a number and a boolean from the file, the
 * default for a missing key, then values taken from system properties.
 */
package client.rcx.com.freamworklibs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shipped config.properties as the app's start reads it. */
public class ConfigUtilTest {

	@Test
	public void readsShippedSettingsWithOverridesAndPlaceholders() {
		ConfigUtil conf = ConfigUtil.getInstance();
		assertEquals(30000, conf.getNumber("DEFAULT_NETWORK_TIMEOUT", 1));
		assertTrue(conf.getBoolean("DEFAULT_NETWORK_GZIP", false));
		assertEquals(7, conf.getNumber("NO_SUCH_KEY", 7));
		// SYSTEM_CACHE fills the cache directory setting; DEFAULT_NETWORK_THREAD set to "2" wins
		// over the file. Both are cleared in finally so later reads get file values again.
		System.setProperty("SYSTEM_CACHE", "/tmp/cache");
		System.setProperty("DEFAULT_NETWORK_THREAD", "2");
		try {
			assertEquals("/tmp/cache/aquery", conf.getProperty("DEFAULT_FILECACHE_DIR"));
			assertEquals(2, conf.getNumber("DEFAULT_NETWORK_THREAD", 4));
		} finally {
			System.clearProperty("SYSTEM_CACHE");
			System.clearProperty("DEFAULT_NETWORK_THREAD");
		}
	}
}
