/*
 * Application class that enables multidex and sets the app-wide default pull-to-refresh header and
 * footer. It initialises crash reporting, JPush and JAnalytics only in the main process. It keeps
 * a static reference to itself for global Context access, plus a list of registered activities
 * that exit finishes before ending the process. The main-process check looks up this pid among
 * ActivityManager's running processes and compares that entry's name with the package name.
 */
package com.dalridex.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.dalridex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UILApplication extends MultiDexApplication {
    private static UILApplication application;
    private List activityList = new LinkedList();

    static {
        // 全局设置设置全局默认Header(构建)
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The static block runs when the class loads, so SmartRefreshLayouts created
                // afterwards get these creators. Each creator colours the layout white and theme
                // pink before building its view.
                layout.setPrimaryColorsId(android.R.color.white, R.color.theme_pink_FF5E8B);
                return new ClassicsHeader(context);
            }
        });
        // 全局设置设置全局默认Footer(构建)
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.white, R.color.theme_pink_FF5E8B);
                return new ClassicsFooter(context).setDrawableSize(20).setSpinnerStyle(SpinnerStyle.FixedBehind);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context that super.attachBaseContext has just attached,
        // so the order matters.
        MultiDex.install(this);
    }

    //检查是不是主进程
    private boolean checkMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // A missing service, or a null or empty process list, counts as "not main", and the SDKs
        // then stay uninitialised.
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if(processInfos != null && processInfos.size() != 0){
            int myPid = android.os.Process.myPid();
            String myProcessName = null;
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (myPid == processInfo.pid) {
                    myProcessName = processInfo.processName;
                    break;
                }
            }
            // If no entry matches this pid, myProcessName stays null and equals returns false.
            return getPackageName().equals(myProcessName);
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set in every process; the SDKs are set up only in the main one.
        application = this;
        if (checkMainProcess()) {
            final Context context = getApplicationContext();
            final String packageName = context.getPackageName();//获取当前包名
            // A second lookup, from /proc. A null result counts as the main process when deciding
            // crash upload below.
            final String processName = getProcessName(android.os.Process.myPid());//获取当前进程名

            //初始化crashReport
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            if(processName == null || processName.equals(packageName)) {
                strategy.setUploadProcess(true);//主进程允许上报数据
            }else{
                strategy.setUploadProcess(false);//其他进程不上报数据
            }
            // The third argument enables the crash SDK's debug mode.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);

            JPushInterface.setDebugMode(false);    //关闭调试日志
            JPushInterface.init(this);        // 初始化极光推送
            JAnalyticsInterface.setDebugMode(false); //是否开启调试模式
            JAnalyticsInterface.init(this); //初始化极光统计
            JPushInterface.stopCrashHandler(this); //关闭SDK自带的异常捕获
        }
    }

    /**
     * Returns the instance stored by onCreate. If called before that, it builds a bare
     * UILApplication with no base context and keeps it.
     */
    public static UILApplication getInstance() {
        if (application == null) {
            application = new UILApplication();
        }
        return application;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getApplication() {
        return application;
    }

    /**
     * Returns the same static field as getApplication.
     */
    public static Context context() {
        return application;
    }

    /**
     * Activities are kept in insertion order for exit to finish.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        Iterator iterator = activityList.iterator();
        while(iterator.hasNext()){
            Activity activity = (Activity) iterator.next();
            if(activity != null){
                activity.finish();
            }
        }
        // Ends the whole process after every registered non-null activity has been asked to
        // finish, so code after a call to exit does not run.
        System.exit(0);
    }

    //获取进程号对应的进程名
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the command line with NUL separators. Its first part is
            // the process name, e.g. com.dalridex.app or com.dalridex.app:push.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // readLine does not split on NUL, so trim does the work: String.trim removes any
                // character at or below a space, including trailing NUL padding.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed in finally on both the success and failure paths, and a close
            // failure is only printed.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Any read failure ends here with null, which onCreate treats like the main process.
        return null;
    }
}
