/*
 * Checks whether the running process is being debugged or traced and, if so, shows a long toast
 * and kills its own process. exitIfDebugged first reads a flag from CtAuth that can switch the
 * whole check off. It then asks Android's Debug API whether a Java debugger is attached, and next
 * calls isTraced, which reads the kernel's status file for this process. Every exception is
 * swallowed, so a check that fails lets the process carry on.
 */
package cn.com.chinatelecom.account.lib.base.utils;

import android.os.Debug;
import android.os.Process;
import android.widget.Toast;

import cn.com.chinatelecom.account.lib.auth.CtAuth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * debug环境监测
 */
public class DebugDetector
{

    public static void exitIfDebugged()
    {
        // When this flag is true the method returns at once and no detection runs.
        if (CtAuth.getInstance().getDebugTracedable())
        {
            return;
        }
        try
        {
            if (Debug.isDebuggerConnected())
            {
                try
                {
                    // A failure to show the toast is ignored, so the kill below still runs.
                    Toast.makeText(ErrorReporter.getContext(), "\u5df2\u88AB\u52A8\u6001\u8C03\u8BD5", Toast.LENGTH_LONG)
                         .show();
                }
                catch (Exception e)
                {
                    //no need to handler
                }
                Process.killProcess(Process.myPid());
            }

            // This catches a tracer attached at the native level, which the Java debugger check
            // above does not cover.
            if (isTraced())
            {
                try
                {
                    Toast.makeText(ErrorReporter.getContext(), "\u5df2\u88AB\u5176\u4ED6\u6076\u610F\u8FDB\u7A0B\u8DDF\u8E2A", Toast.LENGTH_LONG)
                         .show();
                }
                catch (Exception e)
                {
                    //no need to handler
                }
                Process.killProcess(Process.myPid());
            }
        }
        catch (Exception e)
        {
            //no need to handler
        }
    }


    private static boolean isTraced()
    {
        // For example, pid 1234 gives /proc/1234/status.
        String procStatusPath = String.format(Locale.US, "/proc/%d/status", Process.myPid());
        File statusFile = new File(procStatusPath);
        FileReader fReader = null;
        BufferedReader bReader = null;
        try
        {
            fReader = new FileReader(statusFile);
            bReader = new BufferedReader(fReader);
            String line;
            while ((line = bReader.readLine()) != null)
            {
                if (line.contains("TracerPid"))
                {
                    String traceTagStr = line;
                    String[] array = traceTagStr.split(":");
                    // A line such as "TracerPid:\t5678" splits into two parts and parses to 5678,
                    // so the method returns true, while "TracerPid:\t0" means no tracer is
                    // attached; a parse failure goes to the catch and gives false.
                    if (array.length == 2 && Integer.parseInt(array[1].trim()) != 0)
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            //no need to handler
        }
        finally
        {
            // Each reader is closed in its own try, so a failure on the first close does not skip
            // the second.
            if (fReader != null)
            {
                try
                {
                    fReader.close();
                }
                catch (Exception e)
                {
                    //no need to handler
                }
            }
            if (bReader != null)
            {
                try
                {
                    bReader.close();
                }
                catch (Exception e)
                {
                    //no need to handler
                }
            }
        }
        // Reached when no line with a nonzero TracerPid was found or reading failed.
        return false;
    }
}
