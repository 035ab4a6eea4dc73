package client.rcx.com.freamworklibs.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * cipher utilities
 * */
public class CipherUtil
{
	/**
	 * compute md5 for text
	 * 
	 * @param text which source will be compute
	 * @return md5 value in byte[]
	 * 
	 * */
	public static byte[] toMD5(String text)
	{
		byte[] md5Result=null;		//calculate result
		if(text!=null)
		{
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(text.getBytes("UTF-8"));
				md5Result = md.digest();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return md5Result;
	}
	
	/**
	 * convert byte[] to base64
	 * 
	 * @param data data for convert
	 * @param flag flags for encode(default is "android.util.Base64#NO_WRAP")
	 * 
	 * */
	public static String toBase64(byte[] data,int...flag)
	{
		if (data==null||data.length==0)		//some valid
			return "";
		
		return Base64.encodeToString(data,flag.length>0? flag[0]:Base64.NO_WRAP);		//encode to base64
	}
	
	/**
	 * convert base64 to byte[]
	 * 
	 * @param base64 data for convert
	 * @param flag flags for encode(default is "android.util.Base64#NO_WRAP")
	 * 
	 * */
	public static byte[] fromBase64(String base64,int...flag)
	{
		if (base64==null||base64.length()==0)
			return null;		//return null if data invalid
		
		return Base64.decode(base64,flag.length>0? flag[0]:Base64.NO_WRAP);		//decode from base64
	}
	
	/**
	 * encrypt byte[] with DES
	 * 
	 * @param data data for encoding
	 * @param key  8 characters key for encoding
	 * 
	 * */
	public static byte[] toDES(byte[] data,String key)
	{
		byte[] desResult=null;		//DES result
		if(data!=null&&key!=null&&key.length()==8)		//some valid
		{
			try {
				DESKeySpec desKeySpec=new DESKeySpec(key.getBytes());
				SecretKey secretKey=SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
				Cipher cipher=Cipher.getInstance("DES");		//use javax cipher to calculate
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
				desResult=cipher.doFinal(data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return desResult;
	}
	
	
	/**
	 * convert DES-encoded data to byte[]
	 * 
	 * @param data data for decoding
	 * @param key  key for decoding
	 * 
	 * */
	public static byte[] fromDES(byte[] data,String key)
	{
		byte[] deResult=null;		//DES result
		if(data!=null&&data.length!=0&&data.length%8==0&&key!=null&&key.length()==8)		//some valid
		{
			try {
				DESKeySpec desKeySpec=new DESKeySpec(key.getBytes());
				SecretKey secretKey=SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
				Cipher cipher=Cipher.getInstance("DES");		//use javax cipher to calculate
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				deResult=cipher.doFinal(data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return deResult;
	}
	
	/**
	 * 转换成十六进制表现
	 */
	public static String toHex(byte[] data)
	{
		String re="";
		if (data==null||data.length==0) { return ""; }
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<data.length;i++)
		{
			sb.append(ToHex(data[i]));
		}
		re=sb.toString();
		return re;		
	}

	public static String ToHex(byte b)
	{
		int i=(int)b&0xFF;
		String h=Integer.toHexString(i);
		if (h.length()==1)  h= "0"+ h;
		return h.toUpperCase();
    }
	/**
	 * 从16进制字符串，转换为二进制数组
	 */
	public static byte[] fromHex(String hex)
	{
		byte[] bts=null;
		try 
		{ 
			if (hex==null||hex.length()%2!=0) return null;
			bts= new byte[hex.length()/2];
			for(int i=0,j=0;j<hex.length();i++)
			{
				bts[i]=(byte) Integer.parseInt(hex.substring(j, j+2), 16);
				j=j+2;
			}				
		}
        catch (Throwable e)
        { 
             return null;
        }
        return bts;
	}
	
	
	/**
	 * AES加密算法 
	 * @param src	source data for encryption
	 * @param key	16/24/32 bytes key 	for cipher
	 * @param cipherAlgName	cipher-algorithm name,default is "AES/ECB/PKCS5Padding"
	 * */
	public static byte[] toAES(byte[] src, byte[] key, String cipherAlgName)
	{
		javax.crypto.SecretKey spks = new javax.crypto.spec.SecretKeySpec(key, "AES");
		if (cipherAlgName==null) cipherAlgName = "AES/ECB/PKCS5Padding";

        byte[] data;
       
        try {
            javax.crypto.Cipher  cipher = javax.crypto.Cipher.getInstance(cipherAlgName);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, spks);
            data = cipher.doFinal(src);
        } catch (java.security.GeneralSecurityException e) {
        	e.printStackTrace();
            return null;
        }
        return data;
	    
	}
	

	/**
	 * AES解密算法 
	 * @param src	source data for decryption
	 * @param key	16/24/32 bytes key for cipher
	 * @param IV	initial vector,may be null
	 * @param cipherAlgName	cipher-algorithm name,default is "AES/ECB/PKCS5Padding"
	 * */
	public static byte[] fromAES(byte[] src, byte[] key,byte[] IV,String cipherAlgName)
	{
		byte[] resultSrc=null;	 //result bytes
		
		//decrypt
		javax.crypto.SecretKey spks = new javax.crypto.spec.SecretKeySpec(key, "AES");
		javax.crypto.spec.IvParameterSpec Iv=IV==null?null:new javax.crypto.spec.IvParameterSpec(IV);
		
		if (cipherAlgName==null) cipherAlgName = "AES/ECB/PKCS5Padding";
		try {
			javax.crypto.Cipher  cipher = javax.crypto.Cipher.getInstance(cipherAlgName);
			
			if(Iv!=null)		//use with IV
			{
				cipher.init(javax.crypto.Cipher.DECRYPT_MODE, spks,Iv);
				resultSrc = cipher.doFinal(src);
			}
			else {		//use once
				cipher.init(javax.crypto.Cipher.DECRYPT_MODE, spks);
				resultSrc = cipher.doFinal(src);
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		
		return resultSrc;
	}
	
	

	
	/**
	 * ECB模式加密{@link CipherUtil#toAES(byte[], byte[], String)}
	 * */
	public static byte[] encAES(byte[] data, byte[] key)
	{
		return toAES(data,key, "AES/ECB/PKCS5Padding");
	}
	


	
	/**
	 * CBC模式解密{@link CipherUtil#fromAES(byte[], byte[], byte[], String)}
	 * */
	public static byte[] decAES(byte[] IV,byte[] key,byte[] src)
	{
		return fromAES(src, key, IV, "AES/CBC/PKCS7Padding");
	}
	

	
	/**
	 * Base64解码后以ECB模式解密{@link CipherUtil#fromAES(byte[], byte[], byte[], String)}
	 *
	 */
	public static String decAES(String src,byte[] key)
	{
		byte[] bsRc = Base64.decode(src, Base64.CRLF);
		byte[] bsRs=fromAES(bsRc, key,null,"AES/ECB/PKCS5Padding");		        
        if (bsRs != null)
        {
        	int i=bsRs.length-1;
        	while(i>=0){
        		if (bsRs[i] == 16) --i;
        		else break;
        	}
        	return new String(bsRs, 0, i + 1);
        }
        return null;
	}
}
