/*
 * Settings home screen whose buttons mostly hand work to the JS side through callJsFunction. The
 * about, service and help handlers build the same App.onOpen payload, which differs only in appId
 * and carries the location from AppState; the version check and recommender handlers call other
 * SetupIndex functions. Clearing the cache deletes the app cache directory recursively. The
 * companion-app button copies an APK bundled in assets into the cache and compares its versionCode
 * with the installed package. It then either offers installation or launches the installed app.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/********************************
 * @ClassName: SetupHomeController
 * @Description:   设置首页
 *************************/
public class SetupHomeController extends BaseController {

    TextView bufferSizeView;// 清除缓存

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#setLayout()
     * 绑定布局文件
     */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_setup_home_controller);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getTitleText()
     * 本Controller显示名称
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.title_SetupHome);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerName()
     * 本Controller名字，面向Android框架
     */
    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_SetupHome);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerJSName()
     * 本Controller名字，面向JS
     */
    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_SetupHome);
    }

    /*
     * Controller的初始化函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bufferSizeView = (TextView) findViewById(R.id.bufferSize);

    }

    /** 关于我们
     * @param view
     */
    public void onAboutUs(View view) {
        // The keys match onClientService and onHelp; a JSONException is only logged, and the call
        // below still goes out with whatever keys were already put.
        JSONObject opList = new JSONObject();
        try {
            opList.put("appId", "2015112710177");// 功能ID：1.关于我们(2015112710177)  2.客户服务(2015112710176) 3.帮助(2015112710175)
            opList.put("platform", "01");
            opList.put("mobile", true);

            AppState st = AppState.getInstance();
            opList.put("lat", st.latitude);
            opList.put("lon", st.longitude);
            opList.put("coortype", "bd09ll");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("App.onOpen", opList);
    }

    /** 客户服务
     * @param view
     */
    public void onClientService(View view) {
        JSONObject opList = new JSONObject();
        try {
            opList.put("appId", "2015112710176");// 功能ID：1.关于我们(2015112710177)  2.客户服务(2015112710176) 3.帮助(2015112710175)
            opList.put("platform", "01");
            opList.put("mobile", true);

            AppState st = AppState.getInstance();
            opList.put("lat", st.latitude);
            opList.put("lon", st.longitude);
            opList.put("coortype", "bd09ll");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("App.onOpen", opList);

    }

    /** 帮助
     * @param view
     */
    public void onHelp(View view) {
        JSONObject opList = new JSONObject();
        try {
            opList.put("appId", "2015112710175");// 功能ID：1.关于我们(2015112710177)  2.客户服务(2015112710176) 3.帮助(2015112710175)
            opList.put("platform", "01");
            opList.put("mobile", true);

            AppState st = AppState.getInstance();
            opList.put("lat", st.latitude);
            opList.put("lon", st.longitude);
            opList.put("coortype", "bd09ll");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("App.onOpen", opList);
    }

    /** 检测版本更新
     * @param view
     */
    public void onCheckVer(View view) {
        // 请求核实终端版本号
        callJsFunction("SetupIndex.reqVerifyVer", AppState.getInstance().appInfo);
    }

    /**
     * 清理缓存
     * @param view
     */
    public void onClearBuf(View view){
        //清理缓存的实现，
        clearDirectory(getCacheDir());
        // The toast appears whatever clearDirectory returns.
        Toast.makeText(this,"清除成功",Toast.LENGTH_LONG).show();
    }

    // 递归删除目录以及目录下所有文件，返回删除的字节数
    private int clearDirectory(File dir) {
        // Depth-first, because File.delete fails on a non-empty directory; only entries whose
        // delete succeeds add their length, e.g. files of 100 and 50 bytes both deleted give 150
        // plus what length() reports for the emptied folder. Called with getCacheDir, so the cache
        // directory itself goes too once emptied.
        int size = 0;
        if (dir != null) {
            try {
                if (dir.isDirectory()) {
                    // If listFiles returns null, the exception from children.length is caught
                    // below, and this directory is neither counted nor deleted.
                    File[] children = dir.listFiles();
                    for (int i = 0, n = children.length; i < n; i++) {
                        size += clearDirectory(children[i]);
                    }
                }
                // Length is read before delete, since a file that no longer exists reports 0.
                long length = dir.length();
                if (dir.delete()) {
                    size = (int) (size + length);// 删除成功才计入
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 农商通
     * @param view
     */
    public void onNongshangtong(View view) {

        PackageManager pm = getPackageManager();

        Intent intent = null;
        try {
            // getLaunchIntentForPackage returns null when the package is not installed, and a null
            // intent keeps both launch paths below from running.
            intent = pm.getLaunchIntentForPackage("com.nachuan.zyva.vegetableagricola");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(intent!=null){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }


        // The cached copy is rewritten on each tap, so the version check below always reads the
        // APK currently bundled in assets.
        String apkPath = this.getCacheDir().getAbsolutePath()
                +"/"+"VegetableAgricola.apk";
        String apkAssetName = "VegetableAgricola.apk";

        boolean copied = copyAssetToFile(this, apkAssetName, apkPath);// 复制apk包到沙盒目录

        if (copied) {
            // Mode 644 gives every user read access to the cached file, so a process outside this
            // app can read the APK; the command is started but not waited for.
            ProcessBuilder builder = new ProcessBuilder("chmod", "644", apkPath);
            try {
                builder.start();

            } catch (IOException e) {
                e.printStackTrace();
            }


            // Compares the copied APK's versionCode with the installed one, e.g. installed 3 and
            // bundled 5 shows the update dialog, while installed 5 or higher opens the installed
            // app.
            PackageInfo apkInfo = getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            int cacheVer = apkInfo.versionCode;

            PackageInfo info = null;

            try {
                // getPackageInfo throws NameNotFoundException when the package is absent; the
                // catch below then offers a fresh install.
                info = getApplicationContext().getPackageManager().getPackageInfo("com.nachuan.zyva.vegetableagricola",
                        0);
                int installedVer = info.versionCode;

                if (installedVer < cacheVer) {
                    // 更新
                    showInstallDialog(this, "发现新版本农商通，是否安装？", apkPath);
                } else {
                    // 直接打开
                    if (intent!=null) {
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // 未安装
                showInstallDialog(this, "尚未安装农商通，是否安装？", apkPath);
            }

        } else {
            // 若已安装，则打开

            if (intent!=null) {
                // Reached only when the copy failed, so no install is offered; if starting the
                // installed app throws, an alert is shown instead.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(this)
                            .setMessage("农商通安装失败")
                            .setPositiveButton("确定", null).show();

                }
            }

        }
    }


    /**
     * 内部方法：复制assets目录下的apk文件到沙盒目录，复制成功返回true
     */
    private static boolean copyAssetToFile(Context ctx, String filename, String dest) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = ctx.getAssets().open(filename);
            File file = new File(dest);
            file.createNewFile();
            // Streams the asset in 1024-byte chunks; FileOutputStream truncates an existing file,
            // so an older copy is fully replaced.
            fos = new FileOutputStream(file);
            int len = -1;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            // Clearing each reference after closing keeps finally from closing it again; after an
            // IOException, finally closes whichever stream is still open and the method returns
            // false.
            fos = null;
            is.close();
            is = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 内部方法：弹出提示安装框
     */
    private static void showInstallDialog(final Activity activity, String msg,
                                          final String dest) {
        // The positive button hands the APK path and the activity to InstallClickListener; the
        // null listener on cancel only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", new InstallClickListener(dest,activity))
                .setNegativeButton("取消", null).show();
    }



    /**
     * 推荐人
     * @param view
     */
    public void onRecommender(View view){
        // Unlike the three info handlers, no payload is sent.
        callJsFunction("SetupIndex.addRecommender", null);
    }
}
