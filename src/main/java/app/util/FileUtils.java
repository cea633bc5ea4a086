package app.util;

import android.os.Environment;
import android.util.Log;

import com.norritec.fm.FileItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public abstract class FileUtils {
    public static boolean exists(String s) {
        File f = new File(s);
        if (f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * The folder is placed under the external storage root. If the path already exists, this
     * returns true even when it is a file.
     */
    public static boolean createExternalDir(String data_folder) {
        boolean success = true;
        File folder = new File(
                Environment.getExternalStorageDirectory().toString()
                        + "/" + data_folder);

        String path = folder.toString();
        if (!folder.exists()) {
            success = folder.mkdirs(); // Creating folders
        }
        return success;
    }

    public static boolean createDir(final String sFolder) {
        boolean bSuccess = true;
        File file;
        file = new File(sFolder);

        // A mkdirs failure is logged and reported as false. A path that already exists counts as
        // success.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("RensaDex", "Problem creating folder");
                bSuccess = false;
            }
        }

        //check if folder is created
        if ((file.exists() == true) && (file.isDirectory() == true)) {
            Log.v("RensaDex", "Folder created =" + file.getAbsolutePath());
        }
        return bSuccess;
    }


    /**
     * A missing folder is created before it is listed. Names come back newest first by
     * lastModified.
     */
    public static String[] listFileNamesSortedByDate(String folder) /* sort by date, newest first */ {
        File file_folder = new File(folder);
        String filename;
        if (file_folder.exists() == false) {
            file_folder.mkdirs();
        }

        File[] files = file_folder.listFiles();
        // listFiles gives null when the path is a file or cannot be read: no names then.
        if (files == null) return new String[0];
        Arrays.sort(files, new Comparator() {
            public int compare(Object o1, Object o2) {

                // The longs are compared rather than subtracted, since a difference cast to int
                // could overflow and flip the order. Equal times return 0.
                if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                    return -1;
                } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });

        ArrayList<String> str = new ArrayList<String>();
        int i;
        for (i = 0; i < files.length; i++) {
            filename = files[i].getName();


            str.add(filename);

        }


        return str.toArray(new String[str.size()]);
    }


    /**
     * collect file item with information from the given folder
     *
     * @param folder               input, file to collect
     * @param exts                 input, file extension with comma, *.* = all files, ie. txt,jpg,png
     * @param exclude_filename     input, list of file to be excluded
     * @param out_list_file_info_i output, collect file item
     */
    public static void collectFileEntries(String folder, String exts, ArrayList<String> exclude_filename, ArrayList<FileItem> out_list_file_info_i) {
        int i, j;
        boolean bcheck_result;
        FileItem file_info_i;
        String filename, s;
        String[] file_ext_array;
        String date = "";
        // Entries are not trimmed, so write extensions without spaces, as in "txt,jpg,png".
        file_ext_array = exts.split(",");    //  file extension array



        // The output list is cleared first, so results never build up across calls.
        out_list_file_info_i.clear();
        File file_folder = new File(folder);
        if (file_folder.exists() == false) {
            file_folder.mkdirs();
        }

        File[] files = file_folder.listFiles();
        // listFiles gives null when the path is a file or cannot be read: no entries then.
        if (files == null) return;

        for (i = 0; i < files.length; i++) {
            bcheck_result = true;

            filename = files[i].getName();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.format(files[i].lastModified());  //  last modified date
            // Check if file extension match in the list. But if "exts" = *.*, routine will return true anyway.
            if (exts.compareToIgnoreCase("*.*") != 0) {
                String ext = AppUtils.getExtension(filename);
                bcheck_result = false;
                for (j = 0; j < file_ext_array.length; j++) {
                    if (ext.compareToIgnoreCase(file_ext_array[j]) == 0) {
                        bcheck_result = true;
                        break;
                    }
                }
            }

            // Exclusions are compared case-insensitively against the bare file name, not the full
            // path.
            for (j = 0; j < exclude_filename.size(); j++) {
                s = exclude_filename.get(j);
                if (filename.compareToIgnoreCase(s) == 0) {
                    bcheck_result = false;
                }

            }

            // Directories skip the extension and exclusion checks. A directory is dropped only
            // when its contents cannot be listed or read.
            if (new File(files[i].getAbsolutePath()).isDirectory() == true) {
                File dir = new File(files[i].getAbsolutePath());

                File[] dir_files = dir.listFiles();
                if (dir_files == null) continue;
                // This counts the direct entries of the directory, not their size in bytes.
                int dir_size = dir_files.length;
                if (dir.canRead() == false) continue;
                file_info_i = new FileItem();
                file_info_i.setDirectory(filename, files[i].lastModified(), dir_size);
                out_list_file_info_i.add(file_info_i);
            } else if (bcheck_result) {

                file_info_i = new FileItem();
                file_info_i.setFile(filename, files[i].lastModified(), files[i].length());
                out_list_file_info_i.add(file_info_i);
            }

        }
    }


    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }

    }
}
