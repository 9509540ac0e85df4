/*
 * Declares the backend HTTP calls as a Retrofit interface: each method yields a Call whose path
 * resolves against the base URL of the Retrofit instance that created it, and nothing is sent
 * until the caller runs execute or enqueue. Every method except getLoginSuccess takes its headers,
 * such as the access token, as a Map, and Retrofit rejects that map if it is null.
 */
package com.sellelin.somved.api;

import com.sellelin.somved.api.api_responses.AddOrDeleteCart;
import com.sellelin.somved.api.api_responses.BudgetResponse;
import com.sellelin.somved.api.api_responses.ListAllProductsResponse;
import com.sellelin.somved.api.api_responses.LoginResponse;
import com.sellelin.somved.api.api_responses.PMSubmitModel;
import com.sellelin.somved.api.api_responses.PlaceOrderResponse;
import com.sellelin.somved.api.api_responses.StatusResponse;
import com.sellelin.somved.api.api_responses.ViewCartResponse;
import com.sellelin.somved.api.api_responses.ViewOrdersResponse;
import com.sellelin.somved.api.api_responses.order_status_details.StatusDetailsResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NetworkService {

    /**
     * Sends email and password as an application/x-www-form-urlencoded body rather than in the
     * URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> getLoginSuccess(@Field("email") String email, @Field("password") String password);

    @GET("view-cart")
    Call<ViewCartResponse> getCartItems(@HeaderMap Map<String, String> accessToken);

    @GET("create-order")
    Call<PlaceOrderResponse> placeOrder(@HeaderMap Map<String, String> accessToken);

    /**
     * Shares its path with getAllProducts but adds lastProductId and searchKeyword to the query
     * string of the POST. Retrofit drops any null query value, so passing null for both sends the
     * same request as getAllProducts.
     */
    @POST("list-products-for-sale")
    Call<ListAllProductsResponse> getNewProducts(@HeaderMap Map<String, String> accessToken, @Query("lastProductId") String lastProductId, @Query("searchKeyword") String searchKeyword);

    @POST("list-products-for-sale")
    Call<ListAllProductsResponse> getAllProducts(@HeaderMap Map<String, String> accessToken);

    @POST("view-orders")
    Call<ViewOrdersResponse> getDeliveryStatus(@HeaderMap Map<String, String> accessToken, @Query("status_id") String statusId);

    @POST("view-order-details")
    Call<StatusDetailsResponse> getStatusDetails(@HeaderMap Map<String, String> accessToken, @Query("salesOrderId") String salesOrderId);

    @POST("add-product-to-cart")
    Call<AddOrDeleteCart> addToCart(@HeaderMap Map<String, String> accessToken, @Query("product_id") String product_id, @Query("quantity") String quantity);

    /**
     * cartItemId is a primitive int, so it is always sent, e.g. cartItemId=0 when the caller
     * passes zero.
     */
    @POST("delete-product-from-cart")
    Call<AddOrDeleteCart> deleteFromCart(@HeaderMap Map<String, String> accessToken, @Query("cartItemId") int cartItemId);

    /**
     * The boolean is written as approveFlag=true or approveFlag=false; submitOrderM sends the same
     * parameters to a different path.
     */
    @POST("purchase-manager-submits-order")
    Call<PMSubmitModel> submitOrder(@HeaderMap Map<String, String> accessToken, @Query("salesOrderId") String salesOrderId, @Query("approveFlag") boolean approveFlag);

    @POST("manager-submits-order")
    Call<PMSubmitModel> submitOrderM(@HeaderMap Map<String, String> accessToken, @Query("salesOrderId") String salesOrderId, @Query("approveFlag") boolean approveFlag);

    /**
     * Each array becomes a repeated query parameter in element order, e.g. productIds {"4","9"}
     * gives productIds[]=4&productIds[]=9, with the brackets kept as part of the key.
     */
    @POST("fulfil-indent")
    Call<PMSubmitModel> fulfilIndent(@HeaderMap Map<String, String> accessToken, @Query("salesOrderId") String salesOrderId, @Query("productIds[]") String[] productIds, @Query("indentFulfils[]") String[] indentFulfils,
                                     @Query("inStockDisplayValues[]") String[] inStockDisplayValues, @Query("salesOrderDetailsProductIds[]") String[] salesOrderDetailsProductIds);

    @POST("activate-receipt")
    Call<PMSubmitModel> activateReceipt(@HeaderMap Map<String, String> accessToken, @Query("sales_receipt_id") String salesReceiptId, @Query("transport_cost") String transportCost);

    @GET("list-statuses")
    Call<StatusResponse> getStatuses(@HeaderMap Map<String, String> accessToken);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl, @HeaderMap Map<String, String> accessToken);

    @GET("get-branch-info")
    Call<BudgetResponse> getBudget(@HeaderMap Map<String, String> accessToken);

}
