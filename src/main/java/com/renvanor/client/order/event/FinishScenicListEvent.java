/*
 * An empty class; it holds no data, so only its type carries meaning.
 */
package com.renvanor.client.order.event;

public class FinishScenicListEvent {
}
