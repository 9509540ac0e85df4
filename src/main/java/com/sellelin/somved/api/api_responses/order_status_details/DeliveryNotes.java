/*
 * One delivery note entry from the delivery_notes array of SalesDetails. Gson fills it from keys
 * spelled exactly like the fields, which mix camelCase and snake_case, and all three values stay
 * strings, null when their key is absent.
 */
package com.sellelin.somved.api.api_responses.order_status_details;

public class DeliveryNotes
{
    private String salesReceiptId;

    private String delivery_note_no;

    private String activate_receipt;

    public String getSalesReceiptId() {
        return salesReceiptId;
    }

    public void setSalesReceiptId(String salesReceiptId) {
        this.salesReceiptId = salesReceiptId;
    }

    public String getDelivery_note_no() {
        return delivery_note_no;
    }

    public void setDelivery_note_no(String delivery_note_no) {
        this.delivery_note_no = delivery_note_no;
    }

    public String getActivate_receipt() {
        return activate_receipt;
    }

    public void setActivate_receipt(String activate_receipt) {
        this.activate_receipt = activate_receipt;
    }
}
