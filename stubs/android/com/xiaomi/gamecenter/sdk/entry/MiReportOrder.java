/*
 * Stand-in for Xiaomi's game centre SDK, which no registry serves: an order's delivery report.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder {

    private String cpOrderId;
    private boolean delivery;
    private String errMsg;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "order=" + cpOrderId + " delivery=" + delivery + " msg=" + errMsg;
    }
}
