/*
 * An empty class; it declares no fields or methods.
 */
package com.renvanor.client;

public class BasePresenter {
}
