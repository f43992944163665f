/*
 * Declares short bit-mask constants: single bits 1 through 256, made by shifting FLAG_1, plus sums
 * such as FLAG_511 (255 + 256), which sets bits 0 through 8.
 */
package com.brimeno.shoot.model.enums;

public interface EntityMasks
{
	// bit mask flags
	short FLAG_1 		= 1;
	short FLAG_2 		= FLAG_1 << 1;
	short FLAG_4 		= FLAG_1 << 2;
	short FLAG_8 		= FLAG_1 << 3;
	short FLAG_16 		= FLAG_1 << 4;
	short PARTICLE 		= FLAG_1 << 5;
	short FLAG_64 		= FLAG_1 << 6;
	short FLAG_128 		= FLAG_1 << 7;
	short FLAG_256 		= FLAG_1 << 8;
	short FLAG_257 		= FLAG_256 + 1;
	short FLAG_385 		= FLAG_1 + (FLAG_256+FLAG_128);
	short FLAG_511 		= (FLAG_256-1) + FLAG_256;
}
