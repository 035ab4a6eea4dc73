package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * Element of ServiceAllDto.realtime_service_city_list; no field of it is read.
 */
public class CityDto implements Serializable {
	private static final long serialVersionUID = 11L;
}
