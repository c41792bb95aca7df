/*
 * Holds a save-to-pan result as two strings with getters and setters: a text to show and a
 * download URL that PhotoSuccessDialog copies.
 */
package android.wuyan.photo.bean;

/**
 * 图片网盘
 */
public class PhotoPan {

    public String download_info;
    public String download_url;

    public String getDownload_info() {
        return download_info;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_info(String download_info) {
        this.download_info = download_info;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
