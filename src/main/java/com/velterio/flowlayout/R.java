package com.velterio.flowlayout;

public final class R {
   public static final class styleable {
      public static final int FlowLayout_horizontalPadding = 0;
      public static final int FlowLayout_verticalPadding = 1;
      public static final int[] FlowLayout = new int[]{2130772089, 2130772090};
   }

   public static final class attr {
      public static final int horizontalPadding = 2130772089;
      public static final int verticalPadding = 2130772090;
   }
}
