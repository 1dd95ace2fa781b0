package com.zallabex.libclient;

import com.zallabex.librpc.transports.tcp.rpc_transport_tcp_post_connect;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.DiTimer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.zallabex.om.errdefns;

/**
 * The handshake runs over the raw socket in this order: host line, ssl request, protocol version.
 * Each reply is one line, and "0" means success.
 */
class TcpHandshake implements rpc_transport_tcp_post_connect {

	private client_env env;

	public TcpHandshake(client_env env) {
		this.env = env;
	}
	/**
	 * DOTALL lets the pattern match across the newline that is appended before matching.
	 */
	private static Pattern errorNumberPattern = Pattern.compile(".*Error Number (\\d+).*",Pattern.DOTALL);

	/**
	 * Stops at newline, end of stream or 256 characters; the newline is dropped, and each byte
	 * becomes one char.
	 */
	private String readLine(InputStream in) throws IOException {
		//don't allow long lines
		final int max = 256;

		StringBuffer buff = new StringBuffer();

		int count = 0;
		while (count < max) {
			int c = in.read();
			if (c == -1 || c == '\n')
				break;
			else
				buff.append((char) c);
			count++;
		}
		return buff.toString();
	}

	static boolean sslFallback = false;
	
	@Override
	public Socket postConnectInitialization(Socket socket, String host) throws errobj_exception {
		try {
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			DiTimer sw = new DiTimer();
			
			// send initial host string
			out.write(("host " + host + "\n").getBytes());
			out.flush();
			
			// reply to 'host ...' must be 0 or -2; other negative replies carry an error number
			String line = readLine(in);

			if (!(line.equals("0") || line.equals("-2"))) {
				if (line.startsWith("-")) {
					try {
						//convert the relevant parts of the error and throw it
						int errnum = -1 * Integer.parseInt(line);
						throw new errobj_exception(errnum);
					} catch (NumberFormatException e) {/**/
					}
				}

				throw new errobj_exception(errdefns.DIERR_NOT_DIVELINE);
			}

			sw.stop("DiveLine init");
			
			// send 'ssl' request
			out.write("ssl\n".getBytes());
			out.flush();
			
			// reply to 'ssl' is 0 if ssl is offered, otherwise an error
			line = readLine(in);

			if (line.equals("0")) {

				DiTimer ssltim = new DiTimer();
				try {
					// All later traffic must use the streams of the socket returned here, not the
					// original ones.
					socket = client_ssl.getInstance().startSSL(socket, host,env);
					if (socket == null)
						throw new errobj_exception(errdefns.DIERR_MUST_ENCRYPT);
					out = socket.getOutputStream();
					in = socket.getInputStream();
					//discard the SSL initialization header line
					readLine(in);
				} finally {
					ssltim.stop("SSL handshake");
				}
			} else {
				//if server returns "Error Number NN ..." text, take the number and keep the full text as debug details
				String debugDetails = null;
				if (!Character.isDigit(line.charAt(0))) {
					Matcher m = errorNumberPattern.matcher(line + "\n");
					if ( m.matches() ) {
						StringBuffer buf = new StringBuffer(line);
						// Whatever is already buffered is added to the error text as debug
						// details, without blocking.
						while (in.available() > 0) {
							byte[] b = new byte[in.available()];
							int count = in.read(b);
							if ( count > 0 ) {
								buf.append(new String(b));
							}
						}
						debugDetails = buf.toString();
						line = m.group(1);
					}
				}
				
				int errnum = 1175;
				try {
					errnum = Integer.parseInt(line);
				} catch (NumberFormatException e) {/**/
				}

				// Only when sslFallback is set does refused SSL (100227) continue unencrypted; any
				// other error always aborts.
				if (sslFallback && errnum == errdefns.DIERR_SSL_NOT_SUPPORTED) {
					// fall through to non-encrypted version; if specifically requested. 
				} else {
					errobj_exception e = new errobj_exception(errnum);
					if (debugDetails!=null) 
						e.set_debug_details(debugDetails);
					throw e;
				}
			}

			//whether connected in clear or SSL request protocol version
			out.write("protocol 11\n".getBytes()); // protocol version = 11;
			out.flush();

			//get reply to protocol version request
			line = readLine(in);
			if (!line.equals("0")) {
				if (line.charAt(0) == '-')
					throw new errobj_exception(errdefns.DIERR_DIVELINE_TOO_OLD);
				else if ( line.equals("100235") ) {
					throw new errobj_exception(errdefns.DIERR_SSL_REQUIRED);
				} else 
					throw new errobj_exception(errdefns.DIERR_NOT_DIVELINE);
			}
						
			return socket;
		} catch(IOException e) {
			throw new errobj_exception(e);
		} catch(errobj_exception e) {
			// Rethrown as it is so the general catch below does not wrap it a second time.
			throw e;
		} catch(Exception e) {
			throw new errobj_exception(e);
		}
	}
}
