/*
 * Shows one project's details, taken from the launching intent's extras, in read-only text views
 * under a title bar whose only active control is the back button. onCreate sets the layout, then
 * prepares the title bar, then copies each extra into its view. It has no other input and performs
 * no network work.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @desc: 工程信息详细
 */
public class ProjectInfoActivity extends BaseActivity {
    @ViewInject(id = R.id.bt_headLeft,click="onClick")
    Button bt_headLeft;
    @ViewInject(id = R.id.bt_headRight)
    Button bt_headRight;
    @ViewInject(id = R.id.tv_headMiddle)
    TextView tv_headMiddle;
    @ViewInject(id = R.id.tv_projectName)
    TextView tv_projectName;// 工程名称
    @ViewInject(id = R.id.tv_projectStationName)
    TextView tv_stationName;// 标段名称
    @ViewInject(id = R.id.tv_projectContractorCompanyName)
    TextView tv_contractorCompany;// 工程承包单位
    @ViewInject(id = R.id.tv_projectSupervisionCompanyName)
    TextView tv_supervisionCompany;// 工程监理单位
    @ViewInject(id = R.id.tv_projectAddress)
    TextView tv_projectAddress;// 工程地址
    @ViewInject(id = R.id.tv_areaAddress)
    TextView tv_areaAddress;// 载重区域地址
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initHead and init, since both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info);
        initHead();
        init();
    }
    /**
     * 功能描述:初始化顶部bar
     * 
     */
    private void initHead() {
        
        bt_headLeft.setBackgroundResource(R.drawable.top_back);
        
        // The right title button has no use on this screen, so it is removed from the layout.
        bt_headRight.setVisibility(View.GONE);
        
        tv_headMiddle.setText(getString(R.string.project_info));
    }
    
    public void init(){
        // getExtras is null when no extras were sent, so callers must pass a bundle. Each missing
        // key yields null and shows as empty text.
        Bundle bd = getIntent().getExtras();
        tv_projectName.setText(bd.getString("projectName"));
        tv_stationName.setText(bd.getString("stationName"));
        tv_contractorCompany.setText(bd.getString("contractorCompanyName"));
        tv_supervisionCompany.setText(bd.getString("supervisionCompanyName"));
        tv_projectAddress.setText(bd.getString("projectAddress"));
        tv_areaAddress.setText(bd.getString("areaAddress"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left title button is the only click this screen handles, and it closes the screen.
        if (v == bt_headLeft){
            
            finish();
        }
    }
    
    /**
     * The empty bodies satisfy BaseActivity's overrides; this screen reacts to neither event.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        
    }
    
    @Override
    protected void handleTitleBarEvent(int buttonId) {
        
    }
}
