/*
 * Stand-in for Afinal's FinalBitmap: its image loader. The code only creates one and shows no
 * image through it (the app's images go through the served Universal Image Loader and Glide
 * directly), so it has nothing to hand on.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }
}
