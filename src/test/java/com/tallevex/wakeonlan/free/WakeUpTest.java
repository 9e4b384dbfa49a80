/*
 * End-to-end tests that bind a local UDP socket, drive the wake screens, and compare the received
 * bytes with the expected magic packet. Each test then checks the toast, the "macaddess"
 * preference and the Bookmarks rows. The broadcast address the app computes decides where the
 * socket must listen.
 */
package com.tallevex.wakeonlan.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class WakeUpTest extends AppTest {

    private static DatagramSocket listen(String address, int port) throws IOException {
        // Port 0 takes a free port. The 5 s timeout makes a missing packet fail the test instead
        // of hanging it.
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port));
        socket.setSoTimeout(5000);
        return socket;
    }

    private static byte[] receive(DatagramSocket socket) throws IOException {
        // The 200-byte buffer holds both the 102-byte packet and the 108-byte packet with a
        // password.
        DatagramPacket packet = new DatagramPacket(new byte[200], 200);
        socket.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    private static byte[] magicPacket() {
        // The packet is 6 bytes of 0xFF plus 16 copies of the 6-byte MAC, 6 + 96 = 102 bytes.
        byte[] packet = new byte[102];
        Arrays.fill(packet, 0, 6, (byte) 0xff);
        for (int i = 6; i < 102; i += 6) {
            // These are the bytes of MAC "01:23:45:67:89:AB".
            System.arraycopy(new byte[]{0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab}, 0, packet, i, 6);
        }
        return packet;
    }

    private String bookmarks() {
        Cursor c = database().rawQuery("SELECT mac, ip, subnet, port, Nickname FROM Bookmarks", null);
        // Collapsing whitespace turns the cursor dump into one line, so whole rows can be matched
        // as substrings.
        return DatabaseUtils.dumpCursorToString(c).replaceAll("\\s+", " ");
    }

    @Test
    public void theFullScreenSendsToTheBroadcastAddressAndSavesTheBookmark() throws IOException {
        start();
        int port;
        try (DatagramSocket socket = listen("127.0.0.255", 0)) {
            port = socket.getLocalPort();
            send(MAC, "127.0.0.9", "255.255.255.0", port);
            assertArrayEquals(magicPacket(), receive(socket));
        }
        assertEquals("Magic Packet Successfully Sent", ShadowToast.getTextOfLatestToast());
        assertEquals(MAC, preferences().getString("macaddess", ""));
        // "0 { " marks the first row. Nickname is null because a send never writes it.
        assertTrue(bookmarks().contains("0 { mac=" + MAC + " ip=127.0.0.9 subnet=255.255.255.0 port=" + port + " Nickname=null }"));

        // A new send to the same MAC updates its row and keeps the Nickname; a SecureOn password
        // follows the packet.
        database().execSQL("UPDATE Bookmarks SET Nickname = 'den'");
        ((EditText) view(R.id.edtSecureOn)).setText("11-22-33-44-55-AA");
        try (DatagramSocket socket = listen("127.0.0.1", 0)) {
            port = socket.getLocalPort();
            send(MAC, "127.0.0.1", "255.255.255.255", port);
            byte[] password = {0x11, 0x22, 0x33, 0x44, 0x55, (byte) 0xaa};
            // The 6-byte password follows the 102-byte packet, making 108 bytes.
            assertArrayEquals(ByteBuffer.allocate(108).put(magicPacket()).put(password).array(), receive(socket));
        }
        // "<<<<<" ends the dump, so row 0 is the only row. The second send updated the row rather
        // than adding one, and kept "den".
        assertTrue(bookmarks().contains("0 { mac=" + MAC + " ip=127.0.0.1 subnet=255.255.255.255 port=" + port + " Nickname=den } <<<<<"));
    }

    @Test
    public void anEmptyMacSendsNothingAndSavesNothing() throws IOException {
        start();
        try (DatagramSocket socket = listen("127.0.0.1", 0)) {
            send("", "127.0.0.1", "255.255.255.255", socket.getLocalPort());
            // The shorter timeout keeps the wait brief, since no packet is expected.
            socket.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, () -> receive(socket));
        }
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", preferences().getString("macaddess", ""));
        // An unreadable MAC shows no toast, stores no preference and saves no bookmark.
        assertEquals(0, DatabaseUtils.queryNumEntries(database(), "Bookmarks"));
    }

    @Test
    public void theQuickScreenSendsToPort4343() throws IOException {
        start();
        open(R.id.nav_quick);
        EditText mac = view(R.id.edtMAC);
        mac.setText("01-23-45-67-89-ab");
        // The quick screen upper-cases the typed MAC and keeps its dashes.
        assertEquals("01-23-45-67-89-AB", text(R.id.edtMAC));
        // The done action moves focus from the MAC field to the IP field.
        mac.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(view(R.id.edtIP).isFocused());

        ((EditText) view(R.id.edtIP)).setText("127.0.0.1");
        // The quick screen has no port field. It sends to port 4343.
        try (DatagramSocket socket = listen("127.0.0.1", 4343)) {
            view(R.id.wakeupbutton).performClick();
            assertArrayEquals(magicPacket(), receive(socket));
        }
        assertEquals("Magic Packet Successfully Sent", ShadowToast.getTextOfLatestToast());
        assertEquals("01-23-45-67-89-AB", preferences().getString("macaddess", ""));
    }

    @Test
    public void reopenedScreensFillTheFieldsFromTheStoredMacsBookmark() {
        start();
        database().execSQL("INSERT INTO Bookmarks (mac, ip, subnet, port) VALUES (?, '127.0.0.5', '255.255.255.255', '9')", new Object[]{MAC});
        // With this MAC stored under "macaddess", each screen fills its fields from that MAC's
        // Bookmarks row.
        preferences().edit().putString("macaddess", MAC).commit();

        open(R.id.nav_quick);
        assertEquals(MAC, text(R.id.edtMAC));
        assertEquals("127.0.0.5", text(R.id.edtIP));

        open(R.id.nav_wakeonlan);
        assertEquals(MAC, text(R.id.edtMAC));
        assertEquals("127.0.0.5", text(R.id.edtIP));
        assertEquals("255.255.255.255", ((Spinner) view(R.id.edtSubnet)).getSelectedItem());
        assertEquals("9", text(R.id.edtPort));
        // Once laid out, the labels are spaced 20 dp apart.
        int twentyDp = (int) (20 * activity.getResources().getDisplayMetrics().density);
        assertEquals(twentyDp, ((ViewGroup.MarginLayoutParams) view(R.id.lblPort).getLayoutParams()).topMargin);
    }
}
