/*
 * Records uncaught exceptions to files before letting the previous handler run.
 * getInstance().init(context) must run first: it keeps the context, reads the version name and
 * installs this object as the default handler after saving the old one. On a crash the stack trace
 * and cause chain go to JalmelioErr, to a new err_ text file and to a .crash_statistic JSON file,
 * all under directories from Getlog.getFileSavePath(). Before each new err_ file is written, older
 * ones beyond the newest three are deleted. The handler then waits three seconds and forwards the
 * exception to the saved handler.
 */
package com.pellarix.teacher.util.crach;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created eagerly, so every caller of getInstance shares this object and its init state.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;
    private String mSysVersion;
    /**
     * How many err_ files survive each pruning pass.
     */
    private static final int MAX_CRASH_LOG_COUNT = 3;

    private static boolean mInitLogPath = false;
    private static String mLogPath = null;

    public static String getMiniDumpPath() {
        return Getlog.getFileSavePath() + "minidump/";
    }

    public static String getANRPath() {
        return Getlog.getFileSavePath() + "anr/";
    }

    /**
     * The path is computed once and cached in static fields, so later changes to Getlog's save
     * path are not seen.
     */
    public String getLogPath() {
        if (!mInitLogPath) {
            mLogPath = Getlog.getFileSavePath() + "err/";
            mInitLogPath = true;
        }
        return mLogPath;
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The context is used again when a crash is saved, so init must come before any crash. The
     * previous default handler is kept so crashes can be passed on.
     */
    public void init(Context context) {
        mContext = context;
        mSysVersion = getVersionName(mContext);
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // handleException returns false only for a null Throwable, in which case the old handler
        // gets it straight away.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        }
        try {
            // Pauses three seconds after saving before the previous handler receives the
            // exception.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // nothing to do
        }
        mDefaultHandler.uncaughtException(thread, ex);
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Starts a separate thread that prepares its own Looper and loops, giving that thread a
        // message queue while the crash is saved on the current thread.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        saveCrashInfo2File(ex);

        return true;
    }

    /**
     * 保存错误信息到文件
     */
    private String saveCrashInfo2File(Throwable ex) {
        // Prints the top Throwable, then each cause in turn, into one string.
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String time = formatter.format(new Date());
        int vcode = getVersionCode(mContext);
        String result = info.toString();
        // The same record goes to JalmelioErr, to a new timestamped err_ file, and to the statistic
        // file.
        JalmelioErr.writeError("crash : " + time + ":default:" + vcode + ":" + result);
        outputCrashLog(ex, "crash : " + time + ":default:" + vcode + ":" + result);

        // The statistic file receives the version name read fresh from the package, not the value
        // cached at init.
        outputCrashStatistic(vcode, getVersionName(mContext), result);

        return null;
    }

    /**
     * 获取APP版本号
     */
    public static int getVersionCode(Context context) {
        // The package name comes from the given context; any failure, including a missing package,
        // yields -1.
        ComponentName comp = new ComponentName(context, context.getClass());

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns "" when the package is not found or memory runs out while reading it.
     */
    public static String getVersionName(Context context) {
        String versionName;
        PackageManager manager = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // ignored, falls back to an empty version name
        }
        return "";
    }

    /**
     * Lists the files in dir whose names start with the prefix, sorted by name in descending
     * order. For err_<version>_<yyyyMMdd_HHmmss>.txt names with one version this puts the newest
     * first. Returns null when dir is missing or nothing matches.
     */
    public File[] getCrashLogs(String dir, final String dumpFilePrefix) {
        File crash_log = new File(dir);
        if (crash_log.exists()) {
            String[] list = crash_log.list(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.startsWith(dumpFilePrefix);
                }
            });
            if (list != null && list.length != 0) {
                Arrays.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o2.compareTo(o1);
                    }
                });
                File[] files = new File[list.length];
                for (int i = 0; i < list.length; i++) {

                    files[i] = new File(Getlog.addSlash(dir) + list[i]);
                }
                return files;
            }
        }
        return null;
    }

    /**
     * clear=true deletes every file. Otherwise, when there are more than three, the names are
     * sorted ascending and the lowest ones deleted: five files lose the first two, leaving three.
     */
    public void clearCrashLogs(boolean clear, File[] logs) {
        if (logs != null) {
            if (clear) {
                for (int i = 0; i < logs.length; ++i) {
                    logs[i].delete();
                }
            } else if (logs.length > MAX_CRASH_LOG_COUNT) {
                Arrays.sort(logs, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                int del_count = logs.length - MAX_CRASH_LOG_COUNT;
                for (int i = 0; i < del_count; ++i) {
                    logs[i].delete();
                }
            }
        }
    }

    /**
     * FileWriter without append replaces the file each crash, so it holds only the latest record:
     * the version name on one line, then one JSON object. mkdir creates just the last directory
     * level, and any failure is swallowed.
     */
    private void outputCrashStatistic(int vcode, String version_code, String crashinfo) {

        FileWriter fr = null;
        try {

            File logdir = new File(getLogPath());
            if (!logdir.exists()) {
                logdir.mkdir();
            }

            // Its name does not start with "err_", so pruning in outputCrashLog never removes it.
            File statisticlog = new File(getLogPath() + ".crash_statistic");
            fr = new FileWriter(statisticlog);
            fr.write(version_code + "\n");
            JSONObject crashdata = new JSONObject();
            crashdata.put("type", "exc");
            crashdata.put("act", "crash");
            crashdata.put("message", crashinfo);
            crashdata.put("timestamp", System.currentTimeMillis());
            crashdata.put("ver", version_code);
            crashdata.put("vcode", vcode);
            crashdata.put("androidsdk", Build.VERSION.SDK_INT);
            fr.write(crashdata.toString());
            fr.flush();


        } catch (Exception e) {
            // ignored
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one err_ file with a localized-message section, the stack trace of the exception and
     * each cause, a dumpkey section and the attached info, and returns the same text without the
     * dumpkey part. Failures are printed and the partly built text is returned.
     */
    private String outputCrashLog(Throwable ex, String attachinfo) {
        String stacktrace = "";
        try {
            // clear old
            File[] crashLogs = getCrashLogs(CrashHandler.getInstance().getLogPath(), "err_");
            clearCrashLogs(false, crashLogs);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            final String dataStr = simpleDateFormat.format(new Date());

            File logdir = new File(getLogPath());
            if (!logdir.exists()) {
                logdir.mkdir();
            }

            // Example: version "2.3" gives err_2.3_<yyyyMMdd_HHmmss>.txt; two crashes in the same
            // second share a name and the later one replaces the earlier.
            final File statisticlog = new File(getLogPath() + "err_" + mSysVersion + "_" + dataStr + ".txt");
            FileWriter fr = new FileWriter(statisticlog);

            stacktrace += "";

            stacktrace += "\n\n----exception localized message----\n";
            String subs = ex.getLocalizedMessage();
            if(subs!=null)
                stacktrace += subs;
            stacktrace += "\n\n----exception stack trace----\n";

            // The header goes out first, so it precedes the stack traces written through the
            // PrintWriter below.
            fr.write(stacktrace);
            PrintWriter writer = new PrintWriter(fr);
            // Walks the cause chain, printing each Throwable to the file and also appending it to
            // the returned string.
            while (ex != null) {
                ex.printStackTrace(writer);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                PrintWriter writer2 = new PrintWriter(bos);
                ex.printStackTrace(writer2);
                writer2.flush();
                stacktrace += new String(bos.toByteArray());
                stacktrace += '\n';

                ex = ex.getCause();
            }

            {
                // dump key
                fr.write("-----dumpkey----");
                fr.write("\ndumpkey=\n\n");
            }

            {
                // The attached info goes after the dumpkey section and is skipped when null or
                // empty.
                if (!TextUtils.isEmpty(attachinfo)) {
                    fr.write("\n\n----attachinfo----\n");
                    fr.write(attachinfo);
                    stacktrace+="\n\n----attachinfo----\n"+attachinfo;
                }

            }
            writer.close();
            fr.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stacktrace;
    }

}
