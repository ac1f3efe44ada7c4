/*
 * File system helpers built on java.io.File: listing a folder's entries filtered and sorted with
 * directories first, copying single files or whole folder trees, and checks for existence,
 * deletion and writability. getFileList wraps each File in Data so DataComparator can order them,
 * then unwraps the sorted array. copyDirectry walks a tree and hands each plain file to
 * copyFileBinaly.
 */
package info.androidx.workcalenf.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * ファイルアクセサリ
 */
public class UtilFile {

    public static File[] getFileList(String dirPath, String content){
        File f = new File(dirPath);
        // A path naming a file lists that file's folder instead; a file with no parent gives null.
        if(f.isFile()){
            f = f.getParentFile();
            if(f == null)return null;
        }
        File[] in_files = f.listFiles();
        // null also comes back for an unreadable or empty folder. When entries exist but all are
        // filtered out, the result is an empty array instead.
        if(in_files == null || in_files.length == 0)return null;
        List list = new ArrayList();
        for(int i = 0; i < in_files.length; i++){
            boolean add = true;
            if(content != null){
                // content is a plain substring test on the absolute path: ".db" keeps
                // /a/WORKCALEN.db1, and null keeps everything. Hidden entries are always dropped.
                if(in_files[i].getAbsolutePath().indexOf(content) < 0)add = false;
            }
            if(in_files[i].isHidden())add = false;
            if(add){
                list.add(new Data(in_files[i]));
            }
        }

        Object[] obj_data = list.toArray();
        // Sorting puts directories before files and orders each group by path, ignoring case.
        Arrays.sort(obj_data, new DataComparator());

        File[] file_data = new File[obj_data.length];
        for(int i =0 ; i< obj_data.length; i++){
            file_data[i] = ((Data)obj_data[i]).getFile();
        }
        return file_data;
    }
    private static class Data {
        private File _data;
        public Data(File f){
            _data = f;
        }
        public File getFile(){
            return _data;
        }
        public int Compare(Data ary_el){
            // ディレクトリの判断
            String d1 = _data.getAbsolutePath();
            String d2 = ary_el._data.getAbsolutePath();
            if(ary_el == null || ary_el._data == null || _data == null)return 0;
            boolean isDir = _data.isDirectory();
            boolean otherIsDir = ary_el._data.isDirectory();
            if(isDir == otherIsDir){
                // Entries of the same kind sort by path ignoring case, so /a/Beta comes before
                // /a/gamma. Otherwise the directory returns -1 and sorts first.
                return d1.compareToIgnoreCase(d2);
            }
            if(_data.isDirectory())return -1;
            return 1;
        }
    }

