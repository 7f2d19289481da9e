/*
 * Reads and writes whole text files in the app's private storage under the fixed names below. Both
 * methods catch every exception and only print it, so a failed read yields an empty string and a
 * failed write returns normally.
 */
package com.calvovan.mahjongfans;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileStore 
{
    public static String appConfigFile = "appcfg66.ini0912";
    public static String scoreFile = "score99.1210";
    public static String runningFile = "running.d0ei2";
    
    private Context context;
    
    public FileStore(Context context)
    {
        this.context = context;
    }
    
    /**
     * Returns the file's bytes decoded with the platform default charset, or "" if the file is
     * missing or unreadable.
     */
    public final String readFile(String fileName)
    {
        String output = "";
        
        try
        {
            FileInputStream inStream;
            byte[] buf;
            int byteCount;
            ByteArrayOutputStream bos;

            inStream = this.context.openFileInput(fileName);

            bos = new ByteArrayOutputStream();
            buf = new byte[1024];

            // Copies 1024-byte chunks until read returns -1, so a file of any length is gathered
            // whole.
            while (true)
            {
                byteCount = inStream.read(buf);

                if (byteCount == -1)
                    break;

                bos.write(buf, 0, byteCount);
            }
            inStream.close();

            buf = bos.toByteArray();
            output = new String(buf);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return output;
    }
    
    public final void writeFile(String fileName, String content)
    {
        try
        {
            // MODE_PRIVATE replaces any earlier content. The text is encoded with the platform
            // default charset, the same one readFile decodes with.
            FileOutputStream outStream = this.context.openFileOutput(fileName,
                            Context.MODE_PRIVATE);
            outStream.write(content.getBytes());
            outStream.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
