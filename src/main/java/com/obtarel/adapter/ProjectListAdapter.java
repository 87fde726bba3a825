/*
 * Fills a project list with each project's name, contractor, station and today's alarm counts,
 * reading rows from the ProjectList given to setProjectList. The listType given at construction
 * controls whether the count line shows. A page label marks every 20th row and the last row.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.ProsListActivity;
import com.obtarel.R;
import com.obtarel.models.Project;
import com.obtarel.models.ProjectList;
import com.obtarel.utils.Utils;

/**
 * 项目列表适配器
 */
public class ProjectListAdapter extends BaseAdapter
{
    // 数据源
    public ProjectList projectList;
    // 上下文
    private Context context;
    // 列表
    private int listType;

    /**
     * listType is compared with the list-type constants of ProsListActivity in getView.
     */
    public ProjectListAdapter(Context context, int listType)
    {
        this.context = context;
        this.listType = listType;
    }

    public void setProjectList(ProjectList projectList)
    {
        this.projectList = projectList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty; rows come from getProjects, while the page labels use
        // getTotal.
        if (projectList == null)
            return 0;
        else
            return projectList.getProjects().size();
    }

    @Override
    public Object getItem(int position)
    {
        return projectList.getProjects().get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_project_list_item, null);
            holder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);
            holder.tv_contractorCompanyName = (TextView) convertView.findViewById(R.id.tv_contractorCompanyName);
            holder.tv_StationName = (TextView) convertView.findViewById(R.id.tv_stationName);
            holder.tv_page = (TextView) convertView.findViewById(R.id.tv_adapterProject_page);
            holder.tv_todayAlarmCount = (TextView) convertView.findViewById(R.id.tv_todayAlarmCount);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Project project = (Project) getItem(position);
        holder.tv_projectName.setText(project.getProjectName());
        holder.tv_contractorCompanyName.setText(context.getString(R.string.contractor_company_name) + ": " + project.getContractorCompanyName());
        holder.tv_StationName.setText(context.getString(R.string.station) + ": " + project.getStationName());

        holder.tv_todayAlarmCount.setText(context.getString(R.string.today_total_alarm_count) + project.getTodayAlarmCount() + "     " + context.getString(R.string.today_unOperate_alarm_count)
                        + project.getUnoperateAlarmCount());

        // A count of zero or below is shown in light black and any positive count in red.
        if (project.getTodayAlarmCount() <= 0)
        {
            holder.tv_todayAlarmCount.setTextColor(context.getResources().getColor(R.drawable.color_light_black));
        }
        else
        {
            holder.tv_todayAlarmCount.setTextColor(context.getResources().getColor(R.drawable.color_red));
        }

        // Only these four list types set the visibility, hiding or showing the count line. Any
        // other value leaves it as the reused view had it.
        if (listType == ProsListActivity.TYPE_NO_ALARMCOUNT || listType == ProsListActivity.TYPE_NO_ALARMCOUNT_SEARCH)
        {
            holder.tv_todayAlarmCount.setVisibility(View.GONE);
        }
        else if (listType == ProsListActivity.TYPE_HAS_ALARMCOUNT || listType == ProsListActivity.TYPE_HAS_ALARMCOUNT_SEARCH)
        {
            holder.tv_todayAlarmCount.setVisibility(View.VISIBLE);
        }

        // 页
        if ((position + 1) % 20 == 0)
        {
            // Pages hold 20 rows, so position 19 shows page 1 and position 39 page 2, each over
            // the page count from getTotal. With a total of 20, position 19 also matches the next
            // test, but this branch runs first.
            holder.tv_page.setText((position + 1) / 20 + "/" + Utils.getTotalPageCount(projectList.getTotal()) + context.getString(R.string.page));
            holder.tv_page.setVisibility(View.VISIBLE);
        }
        else if ((position + 1) == projectList.getTotal())
        {
            holder.tv_page.setText(Utils.getTotalPageCount(projectList.getTotal()) + "/" + Utils.getTotalPageCount(projectList.getTotal()) + context.getString(R.string.page));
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
        // 项目名称
        TextView tv_projectName;
        // 承包公司
        TextView tv_contractorCompanyName;
        // 所属的系统
        TextView tv_StationName;
        // 今日报警,未处理报警含量
        TextView tv_todayAlarmCount;

        // 页
        TextView tv_page;
    }
}
