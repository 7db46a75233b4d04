/*
 * Appends lines to a named file under the app's external files directory on a background IO
 * thread, deleting the file once it passes 256 MiB. The application context comes from the
 * IModuleSceneAdService module service, so writes are skipped while it returns no application.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;

import unnamed.StringDecoder;

/**
 * <p>描述：保存记录到本地log作为调试 </p>
 */
public class WriteLogger {
    private final String fileName;

    /**
     * A null or empty name falls back to a fixed decoded file name.
     */
    WriteLogger(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = StringDecoder.decode("");
        } else {
            this.fileName = fileName;
        }
    }

    private static final String logTag = StringDecoder.decode("");

    public void writeContent(String msg) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                IModuleSceneAdService sceneAdService = ModuleService.getService(IModuleSceneAdService.class);
                Context context = sceneAdService.getApplication();
                if (context == null) {
                    return null;
                }
                // Size is checked before each append, so the file can grow past 256 MiB (268435456
                // bytes) by one message before the next write deletes it.
                File file = new File(context.getExternalFilesDir(StringDecoder.decode("")), fileName);
                long fileSize = FileUtil.getFileSize(file);
                //日志文件大于256M，自动删除之前日志文件
                if (file.exists() && fileSize > 256 * 1024 * 1024) {
                    FileUtil.deleteFile(file.getPath());
                }
                FileIOUtils.writeFileFromString(file, msg + "\n", true);
                return null;
            }

            // Results and failures are ignored, so a failed write leaves no trace.
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
            }

        });

    }
}
