/*
 * An immutable event carrying the row position, the action type and the check state; all three are
 * set once in the constructor and have no setters.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 购物车行上的点击事件：position 行号；type 1 加一、2 减一；check 1 选中、2 取消选中（0 表示不涉及）
 */
public class ShopCarBean {

    private int position;
    private int type;
    private int check;

    public ShopCarBean(int position, int type, int check) {
        this.position = position;
        this.type = type;
        this.check = check;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getCheck() {
        return check;
    }
}
