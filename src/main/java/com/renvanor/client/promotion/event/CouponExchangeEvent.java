/*
 * Class with no fields; its type is the only information it carries.
 */
package com.renvanor.client.promotion.event;

public class CouponExchangeEvent {
}
