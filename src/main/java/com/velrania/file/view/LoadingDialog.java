/*
 * A plain dialog whose content is the dialog_loading layout; the activity shows it while a scan
 * runs.
 */
package com.velrania.file.view;

import android.app.Dialog;
import android.content.Context;

import com.pictureRestore.imageRecovery.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
    }
}
