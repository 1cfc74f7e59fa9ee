/*
 * Holds a list of card entries plus a String-to-String doc_url map, with plain getters and setters
 * and no logic of its own. Each entry is a static nested Serializable record whose fields are all
 * Strings, including prices, counts, dates, flags and coordinates, so any arithmetic or comparison
 * on them needs parsing by the caller. Setters store the references they are given and getters
 * hand the same objects back, so the map and the list stay shared with whoever supplied them.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MenDianCardBean extends BaseBean {
    /**
     * Both reference fields start as null and stay null until their setters run, so a bean whose
     * setters never ran returns null from both getters, and iterating that list throws
     * NullPointerException.
     */
    private HashMap<String, String> doc_url;
    private List<MenDianChildCard> list;

    /**
     * Returns the stored map itself, not a copy; putting or removing keys through the returned map
     * changes this bean's state.
     */
    public HashMap<String, String> getDoc_url() {
        return this.doc_url;
    }

    public void setDoc_url(HashMap<String, String> doc_url) {
        this.doc_url = doc_url;
    }

    public List<MenDianChildCard> getList() {
        return this.list;
    }

    /**
     * Keeps the given list reference: later changes the caller makes to that list show up through
     * getList, and passing null clears it.
     */
    public void setList(List<MenDianChildCard> list) {
        this.list = list;
    }

    /**
     * Being static, an entry can be created without an enclosing MenDianCardBean instance, which
     * lets MenDianCardDetailBean reuse this type for its own list. It is serializable because
     * every field is a String; adding a field of a non-serializable type would make serializing an
     * entry fail with NotSerializableException. No serialVersionUID is declared, so the default
     * one is computed from the class shape, and adding or removing fields makes older serialized
     * entries unreadable.
     */
    public static class MenDianChildCard implements Serializable {
        private String address;
        private String area_id;
        private String business_type_key;
        private String contact_person;
        private String contact_tel;
        private String member_id;
        private String member_type_key;
        private String neighbor_pic_path;
        private String stores_name;
        private String stores_type_key;
        private String sku_code;
        private String desc1;
        private String title;
        private String label;
        private String item_id;
        /**
         * Like the other price fields, this is stored as text: a value such as "12.50" needs
         * BigDecimal or Double.parseDouble before arithmetic, and Double.parseDouble on a null
         * value throws NullPointerException.
         */
        private String market_price;
        /**
         * 券属性code
         */
        private String coupon_prop;
        /**
         * Dates are raw strings with no format check; whatever text was set comes back unchanged,
         * so ordering two dates here would only compare characters.
         */
        private String expired_date;
        /**
         * 限购总量
         */
        private String limit_amount;
        /**
         * 每人限购量
         */
        private String per_limit;
        /**
         * 有效期内可否随时退
         */
        private String is_refund_anytime;
        /**
         * 有效期后可否随时退
         */
        private String is_refund_expired;
        /**
         * 折后券面额
         */
        private String voucher_amount;
        private String category_id;
        private String issued_date;
        /**
         * The count fields onsell_num, used_num and usable_num are text too; Integer.parseInt("5")
         * yields 5, while null or "" throws NumberFormatException. No relation between the counts,
         * such as used not exceeding on-sale, is enforced in this class.
         */
        private String onsell_num;
        private String pic_path;
        private String settle_price;
        private String used_num;
        /**
         * Coordinates are strings; Double.parseDouble("31.2") gives 31.2, but a null coordinate
         * throws NullPointerException rather than NumberFormatException.
         */
        private String longitude;
        private String latitude;
        /**
         * Three further market-price variants kept beside market_price; nothing here links their
         * values to it or to each other.
         */
        private String market_price_gold;
        private String market_price_bonus;
        private String market_price_voucher;
        private String usable_num;//可领取数量
        private String mystoreid;
        private String coupon_desc;
        /**
         * 本店活动海报
         */
        private String activity_posters;

        /**
         * Accessor pairs appear in a different order from the fields; each one reads or writes
         * only its own field, with no conversion, trimming or validation.
         */
        public String getPer_limit() {
            return per_limit;
        }

        public void setPer_limit(String per_limit) {
            this.per_limit = per_limit;
        }

        public String getMystoreid() {
            return mystoreid;
        }

        public void setMystoreid(String mystoreid) {
            this.mystoreid = mystoreid;
        }

        public String getUsable_num() {
            return usable_num;
        }

        /**
         * Accepts any text, including null or a negative number string; no check against per_limit
         * or limit_amount happens here.
         */
        public void setUsable_num(String usable_num) {
            this.usable_num = usable_num;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public String getActivity_posters() {
            return activity_posters;
        }

        public void setActivity_posters(String activity_posters) {
            this.activity_posters = activity_posters;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getBusiness_type_key() {
            return business_type_key;
        }

        public void setBusiness_type_key(String business_type_key) {
            this.business_type_key = business_type_key;
        }

        public String getContact_person() {
            return contact_person;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getCoupon_prop() {
            return coupon_prop;
        }

        public void setCoupon_prop(String coupon_prop) {
            this.coupon_prop = coupon_prop;
        }

        public String getDesc1() {
            return desc1;
        }

        public void setDesc1(String desc1) {
            this.desc1 = desc1;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public void setExpired_date(String expired_date) {
            this.expired_date = expired_date;
        }

        public String getIs_refund_anytime() {
            return is_refund_anytime;
        }

        /**
         * The refund flags are strings rather than booleans, so a test on them compares text;
         * Boolean.parseBoolean returns true only for "true" ignoring case, so it would read "1" as
         * false.
         */
        public void setIs_refund_anytime(String is_refund_anytime) {
            this.is_refund_anytime = is_refund_anytime;
        }

        public String getIs_refund_expired() {
            return is_refund_expired;
        }

        public void setIs_refund_expired(String is_refund_expired) {
            this.is_refund_expired = is_refund_expired;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLimit_amount() {
            return limit_amount;
        }

        public void setLimit_amount(String limit_amount) {
            this.limit_amount = limit_amount;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price_bonus() {
            return market_price_bonus;
        }

        public void setMarket_price_bonus(String market_price_bonus) {
            this.market_price_bonus = market_price_bonus;
        }

        public String getMarket_price_gold() {
            return market_price_gold;
        }

        public void setMarket_price_gold(String market_price_gold) {
            this.market_price_gold = market_price_gold;
        }

        public String getMarket_price_voucher() {
            return market_price_voucher;
        }

        public void setMarket_price_voucher(String market_price_voucher) {
            this.market_price_voucher = market_price_voucher;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_type_key() {
            return member_type_key;
        }

        public void setMember_type_key(String member_type_key) {
            this.member_type_key = member_type_key;
        }

        public String getNeighbor_pic_path() {
            return neighbor_pic_path;
        }

        public void setNeighbor_pic_path(String neighbor_pic_path) {
            this.neighbor_pic_path = neighbor_pic_path;
        }

        public String getSku_code() {
            return sku_code;
        }

        public void setSku_code(String sku_code) {
            this.sku_code = sku_code;
        }

        public String getStores_name() {
            return stores_name;
        }

        public void setStores_name(String stores_name) {
            this.stores_name = stores_name;
        }

        public String getStores_type_key() {
            return stores_type_key;
        }

        public void setStores_type_key(String stores_type_key) {
            this.stores_type_key = stores_type_key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returned exactly as set; no rounding, scaling or currency formatting is applied in this
         * class.
         */
        public String getVoucher_amount() {
            return voucher_amount;
        }

        public void setVoucher_amount(String voucher_amount) {
            this.voucher_amount = voucher_amount;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getIssued_date() {
            return issued_date;
        }

        public void setIssued_date(String issued_date) {
            this.issued_date = issued_date;
        }

        public String getOnsell_num() {
            return onsell_num;
        }

        public void setOnsell_num(String onsell_num) {
            this.onsell_num = onsell_num;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public void setSettle_price(String settle_price) {
            this.settle_price = settle_price;
        }

        public String getUsed_num() {
            return used_num;
        }

        /**
         * This is the last accessor pair. The nested class defines no equals or hashCode, so two
         * entries with identical fields compare unequal and count as distinct in a HashSet.
         */
        public void setUsed_num(String used_num) {
            this.used_num = used_num;
        }
    }
}
