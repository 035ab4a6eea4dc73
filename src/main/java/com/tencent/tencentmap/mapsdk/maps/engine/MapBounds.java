/*
 * Returns a bounding rectangle for a region code; code 2 and any unrecognised code share the same
 * box.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Rect;

public class MapBounds {
	
	// bounds as (left, top, right, bottom) in degrees * 1E6
	public static Rect getBoundsForRegion(int mapRegion) {
		Rect rect = null;
		switch (mapRegion) {
		
		case 1:
			rect = new Rect(38968506, 4000000, 147822590, 53558348);
			break;
		case 2:
		default:
			// Longitude -165 to 165 gives left and right; latitude -35 to 65 gives top and bottom.
			rect = new Rect((int)(-165 * 1E6), (int)(-35 * 1E6), (int)(165 * 1E6), (int)(65 * 1E6));
			break;
		}
		
		return rect;
	}

}
