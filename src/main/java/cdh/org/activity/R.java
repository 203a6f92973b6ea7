package cdh.org.activity;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_about=0x7f020000;
        public static final int ic_action_collect=0x7f020001;
        public static final int ic_action_music=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int mainback=0x7f020004;
    }
    public static final class id {
        public static final int allmusic=0x7f060002;
        public static final int icon=0x7f060008;
        public static final int item_caption=0x7f060004;
        public static final int item_number=0x7f060003;
        public static final int item_time=0x7f060005;
        public static final int listFooter=0x7f060000;
        public static final int ll=0x7f060007;
        public static final int name=0x7f060009;
        public static final int play=0x7f060001;
        public static final int text_developing=0x7f060006;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int allmusic=0x7f030001;
        public static final int itemmusic=0x7f030002;
        public static final int main=0x7f030003;
        public static final int playmain=0x7f030004;
        public static final int tab_item=0x7f030005;
    }
    public static final class raw {
        public static final int cdhweesing_000=0x7f040000;
        public static final int cdhweesing_001=0x7f040001;
        public static final int cdhweesing_002=0x7f040002;
        public static final int cdhweesing_003=0x7f040003;
        public static final int cdhweesing_004=0x7f040004;
        public static final int cdhweesing_005=0x7f040005;
        public static final int cdhweesing_006=0x7f040006;
        public static final int cdhweesing_007=0x7f040007;
        public static final int cdhweesing_008=0x7f040008;
        public static final int cdhweesing_009=0x7f040009;
        public static final int cdhweesing_010=0x7f04000a;
        public static final int cdhweesing_011=0x7f04000b;
        public static final int cdhweesing_012=0x7f04000c;
        public static final int cdhweesing_013=0x7f04000d;
        public static final int cdhweesing_014=0x7f04000e;
        public static final int cdhweesing_015=0x7f04000f;
        public static final int cdhweesing_016=0x7f040010;
        public static final int cdhweesing_017=0x7f040011;
        public static final int cdhweesing_018=0x7f040012;
        public static final int cdhweesing_019=0x7f040013;
        public static final int cdhweesing_020=0x7f040014;
    }
    public static final class string {
        public static final int about=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int developing=0x7f050001;
    }
}
