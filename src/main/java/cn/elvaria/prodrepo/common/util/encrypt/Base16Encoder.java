/*
 * Converts byte arrays to uppercase hexadecimal text and back, two characters per byte; decoding
 * accepts either case because Integer.parseInt with radix 16 does.
 */
package cn.elvaria.prodrepo.common.util.encrypt;

public class Base16Encoder {

    /**
     * 把byte转成相应的16进制字符串
     */
    public static String byte2hexStr(byte[] byteSrc) {
        // 一个byte为8位，可用两个十六进制位标识
        StringBuffer hs = new StringBuffer("");
        // For example, byte -1 masks to 255 and gives "ff". Byte 10 gives "a", is padded to "0a",
        // and ends as "0A" after upper-casing.
        String stmp = "";
        if ((byteSrc != null) && (byteSrc.length > 0)) {
            for (int n = 0; n < byteSrc.length; n++) {
                // 16进制;由于默认是int型，负数时高位都是f，所以先与0xFF相与，只保留低8位
                stmp = Integer.toHexString(byteSrc[n] & 0xFF);
                if (stmp.length() < 2)
                    hs.append(0); // 只有一位时补零
                hs.append(stmp);
            }

            // 数据转换成大写
            return hs.toString().toUpperCase();
        }

        // Null or empty input yields null rather than an empty string.
        return null;
    }

    /**
     * 采用base16编码
     */
    public static byte[] byte2hex(byte[] byteSrc) {
        // 转换为ASCII编码
        String byte2hex = byte2hexStr(byteSrc);
        return byte2hex.getBytes();
    }

    /**
     * 采用base16解码
     */
    public static byte[] hex2byte(byte[] byteSrc) {
        byte[] byteRes = null;
        if ((byteSrc != null) && (byteSrc.length > 0)) {
            // 因为两位十六进制默认代表一个字节
            if (byteSrc.length % 2 != 0) throw new IllegalArgumentException("长度不是偶数");

            byteRes = new byte[byteSrc.length / 2];
            String item = "";
            for (int n = 0; n < byteSrc.length; n += 2) {
                item = new String(byteSrc, n, 2);
                // A pair such as "FF" parses to 255 and the cast wraps it to byte -1; a non-hex
                // pair throws NumberFormatException.
                byteRes[n / 2] = (byte) Integer.parseInt(item, 16);
            }
        }

        return byteRes;
    }
}
