/*
 * Mutable holder for a single email string, which stays null until setEmailValue is called.
 */
package com.lorsaria.smartbackuprestore.datalayers.model;

public class EmailData {
    private String emailValue;

    public String getEmailValue() {
        return emailValue;
    }

    public void setEmailValue(String emailValue) {
        this.emailValue = emailValue;
    }
}
