/*
 * An empty one-line class; it defines no fields, constructor or methods.
 */
package com.renvanor.client.order.event;

public class ScienicSpotEvent {}
