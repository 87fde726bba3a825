/*
 * Fills an alarm list for one device. Every row shows the same device number and device icon,
 * taken from the constructor and setIsOnline, plus that alarm's handled state, text, start time
 * and batch check mark. Rows come from the AlarmList given to setAlarmList. deleteItem and
 * addItems change those rows in place without a redraw, so the caller refreshes the list view
 * afterwards. A page label marks every 20th row and the last row.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.models.Alarm;
import com.obtarel.models.AlarmList;
import com.obtarel.utils.Utils;

import java.util.List;

public class AlarmListAdapter extends BaseAdapter
{
    // 数据源
    public AlarmList alarmList;

    private String deviceNO;
    private int monitorType;
    /**
     * Shared by all rows; until setIsOnline gives another value it is 0, which makes every row use
     * a not_online drawable.
     */
    private int isOnline;

    /**
     * When true, getView shows the check box on every row; setBatchEnable flips it.
     */
    public boolean batchEnable = false;
    // 上下文
    private Context context;

    /**
     * Only toggles the flag; rows change when the list next redraws.
     */
    public void setBatchEnable()
    {
        if (batchEnable)
            batchEnable = false;
        else
            batchEnable = true;
    }

    public void setIsOnline(int isOnline)
    {
        this.isOnline = isOnline;
    }

    public AlarmListAdapter(Context context, String deviceNO, int monitorType)
    {
        this.context = context;
        this.deviceNO = deviceNO;
        this.monitorType = monitorType;
    }

    public void deleteItem(int positon)
    {
        // Removes by position in the row list; the total used for page labels does not change.
        alarmList.getRows().remove(positon);
    }

    public void addItems(List<Alarm> alarms)
    {
        // Appends a newly loaded page to the existing rows, so setAlarmList must have been called
        // with a non-null list first.
        alarmList.getRows().addAll(alarms);
    }

    /**
     * The list is public and replaced whole here; null makes the adapter report no rows.
     */
    public void setAlarmList(AlarmList alarmList)
    {
        this.alarmList = alarmList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view can be attached before any data arrives.
        if (alarmList == null)
            return 0;
        else
            return alarmList.getRows().size();
    }

    @Override
    public Object getItem(int position)
    {
        return alarmList.getRows().get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_alarm_list_item, null);
            holder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_alarmList_item);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_adapter_alarmlist_pic);
            holder.iv_isDispose = (ImageView) convertView.findViewById(R.id.iv_isDispose);
            holder.tv_deviceNO = (TextView) convertView.findViewById(R.id.tv_adapter_alarmlist_deviceNO);
            holder.tv_alarm = (TextView) convertView.findViewById(R.id.tv_adapter_alarmlist_alarm);
            holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_adapter_alarmlist_startTime);
            holder.tv_page = (TextView) convertView.findViewById(R.id.tv_adapterAlarm_page);
            holder.iv_batch = (ImageView) convertView.findViewById(R.id.iv_batch);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only operateType 0 and 1 set the handled icon; any other value sets no image.
        Alarm alarm = (Alarm) getItem(position);

        // 是否处理
        if (alarm.getOperateType() == 0)
        {
            // 未处理。。
            holder.iv_isDispose.setImageDrawable(context.getResources().getDrawable(R.drawable.un_diaposed));
        }
        else if (alarm.getOperateType() == 1)
        {
            // 已处理...
            holder.iv_isDispose.setImageDrawable(context.getResources().getDrawable(R.drawable.disposed));
        }

        // 是否在线
        if (monitorType == 0)
        {
            // monitorType 0 picks the tower crane drawables and 1 the lift drawables; isOnline 0
            // picks the not_online one of the pair.
            if (isOnline == 0)
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.tower_crane_not_online));
            else
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.tower_crane_online));
        }
        else if (monitorType == 1)
        {
            if (isOnline == 0)
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.lift_not_online));
            else
                holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.lift_online));
        }

        holder.tv_deviceNO.setText(deviceNO);
        holder.tv_alarm.setText(context.getString(R.string.alarm_detail_alarm) + "   " + alarm.getAlarm());
        holder.tv_startTime.setText(context.getString(R.string.alarm_detail_startDate) + "   " + alarm.getStartTime());

        // 是否批量操作
        if (batchEnable)
        {
            holder.iv_batch.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.iv_batch.setVisibility(View.GONE);
        }

        // The check mark follows each alarm's own batch state even while the box is hidden.
        if (alarm.isBatch())
        {
            holder.iv_batch.setBackgroundResource(R.drawable.btn_check_on_normal);
        }
        else
        {
            holder.iv_batch.setBackgroundResource(R.drawable.btn_check_off_normal);
        }

        // 页
        if ((position + 1) % 20 == 0)
        {
            // Rows come in pages of 20, so positions 19, 39 and so on show pages 1, 2 and so on
            // over the page count from getTotal. The row whose number equals the total shows the
            // last page: with a total of 45, position 44 gets it. With a total of 40, position 39
            // is handled by the first branch.
            holder.tv_page.setText((position + 1) / 20 + "/" + Utils.getTotalPageCount(alarmList.getTotal()) + context.getString(R.string.page));
            holder.tv_page.setVisibility(View.VISIBLE);
        }
        else if ((position + 1) == alarmList.getTotal())
        {
            holder.tv_page.setText(Utils.getTotalPageCount(alarmList.getTotal()) + "/" + Utils.getTotalPageCount(alarmList.getTotal()) + context.getString(R.string.page));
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
        LinearLayout ll_background;
        // 图标
        ImageView iv_pic;
        // 是否处理
        ImageView iv_isDispose;
        // 塔机编号
        TextView tv_deviceNO;
        // 报警类型
        TextView tv_alarm;
        // 开始
        TextView tv_startTime;
        // 页
        TextView tv_page;
        // 是否批量操作
        ImageView iv_batch;
    }
}
