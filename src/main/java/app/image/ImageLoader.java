/*
 * Loads images into ImageViews off the main thread: display shows a memory-cached bitmap at once,
 * or shows the placeholder and queues an ImageTask on a thread pool. A LoadRunnable decodes the
 * file path or content Uri at a reduced sample size, caches the result and posts a DisplayRunnable
 * to the view's activity. viewUrls records the latest URL for each view, and every stage checks it
 * so that a view whose URL has since changed is left alone.
 */
package app.image;

import app.resources.ImageDefaults;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();

    /**
     * Maps each ImageView to the URL it was last asked to show; the weak keys let views that are
     * gone be dropped, and the synchronized wrapper lets worker threads read it while display
     * writes to it.
     */
    private Map viewUrls = Collections.synchronizedMap(new WeakHashMap());

    /**
     * Shown while a load is pending and again when decoding yields null.
     */
    final int placeholderRes = ImageDefaults.defaultImage;

    DiskCacheDir diskCache;

    ExecutorService executor;

    /**
     * Set at construction and copied into every task: false decodes url as a file path, true
     * parses it as a Uri and opens it through the ContentResolver.
     */
    boolean loadFromUri;
    Context context;
    public ImageLoader(Context context) {
        diskCache = new DiskCacheDir(context);
        // At most five decodes run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
        loadFromUri = false;
        this.context = context;
    }

    public ImageLoader(Context context, boolean loadFromUri) {
        diskCache = new DiskCacheDir(context);
        executor = Executors.newFixedThreadPool(5);
        this.loadFromUri = loadFromUri;
        this.context = context;
    }


    //将Uri解析到Bitmap，内部采用inSampleSize实现一定的压缩，使得解析图片速度更快
    private Bitmap decodeUri(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        try {

            //首先只读取图片的原始尺寸
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);

            //设置所需要的图片尺寸常量
            final int REQUIRED_SIZE = 70;

            int width_tmp = o.outWidth, height_tmp = o.outHeight;

            int scale = 1;

            // Halves both sides while each half stays at least 70, doubling the sample rate each
            // time: 1000x600 goes to 500x300 (2), 250x150 (4), 125x75 (8), then stops because 62 <
            // 70, so scale is 8. An image under 140 on either side keeps scale 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                // 宽和高减半，采样率翻倍
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //重新获取，decode出新的图片
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap b = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o2);
            parcelFileDescriptor.close();
            return b;
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    //将图片文件解析到Bitmap，内部采用inSampleSize实现一定的压缩，使得解析图片速度更快
    private Bitmap decodeFile(File f) {
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The bounds pass consumes this stream, so the full decode below opens a new one. Each
            // stream is closed once its decode is done.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 70;
            // Same power-of-two halving as in decodeUri.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
        }
        // Any read failure, including a missing file, lands here and yields null.
        return null;
    }

    //根据bitmap的类型交给不同的解析方法
    private Bitmap decodeBitmap(String url, boolean decode_from_uri, Context context) {

        Bitmap b = null;
        // A decodeUri IOException is printed and leaves b null, so callers only ever see a bitmap
        // or null.
        if (!decode_from_uri){
            b = decodeFile(new File(url));
        } else {
            Uri uri = Uri.parse(url);
            try {
                b = decodeUri(context, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if(b != null){
            return b;
        }
        return null;
    }

    //提交一个加载图片的task给执行池执行
    private void submitTask(String url, ImageView imageView) {
        ImageTask imageTask = new  ImageTask(url, imageView, loadFromUri, context);
        executor.submit(new LoadRunnable(imageTask));
    }

    //显示图片的入口方法
    public void display(String url, ImageView imageView) {

        // Recorded first, so a task still running for an earlier URL on this view sees the
        // mismatch and drops its result.
        viewUrls.put(imageView, url);

        Bitmap bitmap = memoryCache.get(url);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            submitTask(url, imageView);
            imageView.setImageResource(placeholderRes);
        }
    }

    /**
     * True when the view now maps to a different URL or to none, meaning this task's result is
     * stale.
     */
    boolean isViewReused(ImageTask imageTask) {
        String tag = (String)viewUrls.get(imageTask.view);
        if (tag == null || !tag.equals(imageTask.url))
            return true;
        return false;
    }

    private class ImageTask {
        public String url;
        public ImageView view;
        boolean isUri;
        Context context;
        public ImageTask(String url, ImageView view, boolean isUri, Context context) {
            this.url = url;
            this.view = view;
            this.isUri = isUri;
            this.context = context;
        }
    }

    class LoadRunnable implements Runnable {
        ImageTask task;
        LoadRunnable(ImageTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            // Checked before decoding to skip work for a view that was already rebound, and
            // checked again afterwards because the view may be rebound during the decode.
            if(isViewReused(task)) {
                return;
            }

            // 取图片
            Bitmap bmp = decodeBitmap(task.url, task.isUri, task.context);

            // 将Bitmap缓存到内存
            memoryCache.put(task.url, bmp);

            if(isViewReused(task)) {
                return;
            }

            // 启动在ui执行的 runnable
            Activity activity = (Activity) task.view.getContext();
            DisplayRunnable myRunnable = new DisplayRunnable(bmp, task);
            activity.runOnUiThread(myRunnable);
        }
    }

    // 更新UI
    class DisplayRunnable implements Runnable {

        Bitmap bitmap;
        ImageTask task;

        public DisplayRunnable(Bitmap bitmap, ImageTask imageTask) {
            this.bitmap = bitmap;
            this.task = imageTask;
        }

        @Override
        public void run() {
            // Final check on the UI thread, because display may have rebound the view after the
            // post; a null bitmap falls back to the placeholder.
            if(isViewReused(task))
                return;

            if(bitmap != null) {
                task.view.setImageBitmap(bitmap);
            } else {
                task.view.setImageResource(placeholderRes);
            }
        }
    }
}
