package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 功能宫格中的一项（钱包页只声明了它的列表，未读写任何成员）
 */
public class Function {
}
