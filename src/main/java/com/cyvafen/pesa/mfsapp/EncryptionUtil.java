/*
 * Derives AES keys from a passphrase and decrypts Base64 text for EncryptedStorge. Loading the
 * class registers the Bouncy Castle provider at the highest priority, so later Cipher lookups
 * consult it first. generateKey runs PKCS#5 v2 derivation with a fixed iteration count and key
 * size. decrypt reports its outcome as an ErrorCode and hands the plaintext back through the
 * caller's StringBuilder.
 */
package com.cyvafen.pesa.mfsapp;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

@Deprecated
public class EncryptionUtil {
	private static EncryptionUtil instance;

	/**
	 * Outcome of decrypt: a missing algorithm and a missing padding both map to NO_SUCH_ALGORTIHM.
	 */
	public enum ErrorCode{
		SUCCESS, ERROR, NO_SUCH_ALGORTIHM
	}
	
	private static final int ITERATIONS = 1000;//number of iterations to use in key creation algorithm
	private static final int OUTPUT_KEY_LENGHT = 256;//size of the key to create in bits
	private static final String ALGORITHM = "AES";

	static {
		//we do this only once when the class is loaded the first time
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}
	
	public static EncryptionUtil get(){
		if(instance == null){
			instance = new EncryptionUtil();
		}
		return instance;
	}
	
	private EncryptionUtil() {}	
    
    /**
     * Appends to ret only on success, so callers should read ret only after SUCCESS.
     */
    public ErrorCode decrypt(SecretKey key, String encryptedString, StringBuilder ret){
    	try{
            // The bare transformation name leaves the mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            
            // The stored text is Base64-decoded first, and the decrypted bytes become a String in
            // the platform default charset.
            byte[] ret1 = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT)); 
            ret.append(new String(ret1)); 
		}catch(NoSuchAlgorithmException e){
			LegacyLogger.error("Decryption failed! No such algorithm", e);
			return ErrorCode.NO_SUCH_ALGORTIHM;
		}catch(NoSuchPaddingException e){
			LegacyLogger.error("Decryption failed! No such padding", e);
			return ErrorCode.NO_SUCH_ALGORTIHM;
		}catch(InvalidKeyException e){
			LegacyLogger.error("Invalid Key Error!", e);
			return ErrorCode.ERROR;
		}catch(IllegalBlockSizeException e){
			LegacyLogger.error("Illegal Block Size Error!", e);
			return ErrorCode.ERROR;
		}catch(BadPaddingException e){
			LegacyLogger.error("Bad Padding Error!", e);
			return ErrorCode.ERROR;
		}
    	LegacyLogger.debug("Decryption performed successfully");
    	return ErrorCode.SUCCESS;
    }
    
    public SecretKey generateKey(char[] passPhrase, byte[] salt){
    	PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator();
        // The passphrase chars are encoded as UTF-8, then derived with the given salt over 1000
        // iterations.
        gen.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passPhrase), salt, ITERATIONS);
        // Requesting 256 bits yields a 32-byte raw key, which is wrapped as an AES key.
        byte[] key = ((KeyParameter)gen.generateDerivedParameters(OUTPUT_KEY_LENGHT)).getKey();
        return new SecretKeySpec(key, ALGORITHM);
    }
}
