/*
 * Chooses which server path XmlFetcher requests: sfc or advertisement.
 */
package com.zalravex.scocuk.network;

public enum ServiceType {
	sfc,
	advertisement;
}
