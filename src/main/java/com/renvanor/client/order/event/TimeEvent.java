/*
 * An empty class with only the implicit constructor; it carries no time value itself.
 */
package com.renvanor.client.order.event;

public class TimeEvent {
}
