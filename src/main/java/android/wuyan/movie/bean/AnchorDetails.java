package android.wuyan.movie.bean;

import java.util.List;

/**
 * Details of one movie. mark "0" means the video plays; unlocked "1" means the unlock is done.
 */
public class AnchorDetails {

    public String id;
    public String mark;//"0" = 可播放
    public String unlocked;//0未解锁 1已解锁
    public String descption;//简介
    public String totalTime;//总时长
    public List<Comment> comment;//评论
    public List<Barrage> barrage;//弹幕

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public String getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(String unlocked) {
        this.unlocked = unlocked;
    }

    public String getDescption() {
        return descption;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public List<Barrage> getBarrage() {
        return barrage;
    }
}
