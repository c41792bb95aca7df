/*
 * Holds one tab's text, target id and type plus its position index.
 */
package android.wuyan.bise.bean;

public class Tabs {

    public String text, target_id, type;
    public int index;

    public Tabs() {
    }

    /**
     * Copies the three strings from another tab and sets a new index; a null source gives a tab
     * with only the index set and the strings null.
     */
    public Tabs(Tabs tabs, int index) {
        if (tabs != null) {
            this.setTarget_id(tabs.getTarget_id());
            this.setText(tabs.getText());
            this.setType(tabs.getType());
        }
        this.index = index;
    }

    /**
     * Leaves type null and index 0.
     */
    public Tabs(String target_id, String text) {
        this.target_id = target_id;
        this.text = text;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
