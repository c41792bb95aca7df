package android.wuyan.bise.bean;

/**
 * One video of a category list or of an anchor's media list. itemType (from BaseInfo) is 0 for a
 * normal row and 2 for an express ad row; num is a count kept as text, e.g. "12800".
 */
public class VideoInfo extends BaseInfo {

    public String id;
    public String userid;//所属主播ID
    public String nickname;
    public String num;//播放数
    public String title;
    public String cover_url;//封面图
    public String video_url;//视频地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
