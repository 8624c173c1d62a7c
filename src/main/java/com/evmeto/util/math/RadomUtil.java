/*
 * Builds random strings of a requested length from fixed character sets, drawing every character
 * from one shared SecureRandom.
 */
package com.evmeto.util.math;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;

public class RadomUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getRadomNum(int num){
		// The digits 0 and 1 and the letters l and o are absent from this set.
		String chars = "23456789abcdefghijkmnpqrstuvwxyz";
		// With start 0 and end chars.length(), every character of the set can be drawn; a count of
		// 0 gives an empty string.
		return RandomStringUtils.random(num, 0, chars.length(), false, false, chars.toCharArray(), RANDOM);
	}
	public static String getRadomCode(int num){
		// The letters l and L are absent, while 0 and o are included.
		String chars = "0123456789abcdefghijkmnopqrstuvwxyzABCDEFGHIJKMNOPQRSTUVWXYZ";
		return RandomStringUtils.random(num, 0, chars.length(), false, false, chars.toCharArray(), RANDOM);
	}
	
	public static String getRadomNumberExcept0(int num){
		String chars = "123456789";
		return RandomStringUtils.random(num, 0, chars.length(), false, false, chars.toCharArray(), RANDOM);
	}
	public static String getRadomNumber(int num){
		String chars = "1234567890";
		return RandomStringUtils.random(num, 0, chars.length(), false, false, chars.toCharArray(), RANDOM);
	}
}
