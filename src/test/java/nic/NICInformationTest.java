/*
 * Lists the machine's network interfaces after setListupPolicy(true, true, true). It checks each
 * MAC address string against NetworkInterface's hardware address, written as uppercase hex pairs
 * joined by '-'.
 */
package nic;

import static org.junit.jupiter.api.Assertions.*;

import java.net.NetworkInterface;

import org.junit.jupiter.api.Test;

class NICInformationTest {

    @Test
    void listsThisMachinesInterfacesWithTheirMacAddresses() throws Exception {
        NICInformation nic = new NICInformation();
        nic.setListupPolicy(true, true, true);
        nic.getNICInfo();
        // The machine running this needs at least one listed interface.
        assertTrue(nic.niNumber > 0);
        for (int i = 0; i < nic.niNumber; i++) {
            byte[] mac = NetworkInterface.getByName(nic.niName[i]).getHardwareAddress();
            StringBuilder expected = new StringBuilder();
            for (byte b : mac) {
                expected.append(expected.length() == 0 ? "" : "-").append(String.format("%02X", b));
            }
            assertEquals(expected.toString(), nic.macAddress[i]);
        }
    }
}
