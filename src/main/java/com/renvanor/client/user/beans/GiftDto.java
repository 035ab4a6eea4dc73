package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * Reply of the gift amount request; no field of it is read.
 */
public class GiftDto implements Serializable {
    private static final long serialVersionUID = 11L;
}
