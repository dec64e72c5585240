/*
 * Holds a single process-wide DSA key pair for signing and verifying session data. The keys are
 * generated lazily, under a lock, the first time getDefaultApplicationSessionKeys is called with
 * an instance of the nested EJBSessionKey class of AccessTokenProviderBean. signData and
 * verifySignedData apply SHA1withDSA to a string's default-charset bytes. The static
 * isValidSessionData check never creates keys, so it returns false until some caller has obtained
 * the instance.
 */
package psdi.security;

import java.io.Serializable;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import psdi.iface.mic.MicUtil;
import psdi.util.MXApplicationException;
import psdi.util.MXSystemException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class ApplicationSessionKeys implements Serializable
{

	static final long serialVersionUID = 231146234088151442L;

	/**
	 * Lock held while the key pair is generated.
	 */
	private static final Object syncObject = new Object();

	/**
	 * The only instance; the private constructor prevents any other.
	 */
	private static final ApplicationSessionKeys appSessionKeys = new ApplicationSessionKeys();

	private PublicKey publicKey = null;

	private PrivateKey privateKey = null;

	/**
	 * volatile, so a thread that reads true also sees the keys stored before initialized was set.
	 */
	private volatile boolean initialized = false;

	private static final MXLogger maximoLogger = MXLoggerFactory.getLogger("maximo.security");

	private ApplicationSessionKeys()
	{

	}

	public PrivateKey getPrivateKey()
	{
		return this.privateKey;
	}

	public void setPrivateKey( PrivateKey key )
	{
		this.privateKey = key;
	}

	public PublicKey getPublicKey()
	{
		return this.publicKey;
	}

	public void setPublicKey( PublicKey key )
	{
		this.publicKey = key;
	}

	public boolean isInitialized()
	{
		return this.initialized;
	}

	public void setInitialized( boolean b )
	{
		this.initialized = b;
	}

	/**
	 * Any failure, including a wrong key type or a missing class, is logged as a warning and
	 * surfaces as an IllegalAccessException carrying the applicationsessionkeys01 message. The
	 * unlocked initialized test lets calls after the first one skip the lock.
	 */
	public static final ApplicationSessionKeys getDefaultApplicationSessionKeys( Object key ) throws Exception
	{
		ApplicationSessionKeys keys = null;
		try
		{
			Class<?> c = Class.forName("psdi.security.ejb.AccessTokenProviderBean$EJBSessionKey");
			if ( !c.isInstance(key) )
			{
				throw new IllegalAccessException(new MXSystemException("system", "applicationsessionkeys01").getMessage());
			}
			if ( !appSessionKeys.isInitialized() )
			{
				synchronized ( ApplicationSessionKeys.syncObject )
				{
					generateApplicationSessionKeys();
				}
			}
			keys = appSessionKeys;
		}
		catch ( Exception e )
		{
			if ( ApplicationSessionKeys.maximoLogger.isWarnEnabled() )
			{
				ApplicationSessionKeys.maximoLogger.warn(new MXSystemException("system", "applicationsessionkeys01").getMessage(), e);
			}
			throw new IllegalAccessException(new MXSystemException("system", "applicationsessionkeys01").getMessage());
		}
		return keys;
	}

	/**
	 * Returns false, logging a warning, for null signature bytes, keys not yet generated, a failed
	 * verification, or an exception during verification. It never throws.
	 */
	public static boolean isValidSessionData( byte[] signedSessionData, String data )
	{
		if ( signedSessionData == null )
		{
			if ( ApplicationSessionKeys.maximoLogger.isWarnEnabled() )
			{
				ApplicationSessionKeys.maximoLogger.warn(new MXSystemException("system", "applicationsessionkeys02").getMessage());
			}
			return false;
		}

		if ( !ApplicationSessionKeys.appSessionKeys.isInitialized() )
		{
			if ( ApplicationSessionKeys.maximoLogger.isWarnEnabled() )
			{
				ApplicationSessionKeys.maximoLogger.warn(new MXSystemException("system", "applicationsessionkeys03").getMessage());
			}
			return false;
		}

		boolean verified = false;
		try
		{
			verified = ApplicationSessionKeys.appSessionKeys.verifySignedData(signedSessionData, data);
			if ( !verified && ApplicationSessionKeys.maximoLogger.isWarnEnabled() )
			{
				Object[] params_msg =
				{
					data
				};
				ApplicationSessionKeys.maximoLogger.warn(new MXSystemException("system", "applicationsessionkeys04", params_msg).getMessage());
			}
		}
		catch ( Exception e )
		{
			if ( ApplicationSessionKeys.maximoLogger.isWarnEnabled() )
			{
				Object[] params_msg =
				{
					data
				};
				ApplicationSessionKeys.maximoLogger.warn(new MXSystemException("system", "applicationsessionkeys04", params_msg).getMessage(), e);

			}

		}
		return verified;
	}

	private static void generateApplicationSessionKeys() throws Exception
	{

		// Rechecks inside the lock, because two threads can both pass the caller's unlocked test.
		if ( ApplicationSessionKeys.appSessionKeys.isInitialized() )
		{
			return;
		}

		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
		int keyLength = 1024;
		try
		{
			// The property can override the default length of 1024; if the lookup fails, the stack
			// trace is printed and 1024 is kept.
			keyLength = MicUtil.getIntegerProperty("mxe.security.app.session.keylength", keyLength);
		}
		catch ( MXApplicationException e )
		{
			e.printStackTrace();
		}
		keyGen.initialize(keyLength);
		KeyPair pair = keyGen.generateKeyPair();
		PublicKey publicKey = pair.getPublic();
		PrivateKey privateKey = pair.getPrivate();
		ApplicationSessionKeys.appSessionKeys.setPublicKey(publicKey);
		ApplicationSessionKeys.appSessionKeys.setPrivateKey(privateKey);
		// Set last, so that readers of the volatile flag see both keys already stored.
		ApplicationSessionKeys.appSessionKeys.setInitialized(true);
	}

	public byte[] signData( String data ) throws Exception
	{
		// String.getBytes uses the platform charset, so signer and verifier must run with the same
		// charset for the same text to match.
		byte[] dataToBeSigned = data.getBytes();
		Signature dsa = Signature.getInstance("SHA1withDSA");
		// Always uses the singleton's private key, whichever instance the method is called on.
		dsa.initSign(ApplicationSessionKeys.appSessionKeys.getPrivateKey());
		dsa.update(dataToBeSigned, 0, dataToBeSigned.length);
		return dsa.sign();
	}

	public boolean verifySignedData( byte[] signedData, String data ) throws Exception
	{
		byte[] dataToBeVerified = data.getBytes();
		Signature dsa = Signature.getInstance("SHA1withDSA");
		// Checks against the singleton's public key, so only signatures made by this process's key
		// pair verify.
		dsa.initVerify(ApplicationSessionKeys.appSessionKeys.getPublicKey());
		dsa.update(dataToBeVerified, 0, dataToBeVerified.length);
		return dsa.verify(signedData, 0, signedData.length);
	}

}
