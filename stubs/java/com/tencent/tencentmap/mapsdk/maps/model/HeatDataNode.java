/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode: one weighted point of a heat map (only passed on here). */
package com.tencent.tencentmap.mapsdk.maps.model;

public class HeatDataNode
{
}
