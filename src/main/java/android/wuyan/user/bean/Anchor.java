/*
 * One anchor's profile, all as strings. AnchorView loads the avatar URL and passes userid as the
 * "id" extra to AnchorCenterActivity. Only position has a setter.
 */
package android.wuyan.user.bean;

public class Anchor {

    public String userid;
    public String nickname;
    public String signature;
    public String sex;//0男 1女
    public String position;//所在地
    public String avatar;//头像

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }
}
