/*
 * Builds absolute web URLs by prefixing the base_url string resource, read through the application
 * context.
 */
package com.obdetor.api;

import com.obdetor.AndroidApplication;
import com.obdetor.R;

public class Urls {

    public static String rulesUrl() {
        return String.format("%s%s", AndroidApplication.context.getString(R.string.base_url), "/documentation/rules");
    }

    public static String makePaymentUrl(String userId, Integer amount) {
        // Removes every ".api" occurrence from the base URL before appending the payment path;
        // amount is formatted as a decimal integer.
        return String.format("%s/payments/make_payment?user_id=%s&amount=%d", AndroidApplication.context.getString(R.string.base_url).replace(".api", ""), userId, amount);
    }
}
