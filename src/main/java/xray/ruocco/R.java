package xray.ruocco;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int xrayarrowl=0x7f020001;
        public static final int xrayarrowr=0x7f020002;
        public static final int xrayshare=0x7f020003;
    }
    public static final class id {
        public static final int action_settings=0x7f080005;
        public static final int arrow_next=0x7f080001;
        public static final int arrow_prev=0x7f080002;
        public static final int btn_share=0x7f080003;
        public static final int image=0x7f080004;
        public static final int pager=0x7f080000;
    }
    public static final class layout {
        public static final int activity_gallery=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int gallery_item=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int coins=0x7f050013;
        public static final int count_down_scene_text=0x7f050004;
        public static final int game_finished=0x7f050005;
        public static final int game_finished_title=0x7f050006;
        public static final int hello_world=0x7f050003;
        public static final int highscore=0x7f050017;
        public static final int hurry_up=0x7f05001c;
        public static final int levelcomplete=0x7f050015;
        public static final int loading=0x7f05001e;
        public static final int newhigh=0x7f050018;
        public static final int pause=0x7f050007;
        public static final int rate=0x7f050019;
        public static final int score=0x7f050016;
        public static final int stoppp=0x7f05001b;
        public static final int store_10000_coins=0x7f050012;
        public static final int store_1000_coins=0x7f050010;
        public static final int store_200_coins=0x7f050008;
        public static final int store_250_coins=0x7f050009;
        public static final int store_300_coins=0x7f05000a;
        public static final int store_5000_coins=0x7f050011;
        public static final int store_lollipop=0x7f05000d;
        public static final int store_purchase_no_coins=0x7f05001d;
        public static final int store_purchase_successfull=0x7f050014;
        public static final int store_remove_ads=0x7f05000b;
        public static final int store_shield=0x7f05000e;
        public static final int store_show_hidden=0x7f05000f;
        public static final int store_strawberry=0x7f05000c;
        public static final int time=0x7f050001;
        public static final int timeout=0x7f05001a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int Theme_NoBackground=0x7f060002;
    }
}
