package com.itheima.wheelpicker;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int wheel_atmospheric =  0x7f0402d0;

    public static final int wheel_curtain =  0x7f0402d1;

    public static final int wheel_curtain_color =  0x7f0402d2;

    public static final int wheel_curved =  0x7f0402d3;

    public static final int wheel_cyclic =  0x7f0402d4;

    public static final int wheel_data =  0x7f0402d5;

    public static final int wheel_indicator =  0x7f0402d6;

    public static final int wheel_indicator_color =  0x7f0402d7;

    public static final int wheel_indicator_size =  0x7f0402d8;

    public static final int wheel_item_align =  0x7f0402d9;

    public static final int wheel_item_space =  0x7f0402da;

    public static final int wheel_item_text_color =  0x7f0402db;

    public static final int wheel_item_text_size =  0x7f0402dc;

    public static final int wheel_maximum_width_text =  0x7f0402dd;

    public static final int wheel_maximum_width_text_position =  0x7f0402de;

    public static final int wheel_same_width =  0x7f0402df;

    public static final int wheel_selected_item_position =  0x7f0402e0;

    public static final int wheel_selected_item_text_color =  0x7f0402e1;

    public static final int wheel_visible_item_count =  0x7f0402e2;
  }

  public static final class array {
    private array() {}

    public static final int WheelArrayDefault =  0x7f030004;

    public static final int WheelArrayWeek =  0x7f030005;
  }

  public static final class dimen {
    private dimen() {}

    public static final int WheelIndicatorSize =  0x7f070000;

    public static final int WheelItemSpace =  0x7f070001;

    public static final int WheelItemTextSize =  0x7f070002;

    public static final int WheelMargins =  0x7f070003;
  }

  public static final class id {
    private id() {}

    public static final int center =  0x7f09006e;

    public static final int left =  0x7f090113;

    public static final int right =  0x7f090197;

    public static final int wheel_date_picker_day =  0x7f090248;

    public static final int wheel_date_picker_day_tv =  0x7f090249;

    public static final int wheel_date_picker_month =  0x7f09024a;

    public static final int wheel_date_picker_month_tv =  0x7f09024b;

    public static final int wheel_date_picker_year =  0x7f09024c;

    public static final int wheel_date_picker_year_tv =  0x7f09024d;
  }

  public static final class layout {
    private layout() {}

    public static final int view_wheel_date_picker =  0x7f0c00b1;
  }

  public static final class string {
    private string() {}

    public static final int Day =  0x7f110000;

    public static final int Month =  0x7f110001;

    public static final int Year =  0x7f110002;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] WheelPicker =  {
      0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3,
      0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7,
      0x7f0402d8, 0x7f0402d9, 0x7f0402da, 0x7f0402db,
      0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df,
      0x7f0402e0, 0x7f0402e1, 0x7f0402e2
    };

    public static final int WheelPicker_wheel_atmospheric = 0;

    public static final int WheelPicker_wheel_curtain = 1;

    public static final int WheelPicker_wheel_curtain_color = 2;

    public static final int WheelPicker_wheel_curved = 3;

    public static final int WheelPicker_wheel_cyclic = 4;

    public static final int WheelPicker_wheel_data = 5;

    public static final int WheelPicker_wheel_indicator = 6;

    public static final int WheelPicker_wheel_indicator_color = 7;

    public static final int WheelPicker_wheel_indicator_size = 8;

    public static final int WheelPicker_wheel_item_align = 9;

    public static final int WheelPicker_wheel_item_space = 10;

    public static final int WheelPicker_wheel_item_text_color = 11;

    public static final int WheelPicker_wheel_item_text_size = 12;

    public static final int WheelPicker_wheel_maximum_width_text = 13;

    public static final int WheelPicker_wheel_maximum_width_text_position = 14;

    public static final int WheelPicker_wheel_same_width = 15;

    public static final int WheelPicker_wheel_selected_item_position = 16;

    public static final int WheelPicker_wheel_selected_item_text_color = 17;

    public static final int WheelPicker_wheel_visible_item_count = 18;
  }
}
