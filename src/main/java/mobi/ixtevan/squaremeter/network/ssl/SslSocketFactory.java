package mobi.ixtevan.squaremeter.network.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory of the "https" scheme of ApiRequest's clients: TLS with the platform's trusted
 * certificates and host name checks.
 */
public class SslSocketFactory extends SSLSocketFactory {

    /**
     * A null trust store makes the factory trust what the platform trusts.
     */
    public SslSocketFactory() throws GeneralSecurityException {
        super((KeyStore) null);
    }
}
