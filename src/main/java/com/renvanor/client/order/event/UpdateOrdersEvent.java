/*
 * Holds an integer order index and a boolean update flag, both set through setters. When unset,
 * the index is 0 and the flag is false.
 */
package com.renvanor.client.order.event;

public class UpdateOrdersEvent
{
    /**
     * An index that was never set reads as 0, the same as an explicit zero.
     */
    private int orderIndex;
    private boolean updateOrdersItem;

    public boolean isUpdate_orders_item()
    {
        return updateOrdersItem;
    }

    public void setUpdate_orders_item(boolean updateOrdersItem)
    {
        this.updateOrdersItem = updateOrdersItem;
    }

    public int getOrder_index()
    {
        return orderIndex;
    }

    public void setOrder_index(int orderIndex)
    {
        this.orderIndex = orderIndex;
    }
}
