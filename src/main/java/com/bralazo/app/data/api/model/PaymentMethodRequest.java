/*
 * Parsed from the subscribeUser reply as a single message string.
 */
package com.bralazo.app.data.api.model;

public class PaymentMethodRequest {
    private String message;

    public PaymentMethodRequest(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
