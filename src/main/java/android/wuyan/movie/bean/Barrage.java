/*
 * Holds the text of one barrage entry of AnchorDetails, with a getter and setter.
 */
package android.wuyan.movie.bean;

public class Barrage {

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
