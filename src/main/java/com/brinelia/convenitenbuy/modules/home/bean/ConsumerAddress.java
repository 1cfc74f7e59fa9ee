/*
 * Holds the consignee address list. data is a public field, read directly because it has no
 * getter.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表（member.consumerAddressFind）
 */
public class ConsumerAddress extends BaseBean {

    public List<ConsumerData> data;

    /**
     * 一条收货地址；is_major_addr 为 "Y" 时是默认地址。经 Intent 传给编辑页，所以可序列化
     */
    public static class ConsumerData implements Serializable {
        /**
         * ConsumerData is a static nested class, so serializing an entry does not involve the
         * enclosing ConsumerAddress, which is not itself Serializable.
         */
        private String address_id;
        private String consignee;
        private String mobile;
        private String area_id;
        private String address;
        private String is_major_addr;

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_major_addr() {
            return is_major_addr;
        }

        /**
         * This is the only setter, which lets a caller move the default mark between entries in
         * place.
         */
        public void setIs_major_addr(String is_major_addr) {
            this.is_major_addr = is_major_addr;
        }
    }
}
