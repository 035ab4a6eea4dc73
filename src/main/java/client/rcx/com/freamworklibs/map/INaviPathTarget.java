/*
 * Totals of a calculated route: overall length and overall time.
 */
package client.rcx.com.freamworklibs.map;

public interface INaviPathTarget {

    public int getAllLength();

    public int getAllTime();

}
