package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * The consent server's answer to policy-button. The app stores the user's choice before posting
 * it and reads nothing from this answer, so no field of it is kept.
 */
public class ConsentResponse {
}
