// Stand-in for the device's AndroidKeyStore, which Robolectric lacks: a JCA provider named
// "AndroidKeyStore" with a KeyStore (load, containsAlias, getKey, getEntry, deleteEntry) and an
// AES KeyGenerator that takes a KeyGenParameterSpec and keeps the key under its alias, in memory.
// That is what androidx.security.crypto (MasterKeys, EncryptedSharedPreferences) and Tink's
// AndroidKeystoreKmsClient use; the keys are plain AES keys, so AES/GCM runs on the default
// provider. Robolectric installs it before each test's application starts (this class is a
// TestEnvironmentLifecyclePlugin, listed in META-INF/services); anything else calls install().
package stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Store and Generator share the static KEYS map, so a generated key is visible to every Store
 * until deleted.
 */
public final class AndroidKeyStoreProvider extends Provider implements TestEnvironmentLifecyclePlugin {

	static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

	public AndroidKeyStoreProvider() {
		super("AndroidKeyStore", "1.0", "in-memory stand-in for the Android key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	public static synchronized void install() {
		if (Security.getProvider("AndroidKeyStore") == null)
			Security.addProvider(new AndroidKeyStoreProvider());
	}

	@Override
	public void onSetupApplicationState() {
		install();
	}

	public static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		@Override
		public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
			SecretKey key = KEYS.get(alias);
			return key == null ? null : new KeyStore.SecretKeyEntry(key);
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			// This stub gives the current time on each call, unlike Android's key store, which
			// returns the entry's creation date.
			return KEYS.containsKey(alias) ? new Date() : null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
			if (!(key instanceof SecretKey))
				throw new KeyStoreException("only secret keys are kept");
			KEYS.put(alias, (SecretKey) key);
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
			throw new KeyStoreException("not supported");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
			throw new KeyStoreException("not supported");
		}

		@Override
		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public int engineSize() {
			return KEYS.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("the key store is not stored");
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}
	}

	public static final class Generator extends KeyGeneratorSpi {
		private String alias;
		private int bits = 256;
		private SecureRandom random = new SecureRandom();

		@Override
		protected void engineInit(SecureRandom random) {
			this.random = random;
		}

		/** Takes the alias and key size of an android.security.keystore.KeyGenParameterSpec. */
		@Override
		protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
			try {
				alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
				int size = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
				bits = size > 0 ? size : 256;
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("a KeyGenParameterSpec is needed", e);
			}
		}

		@Override
		protected void engineInit(int keySize, SecureRandom random) {
			// A bare key size is accepted here, unlike Android's generator, which requires a
			// KeyGenParameterSpec.
			bits = keySize;
		}

		@Override
		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[bits / 8];
			random.nextBytes(bytes);
			// This key's getEncoded returns its raw bytes, unlike Android key store keys, which
			// return null.
			SecretKey key = new SecretKeySpec(bytes, "AES");
			if (alias != null)
				KEYS.put(alias, key);
			return key;
		}
	}
}
