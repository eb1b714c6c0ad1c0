/*
 * Wraps the platform's default X509 trust manager: the constructor builds it from the runtime
 * trust store, and all three checks are forwarded to it. Before a server check, a chain with more
 * than one certificate is reordered in place so that each certificate is followed by the one whose
 * subject matches its issuer. The delegate then receives that same, reordered array.
 */
package com.tencent.bmqq.service.organization.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {
	private X509TrustManager delegate = null;

	public EasyX509TrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
		// 默认创建trustmanager
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null key store makes the factory load the runtime's default trust anchors.
		factory.init((KeyStore) null);
		TrustManager[] tms = factory.getTrustManagers();

		if (tms.length == 0)
			throw new NoSuchAlgorithmException("no trust manager found");

		// Only the first manager returned is kept; the cast throws ClassCastException if it is not
		// an X509TrustManager.
		this.delegate = (X509TrustManager) tms[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		int n = chain.length;

		if (chain.length > 1) {
			// 构造证书链排序
			for (int i = 0; i < chain.length; i++) {
				// 只需要调整更下层证书的位置即可。
				boolean b = false;

				// Searches the later positions for the issuer of chain[i] and swaps it into i+1;
				// e.g. for leaf, root, intermediate, at i=0 the match is at j=2, giving leaf,
				// intermediate, root.
				for (int j = i + 1; j < chain.length; j++) {
					// 比较issuer和subject是否相同
					if (chain[i].getIssuerDN().equals(chain[j].getSubjectDN())) {
						// 调整顺序。
						if (j != i + 1) {
							X509Certificate c = chain[j];
							chain[j] = chain[i + 1];
							chain[i + 1] = c;
						}

						b = true;
						break;
					}
				}

				if (!b) {
					// 未能找到上层证书，跳出排序。
					n = i + 1;
					break;
				}
			}

			X509Certificate last = chain[n - 1];
			Date now = new Date();

			// 判断根证书是否已经失效
			if (last.getSubjectDN().equals(last.getIssuerDN()))
					if (now.after(last.getNotAfter()))
							n--;
		}

		// The swaps above were made on the caller's array, so the delegate checks the reordered
		// chain.
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
