/*
 * Part of the DiveLine server stand-in (see Main): what it keeps and shares between connections:
 * users, their access tokens and one-time passwords, the folder of files, the models, the published
 * tables, and the OIDC issuer whose id_tokens sign users in. Such a token is checked as the issuer
 * publishes its keys (its discovery document's jwks_uri, read with jose4j): signature, issuer,
 * audience (the client id) and expiry; it names the user in its email claim. The published tables
 * are the *.csv and *.cplan files of a folder, each one table of the data registry's catalog
 * "master", schema "public" (what SourceRoot selects by default), named after its file, with the
 * project URL project://published/FILE that a client reads it from (files_download in the project
 * namespace), as it reads the files that a cplan's inputs name from the same folder.
 */
package stubs.dlserver;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jose4j.http.Get;
import org.jose4j.jwk.HttpsJwks;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.resolvers.HttpsJwksVerificationKeyResolver;
import org.json.JSONObject;

import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.published_table_info;
import com.zallabex.om.obj;

public class Store {
	static class User {
		String name;
		/** null for a user who signs in only with a token */
		String password;
		boolean admin;
		/** access token name -> token */
		final Map<String, Token> tokens = new LinkedHashMap<>();
		/** one-time passwords handed out and not used yet */
		final Map<String, Boolean> oneTimePasswords = new ConcurrentHashMap<>();
	}

	static class Token {
		String name, comment, value;
		int created, expires;
	}

	/** the project whose files are the published tables, as a project URL names it */
	static final String PUBLISHED_PROJECT = "published";

	File root = new File(".");
	/** the folder of the published tables (--published), or null */
	File published;
	final Map<String, User> users = new LinkedHashMap<>();
	/** model path as clients name it ("/demo-sales.mdl") -> its table */
	final Map<String, Table> models = new LinkedHashMap<>();
	/** the client id that the OIDC issuer's id_tokens are for: the services stand-in's fixed one */
	static final String OIDC_CLIENT_ID = "connector";
	/** the OIDC issuer (--oidc-issuer), or null */
	String oidcIssuer;
	private HttpsJwks oidcKeys;
	private final SecureRandom random = new SecureRandom();

	/** name, and optionally a password and "admin" */
	public synchronized void addUser(String... fields) {
		User u = new User();
		u.name = fields[0];
		u.password = fields.length > 1 ? fields[1] : null;
		u.admin = fields.length > 2 && fields[2].equalsIgnoreCase("admin");
		users.put(u.name, u);
	}

	public synchronized void addModel(String name, File table) throws IOException {
		models.put(name.startsWith("/") ? name : "/" + name, Table.read(table));
	}

	public synchronized void setPublished(File folder) {
		published = folder;
	}

	/** The published tables: a table per *.csv or *.cplan file of the folder, in name order */
	synchronized published_table_info[] publishedTables() {
		List<published_table_info> l = new ArrayList<>();
		File[] files = published == null ? null : published.listFiles((d, name) -> name.endsWith(".csv") || name.endsWith(".cplan"));
		if (files != null)
			for (File f : files) {
				published_table_info i = new published_table_info();
				i.catalog = "master";
				i.schema = "public";
				i.table = f.getName().substring(0, f.getName().lastIndexOf('.'));
				i.project = PUBLISHED_PROJECT;
				i.path = "/" + f.getName();
				l.add(i);
			}
		l.sort((a, b) -> a.table.compareTo(b.table));
		return l.toArray(new published_table_info[0]);
	}

	public synchronized void setOidcIssuer(String issuer) {
		oidcIssuer = issuer;
		oidcKeys = null;
	}

	/** The sign-in the server asks for: a user and password, or an id_token of the OIDC issuer */
	auth_state authState() {
		obj details = oidcDetails();
		return details == null ? new auth_state(auth_state.NEED_PASSWORD) : new auth_state(auth_state.NEED_OIDC_TOKEN, details);
	}

	/** The OIDC issuer, client id and scopes, as OidcProviderSettings reads them, or null without an issuer */
	synchronized obj oidcDetails() {
		if (oidcIssuer == null)
			return null;
		obj details = new obj("details", 0);
		details.set_attr_value("issuer", oidcIssuer);
		details.set_attr_value("client_id", OIDC_CLIENT_ID);
		details.set_attr_value("scopes", "openid profile email");
		return details;
	}

	/** The user whose password (or an unused one-time password) this is, or null. */
	synchronized User login(String name, String password) {
		User u = users.get(name);
		if (u == null || password == null)
			return null;
		if (password.equals(u.password))
			return u;
		return u.oneTimePasswords.remove(password) != null ? u : null;
	}

	synchronized User tokenLogin(String token) {
		int now = (int) (System.currentTimeMillis() / 1000);
		for (User u : users.values())
			for (Token t : u.tokens.values())
				if (t.value.equals(token) && (t.expires == 0 || t.expires > now))
					return u;
		return null;
	}

	/** The user that an id_token of the OIDC issuer names, or null when the token doesn't pass. */
	User oidcLogin(String idToken) {
		try {
			String email = new JwtConsumerBuilder()
					.setRequireExpirationTime()
					.setExpectedIssuer(oidcIssuer)
					.setExpectedAudience(OIDC_CLIENT_ID)
					.setVerificationKeyResolver(new HttpsJwksVerificationKeyResolver(oidcKeys()))
					.build()
					.processToClaims(idToken)
					.getClaimValueAsString("email");
			synchronized (this) {
				return email == null ? null : users.get(email);
			}
		} catch (InvalidJwtException e) {
			System.err.println("dlserver: id_token refused: its signature, issuer, audience or expiry doesn't pass");
			return null;
		} catch (IOException e) {
			System.err.println("dlserver: id_token refused, the issuer's keys can't be read: " + e);
			return null;
		}
	}

	/** The issuer's published keys, from the jwks_uri of its discovery document */
	private synchronized HttpsJwks oidcKeys() throws IOException {
		if (oidcIssuer == null)
			throw new IOException("no OIDC issuer is set (--oidc-issuer)");
		if (oidcKeys == null) {
			String discovery = new Get().get(oidcIssuer + "/.well-known/openid-configuration").getBody();
			oidcKeys = new HttpsJwks(new JSONObject(discovery).getString("jwks_uri"));
		}
		return oidcKeys;
	}

	String newSecret() {
		byte[] b = new byte[18];
		random.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}
}
