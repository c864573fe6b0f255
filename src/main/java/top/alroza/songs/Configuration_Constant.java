/*
 * Builds the fixed addresses the app fetches: five YouTube playlistItems page URLs, the app-list
 * URL and the native ad placement id. All of them share one base, chosen once when the class is
 * first used, so setting songs.server any later changes nothing.
 */
package top.alroza.songs;

/**
 * Addresses of the services the app reads. The system property "songs.server" (a base URL such as
 * http://127.0.0.1:8080/) points all of them at one server on this machine; it is read once, when
 * this class loads.
 */
public class Configuration_Constant {
    /**
     * Null when the property is unset, and then each address falls back to its public host.
     */
    private static final String SERVER = System.getProperty("songs.server");

    // Each playlist URL already carries a query string, so the lists can append "&pageToken=".
    private static final String PLAYLIST_ITEMS = (SERVER != null ? SERVER : "https://www.googleapis.com/")
            + "youtube/v3/playlistItems?part=snippet&maxResults=10&key=YOUR_API_KEY&playlistId=";

    /**
     * Ten items per page (maxResults=10), and the playlist id ends the string, so a page token can
     * follow it directly.
     */
    public static final String dataURL1 = PLAYLIST_ITEMS + "YOUR_PLAYLIST_ID_1";
    public static final String dataURL2 = PLAYLIST_ITEMS + "YOUR_PLAYLIST_ID_2";
    public static final String dataURL3 = PLAYLIST_ITEMS + "YOUR_PLAYLIST_ID_3";
    public static final String dataURL4 = PLAYLIST_ITEMS + "YOUR_PLAYLIST_ID_4";
    public static final String dataURL5 = PLAYLIST_ITEMS + "YOUR_PLAYLIST_ID_5";

    /** The maker's other apps: a JSON array of objects with pk_name, icon and app_name. */
    public static final String appsURL = (SERVER != null ? SERVER : "http://www.appstore.example/") + "apps.json";

    /** Facebook Audience Network placement id of the native ad rows. */
    public static final String Native_facebook = "YOUR_PLACEMENT_ID";
}
