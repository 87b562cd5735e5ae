/*
 * Encrypts a string by gzip-compressing its UTF-8 bytes, encrypting them with AES/CBC/PKCS7Padding
 * and Base64-encoding the output, and decrypt undoes these steps in reverse. The private
 * constructor derives the AES key once with PBKDF2-HMAC-SHA1 from the passphrase and salt fields.
 * Every call through the lazily created singleton uses that key and one constant IV. The static
 * block registers the Bouncy Castle provider before any key or cipher is requested.
 */
package com.reyun.tracking.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class AESEncryptor {

	static{
		try{
			Security.addProvider(new BouncyCastleProvider());
		}catch(Exception ex){

		}
	}

	/* START SETTINGS FOR ENCRYPTION KEY */

	private final String KEY_GENERATION_ALG = "PBKDF2WithHmacSHA1";
	/**
	 * Changing the iterations, length, passphrase or salt changes the derived key, so data
	 * encrypted before can no longer be decrypted.
	 */
	private final int HASH_ITERATIONS = 10000;
	private final int KEY_LENGTH = 128;

	private char[] humanPassphrase = {'P','A','S','S','P','H','R','A','S','E',
			                          '_','P','L','A','C','E','H','O','L','D',
			                          'E','R'};

	private byte[] salt = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

	private PBEKeySpec myKeyspec = null;

	/* END SETTINGS */

	/* START CIPHER SETTINGS */

	private final String CIPHERMODEPADDING = "AES/CBC/PKCS7Padding";

	// keyfactory and encryption key to build key spec
	private SecretKeyFactory keyfactory = null;
	private SecretKey sk = null;
	private SecretKeySpec skforAES = null;

	// fixed IV
	private byte[] iv = {0x0a,1,0xb,5,4,0xf,7,9,0x17,3,1,6,8,0xc,0xd,0x5b};
	private IvParameterSpec IV;

	private static AESEncryptor mInstance = null;

	public static AESEncryptor getInstance(){
		if(mInstance == null){
			mInstance = new AESEncryptor();
		}
		return mInstance;
	}


	private AESEncryptor(){
		myKeyspec = new PBEKeySpec(humanPassphrase, salt, HASH_ITERATIONS, KEY_LENGTH);
		try {
			keyfactory = SecretKeyFactory.getInstance(KEY_GENERATION_ALG);
			sk=keyfactory.generateSecret(myKeyspec); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} 
		
		// A 128-bit derived key gives 128 / 8 = 16 bytes, which is an AES-128 key.
		byte[] skAsByteArray = sk.getEncoded();
		skforAES = new SecretKeySpec(skAsByteArray, "AES");
		
		IV = new IvParameterSpec(iv);
	}

	public byte[] encrypt(String plaintext) throws Exception{
		return encrypt(CIPHERMODEPADDING, skforAES, IV, plaintext);
	}
	
	/**
	 * Even with a caller's transformation, key and IV, the text is still compressed before
	 * encryption and Base64-encoded after it.
	 */
	public byte[] encrypt(String TransForm, SecretKey sk, IvParameterSpec IV, String plaintext) throws Exception{
		byte[] ret = null;
		byte[] pzip = zip(plaintext.getBytes("UTF-8"));
		Cipher ciph = Cipher.getInstance(TransForm);
		ciph.init(Cipher.ENCRYPT_MODE, sk, IV);

		ret = ciph.doFinal(pzip);
		ret = Base64.encode(ret);
		return ret;
	}
	
	private static byte[] zip(byte[] src) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		gos.write(src);
		// close finishes the gzip stream and writes its trailer; reading bos before it would give
		// incomplete data.
		gos.close();
		return bos.toByteArray();
	}

	/**
	 * Any failure, such as bad Base64, a wrong key, bad padding or broken gzip data, is printed
	 * and returned as null.
	 */
	public String decrypt(byte[] ciphertext) {
		try{
			byte[] encrypted = Base64.decode(ciphertext);
			Cipher ciph = Cipher.getInstance(CIPHERMODEPADDING);
			ciph.init(Cipher.DECRYPT_MODE, skforAES, IV); // uses the AES key spec derived from the PBKDF2 key
			byte[] decrypted = ciph.doFinal(encrypted);
			decrypted = unzip(decrypted);
			return new String(decrypted,"UTF-8");
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static byte[] unzip(byte[] bts) throws IOException {
		  ByteArrayOutputStream out = new ByteArrayOutputStream();
		  ByteArrayInputStream in = new ByteArrayInputStream(bts);
		  GZIPInputStream gunzip = new GZIPInputStream(in);
		  byte[] buffer = new byte[256];
		  int n;
		  // Copies in chunks of up to 256 bytes until read returns -1 at the end of the data.
		  while ((n = gunzip.read(buffer)) >= 0) {
		   out.write(buffer, 0, n);
		  }
		  return out.toByteArray();
		 }

}
