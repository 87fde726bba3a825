/*
 * Shows the details of one monitoring device, all taken from the extras of the launching intent.
 * onCreate sets the layout, styles the injected header views, then init fills the text fields and,
 * depending on monitorType, marks installed sensors with a check icon through setSensor. Type 0
 * uses the tower crane list of eight views, and type 1 switches to the elevator section with three
 * views. Tapping the GPRS phone row dials the number shown, and the left header button closes the
 * screen.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <p>监控设备信息</p>
 */
public class BlackBoxInfoActivity extends BaseActivity {
    //控件声明
    @ViewInject(id = R.id.ll_elevatorSensors)
    LinearLayout ll_elevatorSensors;
    @ViewInject(id = R.id.ll_towerCraneSensors)
    LinearLayout ll_towerCraneSensors;
    @ViewInject(id = R.id.tv_headMiddle)
    TextView tv_headMiddle;
    @ViewInject(click = "onClick", id = R.id.bt_headLeft)
    Button bt_headLeft;
    @ViewInject(id = R.id.bt_headRight)
    Button bt_headRight;
    @ViewInject(id = R.id.tv_blackBox_deviceNO)
    TextView tv_deviceNO;
    @ViewInject(id = R.id.tv_blackBox_deviceSN)
    TextView tv_deviceSN;
    @ViewInject(id = R.id.tv_blackBox_info_gprsTel)
    TextView tv_gprsTel;
    @ViewInject(id = R.id.tv_blackBox_deviceSpecModel)
    TextView tv_deviceSpecModel;
    @ViewInject(id = R.id.tv_blackBox_install_date)
    TextView tv_deviceInstallDate;
    @ViewInject(id = R.id.tv_hasCrane)
    TextView tv_hasCrane;
    @ViewInject(id = R.id.tv_hasGyration)
    TextView tv_hasGyration;
    @ViewInject(id = R.id.tv_hasHeight)
    TextView tv_hasHeight;
    @ViewInject(id = R.id.tv_hasRelay)
    TextView tv_hasRelay;
    @ViewInject(id = R.id.tv_hasTrolley)
    TextView tv_hasTrolley;
    @ViewInject(id = R.id.tv_hasWindSpeed)
    TextView tv_hasWindSpeed;
    @ViewInject(id = R.id.tv_hasIcCard)
    TextView tv_hasIcCard;
    @ViewInject(id = R.id.tv_hasOblique)
    TextView tv_hasOblique;
    @ViewInject(id = R.id.tv_hasLoad)
    TextView tv_hasLoad;
    @ViewInject(id = R.id.tv_hasNumber)
    TextView tv_hasNumber;
    @ViewInject(id = R.id.tv_hasDriver)
    TextView tv_hasDriver;
    @ViewInject(click = "onClick", id = R.id.rl_blackBox_info_gprsTel)
    RelativeLayout rl_gprsTel;

