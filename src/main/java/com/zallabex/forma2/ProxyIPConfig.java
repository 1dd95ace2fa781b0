/*
 * Finds a client's real address behind known proxies, using a comma-separated list of trusted
 * proxy addresses together with the X-Forwarded-For headers.
 */
package com.zallabex.forma2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;

public final class ProxyIPConfig {
    public static final String HEADER_FORWARDED_FOR = "X-Forwarded-For";
    public static final String XML_TRUSTED_PROXIES = "trusted-proxies";
    public static final String SYSCFG_TRUSTED_PROXIES = "TRUSTED_PROXIES";

    final HashSet<String> trustedProxies = new HashSet<>();

    public ProxyIPConfig(String trusted_proxy_list) {
        // Each comma-separated entry is trimmed before it is stored.
        for (String tpr : trusted_proxy_list.split(",", -1)) {
            tpr = tpr.trim();
            trustedProxies.add(tpr);
        }
    }

    private Boolean isTrustedProxy(String remotehost) {
        return trustedProxies.contains(remotehost);
    }

    public static String realClientAddress(ProxyIPConfig cfg, HttpServletRequest sr) {
        String client_ip = sr.getRemoteAddr().trim();
        // Forwarded headers are read only when the direct peer is trusted. Headers are walked last
        // to first and the addresses in each header right to left, and the first untrusted address
        // is returned, e.g. a trusted peer with header "C, Q" where Q is trusted gives C.
        if (cfg != null && cfg.isTrustedProxy(client_ip)) {
            ArrayList<String> fwd = Collections.list(sr.getHeaders(HEADER_FORWARDED_FOR));
            ListIterator<String> it = fwd.listIterator(fwd.size());
            while (it.hasPrevious()) {
                String xff = it.previous();
                String[] ips = xff.split(",", -1);
                int ix = ips.length;
                while (ix-- != 0) {
                    client_ip = ips[ix].trim();
                    if (!cfg.isTrustedProxy(client_ip)) {
                        return client_ip;
                    }
                }
            }
        }
        // Reached with the peer address when the config is null, the peer is untrusted or no
        // header is present, or with the last address checked when every one is trusted.
        return client_ip;
    }
}
