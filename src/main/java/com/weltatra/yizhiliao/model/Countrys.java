package com.weltatra.yizhiliao.model;

import java.util.List;

/**
 * A country and the payment channels offered there; currency is sent back as the area type.
 */
public class Countrys {
    private int country;
    private String countryName;
    private String nationalFlagPath;
    private int currency;
    private String payUrl;
    private List<PayMentModel> payments;

    public int getCountry() {
        return this.country;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getNationalFlagPath() {
        return this.nationalFlagPath;
    }

    public int getCurrency() {
        return this.currency;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public List<PayMentModel> getPayments() {
        return this.payments;
    }
}
