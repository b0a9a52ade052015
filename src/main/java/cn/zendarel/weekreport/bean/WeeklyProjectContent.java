/*
 * One project in a weekly report: a name, an id and its list of work entries. Equality and hashing
 * use only the name and id, so two projects that match on both are equal even if their entries
 * differ. copyTo writes this project's values into another instance.
 */
package cn.zendarel.weekreport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeeklyProjectContent implements Serializable {
    private String project_name;
    /**
     * The id starts as the string "0". The name starts null unless the one-argument constructor
     * sets it.
     */
    private String project_id = "0";
    private ArrayList<WeeklyWorkDetail> entry_list;

    public WeeklyProjectContent() {
    }

    public WeeklyProjectContent(String projectName) {
        this.project_name = projectName;
    }

    @Override
    public String toString() {
        return "WeeklyProjectContent{" +
                "project_name='" + project_name + '\'' +
                ", project_id='" + project_id + '\'' +
                ", entry_list=" + entry_list +
                '}';
    }

    public String getProjectName() {
        return project_name;
    }

    public void setProjectName(String projectName) {
        this.project_name = projectName;
    }

    public String getProjectId() {
        return project_id;
    }

    public void setProjectId(String projectId) {
        this.project_id = projectId;
    }

    public ArrayList<WeeklyWorkDetail> getWorkContents() {
        return entry_list;
    }

    public void setWorkContents(ArrayList<WeeklyWorkDetail> workContents) {
        this.entry_list = workContents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WeeklyProjectContent that = (WeeklyProjectContent) o;
        // project_name and project_id of this instance are dereferenced directly. Both must be
        // non-null before equals or hashCode is used, yet the no-argument constructor leaves the
        // name null.
        return project_name.equals(that.project_name) &&
                project_id.equals(that.project_id);
    }

    @Override
    public int hashCode() {
        int result = project_name.hashCode();
        result = 31 * result + project_id.hashCode();
        return result;
    }

    /**
     * Builds a new ArrayList over the same WeeklyWorkDetail objects. Adding or removing entries in
     * the copy leaves this list unchanged, but editing an entry shows up in both. When entry_list
     * is null, the target keeps whatever list it already had.
     */
    public void copyTo(WeeklyProjectContent content) {
        content.setProjectId(project_id);
        content.setProjectName(project_name);
        if (entry_list != null) {
            content.setWorkContents(new ArrayList<>(entry_list));
        }
    }
}
