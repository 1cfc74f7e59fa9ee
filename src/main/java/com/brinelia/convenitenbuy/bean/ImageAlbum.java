/*
 * Describes one image folder: its path, a display name, the first image used as a cover, and the
 * image count.
 */
package com.brinelia.convenitenbuy.bean;

/**
 * 相册：一个图片文件夹，名字取文件夹名，带封面图路径和图片数
 */
public class ImageAlbum {

    private String dir;
    private String name;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // The name is the text after the last slash, for example "/sdcard/DCIM/Camera" gives
        // "Camera". With no slash the whole string is kept, a trailing slash gives an empty name,
        // and a null dir throws.
        int lastIndexOf = dir.lastIndexOf("/");
        this.name = dir.substring(lastIndexOf + 1);
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
