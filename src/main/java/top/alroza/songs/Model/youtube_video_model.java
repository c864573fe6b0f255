package top.alroza.songs.Model;

public class youtube_video_model {
    private String thumbnailUrl;
    private String videoId;
    private String VideoTitle;

    public youtube_video_model() {
    }

    /**
     * Argument order is thumbnail URL, title, then video id. The list fragments pass them in
     * this order, and a swap would silently mix up the fields.
     */
    public youtube_video_model(String thumbnailUrl, String VideoTitle, String videoId) {
        this.thumbnailUrl = thumbnailUrl;
        this.VideoTitle = VideoTitle;
        this.videoId = videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTxtVideoTitle() {
        return VideoTitle;
    }

    public void setTxtVideoTitle(String txtVideoTitle) {
        this.VideoTitle = txtVideoTitle;
    }

    public String getVideoId() { return videoId; }

    public void setVideoId(String videoId) { this.videoId = videoId; }
}
