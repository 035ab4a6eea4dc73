/*
 * Declares three string getters, one each for cache, remote and custom data.
 */
package com.renvanor.client;

public interface DataSource {
    String getDataFromCache();

    String getDataFromRemote();

    String getDataFromCustom();
}
