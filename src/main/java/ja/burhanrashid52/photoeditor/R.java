package ja.burhanrashid52.photoeditor;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int photo_src = 2130969502;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int ic_remove = 2131231493;
        public static final int rounded_border_tv = 2131232329;

        private drawable() {
        }
    }

    public static final class id {
        public static final int frmBorder = 2131362512;
        public static final int imgPhotoEditorClose = 2131362608;
        public static final int imgPhotoEditorImage = 2131362609;
        public static final int tvPhotoEditorText = 2131363651;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_photo_editor_image = 2131558871;
        public static final int view_photo_editor_text = 2131558872;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int PhotoEditorView_photo_src = 0;
        public static final int[] PhotoEditorView = new int[]{2130969502};

        private styleable() {
        }
    }
}
