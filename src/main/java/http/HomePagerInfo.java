package http;

/**
 * One picture of the home page: its group name ("home", "advertisement", ...) and its URL.
 */
public class HomePagerInfo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
