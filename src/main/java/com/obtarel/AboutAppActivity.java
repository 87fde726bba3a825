/*
 * Shows an about screen with a back button, the installed app's version name and a tappable
 * company phone number that starts a call. onCreate sets the layout, styles the shared header,
 * then fills the version text, and onClick handles both tappable views.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtarel.utils.Utils;

import net.tsz.afinal.annotation.view.ViewInject;

public class AboutAppActivity extends BaseActivity {
    /**
     * The click attribute sends taps on this button to onClick. The right header button gets no
     * handler and is hidden in initHead.
     */
    @ViewInject(id = R.id.bt_headLeft, click = "onClick")
    Button bt_headLeft;
    @ViewInject(id = R.id.bt_headRight)
    Button bt_headRight;
    @ViewInject(id = R.id.tv_headMiddle)
    TextView tv_headMiddle;
    @ViewInject(id = R.id.tv_version)
    TextView tv_version;
    @ViewInject(id = R.id.tv_companyTel, click = "onClick")
    TextView tv_companyTel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutapp_activity);
        initHead();
        init();
    }

    private void initHead() {
        bt_headLeft.setBackgroundResource(R.drawable.top_back);
        bt_headRight.setVisibility(View.GONE);
        tv_headMiddle.setText(getString(R.string.about));
    }

    private void init() {
        tv_version.setText(Utils.getAppVersionName(AboutAppActivity.this));
    }

    @Override
    public void onClick(View v) {
        if (v == bt_headLeft) {
            finish();
        }else if(v == tv_companyTel){
            // The phone string resource also contains the text of the company label resource.
            // Removing that text and trimming the spaces leaves only the number passed to
            // makeTelephone.
            String companyTelNum = getString(R.string.company_tel).replace(getString(R.string.company), "").trim();
            Utils.makeTelephone(companyTelNum, AboutAppActivity.this);
        }
    }

    @Override
    protected void handleTitleBarEvent(int eventType) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
