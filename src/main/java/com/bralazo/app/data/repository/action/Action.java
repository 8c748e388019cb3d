/*
 * Stateless base action whose toString reports no fields.
 */
package com.bralazo.app.data.repository.action;

public class Action {

    @Override
    public String toString() {
        return "Action{}";
    }
}
