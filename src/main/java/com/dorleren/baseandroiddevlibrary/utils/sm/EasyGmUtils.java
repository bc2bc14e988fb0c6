/*
 * Wraps Bouncy Castle's Chinese national algorithms: SM4 block encryption with PKCS7 padding, and
 * SM2 signatures over an SM3 hash on the sm2p256v1 curve. The curve and its domain parameters are
 * built once and shared by signing and verification. Encryption and decryption run through one
 * routine that differs only in direction. Signing takes the raw private scalar, verification takes
 * an encoded public point, and both bind a caller-supplied user ID, which must be identical on
 * both sides for a signature to verify.
 */
package com.dorleren.baseandroiddevlibrary.utils.sm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * 国密：SM4 ECB/PKCS7 加解密，SM2 + SM3 签名验签（签名为 r||s 64 字节）
 */
public class EasyGmUtils {
    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2_CURVE.getCurve(), SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());

    public static byte[] sm4Encrypt(byte[] key, byte[] data) throws InvalidCipherTextException {
        return sm4(true, key, data);
    }

    public static byte[] sm4Decrypt(byte[] key, byte[] data) throws InvalidCipherTextException {
        return sm4(false, key, data);
    }

    private static byte[] sm4(boolean encrypt, byte[] key, byte[] data) throws InvalidCipherTextException {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        // SM4 uses a 16-byte key, and the engine rejects other lengths at init.
        cipher.init(encrypt, new KeyParameter(key));
        // getOutputSize is an upper bound. On encryption it leaves room for a full padding block,
        // so 16 bytes of data give 32. On decryption it can exceed the real plaintext, which is
        // why the result is trimmed to len.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        // doFinal adds or strips the padding. A wrong key or damaged ciphertext normally surfaces
        // here as InvalidCipherTextException.
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }

    /**
     * @param privateKey 私钥 d 的原始字节
     */
    public static byte[] signSm3WithSm2(byte[] msg, byte[] userId, byte[] privateKey) {
        // PlainDSAEncoding writes r and s at fixed width instead of DER, so the verifier must use
        // the same encoding.
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE, new SM3Digest());
        // The signum 1 reads the key bytes as unsigned, so a leading byte of 0x80 or above is not
        // taken as a negative scalar.
        signer.init(true, new ParametersWithID(new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN), userId));
        signer.update(msg, 0, msg.length);
        try {
            return signer.generateSignature();
        } catch (CryptoException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param publicKey 公钥点的编码字节（04||x||y）
     */
    public static boolean verifySm3WithSm2(byte[] msg, byte[] userId, byte[] sign, byte[] publicKey) {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE, new SM3Digest());
        // decodePoint throws on bytes that are not a valid encoding of a point on this curve,
        // rather than returning false.
        signer.init(false, new ParametersWithID(new ECPublicKeyParameters(SM2_CURVE.getCurve().decodePoint(publicKey), DOMAIN), userId));
        signer.update(msg, 0, msg.length);
        return signer.verifySignature(sign);
    }
}
