/*
 * Holds no data; an instance signals by its class alone.
 */
package com.renvanor.client.order.event;

public class StationOrderEvent {
}
