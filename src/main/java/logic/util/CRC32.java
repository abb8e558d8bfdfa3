/*
 * Computes a 32-bit table-driven CRC in reflected bit order, plus helpers for unsigned byte and
 * int conversion. initHashTable fills m_lHashTable from a fixed polynomial and must run before
 * crcCode, which reads that table once per byte. The helpers read little-endian ints from byte
 * arrays and widen ints to unsigned longs.
 */
package logic.util;

public class CRC32 {
    private long[] m_lHashTable = new long[256];

    //取低位
    public int unsignedByteToInt(byte b) {
        // Masking removes sign extension: (byte)0xFF gives 255, not -1.
        return (int)b & 0xFF;
    }

    //4个字节按低位在前组成int
    public int unsigned4BytesToInt(byte[] buf, int pos) {
        int firstByte = 0;
        int secondByte = 0;
        int thirdByte = 0;
        int fourthByte = 0;
        int index = pos;
        // Little-endian: bytes 01 02 03 04 starting at pos give 0x04030201; pos + 3 must lie
        // inside buf.
        firstByte = unsignedByteToInt(buf[index + 3]);
        secondByte = unsignedByteToInt(buf[index + 2]);
        thirdByte = unsignedByteToInt(buf[index + 1]);
        fourthByte = unsignedByteToInt(buf[index]);
        return ((firstByte << 24 )| (secondByte << 16) | (thirdByte << 8) | fourthByte);
    }

    public long unsignedIntToLong(int i) {
        // For example, -1 becomes 4294967295.
        return ((long)i) & 0xFFFFFFFFL;
    }

    /**
     * Reverses the lowest ch bits of ref and ignores higher bits, so a sign-extended negative int
     * still works; Reflect(1, 8) sets 1 << 7 on the first pass and returns 128.
     */
    private int Reflect(long ref, byte ch) {
        int i = 0;
        int value = 0;
// Swap bit 0 for bit 7
// bit 1 for bit 6, etc.
        for (i = 1; i < (ch + 1); i++) {
            if ((ref & 1) != 0) value |= 1 << (ch - i);
            ref >>= 1;
        }
        return value;
    }

    public void initHashTable() {
        int n;
        int nPolynomial = 0xAACA51AB;
        int crc32_table[] = new int[256];
        for ( n = 0; n <= 255; n++) {
            // Each entry reflects the index into the top byte, runs eight shift-and-XOR steps that
            // apply the polynomial when bit 31 is set, then reflects all 32 bits back.
            crc32_table[n] = Reflect(n, (byte) 8) << 24;
            for (int i = 0; i < 8; i++) {
                crc32_table[n] = (crc32_table[n] << 1)
                        ^ ((crc32_table[n] & (1 << 31)) != 0 ? nPolynomial : 0);
            }
            crc32_table[n] = Reflect(crc32_table[n], (byte) 32);
        }
        for (n = 0; n <= 255; n++)
            m_lHashTable[n] = unsignedIntToLong(crc32_table[n]);

    }

    //传入确定长度的byte数组 得到int的CRC校验值
    public int crcCode(byte[] szData, int nSize) {
        // The register starts at all ones and is XORed with all ones at the end; each byte indexes
        // the table with the register's low byte XOR the data byte.
        long crc = unsignedIntToLong(0xffffffff);
        int i, nIndex;
        int n = nSize;
        while (n-- > 0) {
            // Walks i from 0 to nSize - 1; for example, nSize 3 gives 0, 1, 2.
            i = nSize - n - 1;
            try {
                nIndex = (int)(crc & 0xFF) ^ unsignedByteToInt(szData[i]);
                crc = ((crc >> 8) ^ m_lHashTable[nIndex]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
        return (int)(crc ^ 0xffffffff);
    }

    /**
     * Demonstration: prints the CRC of the first 14 bytes of a string in the platform charset,
     * then reads two little-endian ints from fixed bytes and from Base64-decoded text, discarding
     * those results.
     */
    public static void main(String[] args) {
        CRC32 c = new CRC32();
        c.initHashTable();
        byte[] b = new byte[14];
        String s = "测试1234567890";
        System.arraycopy(s.getBytes(), 0, b, 0, 14);
        int n = c.crcCode(b, b.length);
        System.out.println(n);

        byte[] bInt = new byte[8];
        bInt[0]= (byte)1;
        bInt[1]= (byte)2;
        bInt[2]= (byte)3;
        bInt[3]= (byte)4;
        bInt[4]= (byte)5;
        bInt[5]= (byte)6;
        bInt[6]= (byte)7;
        bInt[7]=(byte)8;
        c.unsigned4BytesToInt(bInt, 0);
        c.unsigned4BytesToInt(bInt, 4);

        Base64 o = new Base64();
        String sEncode = "9JxFqe4_OMw~";
        b = new byte[12];

        System.arraycopy(sEncode.getBytes(), 0, b, 0, 12);
        bInt = o.decode(b);
        c.unsigned4BytesToInt(bInt, 0);
        c.unsigned4BytesToInt(bInt, 4);
    }
}
