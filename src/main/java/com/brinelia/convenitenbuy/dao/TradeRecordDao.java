package com.brinelia.convenitenbuy.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 交易记录的一页（user finance 回复的 data），list 的元素类型由请求的 TypeToken 给出。
 */
public class TradeRecordDao<T> implements Serializable {

	/**
	 * Filled only when the reply is parsed; it stays null if the data carries no list.
	 */
	private List<T> list;

	public List<T> getList() {
		return list;
	}
}
