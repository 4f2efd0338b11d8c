// Starts and stops the stand-ins for the app's remote servers (the news API on localhost:18080 and the
// ad network on ports 80 and 443), for tests and the start command. The app reaches the ad hosts it names
// through the JVM setting -Djdk.net.hosts.file=stubs/hosts; the https certificate for those hosts is made
// here at run time with keytool and this JVM is told to trust it.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class StandIns {

    public static final File SAMPLE_CONTENT = new File("stubs/server/sample-content.json");
    public static final File AD_CONFIG = new File("stubs/server/ad-config.json");
    private static final File HOSTS = new File("stubs/hosts");
    private static final char[] PASSWORD = "standin".toCharArray();

    private static SSLContext sServerTls;
    private static SSLSocketFactory sClientTls;
    private static NewsServer sNews;
    private static AdServer sAds;

    static {
        // A lookup of a hosts-file name cut short by an interrupt (the ad SDK cancels its fetch
        // tasks with cancel(true)) fails, and the JVM would answer "unknown host" for that name for
        // the next 10 s, failing the tests after it: keep no failed lookups. It works when set
        // before this JVM's first lookup.
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    private StandIns() {
    }

    /**
     * Starts the news stand-in on newsContent and the ad stand-in on AD_CONFIG (stopping any started
     * before), and points this JVM's trust store at the ad stand-in's certificate.
     */
    public static synchronized NewsServer startAll(File newsContent) throws IOException {
        stopAll();
        SSLContext tls = tls();
        sNews = NewsServer.start(newsContent, NewsServer.DEFAULT_PORT);
        sAds = AdServer.start(AD_CONFIG, 80, 443, tls);
        return sNews;
    }

    public static synchronized void stopAll() {
        if (sNews != null) {
            sNews.stop();
            sNews = null;
        }
        if (sAds != null) {
            sAds.stop();
            sAds = null;
        }
    }

    /**
     * Made once per JVM: a key pair whose certificate names every host of the hosts file, a trust store
     * holding that certificate (set as javax.net.ssl.trustStore and as the https default, so it holds
     * even if TLS was used before), and the server's TLS context.
     */
    private static SSLContext tls() throws IOException {
        if (sServerTls != null) {
            // Each Robolectric sandbox loads this class anew and makes its own certificate, while the
            // https default is one per JVM: put this sandbox's trust back.
            HttpsURLConnection.setDefaultSSLSocketFactory(sClientTls);
            return sServerTls;
        }
        try {
            File dir = Files.createTempDirectory("standin-tls").toFile();
            File keyFile = new File(dir, "server.p12");
            File trustFile = new File(dir, "trust.p12");
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=standin", "-ext", "SAN=" + subjectAltNames(),
                    "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD));

            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keyFile);
            keys.load(in, PASSWORD);
            in.close();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, PASSWORD);
            trust.setCertificateEntry("standin", keys.getCertificate("standin"));
            OutputStream out = new FileOutputStream(trustFile);
            trust.store(out, PASSWORD);
            out.close();

            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            sClientTls = client.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(sClientTls);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
            sServerTls = server;
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * "dns:name,..." for every name in the hosts file the JVM uses (stubs/hosts when none is set).
     */
    private static String subjectAltNames() throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        File hosts = hostsFile != null ? new File(hostsFile) : HOSTS;
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts.toPath(), StandardCharsets.UTF_8)) {
            int hash = line.indexOf('#');
            String[] fields = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                names.add("dns:" + fields[i]);
            }
        }
        names.add("ip:127.0.0.1");
        StringBuilder san = new StringBuilder();
        for (String name : names) {
            san.append(san.length() > 0 ? "," : "").append(name);
        }
        return san.toString();
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String arg : args) {
            command.add(arg);
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            output.write(buf, 0, n);
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(output.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
