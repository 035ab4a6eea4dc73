/*
 * Stores one wrapped object of type AMap, set by the constructor and returned by getTarget.
 */
package client.rcx.com.freamworklibs.map.tencent;

public class AbsTencentAdapter<AMap> {
    private AMap target;

    public AbsTencentAdapter(AMap tencentMap){
        target = tencentMap;
    }
    public AMap getTarget(){
        return target;
    }
}
