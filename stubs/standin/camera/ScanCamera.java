/*
 * Stand-in for the device camera that the scan screens (zxing/activity/CaptureActivity) take their
 * frames from. There is no camera here: a frame is the picture in the image file that the setting
 * names (system property scan.image, a file path); with no setting, or no readable picture there,
 * there is no frame (null). The picture is read anew for every frame, so a changed file is seen.
 * Under Robolectric the picture's pixels are real only with native graphics (@GraphicsMode(NATIVE)).
 */
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ScanCamera {

    /** The setting that names the image file the frames come from. */
    public static final String IMAGE_PROPERTY = "scan.image";

    private ScanCamera() {
    }

    /** The current frame, or null when there is none. */
    public static Bitmap takeFrame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            byte[] data = readAll(new File(path));
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
