package com.renvanor.client.common.beans;

/**
 * ServiceAllDto names this package's DriverlocDto; it is the same driver location as the order one.
 */
public class DriverlocDto extends com.renvanor.client.order.beans.DriverlocDto {
	private static final long serialVersionUID = 11L;
}
