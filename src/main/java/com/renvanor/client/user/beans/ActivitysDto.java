package com.renvanor.client.user.beans;

/**
 * Element of ActivityList.navigation_common; no field of it is read.
 */
public class ActivitysDto {
}
