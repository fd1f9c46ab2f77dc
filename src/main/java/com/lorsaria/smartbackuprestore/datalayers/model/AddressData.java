package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * One postal address of a contact. The state holds the provider's region and the pincode its
 * postcode; the address id is the provider's data row id.
 */
public class AddressData {
    private String addressId;
    private String street;
    private String city;
    private String state;
    private String pincode;
    private String country;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
