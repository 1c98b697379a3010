/*
 * Stand-in for the store's in-app billing service: no store is reached, and every purchase is
 * answered unpaid. Only a test's own call to setPaidForTest makes it answer paid.
 */
package com.android.vending.billing;

import android.app.Activity;

public final class Store {

    private static boolean paid = false;

    private Store() {
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** True when the product was paid for. */
    public static boolean purchase(Activity activity, String sku) {
        return paid && sku != null;
    }
}
