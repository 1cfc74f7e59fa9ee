/*
 * Carries one list action: a type code, an image address and the position of the item acted on,
 * all public and set by the constructor.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class ConStorDetOneyuanBuyEventBean {

    public int type; // 0:减号   1:加号    2:添加购物车   3:弹出购物车
    public String url; // 图片地址
    public int position; // 第几个数据

    public ConStorDetOneyuanBuyEventBean(int type, String url, int position){
        this.type = type;
        this.url = url;
        this.position = position;
    }

}
