/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.renvanor.client.user.beans;

public class SecuritySelectorCloseEvent {
}
