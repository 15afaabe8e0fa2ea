package com.appsflyer.sampleapp;

 public final class R {
    public static final class string {
        public static final int event = 2131427400;
    public static final int texts = 2131427401;
    public static final int purchase = 2131427399;
    public static final int app_name = 2131427398;
    }

    public static final class layout {
        public static final int main = 2130903066;
    }

    public static final class integer {
        public static final int line = 2131296262;
    }

    public static final class id {

        public final static int imageView = 2131361962;
    }

    public static final class drawable {

        public final static int af_logo = 2130837579;

        public final static int ic_launcher = 2130837641;
    }

    public static final class dimen {
        public static final int fontSize = 2131230822;
        public static final int activity_vertical_margin = 2131230821;
        public static final int activity_horizontal_margin = 2131230820;
    }
}
