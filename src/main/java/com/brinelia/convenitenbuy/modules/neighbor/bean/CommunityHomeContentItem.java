package com.brinelia.convenitenbuy.modules.neighbor.bean;

/**
 * Description: 小区首页的内容Item
 */
public class CommunityHomeContentItem {

}
