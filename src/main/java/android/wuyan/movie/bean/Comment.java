/*
 * One comment of AnchorDetails: the poster's nickname and the text that CommentAdapter shows. Only
 * the text has a setter.
 */
package android.wuyan.movie.bean;

public class Comment {

    public String nickname;
    public String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
