/*
 * Plain integer codes: DIS and LOAD mark whether audio is loaded, and the AU_ values key each
 * sound effect.
 */
package com.bf.sound;

public class MUAU {
    public static int DIS = 0;
    public static int LOAD = 1;

    public static int AU_CLICK = 0;
    public static int AU_MOVE = 1;
    public static int AU_PASS = 2;
    public static int AU_FAIL = 3;
    public static int AU_LEADHIT = 4;
    public static int AU_AGGHIT = 5;
    public static int AU_STONEHIT = 6;
    public static int AU_HEAL = 7;
    public static int AU_8 = 8;
}
