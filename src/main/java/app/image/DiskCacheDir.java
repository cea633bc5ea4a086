/*
 * Picks a directory for cached images, a TTImages_cache folder on external storage when it is
 * mounted or the app's internal cache directory otherwise, and creates it if it does not yet
 * exist.
 */
package app.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCacheDir {

    private File cacheDir;
    public DiskCacheDir(Context context) {
        //sd 卡是否装载可用
        boolean sDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sDCardMounted){
            //返回SD卡的根目录
            File sdCardDir = Environment.getExternalStorageDirectory();
            //返回SD卡的缓存目录
            cacheDir = new File(sdCardDir, "TTImages_cache");
        }else{
            //返回内存的缓存目录
            cacheDir = context.getCacheDir();
        }

        //缓存目录不存在就创建目录
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
    }
}
