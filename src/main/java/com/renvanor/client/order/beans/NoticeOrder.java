package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * Reply of the order notice request; no field of it is read.
 */
public class NoticeOrder implements Serializable {
	private static final long serialVersionUID = 11L;
}