    /**
     * Check icon drawn at the right of each sensor label whose flag is 1; one instance is shared
     * by all marked views.
     */
    private Drawable sensorChecked;
    public int monitorType;
    /**
     * The order of both lists must match the order of the flag arrays built in init, because
     * setSensor pairs them by index.
     */
    public List<TextView> towerCrane_sensorTVs = new ArrayList<TextView>();//塔吊传感器数组
    public List<TextView> elevator_sensorTVs = new ArrayList<TextView>();//升降机信号传感器数组

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set directly rather than through setView, so ly stays unset on this
        // screen. The ViewInject fields are bound during setContentView, which is why initHead and
        // init come after it.
        setContentView(R.layout.activity_black_box_info);
        initHead();
        init();
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        bt_headLeft.setBackgroundResource(R.drawable.top_back);
        bt_headRight.setVisibility(View.GONE);
        tv_headMiddle.setText(getString(R.string.deviceSN_info));
    }

    /**
     * <p>初始化各种参数</p>
     */
    protected void init() {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set once here to
        // the icon's natural size.
        sensorChecked = getResources().getDrawable(R.drawable.check);
        sensorChecked.setBounds(0, 0, sensorChecked.getMinimumWidth(), sensorChecked.getMinimumHeight());
        towerCrane_sensorTVs.add(tv_hasCrane);
        towerCrane_sensorTVs.add(tv_hasGyration);
        towerCrane_sensorTVs.add(tv_hasHeight);
        towerCrane_sensorTVs.add(tv_hasRelay);
        towerCrane_sensorTVs.add(tv_hasTrolley);
        towerCrane_sensorTVs.add(tv_hasWindSpeed);
        towerCrane_sensorTVs.add(tv_hasOblique);
        towerCrane_sensorTVs.add(tv_hasIcCard);
        elevator_sensorTVs.add(tv_hasLoad);
        elevator_sensorTVs.add(tv_hasNumber);
        elevator_sensorTVs.add(tv_hasDriver);
        // Requires extras on the intent, because getExtras returns null without them and the next
        // line would then fail. Missing int keys read as 0, so a missing monitorType takes the
        // tower crane branch.
        Bundle bundle = this.getIntent().getExtras();
        monitorType = bundle.getInt("monitorType");
        tv_deviceNO.setText(bundle.getString("deviceNO"));
        tv_deviceSN.setText(bundle.getString("deviceSN"));
        tv_gprsTel.setText(bundle.getString("gprsTel"));
        tv_deviceSpecModel.setText(bundle.getString("deviceSpecModel"));
        tv_deviceInstallDate.setText(bundle.getString("deviceInstallDate"));
        // In this branch the tower crane section keeps its layout visibility; only the elevator
        // branch switches the sections.
        if (monitorType == 0) {
            int hasCrane = bundle.getInt("hasCrane");
            int hasGyration = bundle.getInt("hasGyration");
            int hasHeight = bundle.getInt("hasHeight");
            int hasRelay = bundle.getInt("hasRelay");
            int hasTrolley = bundle.getInt("hasTrolley");
            int hasWindSpeed = bundle.getInt("hasWindSpeed");
            int hasOblique = bundle.getInt("hasOblique");
            int hasIcCard = bundle.getInt("hasIcCard");
            int hasFinger = bundle.getInt("hasFinger");
            int hasFace = bundle.getInt("hasFace");
            // The array holds ten flags but the list holds eight views. setSensor loops over the
            // list size, so hasFinger and hasFace at indices 8 and 9 are not read.
            int[] towerCraneSensorDates = {hasCrane, hasGyration, hasHeight, hasRelay, hasTrolley, hasWindSpeed, hasOblique, hasIcCard, hasFinger, hasFace};
            setSensor(towerCrane_sensorTVs, towerCraneSensorDates);
        } else if (monitorType == 1) {//显示升降机传感器
            ll_elevatorSensors.setVisibility(View.VISIBLE);
            ll_towerCraneSensors.setVisibility(View.GONE);
            int hasLoad = bundle.getInt("hasLoad");
            int hasNumber = bundle.getInt("hasNumber");
            int hasDriver = bundle.getInt("hasDriver");
            int[] elevatorSensorDates = {hasLoad, hasNumber, hasDriver};
            setSensor(elevator_sensorTVs, elevatorSensorDates);
        }
    }

    /**
     * <p>选装传感器</p>
     *
     * @param sensorButtons 所有传感器集合
     * @param sensorDates   是否选装信息集合
     */
    private void setSensor(List<TextView> sensorButtons, int[] sensorDates) {
        // The count comes from the view list, so the flag array must be at least that long. Only a
        // value of exactly 1 adds the check, and views with other values are left as they are, not
        // cleared.
        int count = sensorButtons.size();
        for (int i = 0; i < count; i++) {
            if (sensorDates[i] == 1) {
                sensorButtons.get(i).setCompoundDrawables(null, null, sensorChecked, null);
            }
        }
    }

    /**
     * This screen handles its own header buttons in onClick, so there are no title bar events to
     * process here.
     */
    @Override
    protected void handleTitleBarEvent(int buttonId) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        if (v == bt_headLeft) {//返回
            this.finish();
        } else if (v == rl_gprsTel) {//拨打电话
            // Dials whatever text the GPRS field shows, which init copied from the gprsTel extra;
            // an empty field does nothing.
            String telephoneNum = tv_gprsTel.getText().toString();
            if (!Utils.isEmpty(telephoneNum)) {
                Utils.makeTelephone(telephoneNum, BlackBoxInfoActivity.this);
            }
        }

    }

}
