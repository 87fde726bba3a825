/*
 * Fills a device list. Each row shows a crane or lift icon in its online state, the device number,
 * filing number, SN, project and today's alarm counts. The type given at construction decides
 * whether the alarm-count line appears, and counts above zero are coloured red. Rows come from
 * setDeviceList, and a page label marks every 20th row and the last row.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.DeviceListActivity;
import com.obtarel.R;
import com.obtarel.models.Device;
import com.obtarel.models.DeviceList;
import com.obtarel.utils.Utils;

/**
 * 塔机/升降机列表适配器
 */
public class DeviceListAdapter extends BaseAdapter
{
    // 数据源
    public DeviceList deviceList;
    // 上下文
    private Context context;
    private Handler handler;
    // 类型
    private int type;

    /**
     * type is compared with list-type constants from DeviceListActivity in getView to show or hide
     * the alarm-count line.
     */
    public DeviceListAdapter(int type, Context context, Handler handler)
    {
        this.type = type;
        this.context = context;
        this.handler = handler;
    }

    public void deleteItem(int positon)
    {
        // Removes by position and needs setDeviceList called first; getTotal is unchanged, so page
        // labels still use the old total.
        deviceList.getRows().remove(positon);

    }

    public void setDeviceList(DeviceList deviceList)
    {
        this.deviceList = deviceList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so nothing is drawn before setDeviceList.
        if (deviceList == null)
            return 0;
        else
            return deviceList.getRows().size();
    }

    @Override
    public Object getItem(int position)
    {
        return deviceList.getRows().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are reused: a new view is inflated and its children looked up once, then the holder
        // travels on the view's tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_device_list_item, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_adapter_devicelist_pic);
            holder.tv_deviceNO = (TextView) convertView.findViewById(R.id.tv_adapter_devicelist_deviceNO);
            holder.tv_filingNO = (TextView) convertView.findViewById(R.id.tv_adapter_devicelist_FilingNO);
            holder.tv_deviceSN = (TextView) convertView.findViewById(R.id.tv_adapter_devicelist_deviceSN);
            holder.tv_todayAlarmCount = (TextView) convertView.findViewById(R.id.tv_adapter_devicelist_todayAlarmCount);
            holder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_adapter_devicelist_projectNO);
            holder.tv_page = (TextView) convertView.findViewById(R.id.tv_adapterDevice_page);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Device device = (Device) getItem(position);
        // monitorType 0 picks the tower crane drawables and 1 the lift drawables, and getIsOnline
        // 0 picks the not_online one of the pair. Other monitorType values set no image.
        if (device.getMonitorType() == 0)
        {
            if (device.getIsOnline() == 0)
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.tower_crane_not_online));
            else
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.tower_crane_online));
        }
        else if (device.getMonitorType() == 1)
        {
            if (device.getIsOnline() == 0)
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.lift_not_online));
            else
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.lift_online));
        }

        holder.tv_deviceNO.setText(device.getDeviceNO());
        // A null filing number shows only the label and colon.
        if (device.getFilingNO() == null)
            holder.tv_filingNO.setText(context.getString(R.string.filingNO) + ": ");
        else
            holder.tv_filingNO.setText(context.getString(R.string.filingNO) + ": " + device.getFilingNO());
        holder.tv_deviceSN.setText(context.getString(R.string.deviceSN) + ": " + device.getDeviceSN());
        holder.tv_projectName.setText(context.getString(R.string.belong_to_project) + ": " + device.getProjectName());
        // Both counts go on one line with spaces between them, and each number follows its label
        // with no separator.
        holder.tv_todayAlarmCount.setText(context.getString(R.string.today_total_alarm_count) + device.getTodayAlarmCount() + "     " + context.getString(R.string.today_unOperate_alarm_count)
                + device.getUnoperateAlarmCount());

        // A count of zero or below is shown in light black and any positive count in red.
        if (device.getTodayAlarmCount() <= 0)
        {
            holder.tv_todayAlarmCount.setTextColor(context.getResources().getColor(R.drawable.color_light_black));
        }
        else
        {
            holder.tv_todayAlarmCount.setTextColor(context.getResources().getColor(R.drawable.color_red));
        }

        // Only these three list types show the count line; every other type hides it.
        if (type == DeviceListActivity.TYPE_HAS_TODAY_UNTREATED_ALARM || type == DeviceListActivity.TYPE_TAB_HAS_TODAY_UNTREATED_ALARM
                || type == DeviceListActivity.TYPE_HOME_TODAY_ALARM)
        {
            holder.tv_todayAlarmCount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tv_todayAlarmCount.setVisibility(View.GONE);
        }

        // 页
        if ((position + 1) % 20 == 0)
        {
            // Rows come in pages of 20: position 19 shows page 1 and position 39 page 2, each over
            // the page count from getTotal. The row whose number equals the total shows the last
            // page: with a total of 25, position 24 gets it.
            holder.tv_page.setText((position + 1) / 20 + "/" + Utils.getTotalPageCount(deviceList.getTotal()) + context.getString(R.string.page));
            holder.tv_page.setVisibility(View.VISIBLE);
        }
        else if ((position + 1) == deviceList.getTotal())
        {
            holder.tv_page.setText(Utils.getTotalPageCount(deviceList.getTotal()) + "/" + Utils.getTotalPageCount(deviceList.getTotal()) + context.getString(R.string.page));
            holder.tv_page.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tv_page.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so getView does not look them up again when the row is reused.
     */
    public final class ViewHolder
    {
        // 缩略图
        ImageView iv_pic;
        // 设备编号
        TextView tv_deviceNO;
        // 备案编号
        TextView tv_filingNO;
        // 设备登录号
        TextView tv_deviceSN;
        // 项目名称
        TextView tv_projectName;
        // 今日报警数量
        TextView tv_todayAlarmCount;
        // 页
        TextView tv_page;
    }
}
