/*
 * Shows an installation company's details from intent extras and lets the user call its technical
 * contact. onCreate sets the layout, initHead styles the injected header views, and init copies
 * six string extras into text fields. onClick then closes the screen or dials the number shown.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.utils.Utils;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <p>安装单位信息界面</p>
 */
public class ContractorCompanyInfoActivity extends BaseActivity {
    //控件声明
    @ViewInject(id = R.id.tv_headMiddle)
    TextView tv_headMiddle;
    @ViewInject(click = "onClick", id = R.id.bt_headLeft)
    Button bt_headLeft;
    @ViewInject(id = R.id.bt_headRight)
    Button bt_headRight;
    @ViewInject(id = R.id.tv_contractorCompanyName)
    TextView tv_companyName;
    @ViewInject(id = R.id.tv_contractorCompanyAddress)
    TextView tv_companyAddress;
    @ViewInject(id = R.id.tv_contractorCompanyTechniqueMan)
    TextView tv_techniqueMan;
    @ViewInject(id = R.id.tv_contractorCompanyWebUrl)
    TextView tv_webUrl;
    @ViewInject(id = R.id.tv_contractorCompanyTechniqueTel)
    TextView tv_techniqueTel;
    @ViewInject(id = R.id.tv_contractorCompanyFax)
    TextView tv_fax;
    @ViewInject(click = "onClick", id = R.id.rl_contractorCompanyManTel)
    RelativeLayout rl_manTel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields are bound by setContentView, so initHead and init must follow it.
        setContentView(R.layout.activity_contractor_company_info);
        initHead();
        init();

    }

    /**
     * 初始化头部
     */
    private void initHead() {
        bt_headLeft.setBackgroundResource(R.drawable.top_back);
        bt_headRight.setVisibility(View.GONE);
        tv_headMiddle.setText(getString(R.string.contractor_company_info));
    }

    @Override
    protected void handleTitleBarEvent(int buttonId) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }


    @Override
    public void onClick(View v) {
        // The base onClick is empty, so this call changes nothing.
        super.onClick(v);
        if (v == bt_headLeft) {//返回
            this.finish();
        } else if (v == rl_manTel) {//联系人电话
            // The tap target is the contact row, but the number comes from the technical phone
            // text filled by init; an empty value does nothing.
            String telephoneNum = tv_techniqueTel.getText().toString();
            if (!Utils.isEmpty(telephoneNum)) {
                Utils.makeTelephone(telephoneNum, this);
            }
        }

    }

    public void init() {
        // Needs extras on the intent. A missing string key gives null, which setText shows as
        // empty text.
        Bundle bundle = this.getIntent().getExtras();
        tv_companyName.setText(bundle.getString("contractorCompanyName"));
        tv_companyAddress.setText(bundle.getString("contractorCompanyAddress"));
        tv_techniqueMan.setText(bundle.getString("contractorCompanyTechniqueMan"));
        tv_webUrl.setText(bundle.getString("contractorCompanyWebUrl"));
        tv_techniqueTel.setText(bundle.getString("contractorCompanyTechniqueTel"));
        tv_fax.setText(bundle.getString("contractorCompanyFax"));
    }
}
