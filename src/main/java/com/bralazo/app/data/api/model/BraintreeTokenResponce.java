/*
 * Parses the payment token reply; the capitalized field name Braintree is the JSON key read.
 */
package com.bralazo.app.data.api.model;

public class BraintreeTokenResponce {
    private String Braintree;

    public String getBraintree() {
        return Braintree;
    }
}
