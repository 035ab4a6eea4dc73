/*
 * A class with no data, whose instances differ from other events only by their type.
 */
package com.renvanor.client.order.event;

public class OrderNotifyEvent {
}
