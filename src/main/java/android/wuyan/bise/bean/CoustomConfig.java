/*
 * Holds a start time, an end time and a package name as raw strings with plain accessors; nothing
 * here parses or checks the times, so their format depends on the reader.
 */
package android.wuyan.bise.bean;

public class CoustomConfig {

    public String endtime;//结束时间
    public String startime;//开始时间
    public String packagename;//视频评论功能包名

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
