package com.bf.obj.spx;

/**
 * Action indices passed to setActionStatus; ac3 is the one Agg waits on before removal.
 */
public class ManAction {

	public static int ac0=0;
	public static int ac1=1;
	public static int ac2=2;
	public static int ac3=3;
	public static int ac4=4;
	public static int ac5=5;
	public static int ac6=6;
}
