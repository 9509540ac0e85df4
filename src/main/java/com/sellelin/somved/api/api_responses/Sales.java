/*
 * Holds one order row of the /view-orders reply, filled by Gson when ViewOrdersResponse reads its
 * "success" array. Each JSON key must match a field name exactly, so these names are the wire
 * spelling. Every field is a String and the class has only plain getters and setters, so any
 * parsing of dates or amounts falls to the caller. A key missing from the reply leaves its field
 * null.
 */
package com.sellelin.somved.api.api_responses;

/**
 * The model class for storing data returned after a successful response to "/view-orders"
 */

public class Sales {
    /**
     * Gson reads a JSON number into a String field as its text, so an id of 42 arrives as "42".
     */
    private String id;
    private String sales_order;
    private String status;
    private String branch_id;
    private String company_id;
    /**
     * The four approval and rejection stamps are kept as the raw strings the server sends, with no
     * date parsing.
     */
    private String manager_approved_at;
    private String manager_rejected_at;
    private String purchase_manager_approved_at;
    private String purchase_manager_rejected_at;
    private String created_at;
    private String updated_at;
    /**
     * From here to branchYearlyBudgetRemaining the names are camelCase, so the reply must use
     * those exact keys; a key such as branch_name would not fill branchName.
     */
    private String branchName;
    /**
     * Budget and spend figures stay text: a reply value of 12000.50 is stored as "12000.50" and
     * must be parsed before any arithmetic.
     */
    private String branchYearlyBudget;
    private String branchMonthlyBudget;
    private String branchMonthSpend;
    private String branchYearSpend;
    /**
     * The remaining amounts are read as sent and are not worked out from the budget and spend
     * fields in this class.
     */
    private String branchMonthlyBudgetRemaining;
    private String branchYearlyBudgetRemaining;
    /**
     * total_indent_raised is snake_case again, matched only by that exact key, and like the others
     * it stays a String.
     */
    private String total_indent_raised;

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPurchase_manager_approved_at() {
        return purchase_manager_approved_at;
    }

    public void setPurchase_manager_approved_at(String purchase_manager_approved_at) {
        this.purchase_manager_approved_at = purchase_manager_approved_at;
    }

    public String getPurchase_manager_rejected_at() {
        return purchase_manager_rejected_at;
    }

    public void setPurchase_manager_rejected_at(String purchase_manager_rejected_at) {
        this.purchase_manager_rejected_at = purchase_manager_rejected_at;
    }

    public String getManager_approved_at() {
        return manager_approved_at;
    }

    public void setManager_approved_at(String manager_approved_at) {
        this.manager_approved_at = manager_approved_at;
    }

    public String getManager_rejected_at() {
        return manager_rejected_at;
    }

    public void setManager_rejected_at(String manager_rejected_at) {
        this.manager_rejected_at = manager_rejected_at;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getTotal_indent_raised() {
        return total_indent_raised;
    }

    public void setTotal_indent_raised(String total_indent_raised) {
        this.total_indent_raised = total_indent_raised;
    }

    public String getBranchYearlyBudget() {
        return branchYearlyBudget;
    }

    public void setBranchYearlyBudget(String branchYearlyBudget) {
        this.branchYearlyBudget = branchYearlyBudget;
    }

    public String getBranchMonthlyBudget() {
        return branchMonthlyBudget;
    }

    public void setBranchMonthlyBudget(String branchMonthlyBudget) {
        this.branchMonthlyBudget = branchMonthlyBudget;
    }

    public String getBranchMonthSpend() {
        return branchMonthSpend;
    }

    public void setBranchMonthSpend(String branchMonthSpend) {
        this.branchMonthSpend = branchMonthSpend;
    }

    public String getBranchYearSpend() {
        return branchYearSpend;
    }

    public void setBranchYearSpend(String branchYearSpend) {
        this.branchYearSpend = branchYearSpend;
    }

    public String getBranchMonthlyBudgetRemaining() {
        return branchMonthlyBudgetRemaining;
    }

    public void setBranchMonthlyBudgetRemaining(String branchMonthlyBudgetRemaining) {
        this.branchMonthlyBudgetRemaining = branchMonthlyBudgetRemaining;
    }

    public String getBranchYearlyBudgetRemaining() {
        return branchYearlyBudgetRemaining;
    }

    public void setBranchYearlyBudgetRemaining(String branchYearlyBudgetRemaining) {
        this.branchYearlyBudgetRemaining = branchYearlyBudgetRemaining;
    }

    /**
     * sales_order is a separate key from id, each with its own getter; neither is derived from the
     * other.
     */
    public String getSales_order() {
        return sales_order;
    }

    public void setSales_order(String sales_order) {
        this.sales_order = sales_order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * status is a String as well, so a numeric status such as 3 comes back as "3" and must be
     * compared as text or parsed first.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
