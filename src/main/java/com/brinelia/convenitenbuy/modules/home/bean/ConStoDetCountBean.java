/*
 * Wraps three count values in a data object on top of BaseBean; every count is kept as text.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

public class ConStoDetCountBean extends BaseBean {


    /**
     * Stays null until setData is called, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a ConStoDetCountBean instance; callers parse
     * each count string themselves, and any of them may be null.
     */
    public static class DataBean {

        private String coupon_count;
        private String group_booking_count;
        private String ld_activity_count;

        public String getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        public String getGroup_booking_count() {
            return group_booking_count;
        }

        public void setGroup_booking_count(String group_booking_count) {
            this.group_booking_count = group_booking_count;
        }

        public String getLd_activity_count() {
            return ld_activity_count;
        }

        public void setLd_activity_count(String ld_activity_count) {
            this.ld_activity_count = ld_activity_count;
        }
    }
}
