/*
 * Holds the order header that SalesDetails carries as salesOrderWithMasterDetails, read by Gson
 * from a single JSON object. Its fields use snake_case, so the keys here follow a different style
 * from the camelCase order fields of SalesDetails. Apart from manually_attached_receipts, every
 * field is a single String.
 */
package com.sellelin.somved.api.api_responses.order_status_details;

public class SalesOrderWithMasterDetails {

    /**
     * A JSON array of values becomes a String array, with numbers turned into their text, e.g. [3,
     * 8] gives {"3", "8"}. An absent key leaves it null, and an array holding objects makes Gson
     * reject the reply.
     */
    private String[] manually_attached_receipts;
    /**
     * The approval and rejection stamps for both roles are stored as received, without date
     * parsing.
     */
    private String purchase_manager_approved_at;
    private String notes;
    private String company_id;
    private String manager_approved_at;
    private String created_at;
    /**
     * site_manager_id, purchase_manager_id and manager_id are separate keys, each kept as a string
     * id.
     */
    private String site_manager_id;
    private String purchase_manager_id;
    private String purchase_manager_rejected_at;
    private String updated_at;
    private String branch_id;
    private String manager_id;
    /**
     * updated_by is a plain string next to updated_at, and nothing here links it to the id fields
     * above.
     */
    private String updated_by;
    /**
     * id and sales_order are distinct keys. SalesDetails also has salesOrderId and salesOrderNo,
     * which are read separately from these.
     */
    private String id;
    private String sales_order;
    private String manager_rejected_at;
    /**
     * status is text here as in the other order models, so a numeric status arrives as its digits.
     */
    private String status;

    /**
     * Returns the array itself, not a copy, so writes to its elements change this object.
     */
    public String[] getManually_attached_receipts() {
        return manually_attached_receipts;
    }

    public void setManually_attached_receipts(String[] manually_attached_receipts) {
        this.manually_attached_receipts = manually_attached_receipts;
    }

    public String getPurchase_manager_approved_at() {
        return purchase_manager_approved_at;
    }

    public void setPurchase_manager_approved_at(String purchase_manager_approved_at) {
        this.purchase_manager_approved_at = purchase_manager_approved_at;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getManager_approved_at() {
        return manager_approved_at;
    }

    public void setManager_approved_at(String manager_approved_at) {
        this.manager_approved_at = manager_approved_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSite_manager_id() {
        return site_manager_id;
    }

    public void setSite_manager_id(String site_manager_id) {
        this.site_manager_id = site_manager_id;
    }

    public String getPurchase_manager_id() {
        return purchase_manager_id;
    }

    public void setPurchase_manager_id(String purchase_manager_id) {
        this.purchase_manager_id = purchase_manager_id;
    }

    public String getPurchase_manager_rejected_at() {
        return purchase_manager_rejected_at;
    }

    public void setPurchase_manager_rejected_at(String purchase_manager_rejected_at) {
        this.purchase_manager_rejected_at = purchase_manager_rejected_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSales_order() {
        return sales_order;
    }

    public void setSales_order(String sales_order) {
        this.sales_order = sales_order;
    }

    public String getManager_rejected_at() {
        return manager_rejected_at;
    }

    public void setManager_rejected_at(String manager_rejected_at) {
        this.manager_rejected_at = manager_rejected_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
