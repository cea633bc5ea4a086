package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public abstract class AssetUtils {
    /**
     * copy an asset file to storage path
     *
     * @param c                context
     * @param sourceAssetFile  asset name, relative to "assets/"
     * @param destUrl full path to the saved file.
     */
    public static void copyAsset(Context c, String sourceAssetFile, String destUrl) {

        AssetManager assetManager = c.getAssets();

        // Both streams close via try-with-resources, and an existing destination is truncated. On
        // failure the error is only printed, which may leave a partial file.
        try (InputStream in = assetManager.open(sourceAssetFile);
             OutputStream out = new FileOutputStream(new File(destUrl)); ) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete a file or a directory together with everything inside it
     *
     * @param fileOrDirectory to be deleted. Can be directory or file
     * @return true=delete OK. False=fail
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean successful = deleteRecursive(new File(fileOrDirectory, children[i]));
                // The first failed child stops the walk, leaving later entries and the parent in
                // place.
                if (!successful) return false;
            }
        }

        return fileOrDirectory.delete();
    }

    /**
     * Read asset text file. File has to UTF-8 format
     *
     * @param c         context
     * @param inputFile Filename, relative to "assets" directory
     * @return text file content in string, or null on error
     */
    public static String readAsset(Context c, String inputFile) {
        String result_string = null;
        AssetManager assetManager = c.getAssets();

        try (InputStream is = assetManager.open(inputFile);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            StringBuilder sb = new StringBuilder();
            // Lines are rejoined with "\n", so "\r\n" endings are normalized.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            // trim also drops leading and trailing whitespace of the whole file. Any error leaves
            // null.
            result_string = sb.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result_string;
    }

    /**
     * write text file
     *
     * @param context  application context
     * @param filename Output filename with full path.
     * @param content  text content to write to output file.
     */
    public static void writeTextFile(Context context, String filename, String content) {
        // An existing file is overwritten. Errors are printed and not reported to the caller.
        try (FileOutputStream fos = new FileOutputStream(new File(filename));
             OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8")
        ) {
            out.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
