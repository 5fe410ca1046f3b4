package com.obberex.lite.miniielts.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.Const;

/**
 * Asks whether to quit. Yes and No each dismiss it; getName then gives the answer, and a dialog
 * closed any other way answers No.
 */
public class confirm_dialog extends Dialog implements View.OnClickListener {
    private String name = Const.NO;

    public confirm_dialog(Context context) {
        super(context);
        setContentView(R.layout.confirm_dialog);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        name = v.getId() == R.id.btn_yes ? Const.YES : Const.NO;
        dismiss();
    }

    public String getName() {
        return name;
    }
}
