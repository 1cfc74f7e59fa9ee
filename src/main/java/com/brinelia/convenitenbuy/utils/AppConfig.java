package com.brinelia.convenitenbuy.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用配置: 把可序列化的对象(令牌、用户信息等)以 key 命名的文件存在应用的文件目录下,
 * 下次启动时读回。
 */
public class AppConfig {

	/**
	 * Files live in their own subfolder of getFilesDir and the key is used directly as the file
	 * name. A key must therefore be a valid file name.
	 */
	private static final String FOLDER = "app_config";

	/**
	 * 保存对象; null 删除该 key 下保存的对象, 之后 readObject 返回 null。
	 * 写入失败只记日志, 调用方不会收到异常。
	 */
	public static void saveObject(Context context, String key, Serializable object) {
		File file = getFile(context, key);
		// Deleting a missing file does nothing, so null may be saved for a key that was never
		// written.
		if (object == null) {
			file.delete();
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
			// A half-written file would fail every later read, so it is removed.
			file.delete();
		} finally {
			close(out);
		}
	}

	/**
	 * 读取对象; 没有保存过时返回 null, 文件损坏或类已不兼容时抛出异常。
	 */
	public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
		File file = getFile(context, key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			close(in);
		}
	}

	private static File getFile(Context context, String key) {
		File dir = new File(context.getFilesDir(), FOLDER);
		// Called on every access, so the first save works. The result is ignored because a failure
		// shows up when the file is opened.
		dir.mkdirs();
		return new File(dir, key);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
