/*
 * Holds one tile's data: the title, which also selects the click action in MainActivity, the info
 * text, and the icon's drawable resource id.
 */
package app.items;

public class ItemBean {
    public String title;
    public String info;
    public int icon;

    public ItemBean(String title, String info, int icon) {
        this.title = title;
        this.info = info;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "ItemBean{" +
            "title='" + title + '\'' +
            ", info='" + info + '\'' +
            ", icon=" + icon +
            '}';
    }
}
