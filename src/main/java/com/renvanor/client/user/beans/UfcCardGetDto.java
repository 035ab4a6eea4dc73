package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * Reply of the card payment request; no field of it is read.
 */
public class UfcCardGetDto implements Serializable {
    private static final long serialVersionUID = 11L;
}
