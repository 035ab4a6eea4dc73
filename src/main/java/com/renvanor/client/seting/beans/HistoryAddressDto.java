package com.renvanor.client.seting.beans;

/**
 * Element of HistoryAddressList.location_list; no field of it is read.
 */
public class HistoryAddressDto {
}
