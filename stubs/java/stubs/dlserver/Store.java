/*
 * Part of the DiveLine server stand-in (see Main): what it keeps and shares between connections:
 * users, their access tokens and one-time passwords, the folder of files and the models.
 */
package stubs.dlserver;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
	static class User {
		String name;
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

	File root = new File(".");
	final Map<String, User> users = new LinkedHashMap<>();
	/** model path as clients name it ("/demo-sales.mdl") -> its table */
	final Map<String, Table> models = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** name, password, and optionally "admin" */
	public synchronized void addUser(String... fields) {
		User u = new User();
		u.name = fields[0];
		u.password = fields.length > 1 ? fields[1] : "";
		u.admin = fields.length > 2 && fields[2].equalsIgnoreCase("admin");
		users.put(u.name, u);
	}

	public synchronized void addModel(String name, File table) throws IOException {
		models.put(name.startsWith("/") ? name : "/" + name, Table.read(table));
	}

	/** The user whose password (or an unused one-time password) this is, or null. */
	synchronized User login(String name, String password) {
		User u = users.get(name);
		if (u == null || password == null)
			return null;
		if (u.password.equals(password))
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

	String newSecret() {
		byte[] b = new byte[18];
		random.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}
}
