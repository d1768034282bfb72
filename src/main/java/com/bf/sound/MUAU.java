package com.bf.sound;

/**
 * Holds the player states and the effect slots used as keys in MuAuPlayer's sound map.
 */
public class MUAU {
    public static int DIS = 0;
    public static int LOAD = 1;

    public static int AU_0 = 0;
    public static int AU_1 = 1;
    public static int AU_2 = 2;
    public static int AU_3 = 3;
    public static int AU_4 = 4;
    public static int AU_5 = 5;
    public static int AU_6 = 6;
    public static int AU_7 = 7;
    public static int AU_8 = 8;
}
