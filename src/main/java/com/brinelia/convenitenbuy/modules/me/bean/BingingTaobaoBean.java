/*
 * Response wrapper whose data holds a list of bound external accounts, each reduced to an id and
 * an account number. Values arrive only through parsing, since neither nested level offers
 * setters, and getData or getList returns null when the reply leaves that part out.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.List;

/**
 * 绑定的外部（淘宝）账号（memberExternalAccount.app.memberExternalAccountListFind / Create / Edit）
 */
public class BingingTaobaoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String account_id;
            private String account_no;

            public String getAccount_id() {
                return account_id;
            }

            public String getAccount_no() {
                return account_no;
            }
        }
    }
}
