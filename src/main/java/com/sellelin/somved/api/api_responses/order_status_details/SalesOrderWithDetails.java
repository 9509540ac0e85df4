/*
 * Holds one product line of an order as Gson reads it from the salesOrderWithDetails array of
 * SalesDetails. Every field is a String matched to a JSON key of identical spelling, so numeric
 * values and stamps all arrive as text for the caller to parse. A key that is absent leaves its
 * field null. A JSON object or array under any key makes Gson reject the reply, since these fields
 * accept only strings, numbers or booleans.
 */
package com.sellelin.somved.api.api_responses.order_status_details;

public class SalesOrderWithDetails
{
    /**
     * in_stock and out_stock are separate keys; neither is computed from the other here.
     */
    private String in_stock;

    private String created_by;

    /**
     * productId and product_id below are two different JSON keys held in two fields, and filling
     * one does not fill the other.
     */
    private String productId;

    /**
     * The indent_ counts are strings, so a value of 5 arrives as "5" and must be parsed before
     * comparing or summing.
     */
    private String indent_pending;

    /**
     * productSalesOrderDetailsId is its own key, apart from the id field at the end of the class.
     */
    private String productSalesOrderDetailsId;

    private String indent_fulfilled;

    private String indent_raised;

    private String description;

    /**
     * images and images_json are both plain strings, so whatever the server puts under them is
     * kept as text and not decoded here.
     */
    private String images;

    private String sold_at;

    private String unit_of_measure;

    private String product_id;

    private String updated_at;

    private String out_stock;

    private String shelf_life;

    /**
     * sold_at_actual is stored apart from sold_at, and no code here relates the two.
     */
    private String sold_at_actual;

    private String created_at;

    /**
     * hsn_code and the sgst, cgst and igst fields are Strings, so a value sent as "0123" keeps its
     * leading zero.
     */
    private String sgst;

    private String sales_order_id;

    private String name;

    private String cgst;

    private String hsn_code;

    private String igst;

    private String images_json;

    private String usage;

    private String id;

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getShelf_life() {
        return shelf_life;
    }

    public void setShelf_life(String shelf_life) {
        this.shelf_life = shelf_life;
    }

    public String getUnit_of_measure() {
        return unit_of_measure;
    }

    public void setUnit_of_measure(String unit_of_measure) {
        this.unit_of_measure = unit_of_measure;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    public String getSold_at_actual() {
        return sold_at_actual;
    }

    public void setSold_at_actual(String sold_at_actual) {
        this.sold_at_actual = sold_at_actual;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSold_at() {
        return sold_at;
    }

    public void setSold_at(String sold_at) {
        this.sold_at = sold_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOut_stock() {
        return out_stock;
    }

    public void setOut_stock(String out_stock) {
        this.out_stock = out_stock;
    }

    public String getIn_stock() {
        return in_stock;
    }

    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getIndent_pending() {
        return indent_pending;
    }

    public void setIndent_pending(String indent_pending) {
        this.indent_pending = indent_pending;
    }

    public String getProductSalesOrderDetailsId() {
        return productSalesOrderDetailsId;
    }

    public void setProductSalesOrderDetailsId(String productSalesOrderDetailsId) {
        this.productSalesOrderDetailsId = productSalesOrderDetailsId;
    }

    public String getIndent_fulfilled() {
        return indent_fulfilled;
    }

    public void setIndent_fulfilled(String indent_fulfilled) {
        this.indent_fulfilled = indent_fulfilled;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSales_order_id() {
        return sales_order_id;
    }

    public void setSales_order_id(String sales_order_id) {
        this.sales_order_id = sales_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getImages_json() {
        return images_json;
    }

    public void setImages_json(String images_json) {
        this.images_json = images_json;
    }

    public String getIndent_raised() {
        return indent_raised;
    }

    public void setIndent_raised(String indent_raised) {
        this.indent_raised = indent_raised;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getters return the raw field, so a caller gets null for any key the reply left out.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
