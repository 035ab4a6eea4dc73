/*
 * Reads a computed route's total time and length from the SDK path. Units are whatever the SDK
 * reports; no conversion happens here.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.INaviPathTarget;

import com.amap.api.navi.model.AMapNaviPath;

public class AmapNaviPathAdapter implements INaviPathTarget {

    private AMapNaviPath naviPath ;

    public AmapNaviPathAdapter(AMapNaviPath path){
        this.naviPath = path ;
    }

    @Override
    public int getAllTime() {
        return naviPath.getAllTime();
    }

    @Override
    public int getAllLength() {
        return naviPath.getAllLength();
    }
}
