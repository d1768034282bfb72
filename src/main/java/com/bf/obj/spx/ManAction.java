package com.bf.obj.spx;

/**
 * Action indices passed to setActionStatus: idle, the act (attack or aid) toward the side that
 * each names, being hit, and dying; ac_die is the one Agg waits on before removal.
 */
public class ManAction {

	public static int ac_idle=0;
	public static int ac_down=1;
	public static int ac_hit=2;
	public static int ac_die=3;
	public static int ac_up=4;
	public static int ac_left=5;
	public static int ac_right=6;
}
