/*
 * Holds the text, images and option codes for the unlock screen as plain strings plus one string
 * list, each with a getter and setter and no checks. Amounts such as the day, month and quarter
 * counts are kept as text, so readers must parse them. No defaults are supplied, so any field left
 * unset is null. The option fields use small code values given in their notes, such as 1 and -1
 * for the close button.
 */
package android.wuyan.bise.bean;

import java.util.List;

public class SuperDeblocking {
    /**
     * A list of codes as strings rather than one value; this class does not choose between
     * entries.
     */
    public List<String> title_attribute;//0=只显示自定义标题name，1=显示自定义标题name+原标题title，-1=只显示原标题title
    public String name;
    public String title;
    public String super_tips;
    /**
     * Stored as text, such as "7", and parsed by whoever reads it.
     */
    public String day_submit;//天卡赠送多少天
    public String day_desc;
    public String day_format;//标签显示 0=不显示,1=显示图片,2=显示文字,-1=混合展示
    public String bg_image;
    public String moon_submit;//月卡赠送多少月
    public String moon_format;//标签显示
    /**
     * Per its note, each month counts as 30 days, so a value of "3" stands for 90 days.
     */
    public String quarter_submit;//季卡赠送多少月，按30天计算
    public String quarter_format;//标签显示
    /**
     * Only the 1 and -1 codes are listed; other values are stored the same way, with no check.
     */
    public String show_close;//1=显示关闭，-1=不显示关闭
    public String super_line1;
    public String super_line2;
    public String deblocking_tips;
    public String deblocking_number_people;//全局 原解锁人数+比例百分比（+自定义数字）
    public String deblocking_tips2;
    public String deblocking_success;
    public String deblocking_submit;

    /**
     * Returns the stored list itself, so changes to it change this object.
     */
    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSuper_tips() {
        return super_tips;
    }

    public void setSuper_tips(String super_tips) {
        this.super_tips = super_tips;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }

    public String getDay_format() {
        return day_format;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    /**
     * Returns the raw code string, for example "-1", without converting it.
     */
    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public String getSuper_line1() {
        return super_line1;
    }

    public void setSuper_line1(String super_line1) {
        this.super_line1 = super_line1;
    }

    public String getSuper_line2() {
        return super_line2;
    }

    public void setSuper_line2(String super_line2) {
        this.super_line2 = super_line2;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    /**
     * Returned as stored; the combination described in the field note is left to the reader.
     */
    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

}
