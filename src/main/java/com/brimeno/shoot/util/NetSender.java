/*
 * Forwards an object to a KryoNet connection over UDP or TCP and returns the byte count the send
 * call reports.
 */
package com.brimeno.shoot.util;

import com.esotericsoftware.kryonet.Connection;

public final class NetSender {
    public static int sendUdp (Connection c, Object o) {
        return c.sendUDP(o);
    }

    public static int sendTcp (Connection c, Object o) {
        return c.sendTCP(o);
    }
}
