/*
 * Holds fixed tables of int values as public static arrays; nothing here is computed and no method
 * runs. Within every array the values are in ascending order, and some values recur across arrays:
 * 0x010100d4 appears in five of them. The values fall into two bands, those starting 0x0101 and
 * those starting 0x7f01, and where an array holds both, the 0x0101 ones come first. The array
 * references are final, but any caller can still reassign their elements.
 */
package app.styles;

/**
 * Each array's meaning lies in the position of every value. Any code that reads one by index
 * depends on its exact order and length, and inserting a value shifts all later positions.
 */
public final class Styleables {
  /**
   * Nine values: two from the 0x0101 band, then 0x7f010002, 0x7f010006 and the contiguous run
   * 0x7f01000a to 0x7f01000e.
   */
  public static final int[] PullToRefreshAttrs = {
    0x010100c4, 0x010100d4, 0x7f010002, 0x7f010006,
    0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
    0x7f01000e
  };
  public static final int[] PageIndicatorAttrs = {
    0x7f01000f, 0x7f010010
  };
  public static final int[] TextAppearanceAttrs = {
    0x010100d4, 0x7f010002, 0x7f010005, 0x7f010006,
    0x7f010009, 0x7f010011, 0x7f010012
  };
  /**
   * A contiguous run from 0x7f010013 through 0x7f010020, which is 0x20 - 0x13 + 1 = 14 values.
   */
  public static final int[] SwitchCompatAttrs = {
    0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
    0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
    0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
    0x7f01001f, 0x7f010020
  };
  /**
   * Nineteen values. The first six are the values in 0x7f010000 to 0x7f010008 that the arrays
   * above do not use, and the other thirteen run contiguously from 0x7f010021 to 0x7f01002d.
   */
  public static final int[] SherlockActionBar = {
    0x7f010000, 0x7f010001, 0x7f010003, 0x7f010004,
    0x7f010007, 0x7f010008, 0x7f010021, 0x7f010022,
    0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
    0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
    0x7f01002b, 0x7f01002c, 0x7f01002d
  };
  public static final int[] SherlockActionMenuItemView = {
    0x0101013f
  };
  /**
   * All five values also appear in SherlockActionBar, in the same relative order.
   */
  public static final int[] SherlockActionMode = {
    0x7f010000, 0x7f010001, 0x7f010004, 0x7f010007,
    0x7f010008
  };
  public static final int[] SherlockActivityChooserView = {
    0x010100d4, 0x7f01002e, 0x7f01002f
  };
  public static final int[] SherlockMenuGroup = {
    0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
    0x010101df, 0x010101e0
  };
  /**
   * Seventeen values, all in the 0x0101 band. It shares 0x0101000e, 0x010100d0, 0x01010194,
   * 0x010101de and 0x010101df with SherlockMenuGroup, but not 0x010101e0.
   */
  public static final int[] SherlockMenuItem = {
    0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
    0x01010194, 0x010101de, 0x010101df, 0x010101e1,
    0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
    0x0101026f, 0x010102d9, 0x010102fb, 0x010102fc,
    0x01010389
  };
  public static final int[] SherlockMenuView = {
    0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
    0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
  };
  public static final int[] SherlockSearchView = {
    0x0101011f, 0x01010220, 0x01010264, 0x7f010038,
    0x7f010039
  };
  public static final int[] SherlockSpinner = {
    0x010100af, 0x01010175, 0x01010176, 0x0101017b,
    0x01010262, 0x010102ac, 0x010102ad, 0x010103fd
  };
  /**
   * The largest table, one contiguous run from 0x7f01003a to 0x7f01007c, which is 0x7c - 0x3a + 1
   * = 67 values.
   */
  public static final int[] SherlockTheme = {
    0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
    0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
    0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
    0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
    0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
    0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
    0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
    0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
    0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
    0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
    0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
    0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
    0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
    0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
    0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075,
    0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079,
    0x7f01007a, 0x7f01007b, 0x7f01007c
  };
  public static final int[] SherlockView = {
    0x010100da
  };
  public static final int[] CompatTextAttrs = {
    0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080,
    0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
    0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
    0x7f010089, 0x7f01008a
  };
  public static final int[] AdsAttrs = {
    0x01010095, 0x01010098, 0x010100d4, 0x7f010005,
    0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
    0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092,
    0x7f010093, 0x7f010094, 0x7f010095
  };
  public static final int[] ProfileAttrs = {
    0x010100d4, 0x7f010005, 0x7f010096, 0x7f010097,
    0x7f010098
  };
  public static final int[] TabBarAttrs = {
    0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c,
    0x7f01009d, 0x7f01009e
  };
  /**
   * This array and the four below it cover 0x7f01009f to 0x7f0100b0 in back-to-back runs of sizes
   * 1, 4, 7, 4 and 2, with no value shared or skipped.
   */
  public static final int[] com_facebook_friend_picker_fragment = {
    0x7f01009f
  };
  public static final int[] com_facebook_login_view = {
    0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3
  };
  public static final int[] com_facebook_picker_fragment = {
    0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7,
    0x7f0100a8, 0x7f0100a9, 0x7f0100aa
  };
  public static final int[] com_facebook_place_picker_fragment = {
    0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae
  };
  public static final int[] com_facebook_profile_picture_view = {
    0x7f0100af, 0x7f0100b0
  };
};
