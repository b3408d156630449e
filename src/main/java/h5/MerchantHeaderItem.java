/*
 * Immutable wrapper carrying one merchant for a header row.
 */
package h5;

import com.qualedex.application.model.Merchant;

/**
 * Data of a merchant header row in the search result list.
 */
public class MerchantHeaderItem {

    private final Merchant merchant;

    public MerchantHeaderItem(Merchant merchant) {
        this.merchant = merchant;
    }

    public Merchant getMerchant() {
        return merchant;
    }
}
