/*
 * An empty class declared on one line; it carries no payload at all.
 */
package com.renvanor.client.order.event;

public class PaySuccessEvent {}
