/*
 * Holds the full record of one sales order, which StatusDetailsResponse reads from the "success"
 * object of a /view-order-details reply. Gson fills the scalar fields as strings and builds the
 * nested objects and arrays into their own model classes, so any change in the reply's shape must
 * be mirrored by these field types. With no @SerializedName anywhere, each JSON key must match its
 * field name exactly.
 */
package com.sellelin.somved.api.api_responses.order_status_details;

public class SalesDetails {


    /**
     * These order fields are camelCase, unlike the snake_case names in Sales, so a reply key of
     * created_at would leave createdAt null.
     */
    private String salesOrderNo;
    private String status;
    /**
     * Nested objects stay null when their key is absent or null in the reply, so callers must
     * check before reading through them.
     */
    private BranchDetails branchDetails;
    private String createdAt;
    private String managerApprovedAt;
    private String managerRejectedAt;
    private String purchaseManagerApprovedAt;
    private String purchaseManagerRejectedAt;
    private String updatedAt;
    /**
     * An absent key leaves an array null, while an empty JSON array gives a zero-length array, so
     * the two cases differ for callers.
     */
    private Receipts[] receipts;
    /**
     * delivery_notes is the one snake_case key in this class, and its getter keeps the underscore.
     */
    private DeliveryNotes[] delivery_notes;
    /**
     * The line items arrive as an array, while salesOrderWithMasterDetails below is a single
     * object.
     */
    private SalesOrderWithDetails[] salesOrderWithDetails;
    private CompanyDetails companyDetails;
    private ManagerDetails managerDetails;
    private SiteManagerDetails siteManagerDetails;
    private PurchaseManagerDetails purchaseManagerDetails;
    private SalesOrderWithMasterDetails salesOrderWithMasterDetails;
    /**
     * salesOrderId is a string like the rest, so an id of 17 sent as a number is stored as "17".
     */
    private String salesOrderId;

    public String getSalesOrderId() {
        return salesOrderId;
    }

    public void setSalesOrderId(String salesOrderId) {
        this.salesOrderId = salesOrderId;
    }

    public SalesOrderWithMasterDetails getSalesOrderWithMasterDetails() {
        return salesOrderWithMasterDetails;
    }

    public void setSalesOrderWithMasterDetails(SalesOrderWithMasterDetails salesOrderWithMasterDetails) {
        this.salesOrderWithMasterDetails = salesOrderWithMasterDetails;
    }

    public ManagerDetails getManagerDetails() {
        return managerDetails;
    }

    public void setManagerDetails(ManagerDetails managerDetails) {
        this.managerDetails = managerDetails;
    }

    public CompanyDetails getCompanyDetails() {
        return companyDetails;
    }

    public void setCompanyDetails(CompanyDetails companyDetails) {
        this.companyDetails = companyDetails;
    }

    public SiteManagerDetails getSiteManagerDetails() {
        return siteManagerDetails;
    }

    public void setSiteManagerDetails(SiteManagerDetails siteManagerDetails) {
        this.siteManagerDetails = siteManagerDetails;
    }

    public PurchaseManagerDetails getPurchaseManagerDetails() {
        return purchaseManagerDetails;
    }

    public void setPurchaseManagerDetails(PurchaseManagerDetails purchaseManagerDetails) {
        this.purchaseManagerDetails = purchaseManagerDetails;
    }

    public String getPurchaseManagerApprovedAt() {
        return purchaseManagerApprovedAt;
    }

    public void setPurchaseManagerApprovedAt(String purchaseManagerApprovedAt) {
        this.purchaseManagerApprovedAt = purchaseManagerApprovedAt;
    }

    /**
     * The array getters return the arrays themselves, so changes to their elements affect this
     * object.
     */
    public SalesOrderWithDetails[] getSalesOrderWithDetails() {
        return salesOrderWithDetails;
    }

    public void setSalesOrderWithDetails(SalesOrderWithDetails[] salesOrderWithDetails) {
        this.salesOrderWithDetails = salesOrderWithDetails;
    }

    public Receipts[] getReceipts() {
        return receipts;
    }

    public void setReceipts(Receipts[] receipts) {
        this.receipts = receipts;
    }

    public DeliveryNotes[] getDelivery_notes() {
        return delivery_notes;
    }

    public void setDelivery_notes(DeliveryNotes[] delivery_notes) {
        this.delivery_notes = delivery_notes;
    }

    public String getManagerApprovedAt() {
        return managerApprovedAt;
    }

    public void setManagerApprovedAt(String managerApprovedAt) {
        this.managerApprovedAt = managerApprovedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getManagerRejectedAt() {
        return managerRejectedAt;
    }

    public void setManagerRejectedAt(String managerRejectedAt) {
        this.managerRejectedAt = managerRejectedAt;
    }

    public BranchDetails getBranchDetails() {
        return branchDetails;
    }

    public void setBranchDetails(BranchDetails branchDetails) {
        this.branchDetails = branchDetails;
    }
    public String getPurchaseManagerRejectedAt() {
        return purchaseManagerRejectedAt;
    }

    public void setPurchaseManagerRejectedAt(String purchaseManagerRejectedAt) {
        this.purchaseManagerRejectedAt = purchaseManagerRejectedAt;
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        this.salesOrderNo = salesOrderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
