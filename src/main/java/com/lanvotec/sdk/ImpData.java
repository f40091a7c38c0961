/*
 * Plain mutable holder for placement, ad unit, revenue, country, zone id and network values.
 */
package com.lanvotec.sdk;

public class ImpData {
    public String placement;
    public String adunit;
    public double revenue;
    public String country;
    public String zoneid;
    public String network;
}
