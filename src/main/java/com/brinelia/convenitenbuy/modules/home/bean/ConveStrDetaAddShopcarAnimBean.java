/*
 * Pairs two int values, xy0 and xy1, set once by the constructor but left publicly writable.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class ConveStrDetaAddShopcarAnimBean {

    public int xy0;
    public int xy1;

    public ConveStrDetaAddShopcarAnimBean(int xy0, int xy1){
        this.xy0 = xy0;
        this.xy1 = xy1;
    }
}