    private static class DataComparator implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            return ((Data)o1).Compare((Data)o2);
        }
    }

    /**
     * ファイルをコピー。
     *
     * @param srFile コピー元のファイル名
     * @param dtFile　コピー先のファイル名
     */
    public static void copyFile(String srFile, String dtFile)
    {
        File newFile = null;
        File oldFile = null;
        oldFile = new File(srFile);
        newFile = new File(dtFile);

        try (InputStream in = new FileInputStream(oldFile);
             OutputStream out = new FileOutputStream(newFile)) {
            // buffer size
            byte[] b = new byte[4096];
            int read;
            // A short last chunk is written with its real length. An IOException is logged, and
            // whatever was written so far stays in the target.
            while ((read = in.read(b)) != -1) {
                out.write(b, 0, read);
            }
        }
        catch (IOException e)
        {
            Log.e("DEBUGTAG", "Remtoe Image Exception", e);
        }
    }

    /**
     * 指定したファイルの存在をチェック。
     *
     * @param srFile チェックするファイル名
     */
    public static boolean existsFile(String srFile){
        File oldFile = null;
        oldFile = new File(srFile);

        if (oldFile.exists()) {
            return true;
        }

        return false;
    }

    /**
     * ファイルを削除。
     *
     * @param srFile　削除するファイル名
     */
    public static void deleteFile(String srFile){
        File oldFile = null;
        oldFile = new File(srFile);

        if (oldFile.exists()) {
            // The result of delete is not checked, so a failed delete goes unreported.
            oldFile.delete();
        }
    }

    /**
     * 指定したディレクトリ以下を削除する。
     *
     * @param dirStr ディレクトリ名
     */
    public static void deleteDirectory(String dirStr) {
        File file = new File(dirStr);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            if (file.isDirectory()) {
                // Entries are removed depth-first before the folder itself, because a folder must
                // be empty to be deleted. An unreadable folder gives null, and its contents are
                // skipped.
                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    //ファイル数まで再帰で処理
                    deleteDirectory(files[i].toString());
                }
                file.delete();
            }
        }
    }

    /**
     * 外部SDｶｰﾄﾞにマウントされているかチェック
     *
     * @return マウントされていればtrue
     */
    public static boolean isMountedExSD() {

        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 外部SDｶｰﾄﾞに書き込み可能かチェック
     *
     * @return 書き込み可能であればtrue
     */
    public static boolean isWriteSD() {
        try {

            // Opens in append mode, so an existing file is added to rather than truncated, then
            // deleted at the end.
            File file = new File("/sdcard/testsd");
            // 書き込み
            FileOutputStream fos = new FileOutputStream("/sdcard/testsd", true);
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(fos, "UTF-8"));
            writer.write("test");
            writer.close();

            fos.close();

            if ( file.exists()){
                file.delete();
            }
            return true;

        } catch (IOException e) {
            return false;

        }
    }
    // フォルダコピー
    public static boolean copyDirectry(File source , File dest){
        try {
            if(!source.exists()){
                return false;
            }
            if(!source.isDirectory()){
                return false;
            }

            // Creates the destination and any missing parent folders before copying.
            dest.mkdirs();
            File file[] = source.listFiles();
            for(int i=0; file.length>i;i++){
                if(file[i].isDirectory()) {

                    // Subfolders recurse, and plain files go to copyFileBinaly. A failure inside a
                    // subfolder is logged by that call and does not change this level's true
                    // result.
                    copyDirectry( new File( source.toString(), file[i].getName() ) ,
                            new File( dest.toString(), file[i].getName() ) );
                } else {
                    copyFileBinaly( new File( source.toString(), file[i].getName() ) ,
                            new File( dest.toString(), file[i].getName() ) );
                }
            }

            return true;

        } catch(Exception e) {
            Log.e("DEBUGTAG", "copyDirectry" , e);
        }

        return false;
    }
    // フォルダコピー
    public static boolean copyDirectry(String sourcePath , String destPath){

        try {
            return copyDirectry( new File( sourcePath ) , new File( destPath ) );

        } catch(Exception e) {
            Log.e("DEBUGTAG", "copyDirectry" , e);
        }

        return false;
    }
    // ファイルコピー
    public static boolean copyFileBinaly(File sourcefile, File dstfile) throws IOException{

        int read = 0;
        boolean result = false;

        if(sourcefile.exists() == false){
            // A missing source returns false before any stream opens. Otherwise an IOException
            // goes to the caller, and a finished copy returns true.
            return result;
        }

        byte[] bBuffer = new byte[ 1024 ];

        try (BufferedInputStream sourcestream = new BufferedInputStream(new FileInputStream(sourcefile));
             BufferedOutputStream dststream = new BufferedOutputStream(new FileOutputStream(dstfile))) {
            // 書き込み
            while(true){
                // Reads up to 1024 bytes into the buffer; -1 marks the end of the file.
                read = sourcestream.read(bBuffer,0,1024);
                if(read == -1){
                    break;
                }
                dststream.write(bBuffer,0,read);
            }
        }
        return true;
    }

    public static  boolean existsDir(String srfile) {
        File f = new File(srfile);
        // True only for an existing directory; an existing plain file gives false.
        if (f.exists()&&f.isDirectory())
            return true;
        return false;
    }

}
