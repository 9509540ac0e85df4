/*
 * One receipt entry in the receipts array of SalesDetails. Gson fills receipt_no and
 * salesReceiptId from keys of identical spelling and leaves absent ones null.
 */
package com.sellelin.somved.api.api_responses.order_status_details;

public class Receipts
{
    private String receipt_no;

    private String salesReceiptId;

    public String getReceipt_no() {
        return receipt_no;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    public String getSalesReceiptId() {
        return salesReceiptId;
    }

    public void setSalesReceiptId(String salesReceiptId) {
        this.salesReceiptId = salesReceiptId;
    }
}
