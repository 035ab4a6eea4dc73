/* Stand-in for an internal of Tencent's map engine: a config answer; the stand-in reads no results. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.List;

public class ConfResponse {

    public List<ConfResult> results = new ArrayList<ConfResult>();

    public void readFrom(JceInput input) {}
}
