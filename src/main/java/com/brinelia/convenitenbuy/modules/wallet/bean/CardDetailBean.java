/*
 * Holds a list, initially empty, of card transaction rows. Each row is a TradeBean plus three
 * strings that default to empty rather than null.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import java.util.ArrayList;
import java.util.List;

public class CardDetailBean {

	public List<CardList>  list = new ArrayList<CardList>();
	
	public class CardList extends TradeBean{
		
		public String transaction_member_type = "";//交易会员类型
		public String business_type_key = "";//业务类型标识
		public String transaction_member_id = "";//交易会员编号
			
	}
	
}
