package androidx.cardview;

public final class R {
  private R() {
         }
    
    public static final class attr {
                public static final int cardBackgroundColor = 0x7f0300b8;
                public static final int cardCornerRadius = 0x7f0300b9;
                public static final int cardElevation = 0x7f0300ba;
                public static final int cardMaxElevation = 0x7f0300bc;
                public static final int cardPreventCornerOverlap = 0x7f0300bd;
                public static final int cardUseCompatPadding = 0x7f0300be;
                public static final int cardViewStyle;
                public static final int contentPadding = 0x7f03010a;
                public static final int contentPaddingBottom = 0x7f03010b;
                public static final int contentPaddingLeft = 0x7f03010c;
                public static final int contentPaddingRight = 0x7f03010d;
                public static final int contentPaddingTop = 0x7f03010e;
        private attr() {
                       }
    
      static {
        cardViewStyle=0x7f0300bf;
      }
    }
    
    public static final class color {
                public static final int cardview_dark_background;
                public static final int cardview_light_background;
                public static final int cardview_shadow_end_color;
                public static final int cardview_shadow_start_color;
        private color() {
                       }
    
      static {
        cardview_dark_background=0x7f05003f;
        cardview_light_background=0x7f050040;
        cardview_shadow_end_color=0x7f050041;
        cardview_shadow_start_color=0x7f050042;
      }
    }
    
    public static final class dimen {
                public static final int cardview_compat_inset_shadow;
                public static final int cardview_default_elevation = 0x7f060055;
                public static final int cardview_default_radius = 0x7f060056;
        private dimen() {
                       }
    
      static {
        cardview_compat_inset_shadow=0x7f060054;
      }
    }
    
    public static final class style {
                public static final int Base_CardView = 0x7f0f0014;
                public static final int CardView;
                public static final int CardView_Dark = 0x7f0f00e5;
                public static final int CardView_Light = 0x7f0f00e6;
        private style() {
                       }
    
      static {
        CardView=0x7f0f00e4;
      }
    }
    
    public static final class styleable {
                public static final int CardView_android_minHeight = 0x00000001;
                public static final int CardView_android_minWidth = 0x00000000;
                public static final int CardView_cardBackgroundColor = 0x00000002;
                public static final int CardView_cardCornerRadius = 0x00000003;
                public static final int CardView_cardElevation = 0x00000004;
                public static final int CardView_cardMaxElevation = 0x00000005;
                public static final int CardView_cardPreventCornerOverlap = 0x00000006;
                public static final int CardView_cardUseCompatPadding = 0x00000007;
                public static final int CardView_contentPadding = 0x00000008;
                public static final int CardView_contentPaddingBottom = 0x00000009;
                public static final int CardView_contentPaddingLeft = 0x0000000A;
                public static final int CardView_contentPaddingRight = 0x0000000B;
                public static final int CardView_contentPaddingTop = 0x0000000C;
        public static final int[] CardView = new int[] { 0x0101013f, 0x01010140, 0x7f0300b8, 0x7f0300b9, 0x7f0300ba, 0x7f0300bc, 0x7f0300bd, 0x7f0300be, 0x7f03010a, 0x7f03010b, 0x7f03010c, 0x7f03010d, 0x7f03010e };
  
        private styleable() {
         }
  }
}
