/*
 * Checks a remote version config and opens UpdateActivity when the app should update.
 * checkForUpdate fetches the config URL through NetworkClient. On success, the response's update
 * object is parsed into versionConfig, and checkUpdate compares it with the installed version code
 * and package. Everything after the fetch runs in the response callback and reaches Android
 * through the static AppActivity.instance, which must be set by then. The singleton is created
 * lazily and keeps versionConfig and the local version between calls.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.data.VersionConfig;
import com.xmile.hongbao.def.AppConfigDef;
import com.xmile.hongbao.utils.AppLog;
import com.xmile.hongbao.view.UpdateActivity;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 版本更新管理器
 */
public class UpdateManager {
    private String xmcacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xmcache";
    private String versionFileName = "XmVersion" + AppConfigDef.gameId + ".xml";

    private int localVersionCode = 0;
    private String packageName = "";
    private static UpdateManager instance;
    private VersionConfig versionConfig;

    /**
     * Intent extra key under which openUpdateActivity passes versionConfig.
     */
    public static String VERSION_CONFIG_KEY = "VERSION_CONFIG";

    private UpdateManager(){
    }

    public static UpdateManager getInstance(){
        if(instance == null){
            instance = new UpdateManager();
        }
        return instance;
    }

    // 从服务器拉取版本配置文件
    private void downloadVersionXml(){
        String url = AppConfigDef.forceConfigUrl;
        AppLog.info("UpdateManager::downLoadXML->存在版本文件：" + url);
        // With an empty URL nothing is requested.
        if (!TextUtils.isEmpty(url)) {
            NetworkClient.newGetBuilder().url(url).build().execute(new ResponseCallback() {
                @Override
                public void onSuccess(String content, int requestId) {
                    AppLog.info("UpdateManager::downLoadXML->下载完成："+content);
                    try {
                        ParsedJson parsedJsonObject = new ParsedJson.Builder(content).build();
                        AppLog.info("UpdateManager::downLoadXML->配置文件详情: " + parsedJsonObject.toString());
                        // Throws JSONException, caught below, when the response has no update
                        // object, and checkUpdate then does not run.
                        versionConfig = new Gson().fromJson(parsedJsonObject.getJson().getJSONObject("update").toString(),VersionConfig.class);
                        checkUpdate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception exception, int requestId) {
                    AppLog.error("版本文件拉取失败: " + exception.getMessage());
                }
            });
        }
    }

    // 打开升级弹窗
    private void openUpdateActivity() {
        Intent intent = new Intent(AppActivity.instance, UpdateActivity.class);
        intent.putExtra(VERSION_CONFIG_KEY, versionConfig);
        AppActivity.instance.startActivity(intent);
    }

    // 检测是否有新版本，需要更新
    private void checkUpdate(){
        if (versionConfig == null) {
            AppLog.info("UpdateManager::updateApk->未获取到版本配置");
            return;
        }
        // 获取当前apk版本 以及包名
        packageName = AppActivity.instance.getPackageName();
        PackageManager manager = AppActivity.instance.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            localVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With the same game id, an update happens only for a higher remote version code. With a
        // different game id, it happens when the remote version is higher and either the package
        // matches ours, the config forces it with "1", or the remote package is not installed; an
        // empty game id never updates. For example, remote version 5 against local 3, with another
        // package that is not installed, opens the activity.
        if (!TextUtils.isEmpty(versionConfig.getGameid()) && versionConfig.getGameid().equals(AppConfigDef.gameId)) {
            if (versionConfig.getVersionCode() > localVersionCode) {
                openUpdateActivity();
            } else {
                AppLog.debug("UpdateManager::updateApk->远程包不高于本地版本");
            }
        }
        else if (!TextUtils.isEmpty(versionConfig.getGameid()) && !versionConfig.getGameid().equals(AppConfigDef.gameId)) {
            // 远程包和本地包名相同，仍然要更新
            if (packageName.equals(versionConfig.getPackageName()) && versionConfig.getVersionCode() > localVersionCode) {
                openUpdateActivity();
            }
            //强制更新
            else if(versionConfig.getVersionCode() > localVersionCode && !TextUtils.isEmpty(versionConfig.getIsForceUpdate()) && versionConfig.getIsForceUpdate().equals("1")){
                openUpdateActivity();
            }
            // 远程包和本地包名不同，判断本地是否有安装远程App
            else if (versionConfig.getVersionCode() > localVersionCode && !isRemoteAppInstalled()) {
                openUpdateActivity();
            }
        }
    }

    // 判断是否已经安装远程App
    public boolean isRemoteAppInstalled() {
        // Returns false for no config or for an empty or matching game id, so only a config for
        // another game leads to the package check.
        if (versionConfig == null || TextUtils.isEmpty(versionConfig.getGameid()) || versionConfig.getGameid().equals(AppConfigDef.gameId)) {
            return false;
        }
        return isPackageInstalled(versionConfig.getPackageName());
    }

    // 根据包名，查找设备上是否安装对应的app
    public boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case.
            PackageInfo info = AppActivity.instance.getPackageManager().getPackageInfo(packageName, 0);
            AppLog.debug("UpdateManager::checkIsInstall->已安装与远程包同包名应用!" + info.packageName + ", " + info.versionName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // 本地不存在
            return false;
        }
    }

    /**
     * Returns right away; any update screen opens later from the network callback.
     */
    public void checkForUpdate() {
        downloadVersionXml();
    }
}
