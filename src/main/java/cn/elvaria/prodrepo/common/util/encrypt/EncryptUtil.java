/*
 * Encrypts and decrypts text with DES/CBC/PKCS5Padding, carrying the ciphertext as uppercase hex
 * or as Base32 text. Every cipher path goes through desCryptBase, which trims or pads the key to
 * eight characters with checkKeySize and uses one constant IV, so equal key and input give equal
 * output. Each encoding has its own matching pair: encryptFixKey with decryptFixKey for hex, and
 * the desEncrypt overloads with desDecrypt or deCrypt for Base32. Overloads without a key use
 * defaultKeyStr.
 */
package cn.elvaria.prodrepo.common.util.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

public class EncryptUtil {

    /**
     * 默认加密的key
     */
    static final String defaultKeyStr = "CHANGEME";

    /**
     * 对KEY进行DES加密，结果为16进制字符串
     */
    public static String encryptFixKey(String message) throws Exception {
        String result = null;
        // Any exception, including one from a null message, is swallowed here, so failure returns
        // null instead of throwing.
        try {
            byte[] encryptedData = desCryptBase(defaultKeyStr, message.getBytes("UTF-8"), true);
            // DES output is padded to a multiple of eight bytes, and each byte becomes two hex
            // characters, so a 15-byte message gives 16 bytes and 32 characters.
            byte[] bytes2 = Base16Encoder.byte2hex(encryptedData);
            result = new String(bytes2, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 对KEY进行DES解密，字符编码为：UTF-8
     */
    public static String decryptFixKey(String message) throws Exception {
        String result = null;
        try {
            // Input must be the hex text from encryptFixKey. Odd length, non-hex characters, or a
            // padding failure in doFinal propagate to the caller.
            byte[] byteMi = Base16Encoder.hex2byte(message.getBytes());
            byte[] bytes2 = desCryptBase(defaultKeyStr, byteMi, false);
            result = new String(bytes2, "UTF-8");
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * 加密，key为默认key，字符编码为：UTF-8
     */
    public static String desEncrypt(String message) throws Exception {
        String result = null;
        try {
            result =  desEncrypt(message, defaultKeyStr);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 解密，key为默认key，字符编码为：UTF-8
     */
    public static String desDecrypt(String message) throws Exception {
        String result = null;
        try {
            result = desDecrypt(message, defaultKeyStr);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }


    /**
     * 加密，字符编码为：UTF-8
     */
    public static String desEncrypt(String message, String keyStr) throws Exception {
        String result = null;
        try {
            // Base32 output is ASCII, so it reads back unchanged as UTF-8. If the inner call
            // returned null, the String constructor throws and the catch leaves null.
            result = new String(desEncrypt(message.getBytes("UTF-8"),keyStr),"UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 解密，字符编码为：UTF-8
     */
    public static String desDecrypt(String message, String keyStr) throws Exception {
        String result = null;
        try {
            // Expects Base32 text from desEncrypt; deCrypt reports any failure as
            // IllegalArgumentException, which is rethrown.
            result = new String(deCrypt(message.getBytes("UTF-8"),keyStr), "UTF-8");
        } catch (Exception e) {
            throw e;
        }
        return result;
    }


    /**
     * 加密，key为默认key
     */
    public static byte[] desEncrypt(byte[] byteS) {
        return desEncrypt(byteS, defaultKeyStr);
    }

    /**
     * 解密，key为默认key
     */
    public static byte[] deCrypt(byte[] byteD) {
        return deCrypt(byteD, defaultKeyStr);
    }

    /**
     * 加密，可选择key
     */
    public static byte[] desEncrypt(byte[] byteS, String keyStr) {
        byte[] result = null;
        try {
            byte[] encryptedData = desCryptBase(keyStr, byteS, true);
            // Commons Codec Base32 pads to whole eight-character groups, so 16 cipher bytes become
            // 32 characters. On failure the stack trace is printed and null is returned.
            result = new Base32().encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解密，可选择key
     */
    public static byte[] deCrypt(byte[] byteD, String keyStr) {
        byte[] result = null;
        try {
            byte[] byteMi = new Base32().decode(byteD);
            result = desCryptBase(keyStr, byteMi, false);
        } catch (Exception e) {
            e.printStackTrace();
            // Decryption failures, such as a wrong key or damaged input, surface as
            // IllegalArgumentException wrapping the cause.
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    /**
     * @param isEncrypt 为真：加密，为假：解密
     */
    private static byte[] desCryptBase(String keyStr, byte[] byteS, boolean isEncrypt) throws Exception {
        String checkedKey = checkKeySize(keyStr);
        // The same IV is used for both directions, so decryption needs only the key; its eight
        // bytes match the DES block size.
        IvParameterSpec zeroIv = new IvParameterSpec(new byte[8]);
        // Key bytes come from the platform default charset; an ASCII key gives the eight bytes DES
        // needs.
        SecretKeySpec key = new SecretKeySpec(checkedKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        if (isEncrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        }
        return cipher.doFinal(byteS);
    }

    /**
     * 检查密钥的长度
     */
    private static String checkKeySize(String keyStr) {
        // 大于8位则截取下标1到7的7位，再由下面补零
        if (keyStr.length() > 8) {
            // Example: "123456789012345" has 15 characters, substring(1, 8) keeps "2345678", and
            // the loop appends "0" to give "23456780". Longer keys that share characters 1 to 7
            // therefore act as the same key.
            keyStr = keyStr.substring(1, 8);
        }
        // 不足8位，则在后面补零
        while (keyStr.length() < 8) {
            // A short key such as "abc" becomes "abc00000".
            keyStr += "0";
        }
        return keyStr;
    }

    /**
     * 把byte转成相应的16进制字符串
     */
    public static String byte2hex(byte[] byteSrc) {
        // 一个byte为8位，可用两个十六进制位标识
        StringBuffer hs = new StringBuffer("");
        String stmp = "";
        // Same encoding as Base16Encoder.byte2hexStr: null or empty input gives null.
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

        return null;
    }

    /**
     * 采用base16解码
     */
    public static byte[] hex2byte(byte[] byteSrc) {
        // Mirrors Base16Encoder.hex2byte: null or empty input returns null, and odd length throws.
        byte[] byteRes = null;
        if ((byteSrc != null) && (byteSrc.length > 0)) {
            // 因为两位十六进制默认代表一个字节
            if (byteSrc.length % 2 != 0) throw new IllegalArgumentException("长度不是偶数");

            byteRes = new byte[byteSrc.length / 2];
            String item = "";
            for (int n = 0; n < byteSrc.length; n += 2) {
                item = new String(byteSrc, n, 2);
                byteRes[n / 2] = (byte) Integer.parseInt(item, 16);
            }
        }
        return byteRes;
    }

    /**
     * Runs round trips through the hex pair and the Base32 pair, with both the default key and a
     * 15-character key. It then encrypts str again, which prints the same text as before.
     */
    public static void main(String[] args) {

        try {
            String key = "123456789012345";
            String desEncryptKey = encryptFixKey(key);
            System.out.println("key加密后："+desEncryptKey);
            String deCryptKey = decryptFixKey(desEncryptKey);
            System.out.println("key解密后："+deCryptKey);


            String str = "{name:'张三',sex:'男',age:2,saoheworuowqureowqrueowr:3ewo3204j0sdan}";
            String str5 = "{name:'张三',sex:'男',age:5}";
            System.out.println("加密前："+str);
            String desEncryptStr = desEncrypt(str);
            System.out.println("加密后："+desEncryptStr);
            String desEncryptStr5 = desEncrypt(str5);
            System.out.println("加密后："+desEncryptStr5);
            String deCryptStr = desDecrypt(desEncryptStr);
            System.out.println("解密后："+deCryptStr);
            String newKey = "123456789012345";
            String dynDesEncryptStr = desEncrypt(str,newKey);
            System.out.println("动态key:"+newKey+"加密后："+dynDesEncryptStr);
            String dynDeCryptStr = desDecrypt(dynDesEncryptStr,newKey);
            System.out.println("动态key:"+newKey+"解密后："+dynDeCryptStr);
            String desEncryptStr3 = desEncrypt(str);
            System.out.println("再次加密后："+desEncryptStr3);

            String desEncryptKey1 = desEncrypt(key);
            System.out.println("key加密后："+desEncryptKey1);
            String deCryptKey1 = desDecrypt(desEncryptKey1);
            System.out.println("key解密后："+deCryptKey1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
