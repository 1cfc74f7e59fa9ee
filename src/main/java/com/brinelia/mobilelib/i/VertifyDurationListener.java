/*
 * Throttles repeated actions: VertifyDuration accepts a call, recording its time, only when more
 * than duration milliseconds have passed since the last accepted call.
 */
package com.brinelia.mobilelib.i;

public class VertifyDurationListener {

    public long duration = 1000;// 默认持续时间
    public long lastClickTime ;// 最新一次操作的时间

    //距上次操作超过duration 间隔时间则有效
    public boolean VertifyDuration() {
        long tmpTime = System.currentTimeMillis();
        // 1.如果大于duration，或时间差不为正，则有效
        // 2.否则无效
        if (tmpTime - lastClickTime > duration || tmpTime - lastClickTime <= 0) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
