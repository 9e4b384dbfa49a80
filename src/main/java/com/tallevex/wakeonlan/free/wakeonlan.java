package com.tallevex.wakeonlan.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Sends the Wake-on-LAN magic packet and saves the machine as a bookmark.
 */
public class wakeonlan {
    private static final String TAG ="WakeOnLan";
    private static String DB_NAME= "tallevex.sqlite";

    /**
     * Sends 6 bytes 0xFF, the MAC 16 times and the SecureOn password, if one is given in the same
     * form as a MAC, by UDP to the broadcast address of ip under the subnet mask,
     * (ip & mask) | ~mask, at port. Returns 0 once sent; 1 when the MAC, IP, subnet, port or
     * password can't be read, and 2 when the send fails, in which case nothing is saved.
     */
    public int wakeUp(String mac, String ip, String subnet, String port, String secureOn, Context context) throws UnknownHostException
    {
        final byte[] packet;
        byte[] broadcast;
        final int portNumber;
        try {
            byte[] macBytes = parse(mac, "[:-]", 6, 16);
            byte[] password = secureOn.isEmpty() ? new byte[0] : parse(secureOn, "[:-]", 6, 16);
            packet = new byte[6 + 16 * 6 + password.length];
            broadcast = parse(ip, "\\.", 4, 10);
            byte[] mask = parse(subnet, "\\.", 4, 10);
            portNumber = Integer.parseInt(port);
            if (portNumber < 0 || portNumber > 65535) {
                throw new NumberFormatException(port);
            }
            for (int i = 0; i < 6; i++) {
                packet[i] = (byte) 0xff;
            }
            for (int i = 6; i < 6 + 16 * 6; i += 6) {
                System.arraycopy(macBytes, 0, packet, i, 6);
            }
            System.arraycopy(password, 0, packet, 6 + 16 * 6, password.length);
            for (int i = 0; i < 4; i++) {
                broadcast[i] = (byte) ((broadcast[i] & mask[i]) | ~mask[i]);
            }
        } catch (NumberFormatException e) {
            Log.i(TAG, "can't read " + e.getMessage());
            return 1;
        }
        final InetAddress address = InetAddress.getByAddress(broadcast);

        // Android allows no network on the main thread, so the send runs on its own and is waited for.
        final boolean[] sent = {false};
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setBroadcast(true);
                    socket.send(new DatagramPacket(packet, packet.length, address, portNumber));
                    sent[0] = true;
                } catch (IOException e) {
                    Log.i(TAG, "send failed " + e.getMessage());
                }
            }
        });
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!sent[0]) {
            return 2;
        }
        Log.i(TAG, "magic packet sent to " + address.getHostAddress() + ":" + portNumber);

        // One row per MAC text: a stored MAC gets the new ip, subnet and port and keeps its Nickname.
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("ip", ip);
        cv.put("subnet", subnet);
        cv.put("port", port);
        if (db.update("Bookmarks", cv, "mac=?", new String[]{mac}) == 0) {
            cv.put("mac", mac);
            db.insert("Bookmarks", null, cv);
        }
        db.close();
        return 0;
    }

    /**
     * Reads count numbers of one byte each, split by separator and written in radix.
     */
    private static byte[] parse(String text, String separator, int count, int radix)
    {
        String[] parts = text.split(separator);
        if (parts.length != count) {
            throw new NumberFormatException(text);
        }
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            int value = Integer.parseInt(parts[i], radix);
            if (value < 0 || value > 255) {
                throw new NumberFormatException(text);
            }
            bytes[i] = (byte) value;
        }
        return bytes;
    }
}
