package vn.norvavan.insight;

public final class R {
    public static final class id {
        public static final int none = 2131820594;
        public static final int adjust_width = 2131820645;
        public static final int adjust_height = 2131820644;
    }

    public static final class attr {
        public static final int imageAspectRatioAdjust = 2130772318;
        public static final int imageAspectRatio = 2130772319;
        public static final int circleCrop = 2130772320;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558408;
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131296319;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130772318, 2130772319, 2130772320};
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
    }
}
