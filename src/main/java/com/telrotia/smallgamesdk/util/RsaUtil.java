/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android keystore under a
 * caller-given alias, creating the pair on first use. Both operations lock on the class, load the
 * keystore lazily, split the data into blocks, run RSA/ECB/PKCS1Padding on each block and join the
 * output. Ciphertext is URL-safe Base64. Below API 23, init must run before the first key is made,
 * because the older spec builder needs the context. Any failure is printed and gives an empty
 * string.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * 加解密
 */
public class RsaUtil {
    public static RsaUtil instance = new RsaUtil();
    public KeyStore keyStore;
    public Context context;
    /**
     * Below API 23, this is added to the current year to set the certificate's end date.
     */
    public final int validityYears = 1000;//有效期
    public String subjectName = "CN=MyKey, O=Android Authority";

    /**
     * These sizes fit a 2048-bit key. Each ciphertext block is 256 bytes, and PKCS#1 v1.5 padding
     * takes 11 bytes, which leaves up to 245 bytes of plaintext; 244 are used.
     */
    public int encryptBlockSize = 244;
    public int decryptBlockSize = 256;

    public RsaUtil() {
    }

    public static RsaUtil getInstance() {
        return instance;
    }

    public void init(Context context, String subjectName) {
        this.context = context;
        this.subjectName = subjectName;
    }

    /**
     * 加载 AndroidKeyStore 并确保别名对应的密钥对存在
     */
    private void ensureKeyPair(String android_id) {
        // Java locks are reentrant, so this works with the lock already held by encrypt and
        // decrypt. It also serializes the first keystore load.
        synchronized (RsaUtil.class) {
            try {
                if (keyStore == null) {
                    keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // load(null) initializes the Android keystore provider, which has no file to
                    // read.
                    keyStore.load(null);
                }
                createKeyPair(android_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createKeyPair(String android_id) {
        if (TextUtils.isEmpty(android_id)) {
            return;
        }
        try {
            // An existing alias is reused, so repeated calls and later app runs find the same key
            // pair instead of making a new one.
            if (keyStore.containsAlias(android_id)) {
                return;
            }
            KeyPairGeneratorSpec spec = null;
            KeyGenParameterSpec parameterSpec = null;
            KeyPairGenerator kpg = null;
            // Below API 23, the older spec builder with a self-signed certificate subject, serial
            // and validity range is used. From API 23, the private key is limited to decryption
            // with PKCS#1 padding.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, validityYears);//有效期
                spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(android_id)
                        .setSubject(new X500Principal(subjectName))
                        .setSerialNumber(BigInteger.ONE)//序列号
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())//有效期
                        .build();
                kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            } else {
                kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                parameterSpec = new KeyGenParameterSpec.Builder(
                        android_id,
                        KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setUserAuthenticationRequired(false)
                        .build();
            }
            if (spec != null) {
                kpg.initialize(spec);
            } else if (parameterSpec != null) {
                kpg.initialize(parameterSpec);
            }
            kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String input, String android_id) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(android_id)) {
            return "";
        }
        String encoed = "";
        synchronized (RsaUtil.class) {
            ensureKeyPair(android_id);
            try {
                PublicKey publicKey =
                        keyStore.getCertificate(android_id).getPublicKey();
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the UTF-8 decode in decrypt.
                byte src[] = input.getBytes();
                int len = src.length;
                int total = 0;
                final int MAX = encryptBlockSize;
                int blockCount = 0;
                // Example: 600 input bytes are split into chunks of 244, 244 and 112. Each chunk
                // produces a 256-byte block, giving 768 bytes before Base64.
                while ((len - total) > 0) {
                    byte[] block = null;
                    if (len - total > MAX) {
                        // doFinal encrypts one chunk and resets the cipher, so the same instance
                        // serves every block.
                        block = cipher.doFinal(src, total, MAX);
                    } else {
                        block = cipher.doFinal(src, total, len - total);
                    }
                    bytes.write(block, 0, block.length);
                    blockCount++;
                    total = blockCount * MAX;
                }
                byte[] vals = bytes.toByteArray();
                bytes.close();
                // URL_SAFE uses - and _ in place of + and / and keeps padding and line wraps, so
                // decrypt must decode with the same flag.
                encoed = android.util.Base64.encodeToString(
                        vals, Base64.URL_SAFE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encoed;
    }

    public String decrypt(String encoed, String android_id) {
        if (TextUtils.isEmpty(encoed) || TextUtils.isEmpty(android_id)) {
            return "";
        }
        String result = "";
        synchronized (RsaUtil.class) {
            ensureKeyPair(android_id);
            try {
                // Android keystore keys take no password, so null is passed.
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(android_id, null);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int total = 0;
                final int MAX = decryptBlockSize;
                int blockCount = 0;
                byte[] src = android.util.Base64.decode(encoed,
                        Base64.URL_SAFE);
                int len = src.length;
                // Ciphertext is cut into 256-byte blocks. For example, 768 bytes decrypt as three
                // blocks whose plaintexts join back into the original bytes.
                while ((len - total) > 0) {
                    byte[] block = null;
                    if (len - total > MAX) {
                        block = cipher.doFinal(src, total, MAX);
                    } else {
                        block = cipher.doFinal(src, total, len - total);
                    }
                    bytes.write(block, 0, block.length);
                    blockCount++;
                    total = blockCount * MAX;
                }
                byte[] vals = bytes.toByteArray();
                bytes.close();
                result = new String(vals, 0, vals.length, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
