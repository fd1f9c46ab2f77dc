package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * The consent server's answer to privacy-policy: whether the user is in the EEA, and so must be
 * asked for ad consent, and the developer account whose name and privacy-policy URL the consent
 * dialog and the privacy screen show. Field names match the JSON keys.
 */
public class Consent {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean eeaUser;
        private Account account;

        public boolean isEeaUser() {
            return eeaUser;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String accountName;
        private String urlPp;

        public String getAccountName() {
            return accountName;
        }

        /**
         * The privacy-policy URL.
         */
        public String getUrlPp() {
            return urlPp;
        }
    }
}
