/*
 * Wraps a list of ActivitysDto kept in navigation_common, which stays null until its setter is
 * called.
 */
package com.renvanor.client.user.beans;

import java.util.List;

public class ActivityList {
	
	List<ActivitysDto> navigation_common;

	public List<ActivitysDto> getNavigation_common() {
		return navigation_common;
	}

	public void setNavigation_common(List<ActivitysDto> navigation_common) {
		this.navigation_common = navigation_common;
	}

	

}
