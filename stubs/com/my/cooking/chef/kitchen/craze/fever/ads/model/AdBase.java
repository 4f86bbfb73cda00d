// Stand-in for the ad mediation SDK's ad model: the fields the library reads.
package com.my.cooking.chef.kitchen.craze.fever.ads.model;

public class AdBase {
    public String type;
    public String adId;
    public String name;
    public String page;

    public AdBase(String type, String page) {
        this.type = type;
        this.page = page;
        this.adId = type + "_1";
        this.name = "standin";
    }
}
