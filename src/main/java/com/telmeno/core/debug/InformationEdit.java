/*
 * Builds the "ak / sk" debug menu item. Clicking it opens a dialog with two stacked text fields,
 * the first for the key and the second for the secret. Pressing OK passes both texts to
 * SceneadAppUtils.changeSecurityConfig.
 */
package com.telmeno.core.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telmeno.core.debugtools.model.DebugModel;

/**
 * 调试：修改接口签名用的 key 和 secret
 */
public class InformationEdit {

    public static DebugModel create(Activity activity) {
        return DebugModel.newDebugModel(activity, "ak / sk", () -> {
            EditText keyEdit = new EditText(activity);
            EditText secretEdit = new EditText(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(keyEdit);
            layout.addView(secretEdit);
            // Both fields start empty and have no hints, so their order in the layout is all that
            // tells them apart. The text is read only when OK is pressed.
            new AlertDialog.Builder(activity).setTitle("ak / sk").setView(layout)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> SceneadAppUtils.changeSecurityConfig(
                            keyEdit.getText().toString(), secretEdit.getText().toString()))
                    .show();
        });
    }
}
