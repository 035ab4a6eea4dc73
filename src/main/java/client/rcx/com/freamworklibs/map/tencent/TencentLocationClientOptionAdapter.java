/*
 * Stores the update interval that TencentLocationClientAdapter.startLocation reads; the default of
 * 0 makes that method keep the request's own interval.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;

public class TencentLocationClientOptionAdapter implements ILocationClientOptionTarget {
    private long interval;
    @Override
    public ILocationClientOptionTarget setLocationMode() {
        return null;
    }

    @Override
    public void setOnceLocation(boolean b) {
        
    }

    @Override
    public void setInterval(long l) {
        interval = l;
    }

    @Override
    public long getInterval() {
        return interval;
    }
}
