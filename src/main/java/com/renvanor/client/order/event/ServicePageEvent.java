/*
 * A marker class with no state; receivers can see only the instance's type.
 */
package com.renvanor.client.order.event;

public class ServicePageEvent {
}
