/*
 * An empty marker class with no fields or methods; receivers learn nothing beyond its type.
 */
package com.renvanor.client.order.event;

public class OrderCancelNotice {
}
