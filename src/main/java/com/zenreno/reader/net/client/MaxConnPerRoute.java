/*
 * Caps the connection pool at six connections for every route, whatever its host or target.
 */
package com.zenreno.reader.net.client;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class MaxConnPerRoute implements ConnPerRoute {

    @Override
    public int getMaxForRoute(HttpRoute route) {
        return 6;
    }

}
