/*
 * Entry point with an empty body; running it does nothing.
 */
package com.brimeno.shoot.test;

public class SteamTest {
    public static void main(String[] args) {
    }
}
