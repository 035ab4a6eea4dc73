/*
 * Holds a single SDK option object, created along with the adapter, and forwards each setting to
 * it. The client adapter pulls the object out through getAMapLocationClientOption when it is
 * passed to setLocationOption.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;

import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德地图设置adapter
 */
public class AmapLocationClientOptionAdapter implements ILocationClientOptionTarget {

    private AMapLocationClientOption option = new AMapLocationClientOption() ;


    public AMapLocationClientOption getAMapLocationClientOption(){
        return this.option ;
    }


    @Override
    public ILocationClientOptionTarget setLocationMode() {
        // Takes no argument: it always selects the high accuracy mode and returns this for
        // chaining.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        return this;
    }

    @Override
    public void setInterval(long interval) {
        option.setInterval(interval);
    }

    @Override
    public long getInterval() {
        return option.getInterval();
    }

    @Override
    public void setOnceLocation(boolean isOnceLocation) {
        option.setOnceLocation(isOnceLocation);
    }
}
