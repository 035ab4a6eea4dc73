/*
 * Collects the callbacks that one implementer receives for an order: detail loading, status and
 * status-change updates, position uploads, cancellation checks and results, help, appraisal, trip
 * sharing, driver info, navigation mode, countdown ticks and failures. Most methods take a bean
 * from the beans package, while a few take raw Object responses or primitives. The interface
 * declares no order between calls, so an implementer cannot rely on one arriving before another.
 */
package com.renvanor.client.order.callback;

import com.renvanor.client.order.beans.AppraiseTagDto;
import com.renvanor.client.order.beans.CancelOrderCheckDto;
import com.renvanor.client.order.beans.OrderDriverInfoDto;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.beans.PositionUploadDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;

public interface OnOrderActions {

    void initUserOrderDetail(UserOrderDetailDto userOrderDetailDto);

    void onOrderStatus(OrderStatusDto orderStatusDto);

    void onPositionUpload(PositionUploadDto positionUploadDto);

    void onCancelOrderCheck(CancelOrderCheckDto cancelOrderCheckDto);

    /**
     * An overload of onCancelOrderCheck with no DTO, so each implementer has to provide both
     * forms.
     */
    void onCancelOrderCheck();

    void onUserOrderDetail(UserOrderDetailDto userOrderDetailDto);

    void onCancelOrder(Object response);

    void onPassengerHelp(Object response);

    void onAppraiseOrderDetail(UserOrderDetailDto userOrderDetailDto);

    /**
     * The boolean arrives together with the tag bean, so a single call reports both the tags and
     * whether the appraisal succeeded.
     */
    void onAppraiseTagInfo(AppraiseTagDto appraiseTagDto, boolean appraiseSuccess);

    void onTime(long remain);

    void onCancelTime();

    void onOrderStatusOnlyOnceChange(OrderStatusDto orderStatusDto);

    void onOrderStatusChange(OrderStatusDto orderStatusDto);

    void onGetTripShareInfo(int code, OrderShareDto orderShareDto);

    void onOrderDriverInfo(OrderDriverInfoDto orderDriverInfoDto);

    void onNavigateModel(String model);

    void onOrderTips();

    /**
     * netExcept and taskExcept have the same three-argument shape: an action name, a type string
     * and an integer result code.
     */
    void netExcept(String action, String type, int resultCode);

    void taskExcept(String action, String type, int resultCode);

    //------------------------公共回调方法---------------------------------//
    void loadingDialogShow();
}
