/*
 * Receives the credit list from loadCredits; only a successful result reaches storeCredits, so
 * after a failure the map stays empty and triggerAction sends nothing.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.bean.credit.Credit;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class CreditCallback implements ResponseCallback<Credit> {
    final CreditManager outer;

    CreditCallback(CreditManager creditManager) {
        this.outer = creditManager;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(RequestResult result, Credit response) {
        if (result.isSuccess()) {
            outer.storeCredits(response);
        }

    }
}
