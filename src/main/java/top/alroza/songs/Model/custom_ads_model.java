/*
 * Holds one custom ad entry, made up of an id, a package name, an icon path and an app name, with
 * a getter and setter for each.
 */
package top.alroza.songs.Model;

public class custom_ads_model {
    private int id;
    String icon;
    String pk_name;
    String app_name;

    public custom_ads_model() {
    }

    /**
     * Arguments come in the order id, package name, icon, app name; swapping them would silently
     * mix up the fields.
     */
    public custom_ads_model(int id, String pk_name, String icon, String app_name){
        this.id = id;
        this.pk_name = pk_name;
        this.icon = icon;
        this.app_name = app_name;
    }

    /**
     * Leaves id at its default of 0.
     */
    public custom_ads_model(String pk_name, String icon, String app_name){
        this.pk_name = pk_name;
        this.icon = icon;
        this.app_name = app_name;
    }

    public int getID() {
        return id;
    }
    public void setID(int id) {
        this.id = id;
    }

    public String getAppname() {
        return app_name;
    }
    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public String getPkName() {
        return pk_name;
    }
    public void setPkName(String pk_name) {
        this.pk_name = pk_name;
    }

    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
}
