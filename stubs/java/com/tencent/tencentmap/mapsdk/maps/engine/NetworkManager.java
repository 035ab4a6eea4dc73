/* Stand-in for an internal of Tencent's map engine: its HTTP client. There is no config server here: every post fails. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.io.IOException;
import java.io.InputStream;

public class NetworkManager {

    public static class Client {
        public InputStream post(String url, byte[] body) throws IOException {
            throw new IOException("no map config server");
        }
    }

    private static final NetworkManager INSTANCE = new NetworkManager();
    private final Client client = new Client();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public Client getClient() {
        return client;
    }
}
