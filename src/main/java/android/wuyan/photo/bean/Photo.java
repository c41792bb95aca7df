package android.wuyan.photo.bean;

/**
 * One photo set. size and count are display strings ("35.6M", "24") passed on as Intent string extras.
 */
public class Photo {

    public String id;
    public String title;
    public String img;//封面图
    public String size;//压缩包大小
    public String count;//图片数量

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

    public String getSize() {
        return size;
    }

    public String getCount() {
        return count;
    }
}
