/*
 * Carries one String type, set through the setter after the no-argument constructor; it is null
 * until then.
 */
package com.renvanor.client.order.event;

public class FinishServcePageEvent
{
    private String type;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
