/*
 * Callbacks a MapAction fires when performed, started and finished.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface ActionListener {

    void onPerform();
    
	void onStart();

	void onEnd();
	
}
