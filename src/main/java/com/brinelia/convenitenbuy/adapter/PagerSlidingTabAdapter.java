package com.brinelia.convenitenbuy.adapter;

/**
 * LoadingActivity 只声明了这个类型的字段，从不创建、也不调用它，所以这里没有成员
 */
public class PagerSlidingTabAdapter {
}
