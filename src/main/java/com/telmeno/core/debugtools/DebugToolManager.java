/*
 * Collects debug items in the order they are added and shows their titles as a list dialog;
 * tapping a row runs that item's action.
 */
package com.telmeno.core.debugtools;

import android.app.AlertDialog;

import com.telmeno.core.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试工具列表，点击一项执行它的动作
 */
public class DebugToolManager {
    private final List<DebugModel> models = new ArrayList<>();

    public DebugToolManager add(DebugModel model) {
        models.add(model);
        return this;
    }

    public void show() {
        // With no items nothing is shown, since the dialog needs the Activity taken from the first
        // item.
        if (models.isEmpty()) {
            return;
        }
        String[] titles = new String[models.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = models.get(i).title;
        }
        // which is the tapped row index; it lines up with models because titles was filled from
        // the same list in the same order.
        new AlertDialog.Builder(models.get(0).activity)
                .setItems(titles, (dialog, which) -> models.get(which).action.run())
                .show();
    }
}
