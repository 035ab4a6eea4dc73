/*
 * Event carrying one boolean, set at construction and held in the public, mutable field mPay.
 */
package com.renvanor.client.user.beans;

public class WaitPayEvent {
    public boolean mPay ;

    public WaitPayEvent(boolean mPay){
        this.mPay = mPay;
    }
}
