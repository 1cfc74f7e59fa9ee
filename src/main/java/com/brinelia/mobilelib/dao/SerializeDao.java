/*
 * Saves and loads Serializable objects under a string key through MTHSys shared storage, each time
 * by handing a task to ThreadTask with a delay argument of 10. getInstance lazily creates one
 * shared instance. A save reports nothing back, and an IO failure during it is only printed. A
 * load reports through a BaseCallBack, which is called from within the submitted task: success
 * gets the loaded object, and failed gets -5 when a class cannot be resolved or -6 on an IO error.
 */
package com.brinelia.mobilelib.dao;

import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.MTHSys;
import com.brinelia.mobilelib.utils.ThreadTask;

import java.io.IOException;
import java.io.Serializable;

/**
 * 通过SharedPreferences进行保存对象
 */
public class SerializeDao {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SerializeDao instance;

    public static SerializeDao getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SerializeDao.class) {
                if (instance == null) {
                    instance = new SerializeDao();
                }
            }
        }
        return instance;
    }


    /**
     * 异步保存对象
     * @param key  保存的key
     * @param serializable 保存的 serializable
     */
    public void serialize(final String key, final Serializable serializable) {
        serialize(key, serializable, true);
    }

    /**
     * 异步保存对象
     * @param key  保存的key
     * @param serializable 保存的 serializable
     */
    public void serialize(final String key, final Serializable serializable, boolean isDiffUser) {
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs later inside the task, so the object is serialized in whatever state it
                    // has at that moment, which can include changes made after serialize returned.
                    MTHSys.setSharedSerializable(key, serializable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }


    /**
     * 异步获取先前保存serializable
     * @param key  保存的key
     * @param callBack 获取保存的 serializable内容
     */
    public void deSerialize(final String key, final BaseCallBack callBack) {
        deSerialize(key, callBack, true);
    }

    /**
     * 异步获取先前保存的对象
     * @param key  保存的key
     * @param callBack 回调接口
     */
    public void deSerialize(final String key, final BaseCallBack callBack, boolean isDiffUser) {

        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object object = MTHSys.getSharedSerializable(key);
                    callBack.success(object);
                } catch (ClassNotFoundException e) {
                    // Separate codes let callers tell a class that cannot be resolved during
                    // deserialization apart from a read error.
                    callBack.failed(-5, e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    callBack.failed(-6, e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 10);
    }


}
