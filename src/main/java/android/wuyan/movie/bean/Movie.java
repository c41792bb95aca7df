package android.wuyan.movie.bean;

/**
 * One entry of the movie list. All values are strings because they travel as Intent string extras.
 */
public class Movie {

    public String id;
    public String title;
    public String img;//封面图
    public String mark;//"1" = 点击先弹解锁对话框，"0" = 直接进入详情

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getMark() {
        return mark;
    }
}
