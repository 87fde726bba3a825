/*
 * Turns a decoded project-list response into a ProjectList, holding the reported total and one
 * Project for each row that converts.
 */
package com.obtarel.datasource;

import com.obtarel.models.Project;
import com.obtarel.models.ProjectList;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectListDataSource extends BaseDataSource {
    /**
     * Created up front and never reassigned, so getProjectList never returns null.
     */
    private ProjectList projectList = new ProjectList();
    public ProjectList getProjectList(){
        return this.projectList;
    }
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // "total" must decode as an Integer; any other type throws ClassCastException before any
        // rows are read.
        projectList.setTotal((Integer)map.get("total"));
        if (map.containsKey("rows") && map.get("rows") instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)map.get("rows");
            for(int i=0; i<rows.size(); i++){
                HashMap<String, Object> obj = rows.get(i);
                Project project = MapToObject.map2Project(obj);
                // Null mapper results are skipped, so getProjects can hold fewer entries than rows
                // received.
                if (project != null){
                    projectList.getProjects().add(project);
                }
            }
        }
    }
}
