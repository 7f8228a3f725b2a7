/*
 * Request body that wraps purchase receipt data under the key receipt.
 */
package com.cydalin.android.data.network.request;

import com.cydalin.android.data.model.RecieptData;

public class PostPurchasesRequest {

    RecieptData receipt;

    /**
     * Stores the caller's object itself, so later changes to it show in the request.
     */
    public PostPurchasesRequest(RecieptData data){
        receipt = data;
    }

    public RecieptData getReceipt() {
        return receipt;
    }

    public void setReceipt(RecieptData receipt) {
        this.receipt = receipt;
    }
}
