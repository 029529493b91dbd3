package cn.sharesdk.framework;

/** Stand-in for the share service's target platform: its name and the share parameters. */
public abstract class Platform {
    public static final int SHARE_VIDEO = 6;

    public abstract String getName();

    public static class ShareParams {
        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
