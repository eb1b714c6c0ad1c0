/*
 * Wraps the platform's default X509 trust manager and passes every check to it. Client checks and
 * the accepted-issuer list go straight through. A server check first reorders the received chain
 * in place so that each certificate's issuer sits right after it, then hands that array to the
 * default manager. Any failure while building the delegate, checked or not, leaves the constructor
 * as the same exception through rethrow.
 */
package com.tencent.bmqq.service.organization.util;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {

	private X509TrustManager trustManager = null;

	public EasyX509TrustManager(KeyStore keystore) {

		TrustManagerFactory trustManagerFactory;
		try {
			// A null keystore makes the factory fall back to the platform's default trust store.
			trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			// An empty result becomes a NoSuchAlgorithmException, which the catch below passes on
			// unchanged.
			if (trustManagers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			this.trustManager = (X509TrustManager) trustManagers[0];
		} catch (Throwable e) {
			// rethrow throws e itself, so callers see its original type; the throw keyword only
			// tells the compiler that the constructor ends here.
			throw rethrow(e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] x509CertificateArray, String s) throws CertificateException {
		trustManager.checkClientTrusted(x509CertificateArray, s);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509CertificateArray, String authType) throws CertificateException {
		int length = x509CertificateArray.length
				;
		if (x509CertificateArray.length <= 1) {
			length = 1;
		} else {
			// For each certificate, the later entries are searched for the one whose subject
			// matches its issuer. For example, [leaf, root, intermediate] swaps the intermediate
			// into index 1, giving [leaf, intermediate, root].
			for (int i = 0; i < x509CertificateArray.length; i++) {
				boolean find = false;
				for (int j = i + 1; j < x509CertificateArray.length; j++) {
					if (x509CertificateArray[i].getIssuerDN().equals(x509CertificateArray[j].getSubjectDN()))
    // 找到当前证书的父证书
					{
						if(j != i + 1) {  // 不是紧跟在当前证书后面
							// 把父证书调整到紧邻着当前证书的位置
							X509Certificate x = x509CertificateArray[j];
							x509CertificateArray[j] = x509CertificateArray[i+1];
							x509CertificateArray[i+1] = x;
						}
						find = true;
						break;
					}
				}
				if(!find) {
					length = i+1;
					break;
				}
			}

			X509Certificate safeCert = x509CertificateArray[length-1];
			Date now = new Date();
			//已过期的自签名证书：缩短后的长度不再使用
			if(safeCert.getSubjectDN().equals(safeCert.getIssuerDN())) {
				if(now.after(safeCert.getNotAfter())) {
					length = length-1;
				}
			}
		}

		// The caller's own array is passed after the in-place reordering, so matched issuers now
		// sit next to their subjects.
		trustManager.checkServerTrusted(x509CertificateArray, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.trustManager.getAcceptedIssuers();
	}

	/**
	 * T is inferred as RuntimeException at the call site, so a checked Throwable can be thrown
	 * without being declared.
	 */
	private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(Throwable x) throws T {
		throw (T)x;
	}
}
