/*
 * Empty marker event whose type alone carries the signal, with no data.
 */
package com.renvanor.client.user.beans;

public class WritePhoneCloseEvent {
}
