// Stand-in for the Baidu location SDK's Address: the city and street of a location fix.
package com.baidu.location;

public class Address {
    public final String city;
    public final String street;

    public Address(String city, String street) {
        this.city = city;
        this.street = street;
    }

    @Override
    public String toString() {
        return city + " " + street;
    }
}
