/*
 * Shows one company's details, taken from the launching intent's extras, in read-only text views,
 * with a back button that closes the screen and a tappable row that dials the technical phone
 * number. onCreate sets the layout, then configures the title bar, then fills the fields. The dial
 * row reads the number back from the text that init put on screen, not from the extras.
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
 * @desc: 租赁单位的详细信息类
 */
public class OwnerCompanyInfoActivity extends BaseActivity {
    /**
     * Taps on this button reach onClick, which finishes the activity.
     */
    @ViewInject(id = R.id.bt_headLeft,click="onClick")
    Button bt_headLeft;
    @ViewInject(id = R.id.bt_headRight)
    Button bt_headRight;
    @ViewInject(id = R.id.tv_headMiddle)
    TextView tv_headMiddle;
    @ViewInject(id = R.id.tv_ownerCompanyName)
    TextView tv_companyName;
    @ViewInject(id = R.id.tv_ownerCompanyAddress)
    TextView tv_companyAddress;
    @ViewInject(id = R.id.tv_ownerCompanyTechniqueMan)
    TextView tv_techniqueMan;
    @ViewInject(id = R.id.tv_ownerCompanyWebUrl)
    TextView tv_webUrl;
    @ViewInject(id = R.id.tv_ownerCompanyTechniqueTel)
    TextView tv_techniqueTel;
    @ViewInject(id = R.id.tv_ownerCompanyFax)
    TextView tv_fax;
    /**
     * The whole row is the tap target for dialing. Tapping it leads to the number held in
     * tv_techniqueTel.
     */
    @ViewInject(id = R.id.rl_ownerCompanyManTel,click="onClick")
    RelativeLayout rl_manTel;
    @Override
    protected void handleTitleBarEvent(int buttonId) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initHead and init because both write to the bound views.
        setContentView(R.layout.activity_owner_company_info);
        initHead();
        init();
    }
    

    /**
     * 功能描述:初始化顶部bar
     * 
     */
    private void initHead() {
        
        bt_headLeft.setBackgroundResource(R.drawable.top_back);
        bt_headRight.setVisibility(View.GONE);
        tv_headMiddle.setText(getString(R.string.owner_company_info));
        
    }
    
    
    public void init(){
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle. A missing key yields null, which a TextView shows as empty text.
        Bundle bd = getIntent().getExtras();
        tv_companyName.setText(bd.getString("ownerCompanyName"));
        tv_companyAddress.setText(bd.getString("ownerCompanyAddress"));
        tv_techniqueMan.setText(bd.getString("owerCompanyTechniqueMan"));
       tv_webUrl.setText(bd.getString("ownerCompanyWebUrl"));
       tv_techniqueTel.setText(bd.getString("owerCompanyTechniqueTel"));
       tv_fax.setText(bd.getString("ownerCompanyFax"));
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == bt_headLeft){
            finish();
        }
        else if (v == rl_manTel){
            // The number comes from the displayed text, so an absent or empty extra leaves it
            // empty and no call is attempted.
            String telephoneNum = tv_techniqueTel.getText().toString();
            if (!Utils.isEmpty(telephoneNum)){
                Utils.makeTelephone(telephoneNum, OwnerCompanyInfoActivity.this);
            }
        }
    }
    
}
