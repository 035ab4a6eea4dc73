/*
 * Callback for runtime permission requests: all granted, or the denied list.
 */
package com.renvanor.client;

import java.util.List;

public interface PermissionListener {
	public void granted();
	
	public void denied(List<String> deniedPermissions);
}
