/*
 * Holds fifty private static short fields, each named after the value it is given: 2 to 14, 20, 48
 * to 70, 80 to 82 and 150 to 159. The fields are not final, so their values can be changed at run
 * time.
 */
package com.brimeno.shoot.model.entity;

public final class EntityIds {
	/**
	 * An int literal can initialise a short field because it is a constant that fits the short
	 * range.
	 */
	private static short ID_2 = 2;
	private static short ID_3 = 3;
	private static short ID_4 = 4;
	private static short ID_5 = 5;
	private static short ID_6 = 6;
	private static short ID_7 = 7;
	private static short ID_8 = 8;
	private static short ID_9 = 9;
	private static short ID_10 = 10;
	private static short ID_11 = 11;
	private static short ID_12 = 12;
	private static short ID_13 = 13;
	private static short ID_14 = 14;
	private static short ID_20 = 20;
	/**
	 * A gap separates 20 from this run, which goes without holes from 48 to 70.
	 */
	private static short ID_48 = 48;
	private static short ID_49 = 49;
	private static short ID_50 = 50;
	private static short ID_51 = 51;
	private static short ID_52 = 52;
	private static short ID_53 = 53;
	private static short ID_54 = 54;
	private static short ID_55 = 55;
	private static short ID_56 = 56;
	private static short ID_57 = 57;
	private static short ID_58 = 58;
	private static short ID_59 = 59;
	private static short ID_60 = 60;
	private static short ID_61 = 61;
	private static short ID_62 = 62;
	private static short ID_63 = 63;
	private static short ID_64 = 64;
	private static short ID_65 = 65;
	private static short ID_66 = 66;
	private static short ID_67 = 67;
	private static short ID_68 = 68;
	private static short ID_69 = 69;
	private static short ID_70 = 70;
	private static short ID_80 = 80;
	private static short ID_81 = 81;
	private static short ID_82 = 82;
	/**
	 * The last run, ten values from 150 to 159.
	 */
	private static short ID_150 = 150;
	private static short ID_151 = 151;
	private static short ID_152 = 152;
	private static short ID_153 = 153;
	private static short ID_154 = 154;
	private static short ID_155 = 155;
	private static short ID_156 = 156;
	private static short ID_157 = 157;
	private static short ID_158 = 158;
	private static short ID_159 = 159;
}
