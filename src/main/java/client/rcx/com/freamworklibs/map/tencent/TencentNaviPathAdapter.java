/*
 * Exposes the first route of a Tencent driving result as its total time and length.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.INaviPathTarget;

import com.tencent.lbssearch.object.result.DrivingResultObject;

public class TencentNaviPathAdapter extends AbsTencentAdapter<DrivingResultObject> implements INaviPathTarget {
    public TencentNaviPathAdapter(DrivingResultObject target) {
        super(target);
    }

    @Override
    public int getAllTime() {
        // Convertissez-le en seconde
        return (int) (getTarget().result.routes.get(0).duration * 60);
    }

    @Override
    public int getAllLength() {
        return (int) getTarget().result.routes.get(0).distance;
    }
}
