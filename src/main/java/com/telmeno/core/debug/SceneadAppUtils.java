/*
 * Stores debug-only overrides of the device id and the security key pair in app files, one line
 * per user id. A write prefixes the content with the user id and separator. It appends a new line
 * for an unseen id, or replaces the existing line through a regex. readSecurityConfig finds the
 * line for a given app id and splits out the two keys. Outside debug mode every method does
 * nothing or returns null.
 */
package com.telmeno.core.debug;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.FileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringDecoder;

@Keep
public class SceneadAppUtils {

    private static final String ID_SP_LITERATOR = StringDecoder.decode("");
    public static final String SPLIT_KEY = StringDecoder.decode("");
    public static final String FILE_NAME_ANDROID_ID = StringDecoder.decode("");
    public static final String FILE_NAME_SECURITY_CONFIG = StringDecoder.decode("");

    public static void changeDeviceId(String deviceId) {
        if(!AdCoreContext.isDebug()){
            return;
        }
        writeTextToFile(deviceId,FILE_NAME_ANDROID_ID);
    }

    public static void changeSecurityConfig(String securityKey,String secretKey){
        if(!AdCoreContext.isDebug()){
            return;
        }
        // The two keys are joined with SPLIT_KEY so that readSecurityConfig can split them apart
        // again.
        writeTextToFile(securityKey + SPLIT_KEY + secretKey,FILE_NAME_SECURITY_CONFIG);
    }

    //String.split里面的参数是正则表达式 （可能有坑）
    public static String[] readSecurityConfig(String appId){
        String[] res =  null;

        if(!AdCoreContext.isDebug()){
            return res;
        }

        appId += ID_SP_LITERATOR;
        Context context = AdCoreContext.getContext();
        String text = FileUtil.read(context, FILE_NAME_SECURITY_CONFIG);
        Pattern pattern = Pattern.compile(StringDecoder.decode("") + appId + StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(text);

        if(matcher.find()){
            String group = matcher.group();
            if(!TextUtils.isEmpty(group)){
                group = group.replace("\n","");
                // Splitting on the separator leaves the stored content at index 1. SPLIT_KEY then
                // divides that content into the security key and the secret key.
                String[] strings = group.split(ID_SP_LITERATOR);
                if(strings.length >= 2){
                    res = strings[1].split(SPLIT_KEY);
                }
            }
        }
        return res;
    }

    private static void writeTextToFile(String content,String fileName){

        if(!TextUtils.isEmpty(content)){
            String appId = AdCoreContext.getUserId();
            appId += ID_SP_LITERATOR;
            Context context = AdCoreContext.getContext();
            String text = FileUtil.read(context, fileName);
            // An empty file, or one with no line for this id, gets a new line appended. Otherwise
            // the matching line is rewritten in place, which keeps a single entry per id.
            if(TextUtils.isEmpty(text) || !text.contains(appId)){
                FileUtil.writeAppend(context,fileName,appId + content,"\n");
            }else{
                text = text.replaceAll(StringDecoder.decode("") +appId+ StringDecoder.decode(""),appId + content +"\n");
                FileUtil.write(context,fileName,text);
            }

        }

    }
}
