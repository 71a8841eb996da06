// Stand-in for the Google Play billing wrapper: its listener; c_2 calls only b(boolean) and a(c_2.b, int, boolean).
package com.tjbaobao.gitee.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public abstract class d_2 {

    /** product details of a query */
    public void a(String skuType, List<SkuDetails> details, boolean isSuccess) {
    }

    /** connected */
    public void b(boolean isSuccess) {
    }

    /** purchases made */
    public void a(List<Purchase> purchases, boolean isSuccess) {
    }

    /** purchase acknowledged */
    public void a(boolean isSuccess) {
    }

    /** purchase consumed */
    public void a(String purchaseToken, boolean isSuccess) {
    }

    public void a(c_2.b tag, int responseCode, boolean isSuccess) {
    }

    public void a(c_2.b tag, boolean isNewUser) {
    }
}
