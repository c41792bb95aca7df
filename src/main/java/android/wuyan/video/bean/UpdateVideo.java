/*
 * Message object that describes a list update: a data type, a scene, list JSON, a position and a
 * page, each a public field with plain accessors. VideoListFragment receives it as an observer
 * argument and reloads itself when scene is 0 and data_type equals its own type.
 */
package android.wuyan.video.bean;

public class UpdateVideo {
    public String data_type;
    public int scene;
    public String listJson;
    public int position;
    public int page;

    public String getData_type() {
        return data_type;
    }

    public String getListJson() {
        return listJson;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public int getScene() {
        return scene;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setListJson(String listJson) {
        this.listJson = listJson;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
