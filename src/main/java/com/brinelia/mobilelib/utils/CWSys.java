package com.brinelia.mobilelib.utils;

/**
 * 本地偏好的另一个名字: 与 MTHSys 同一存储, 一处写入的值在另一处读得到。
 */
public class CWSys extends MTHSys {
}
