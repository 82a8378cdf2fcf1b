package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class color {
        public static final int viewfinder_border = 0x7F0600E0;
        public static final int viewfinder_laser = 0x7F0600E1;
        public static final int viewfinder_mask = 0x7F0600E2;
    }

    public static final class id {
        public static final int camera_preview = 0x7F090063;
        public static final int view_finder_view = 0x7F090265;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7F0A0011;
        public static final int viewfinder_border_width = 0x7F0A0012;
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 0x7F0C0094;
    }
}
