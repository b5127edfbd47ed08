/*
 * Stand-in for tiling.UrlConnectionHttpEngine of the app maker's VTM wrapper (com.jalberix.vtm,
 * not served by any registry): a VTM HttpEngine that loads a tile over java.net.HttpURLConnection
 * with the tile source's URL and headers, and copies the bytes read into the tile cache's stream
 * when one is set.
 */
package com.jalberix.vtm.tiling;

import org.oscim.core.Tile;
import org.oscim.tiling.source.HttpEngine;
import org.oscim.tiling.source.UrlTileSource;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class UrlConnectionHttpEngine implements HttpEngine {
    private final UrlTileSource tileSource;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private OutputStream cacheStream;

    public UrlConnectionHttpEngine(UrlTileSource tileSource) {
        this.tileSource = tileSource;
    }

    public static class OkHttpFactory implements HttpEngine.Factory {
        @Override
        public HttpEngine create(UrlTileSource tileSource) {
            return new UrlConnectionHttpEngine(tileSource);
        }
    }

    @Override
    public void sendRequest(Tile tile) throws IOException {
        if (tile == null) {
            throw new IllegalArgumentException("Tile cannot be null.");
        }
        URL url = new URL(tileSource.getTileUrl(tile));
        connection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> header : tileSource.getRequestHeader().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            connection = null;
            throw new IOException("HTTP " + code + " for " + url);
        }
        inputStream = connection.getInputStream();
    }

    @Override
    public InputStream read() throws IOException {
        if (inputStream == null) {
            throw new IOException("No request sent");
        }
        final OutputStream cache = cacheStream;
        if (cache == null) {
            return inputStream;
        }
        return new FilterInputStream(inputStream) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) {
                    cache.write(b);
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int n = super.read(buffer, offset, length);
                if (n > 0) {
                    cache.write(buffer, offset, n);
                }
                return n;
            }
        };
    }

    @Override
    public void setCache(OutputStream os) {
        cacheStream = os;
    }

    @Override
    public boolean requestCompleted(boolean success) {
        close();
        cacheStream = null;
        return success;
    }

    @Override
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // The tile is done either way; the stream is dropped.
            }
            inputStream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
