package com.renretia.apps.footballgeneral;

import android.app.Activity;

import standin.Billing;

/**
 * Asks the store whether the ad-free product is bought; bought makes the user Pro, which removes
 * the ads and the more-apps row.
 */
public class InAppPurchaseHelper {
    public InAppPurchaseHelper(Activity activity) {
    }

    public void validateAndRemoveAds(Activity activity) {
        if (Billing.isPurchased(Globals.InAppProductId)) {
            Globals.IsPro = true;
        }
    }
}
