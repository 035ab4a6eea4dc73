/*
 * Has no fields or methods, so only its type conveys anything.
 */
package com.renvanor.client.common.beans;

public class QuitEvent {
}
