/*
 * Wraps a list of invoice picture URL strings, held and returned by reference.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

public class ShoppingInvoicePicInfoData extends PublicUseBean<ShoppingInvoicePicInfoData> {
    private List<String> invoiceUrl;

    public List<String> getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(List<String> invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

}
